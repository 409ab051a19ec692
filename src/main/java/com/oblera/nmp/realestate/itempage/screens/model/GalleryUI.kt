package com.oblera.nmp.realestate.itempage.screens.model

import androidx.compose.runtime.Immutable
import com.oblera.nmp.realestateui.ImageUI
import kotlinx.collections.immutable.ImmutableList

/**
 * The ad's images and the one shown, counted from 0.
 */
@Immutable
data class GalleryUI(
    val images: ImmutableList<ImageUI>,
    val position: Int = 0,
)
