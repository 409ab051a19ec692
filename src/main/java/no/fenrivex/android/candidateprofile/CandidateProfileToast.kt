/*
 * Turns a toast event into display text, using the calling View's resources to look up string IDs.
 */
package no.fenrivex.android.candidateprofile

import android.view.View

context(View)
fun ToastEvent.getMessage(): String = when (this) {
    is TextToastEvent -> message
    is StringResourceToastEvent -> this@View.resources.getString(message)
}
