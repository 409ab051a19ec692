/*
 * Lists the states a reference request widget goes through: disabled or ready depending on input,
 * in progress while fetching, then a result or an error.
 */
package no.fenrivex.adinput.ad.editor.widget.reference

import androidx.annotation.StringRes

sealed class ReferenceRequestState {

    object DisabledState : ReferenceRequestState()
    object ReadyState : ReferenceRequestState()
    object ProgressState : ReferenceRequestState()

    data class ResultState(val reference: String, val message: String? = null) : ReferenceRequestState()
    data class ErrorState(val message: String? = null, @StringRes val resource: Int? = null) : ReferenceRequestState()
}
