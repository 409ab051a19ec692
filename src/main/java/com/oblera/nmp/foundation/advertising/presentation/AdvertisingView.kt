/*
 * Hosts an ObjectPageBannerView inside Compose: it loads one ad and feeds layout, visibility and
 * position updates back to the view. Banner listener callbacks write Compose state, and that state
 * picks the padding or swaps the banner for fallback content. A layout listener copies the view's
 * pixel size into state, and disposal destroys the view. In inspection mode a static placeholder
 * is drawn instead.
 */
package com.oblera.nmp.foundation.advertising.presentation

import android.util.Size
import android.view.View
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LocalPinnableContainer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.viewinterop.AndroidView
import com.oblera.nmp.foundation.advertising.banners.listener.BannerLoaderListener
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.banners.ui.BannerMarginContainerType
import com.oblera.nmp.foundation.advertising.banners.ui.ObjectPageBannerView
import com.oblera.nmp.foundation.advertising.common.listeners.AdvertInformationButtonListener
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
fun AdvertisingView(
    modifier: Modifier = Modifier,
    isPinned: Boolean = true,
    advertisingData: AdvertisingData,
    adsiteUserId: Long?,
    renderContentIfNoVisibleBanner: @Composable () -> Unit = { },
) {
    // In previews the placeholder is returned before any state, view or effect is created.
    if (LocalInspectionMode.current) {
        AdvertisingPreviewView()
        return
    }

    val bannerType = remember { mutableStateOf<BannerMarginContainerType?>(null) }
    val hideBanner = remember { mutableStateOf(false) }

    // After onNoBanner, this early return removes the effects below from composition, so their
    // onDispose destroys the banner view while the fallback content is shown.
    if (hideBanner.value) {
        renderContentIfNoVisibleBanner()
        return
    }

    val context = LocalContext.current
    // This is remembered without keys, so the view and its single loadAd call are created once.
    // Later values of advertisingData or adsiteUserId never reach it.
    val bannerView = remember {
        ObjectPageBannerView(context, null).apply {
            isCompose = true
            loadAd(
                advertisingData = advertisingData,
                objectAdId = adsiteUserId,
                onAdInfoClick = object : AdvertInformationButtonListener {
                    // Clicks on the ad information button are ignored here.
                    override fun onClickAdvertInformationButton() = Unit
                },
                bannerListener = object : BannerLoaderListener {
                    override fun onNoBanner() {
                        hideBanner.value = true
                    }

                    override fun onBannerTypeLoaded(bannerContainerType: BannerMarginContainerType?) {
                        bannerType.value = bannerContainerType
                    }
                },
            )
        }
    }

    var bannerSize by remember { mutableStateOf(Size(0, 0)) }

    // The caller's modifier is dropped until the view reports a height above 1 px. For example,
    // bannerSize starts at 0 by 0, so plain Modifier is used. Midscroll banners get top padding
    // instead of the caller's modifier.
    val desiredModifier =
        if (bannerSize.height <= 1) {
            Modifier
        } else if (bannerType.value is BannerMarginContainerType.Midscroll) {
            Modifier.padding(top = WarpTheme.dimensions.space2)
        } else {
            modifier
        }

    DisposableEffect(bannerView) {
        val layoutChangeListener = View.OnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
            val newSize = Size(v.width, v.height)
            // Writing only on change avoids recomposing on every layout pass that keeps the same
            // size.
            if (newSize != bannerSize) {
                bannerSize = newSize
            }
        }
        bannerView.addOnLayoutChangeListener(layoutChangeListener)

        // This runs whenever the composable leaves composition, including right after hideBanner
        // becomes true.
        onDispose {
            bannerView.destroy()
            bannerView.removeOnLayoutChangeListener(layoutChangeListener)
        }
    }

    // Pinning keeps this item composed when a lazy list scrolls it away, so the effect above does
    // not destroy the banner. With no pinnable container, nothing is pinned.
    if (isPinned) {
        val pinnableContainer = LocalPinnableContainer.current
        DisposableEffect(pinnableContainer) {
            val pinnedHandle = pinnableContainer?.pin()
            onDispose {
                pinnedHandle?.release()
            }
        }
    }

    // Only Midscroll banners need top Y and parent height. Each callback forwards its value
    // straight to the view.
    val visibilityModifier = desiredModifier.fillMaxWidth().animateContentSize().isUserVisiblePercentage(
        shouldCalculateTopYAndParentHeight = bannerType.value is BannerMarginContainerType.Midscroll,
        onVisibilityChanged = { visibility -> bannerView.onVisibilityChanged(visibility) },
        onTopYChanged = { top -> bannerView.onTopYUpdated(top) },
        onParentHeightChanged = { height -> bannerView.onParentHeightUpdated(height) },
    )
    // The factory returns the remembered view, so AndroidView never builds a new one. The update
    // block calls updateLayout on each update pass.
    AndroidView(
        factory = { bannerView },
        modifier = visibilityModifier,
        update = {
            it.updateLayout()
        },
    )
}
