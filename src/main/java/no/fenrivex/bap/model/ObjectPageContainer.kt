/*
 * Exposes the toolbar and progress-bar frame that a hosting view provides.
 */
package no.fenrivex.bap.model

import android.widget.FrameLayout

import no.fenrivex.toolbar.FinnToolbar

interface ObjectPageContainer {
    val toolbar: FinnToolbar
    val progressBar: FrameLayout
}
