/*
 * Shows a listing's images as a horizontal pager whose height is set from the available width.
 * Over the pager it draws either action buttons for floor plan, video and virtual viewing, or a
 * position counter, and it can show a caption below. Gallery makes a pager with many virtual pages
 * so that swiping appears to wrap around. GalleryPager maps each virtual page back to an image
 * index with modulo and reports the index through onPositionChanged. The caller owns the position:
 * Gallery reads it through currentPosition() and uses it for the start page, the counter and the
 * caption.
 */
package com.oblera.nmp.realestateui

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.ext.shadowSmall
import com.oblera.nmp.warp.components.getTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import kotlinx.collections.immutable.ImmutableList
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder
import theme.FinnTheme

@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
public fun Gallery(
    images: ImmutableList<ImageUI>,
    onOpenFullscreenGallery: (List<ImageUI>, Int) -> Unit,
    currentPosition: () -> Int,
    onPositionChanged: (Int) -> Unit,
    videoUrl: String?,
    virtualViewingUrl: String?,
    floorPlan: ImmutableList<String>?,
    onFloorPlan: (List<String>) -> Unit,
    onVirtualViewing: (String) -> Unit,
    onVideo: (String) -> Unit,
) {
    // The constraints scope is used only to read maxWidth for the pager height. For example, a 360
    // dp width gives a height of about 240 dp.
    BoxWithConstraints(modifier = Modifier) {
        // Pager height is a fixed fraction of the available width
        val height = with(LocalDensity.current) { (maxWidth.toPx() * 0.66770833).toFloat().toDp() }
        // Reading the position here means the caller's value is sampled again on each
        // recomposition of this scope.
        val currentPosition = currentPosition.invoke()
        val imageCount = images.size
        val itemCount =
            remember(images.size) {
                // With more than one image, the pager gets 1000 virtual pages per image, so 5
                // images give 5000 pages. With one image, or none, the page count equals the image
                // count and nothing wraps. The count is keyed only on size, so a new list of the
                // same length keeps it.
                if (images.size > 1) {
                    // The pager hack form of circular list!
                    imageCount * 1000
                } else {
                    imageCount
                }
            }
        // The start page is the middle of the virtual range plus the position. itemCount / 2 is
        // imageCount * 500, a multiple of imageCount, so the modulo still lands on the position.
        // For example, 5 images at position 2 give page 2502, and 2502 % 5 = 2. This leaves room
        // to swipe far in both directions. The pager state only uses initialPage when it is first
        // created, so later position changes do not move the pager.
        val pagerState by
            rememberUpdatedState(rememberPagerState(initialPage = currentPosition + itemCount / 2, pageCount = { itemCount }))
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Box(contentAlignment = Alignment.TopStart) {
                GalleryPager(
                    modifier = Modifier.fillMaxWidth().height(height),
                    pagerState = pagerState,
                    galleryData = images,
                    onOpenFullscreenGallery = onOpenFullscreenGallery,
                    onPositionChanged = onPositionChanged,
                )
                // The buttons and the counter never show together. The counter appears only when
                // all three extras are null. A non-null but empty floor plan list still shows its
                // button.
                if (videoUrl != null || virtualViewingUrl != null || floorPlan != null) {
                    FlowRow(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .padding(
                                    start = WarpTheme.dimensions.space2,
                                    bottom = WarpTheme.dimensions.space15,
                                ).align(Alignment.BottomStart),
                        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
                        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
                    ) {
                        // The order of these blocks sets the order of the buttons in the flow row:
                        // floor plan, video, then virtual viewing.
                        floorPlan?.let {
                            val floorPlanModifier =
                                Modifier
                                    .shadowSmall(WarpTheme.shapes.roundedMedium)
                                    .background(
                                        WarpTheme.colors.background.default,
                                        WarpTheme.shapes.roundedSmall,
                                    )
                            // Keying the lambda on the list and the callback means the button
                            // receives the same instance for as long as both stay equal.
                            val onClickPlan = remember(floorPlan, onFloorPlan) { { onFloorPlan(floorPlan) } }

                            WarpButton(
                                onClick = onClickPlan,
                                modifier = floorPlanModifier,
                                icon = no.fenrivex.gallery.R.drawable.ic_floor_plan,
                                text = stringResource(id = no.fenrivex.gallery.R.string.gallery_action_label_floor_plan),
                                style = WarpButtonStyle.UtilityQuiet,
                            )
                        }

                        videoUrl?.let {
                            val videoModifier =
                                Modifier
                                    .shadowSmall(WarpTheme.shapes.roundedMedium)
                                    .background(
                                        WarpTheme.colors.background.default,
                                        WarpTheme.shapes.roundedSmall,
                                    )
                            // Same pattern as the floor plan button. The URL is captured when the
                            // lambda is created and refreshed only when the URL or the callback
                            // changes.
                            val onClickVideo = remember(videoUrl, onVideo) { { onVideo(videoUrl) } }

                            WarpButton(
                                onClick = onClickVideo,
                                modifier = videoModifier,
                                icon = R.drawable.gallery_action_play_video,
                                text = stringResource(id = no.fenrivex.gallery.R.string.gallery_action_label_video),
                                style = WarpButtonStyle.UtilityQuiet,
                            )
                        }

                        virtualViewingUrl?.let {
                            val virtualViewingModifier =
                                Modifier
                                    .shadowSmall(WarpTheme.shapes.roundedMedium)
                                    .background(
                                        WarpTheme.colors.background.default,
                                        WarpTheme.shapes.roundedSmall,
                                    )
                            val onClickVirtualViewing = remember(virtualViewingUrl, onVirtualViewing) { { onVirtualViewing(virtualViewingUrl) } }

                            WarpButton(
                                onClick = onClickVirtualViewing,
                                modifier = virtualViewingModifier,
                                icon = R.drawable.gallery_action_virtual_viewing,
                                text = stringResource(id = no.fenrivex.gallery.R.string.gallery_action_label_virtual_viewing),
                                style = WarpButtonStyle.UtilityQuiet,
                            )
                        }
                    }
                } else {
                    DescriptionBox(
                        modifier =
                            Modifier
                                .align(Alignment.BottomEnd)
                                .padding(
                                    end = WarpTheme.dimensions.space2,
                                    bottom = WarpTheme.dimensions.space1,
                                ),
                        gallerySize = images.size,
                        galleryPosition = currentPosition,
                    )
                }
            }

            // The caption follows the caller's position, not the pager. An index out of range
            // gives null, which is shown as empty text.
            val currentDescription =
                remember(images, currentPosition) {
                    images.getOrNull(currentPosition)?.description
                }
            // The caption area appears only when at least two images have a non-empty description.
            // A gallery where only one image has a description shows no caption at all.
            val shouldDisplayDescription =
                remember(images) {
                    images.filter { !it.description.isNullOrEmpty() }.size > 1
                }
            val textStyle = getTextStyle(WarpTextStyle.Detail)
            if (shouldDisplayDescription) {
                // minLines and maxLines are both 2, so the caption keeps a fixed height while the
                // user swipes between images with and without descriptions.
                Text(
                    text = currentDescription ?: "",
                    modifier =
                        Modifier
                            .wrapContentHeight()
                            .padding(top = WarpTheme.dimensions.space1)
                            .padding(horizontal = WarpTheme.dimensions.space2)
                            .semantics { contentDescription = currentDescription ?: "" },
                    color = FinnTheme.warpColors.text.default,
                    textAlign = TextAlign.Start,
                    maxLines = 2,
                    minLines = 2,
                    style = textStyle,
                )
            }
        }
    }
}

@Composable
fun GalleryPager(
    modifier: Modifier,
    pagerState: PagerState,
    galleryData: ImmutableList<ImageUI>,
    onOpenFullscreenGallery: (List<ImageUI>, Int) -> Unit,
    onPositionChanged: (Int) -> Unit,
) {
    HorizontalPager(
        state = pagerState,
        pageSpacing = WarpTheme.dimensions.space2,
    ) { page ->
        val position = page % galleryData.size
        // This passes the pager's current page, not the page being composed, so each composed page
        // can report the same value. The callback may therefore receive duplicates.
        onPositionChanged(pagerState.currentPage % galleryData.size)
        // A click opens the fullscreen gallery at this page's own image index, which can differ
        // from the current page while a swipe is still settling.
        val onClick = remember(galleryData, position, onOpenFullscreenGallery) {
            fun() { onOpenFullscreenGallery(galleryData, position) }
        }
        // Every page gets the same sized modifier from Gallery, so all pages share the height
        // computed from the width.
        GalleryImage(
            modifier = modifier.clickable(onClick = onClick),
            accessibility = createAccessibility(galleryData),
            galleryImage = galleryData.getOrNull(position),
        )
    }
}

/**
 * Builds one description shared by every page. When the list has more than one image, a period and
 * a second string are appended. A null, empty or single-item list gets only the first string.
 */
@Composable
fun createAccessibility(list: ImmutableList<ImageUI>?) =
    stringResource(id = no.fenrivex.gallery.R.string.accessibility_ad_image) + if (list.isNullOrEmpty() || list.size <= 1) "" else "." + stringResource(id = no.fenrivex.gallery.R.string.accessibility_click_to_view_more)

@Composable
public fun GalleryImage(
    modifier: Modifier = Modifier,
    accessibility: String,
    galleryImage: ImageUI?,
) {
    // When the image has a description, it is placed in front of the accessibility text, joined by
    // " - ". Otherwise the accessibility text is used alone.
    val description = galleryImage?.description

    NMPTheme {
        Box(contentAlignment = Alignment.TopStart) {
            // The backdrop is a copy resolved at 200 by 200 and blurred with a 50 dp radius. The
            // resolved URL is remembered per source URL, so it is not rebuilt on each
            // recomposition.
            GlideImage(
                imageModel =
                    galleryImage?.url?.let {
                        remember(it) {
                            UrlResolver(
                                it,
                                UrlResolver.AddUrlDim.WIDTH,
                            ).resolveUrl(200, 200)
                        }
                    },
                modifier = modifier.blur(50.dp, 50.dp),
            )
            // The full image is drawn on top and scaled to fill the height. An image narrower than
            // the box leaves the blurred backdrop showing at its sides.
            ImageWithNmpColorPlaceholder(
                url = galleryImage?.url,
                modifier = modifier.fillMaxSize(),
                contentScale = ContentScale.FillHeight,
                contentDescription = if (description != null) "$description - $accessibility" else accessibility,
            )
        }
    }
}

@Composable
fun DescriptionBox(
    modifier: Modifier,
    gallerySize: Int,
    galleryPosition: Int,
) {
    // The counter sits on a semi-transparent black surface with rounded corners so it stays
    // readable over any image.
    Surface(
        modifier =
            modifier
                .padding(
                    start = WarpTheme.dimensions.space025,
                    end = WarpTheme.dimensions.space025,
                    bottom = WarpTheme.dimensions.space025,
                ).clip(shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3)),
        color = colorResource(id = no.fenrivex.dna.R.color.black_alpha_50_percent),
    ) {
        // The position is zero-based, so 1 is added. Position 0 of 5 images fills the string with
        // 1 and 5.
        WarpText(
            modifier = Modifier.padding(WarpTheme.dimensions.space1),
            text =
                stringResource(
                    id = no.fenrivex.gallery.R.string.cell_object_gallery_view_index_indicator,
                    galleryPosition + 1,
                    gallerySize,
                ),
            color = colorResource(id = no.fenrivex.dna.R.color.white),
            style = WarpTextStyle.BodyStrong,
            maxLines = 3,
            textAlign = TextAlign.Center,
        )
    }
}
