/*
 * Shows a vertically scrolling list of gallery images, each as wide as the padded column, with a
 * height taken from the item's reported height-to-width ratio. Each row keeps its own size state,
 * seeded from its GalleryData. When Glide delivers a bitmap, checkImageRatio compares it with that
 * size and may replace the state with the dimensions swapped, which recomposes the row through
 * rememberImageHeight and calculateRatio. Without a usable ratio a row falls back to a minimum
 * height and width-filling scale. A tap reports the row's index and data to the caller.
 */
package com.oblera.nmp.realestate.itempage.overview.ui

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.composemodifier.thenIf
import no.fenrivex.composemodifier.thenIfComposable
import no.fenrivex.composemodifier.thenIfNonNull
import no.fenrivex.objectpage.gallery.GalleryData

@Suppress("LongMethod")
@Composable
fun VerticalGallery(
    gallery: List<GalleryData>,
    onImageClicked: (Int, GalleryData) -> Unit,
    listState: LazyListState
) {
    // The screen width in pixels is passed as both arguments to the URL resolver. It is the whole
    // screen width, not the padded column width.
    val screenWidthDp: Int = LocalConfiguration.current.screenWidthDp
    val width = LocalDensity.current.run {
        screenWidthDp.dp.toPx().toInt()
    }

    LazyColumn(
        Modifier
            .fillMaxSize()
            .padding(horizontal = WarpTheme.dimensions.space2),
        state = listState
    ) {
        // Each row's image URL is remembered per item, so it is resolved again only when the item
        // changes.
        itemsIndexed(gallery) { index, item ->
            val imageUrl = remember(item) { UrlResolver(item.url, UrlResolver.AddUrlDim.WIDTH).resolveUrl(width, width) }
            BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
                // Holds the height first and the width second. It is keyed on the item, so a new
                // item drops any correction made by the load listener below.
                val size = remember(item) {
                    mutableStateOf(item.height to item.width)
                }
                // A null result means there is no usable ratio. That selects the 150 dp minimum
                // height and ContentScale.FillWidth further down.
                val height = rememberImageHeight(
                    height = size.value.first,
                    width = size.value.second
                )

                // The click lambda stays the same object across recompositions as long as the
                // callback, index and item are unchanged.
                val onClick = remember(onImageClicked, index, item) {
                    { onImageClicked(index, item) }
                }

                Column(
                    modifier = Modifier.thenIfComposable(index == 0) { Modifier.padding(top = WarpTheme.dimensions.space2) },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start

                ) {
                    // The first row takes its top gap from the Column padding and every later row
                    // from this Spacer, so each row gets exactly one space2 gap above it.
                    Spacer(modifier = Modifier.thenIfComposable(index != 0) { Modifier.padding(top = WarpTheme.dimensions.space2) })
                    GlideImage(
                        imageModel = imageUrl,
                        modifier = Modifier.fillMaxWidth()
                            .thenIfNonNull(height) {
                                Modifier.height(it)
                            }.thenIf(height == null) {
                                Modifier.heightIn(min = 150.dp)
                            }
                            .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius2))
                            .background(WarpTheme.colors.background.hover)
                            .clickable(onClick = onClick),
                        requestListener = object : RequestListener<Drawable> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>?,
                                isFirstResource: Boolean
                            ): Boolean {
                                // Returning false lets Glide carry on with its default failure
                                // handling, and the row keeps its current size.
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable,
                                model: Any?,
                                target: Target<Drawable>?,
                                dataSource: DataSource?,
                                isFirstResource: Boolean
                            ): Boolean {
                                // Setting the state recomposes this row with a new height.
                                // Returning false afterwards still lets Glide display the
                                // resource.
                                checkImageRatio(resource, item)?.let { size.value = it }

                                return false
                            }
                        },
                        alignment = Alignment.Center,
                        contentScale = if (height != null) ContentScale.FillHeight else ContentScale.FillWidth
                    )
                    // Only the last row gets an extra gap below it.
                    Spacer(modifier = Modifier.thenIfComposable(index == gallery.lastIndex) { Modifier.padding(bottom = WarpTheme.dimensions.space2) })
                }
            }
        }
    }
}

@Composable
fun BoxWithConstraintsScope.rememberImageHeight(height: Int?, width: Int?): Dp? {
    // maxWidth is the constraint width of the enclosing box, converted to pixels.
    val widthPx = LocalDensity.current.run { this@rememberImageHeight.maxWidth.toPx() }
    val ratio: Float? = remember(height, width) {
        calculateRatio(height, width, widthPx)
    }
    // Example: with maxWidth at 360 dp and a ratio of 0.75, the height is 270 dp.
    return ratio?.let { LocalDensity.current.run { (widthPx * it).toDp() } }
}

// Returns the reported size, swapped, when the loaded bitmap's aspect ratio differs from it by more than 0.2.
fun checkImageRatio(resource: Drawable, galleryData: GalleryData): Pair<Int, Int>? {
    val width = galleryData.width
    val height = galleryData.height

    // A drawable that is not a bitmap, or a missing reported dimension, gives null and leaves the
    // row's size unchanged.
    return if (resource is BitmapDrawable && width != null && height !== null) {
        val bitmap = resource.bitmap

        val w = bitmap.width
        val h = bitmap.height

        val serverRatio = height.toFloat() / width
        val actualRatio = h.toFloat() / w

        // The tolerance is an absolute difference of 0.2 in height-to-width ratio.
        if (
            serverRatio - 0.2 <= actualRatio &&
            actualRatio <= serverRatio + 0.2
        ) {
            null
        } else {
            // Example: reported 800 wide by 600 high gives a ratio of 0.75. A 600 by 800 bitmap
            // gives 1.33, which is outside 0.55 to 0.95, so 800 to 600 is returned. The row's
            // state then reads height 800 and width 600.
            width to height
        }
    } else {
        null
    }
}

/**
 * Divides height by width. It returns null when either dimension is missing or not positive, or
 * when the available width is not positive; widthPx serves only as that check.
 */
fun calculateRatio(height: Int?, width: Int?, widthPx: Float): Float? {
    if (height == null || height <= 0) {
        return null
    }

    if (width == null || width <= 0 || widthPx <= 0) {
        return null
    }

    return height.toFloat() / width.toFloat()
}
