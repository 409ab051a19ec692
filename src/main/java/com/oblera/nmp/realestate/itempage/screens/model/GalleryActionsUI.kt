package com.oblera.nmp.realestate.itempage.screens.model

import com.oblera.nmp.realestateui.ImageUI

/**
 * What the gallery's taps do: open the fullscreen gallery at an image, remember the shown image,
 * and open the floor plans, the video or the virtual viewing.
 */
class GalleryActionsUI(
    val onGallery: (List<ImageUI>, Int) -> Unit,
    val onGalleryPositionChanged: (Int) -> Unit,
    val onFloorPlan: (List<String>) -> Unit,
    val onVideo: (String) -> Unit,
    val onVirtualViewing: (String) -> Unit,
)
