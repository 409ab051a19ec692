package no.fenrivex.android.candidateprofile

import androidx.annotation.StringRes

/**
 * A message to show in a toast, as text or as a string resource id.
 */
sealed interface ToastEvent

data class TextToastEvent(val message: String) : ToastEvent

data class StringResourceToastEvent(@StringRes val message: Int) : ToastEvent
