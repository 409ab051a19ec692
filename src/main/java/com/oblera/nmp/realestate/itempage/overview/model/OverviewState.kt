package com.oblera.nmp.realestate.itempage.overview.model

import androidx.compose.runtime.Immutable

@Immutable
sealed interface OverviewState {

    @Immutable
    data class Success(val value: OverviewUI) : OverviewState {
        /**
         * Empty companion exists so the lens can be reached as OverviewState.Success.value.
         */
        companion object
    }

    @Immutable
    data class Error(val error: Throwable) : OverviewState

    @Immutable
    data object Loading : OverviewState

    companion object
}
