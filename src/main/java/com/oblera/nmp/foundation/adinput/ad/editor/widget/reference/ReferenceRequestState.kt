/*
 * States a reference request moves through: disabled, ready, in progress, a fetched result, or an
 * error holding a message or string resource.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.reference

import androidx.annotation.StringRes

internal sealed class ReferenceRequestState {
    object DisabledState: ReferenceRequestState()
    object ProgressState : ReferenceRequestState()
    data class ResultState(val reference: String, val message: String? = null) : ReferenceRequestState()
    object ReadyState: ReferenceRequestState()
    data class ErrorState(val message: String? = null, @StringRes val resource: Int? = null): ReferenceRequestState()
}
