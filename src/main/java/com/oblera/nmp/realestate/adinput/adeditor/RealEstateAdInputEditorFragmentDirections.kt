/*
 * Exposes the two navigation actions from the editor screen by delegating to
 * RealEstateAdEditorGraphDirections, so the actions are defined once at graph level.
 */
package com.oblera.nmp.realestate.adinput.adeditor

import androidx.navigation.NavDirections
import com.oblera.nmp.foundation.adinput.ad.imageeditor.ImageItem
import com.oblera.nmp.realestate.adinput.RealEstateAdEditorGraphDirections
import no.fenrivex.android.domain.AdInputEditorParams

class RealEstateAdInputEditorFragmentDirections {
    companion object {
        /**
         * The defaults match the argument class's defaults, -1L and null.
         */
        fun toEditor(params: AdInputEditorParams, adId: Long = -1L, adType: String? = null): NavDirections {
            return RealEstateAdEditorGraphDirections.Companion.toEditor(params, adId, adType)
        }

        fun toImageSorting(imageItems: Array<ImageItem>): NavDirections {
            return RealEstateAdEditorGraphDirections.Companion.toImageSorting(imageItems)
        }
    }
}
