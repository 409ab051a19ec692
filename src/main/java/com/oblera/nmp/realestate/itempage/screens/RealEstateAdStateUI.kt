/*
 * Models the ad screen's UI state as loading, as failed with the thrown error, or as a loaded ad
 * that is either a plot or a letting; every variant is marked @Immutable for Compose.
 */
package com.oblera.nmp.realestate.itempage.screens

import androidx.compose.runtime.Immutable
import com.oblera.nmp.realestate.itempage.screens.model.AdUI
import com.oblera.nmp.realestate.itempage.screens.model.LettingUI
import com.oblera.nmp.realestate.itempage.screens.model.PlotUI

@Immutable
sealed interface RealEstateAdStateUI {

    @Immutable
    object Loading : RealEstateAdStateUI

    @Immutable
    data class Error(val error: Throwable) : RealEstateAdStateUI

    @Immutable
    sealed interface Ad : RealEstateAdStateUI {

        val value: AdUI

        @Immutable
        data class Plot(override val value: PlotUI) : Ad {
            override fun updateGallery(position: Int): Ad = copy(value.updateGallery(position))
        }

        @Immutable
        data class Letting(override val value: LettingUI) : Ad {
            override fun updateGallery(position: Int): Ad = copy(value.updateGallery(position))
        }

        /**
         * Each variant returns a copy of itself around the result of its value's updateGallery, so
         * the state keeps its Plot or Letting kind.
         */
        fun updateGallery(position: Int): Ad

    }
}
