/*
 * Hosts pooled Android banner views inside Compose. rememberAdvertisingBannerPool builds one
 * BannerPool per call site. AdvertisingItemView takes a container from that pool, sets it up with
 * the data and position, and loads it. Listener callbacks write the banner type, the no-banner
 * flag and the measured size into remembered state, and that state decides the modifier chain or
 * the fallback content on recomposition. Leaving composition removes the layout listener and
 * recycles the container.
 */
@file:JvmName("AdvertisingItemViewKt")

package com.oblera.nmp.foundation.advertising.presentation

import android.util.Size
import android.view.View
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.offset
import androidx.compose.ui.viewinterop.AndroidView
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.advertising.banners.listener.BannerLoaderListener
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.banners.ui.BannerContainerView
import com.oblera.nmp.foundation.advertising.banners.ui.BannerMarginContainerType
import com.oblera.nmp.foundation.advertising.banners.ui.BannerPool
import com.oblera.nmp.foundation.advertising.common.listeners.AdvertInformationButtonListener

@Composable
public fun rememberAdvertisingBannerPool(enabled: Boolean = false): BannerPool {
    val context = LocalContext.current
    // remember has no keys, so the pool is built once with the first context and enabled value,
    // and later changes to enabled are ignored.
    return remember {
        BannerPool(
            context,
            object : AdvertInformationButtonListener {
                override fun onClickAdvertInformationButton() {
                    // no-op
                }
            },
            enabled,
            true
        )
    }
}

@Composable
public fun AdvertisingItemView(
    modifier: Modifier = Modifier,
    advertisingData: AdvertisingData,
    position: Int,
    bannerPool: BannerPool,
    isEnabled: Boolean = true,
    noBannerContent: @Composable () -> Unit = {}
) {
    // Holds the full screen width in dp, which the Midscroll layout below stretches to.
    val sidePadding = LocalConfiguration.current.screenWidthDp.dp
    // Preview and inspection mode show a placeholder and never touch the pool.
    if (LocalInspectionMode.current) {
        AdvertisingPreviewView()
        return
    } else if (!isEnabled) {
        return
    }
    // Kept across recompositions, so the effect keyed on it runs setup and load once per call
    // site.
    val bannerContainer: BannerContainerView = remember {
        bannerPool.createBannerContainer()
    }
    val bannerType = remember { mutableStateOf<BannerMarginContainerType?>(null) }
    val lastKnownSize = remember { mutableStateOf(Size(0, 0)) }
    val isNoBanner = remember { mutableStateOf(false) }
    // Once onNoBanner fires, the AndroidView leaves composition, which disposes the effect and
    // recycles the container.
    if (isNoBanner.value) {
        noBannerContent()
        return
    }
    // The height stays at 0 while the size is still the initial 0x0, and at 1 or less no widening
    // is applied.
    val sidePaddingClearanceModifier = if (lastKnownSize.value.height <= 1) {
        Modifier
    } else if (bannerType.value is BannerMarginContainerType.Midscroll) {
        // The offset grows both min and max width by the gap to screen width. For example, 400dp
        // at density 2 is 800px, and with a minWidth of 736 the offset is 64.
        try {
            // Widens the banner to the full screen width
            modifier
                .layout { measurable, constraints ->
                    val updatedConstraints = constraints.offset(
                        horizontal = (sidePadding.toPx() - constraints.minWidth).toInt()
                    )
                    val placeable = measurable.measure(updatedConstraints)
                    layout(placeable.width, placeable.height) {
                        placeable.place(0, 0)
                    }
                }
        } catch (throwable: Throwable) {
            // Logs the error and keeps the caller's modifier unchanged.
            NmpLog.e(
                "AdvertisingItemView",
                IllegalStateException("AdvertisingItemView::removing side padding for AdvertisingItemView caused an exception, falling back to original modifier. Avoiding crash: ${throwable.message}")
            )
            modifier
        }
    } else {
        modifier
    }
    DisposableEffect(key1 = bannerContainer) {
        // Stores the container's pixel size only when it differs, so unchanged layouts cause no
        // recomposition.
        val listener = View.OnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
            val newSize = Size(view.width, view.height)
            if (newSize != lastKnownSize.value) {
                lastKnownSize.value = newSize
            }
        }
        bannerContainer.setup(advertisingData, position)
        // The listener is attached before load() so that results from loading reach the state.
        bannerContainer.setBannerLoaderLister(object : BannerLoaderListener {
            override fun onBannerTypeLoaded(bannerMarginContainerType: BannerMarginContainerType?) {
                bannerType.value = bannerMarginContainerType
            }

            override fun onNoBanner() {
                isNoBanner.value = true
            }
        })
        bannerContainer.load()
        bannerContainer.addOnLayoutChangeListener(listener)
        // The listener is removed before recycle so a recycled container no longer writes into
        // this composition's state.
        onDispose {
            bannerContainer.removeOnLayoutChangeListener(listener)
            bannerContainer.recycle()
        }
    }
    // factory returns the remembered container instead of making a new view. Top Y and parent
    // height are reported only for Midscroll banners.
    AndroidView(
        factory = { bannerContainer },
        modifier = sidePaddingClearanceModifier
            .fillMaxWidth()
            .wrapContentHeight()
            .animateContentSize()
            .isUserVisiblePercentage(
                shouldCalculateTopYAndParentHeight = bannerType.value is BannerMarginContainerType.Midscroll,
                onVisibilityChanged = bannerContainer::onVisibilityChanged,
                onTopYChanged = bannerContainer::onTopYUpdated,
                onParentHeightChanged = bannerContainer::onParentHeightUpdated
            ),
        update = { it.updateLayout() })
}
