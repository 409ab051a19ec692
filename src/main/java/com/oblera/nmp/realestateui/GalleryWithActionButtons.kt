/*
 * Wraps Gallery in a Box sized to its content and forwards every image, link and callback to it
 * unchanged, with the floor plan list renamed from floorPlanUrls to floorPlan.
 */
package com.oblera.nmp.realestateui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import kotlinx.collections.immutable.ImmutableList

/**
 * Because currentPosition is a function, the index is read each time Gallery calls it rather than
 * fixed when this composable runs, while the nullable links and floorPlanUrls reach Gallery as
 * null.
 */
@Composable
public fun GalleryWithActionButtons(
    modifier: Modifier = Modifier,
    images: ImmutableList<ImageUI>,
    videoUrl: String?,
    virtualViewingUrl: String?,
    floorPlanUrls: ImmutableList<String>?,
    onOpenFullscreenGallery: (images: List<ImageUI>, currentIndex: Int) -> Unit,
    currentPosition: () -> Int,
    onPositionChanged: (Int) -> Unit,
    onFloorPlan: (floorPlanUrls: List<String>) -> Unit,
    onVirtualViewing: (virtualViewingLink: String) -> Unit,
    onVideo: (videoUrlLink: String) -> Unit,
) {
    Box(modifier = modifier.wrapContentSize()) {
        Gallery(
            images = images,
            onOpenFullscreenGallery = onOpenFullscreenGallery,
            currentPosition = currentPosition,
            onPositionChanged = onPositionChanged,
            videoUrl = videoUrl,
            virtualViewingUrl = virtualViewingUrl,
            floorPlan = floorPlanUrls,
            onFloorPlan = onFloorPlan,
            onVirtualViewing = onVirtualViewing,
            onVideo = onVideo,
        )
    }
}
