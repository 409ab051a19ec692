/*
 * Exposes this fragment's navigation actions by delegating to the graph-level directions for the
 * editor and image-sorting destinations. The private constructor leaves only the companion
 * functions usable.
 */
package com.oblera.nmp.mobility.adinput.adeditor

import androidx.navigation.NavDirections
import com.oblera.nmp.foundation.adinput.ad.imageeditor.ImageItem
import com.oblera.nmp.mobility.adinput.MobilityAdEditorGraphDirections
import no.fenrivex.android.domain.AdInputEditorParams

class MobilityAdInputEditorFragmentDirections private constructor() {
  companion object {
    fun toEditor(
      params: AdInputEditorParams,
      adId: Long = -1L,
      adType: String? = null,
    ): NavDirections = MobilityAdEditorGraphDirections.toEditor(params, adId, adType)

    fun toImageSorting(imageItems: Array<ImageItem>): NavDirections =
        MobilityAdEditorGraphDirections.toImageSorting(imageItems)
  }
}
