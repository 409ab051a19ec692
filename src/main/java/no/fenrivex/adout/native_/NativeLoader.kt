/*
 * Loads one native ad and shows it inside a container view that stays hidden until the ad arrives.
 * Calling load() builds the request and starts it. A loaded response is turned into a view model,
 * bound to the view and faded in, and then registered for tracking so that clicks reach
 * adClickedListener. clear() unregisters that tracking, and cancelRequest() detaches the listener
 * and destroys the request.
 */
package no.fenrivex.adout.native_

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.view.isVisible

import com.appnexus.opensdk.ANAdResponseInfo
import com.appnexus.opensdk.ANClickThroughAction
import com.appnexus.opensdk.NativeAdEventListener
import com.appnexus.opensdk.NativeAdRequest
import com.appnexus.opensdk.NativeAdRequestListener
import com.appnexus.opensdk.NativeAdResponse
import com.appnexus.opensdk.NativeAdSDK
import com.appnexus.opensdk.ResultCode

import no.fenrivex.adout.common.listeners.AdvertInformationButtonListener
import no.fenrivex.adout.common.model.AdvertNativeViewModel
import no.fenrivex.adout.common.ui.AdvertBaseView
import no.fenrivex.adout.native_.model.NativePresentationStyle
import no.fenrivex.adout.native_.model.NativeRequestData
import no.fenrivex.adout.native_.ui.NativeDiscoverItemView

class NativeLoader(
    private val data: NativeRequestData,
    informationButtonListener: AdvertInformationButtonListener,
    context: Context,
) {
    /**
     * The request is lazy, so it is built on the first load() or cancelRequest(), after
     * nativeAdRequestListener has been initialised.
     */
    private val request by lazy {
        NativeAdRequest(context, data.inventoryCode, data.memberId).apply {
            setListener(nativeAdRequestListener)
            clickThroughAction = ANClickThroughAction.OPEN_DEVICE_BROWSER

            addCustomKeywords(data.keywords)
        }
    }

    private val nativeAdRequestListener = object : NativeAdRequestListener {
        // Runs only after the view has been hidden and set to alpha 0 in init, so the fade-in
        // starts from fully transparent.
        override fun onAdLoaded(response: NativeAdResponse) {
            val model = AdvertNativeViewModel.fromResponse(
                response,
                isContentAd = false,
                context = context,
            )

            view.setup(model)
            view.isVisible = true
            view.animate().alpha(1f)

            // Links impressions and clicks on this view to adEventListener.
            NativeAdSDK.registerTracking(response, view, adEventListener)
        }

        // Does nothing, so on failure the view stays hidden and the container stays at zero
        // height.
        override fun onAdFailed(
            code: ResultCode,
            info: ANAdResponseInfo?,
        ) {
        }
    }

    private val adEventListener = object : NativeAdEventListener {
        override fun onAdImpression() {}

        // Only this no-argument click callback reaches adClickedListener.
        override fun onAdWasClicked() {
            adClickedListener?.invoke()
        }

        override fun onAdWasClicked(clickUrl: String, fallbackUrl: String) {
        }

        override fun onAdWillLeaveApplication() {
        }

        override fun onAdExpired() {
        }

        override fun onAdAboutToExpire() {
        }
    }

    private val view: AdvertBaseView<AdvertNativeViewModel> by lazy {
        // A when used as an expression must cover every style, so each new style needs a branch
        // here.
        when (data.type) {
            NativePresentationStyle.RECOMMENDATION -> NativeDiscoverItemView(context)
        }
    }

    val container: FrameLayout by lazy {
        FrameLayout(context).apply {
            // A hidden view is GONE, so the WRAP_CONTENT height is zero until an ad loads.
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            addView(view)
        }
    }

    // The view stays hidden until an ad has been loaded into it
    init {
        view.isVisible = false
        view.alpha = 0f
        view.informationButtonListener = informationButtonListener
    }

    var adClickedListener: (() -> Unit)? = null

    fun load() {
        request.loadAd()
    }

    /**
     * Removes tracking only; the request is not destroyed.
     */
    fun clear() {
        NativeAdSDK.unRegisterTracking(view)
    }

    fun cancelRequest() {
        request.apply {
            // Removes the listener first, so a response that arrives late cannot update the view.
            setListener(null)
            destroy()
        }
    }
}

/**
 * The inner call resolves to the SDK's own two-argument method and adds each map entry once.
 */
private fun NativeAdRequest.addCustomKeywords(customKeywords: Map<String, String>) {
    customKeywords.forEach { (key, value) ->
        addCustomKeywords(key, value)
    }
}
