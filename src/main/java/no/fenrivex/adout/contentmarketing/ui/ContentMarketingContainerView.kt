/*
 * Fetches content-marketing responses for a tracking vertical and shows one component view per
 * response inside this FrameLayout. `load` picks the real-estate or car service call, and its
 * success callback passes the list to `handleResponse`. That method checks the list, builds each
 * child through `resolveView`, and then fills the shared sponsor ribbon when there is more than
 * one response. Subscriptions go into one CompositeDisposable, which is cleared when the view is
 * detached.
 */
package no.fenrivex.adout.contentmarketing.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.oblera.nmp.android.log.NmpLog

import io.reactivex.disposables.CompositeDisposable

import no.fenrivex.adout.contentmarketing.ContentMarketingPulseTracking
import com.oblera.nmp.foundation.advertising.contentmarketing.models.ContentMarketingComponentViewModel
import com.oblera.nmp.foundation.advertising.contentmarketing.models.ContentMarketingServiceResponse
import no.fenrivex.adout.contentmarketing.services.ContentMarketingService
import no.fenrivex.android.navigation.finnflow.PresenterContext
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.android.util.addTo
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.legacyimageview.imageview.FinnImageView

import org.koin.mp.KoinPlatformTools

class ContentMarketingContainerView(
    context: Context,
    attrs: AttributeSet,
) : FrameLayout(context, attrs) {
    private val layoutInflater: LayoutInflater by lazy {
        LayoutInflater.from(PresenterContext.getActivity(context))
    }

    /**
     * Resolved on first use: the context's Koin scope is tried first, and if it yields null the
     * global root scope is used instead.
     */
    private val contentMarketingService: ContentMarketingService by lazy {
        context.getKoinScope()?.get<ContentMarketingService>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    private val pulseTracking: ContentMarketingPulseTracking by lazy {
        context.getKoinScope()?.get<ContentMarketingPulseTracking>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    /**
     * Holds the subscriptions made by `load`. `clear()` in `onDetachedFromWindow` disposes them
     * but keeps the container usable, so a later `load` can add new ones.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    private val contentMarketingContainer: LinearLayout by ViewUtil.find(this, no.fenrivex.adout.R.id.banner_cm_details_container)
    private val cmRibbonContainerMulti: LinearLayout by ViewUtil.find(this, no.fenrivex.adout.R.id.content_marketing_ribbon_container_multi)

    /**
     * Only the multiple case does anything. It builds a model from the first response at index 0
     * and puts its sponsor and logo into the shared ribbon. With a single response the ribbon is
     * left untouched.
     */
    private fun handleContainerVisibility(
        response: ContentMarketingServiceResponse,
        isMultipleView: Boolean,
        vertical: PulseVertical,
    ) {
        if (isMultipleView) {
            val model = ContentMarketingComponentViewModel.fromResponse(response, isMultipleView, 0, vertical)

            cmRibbonContainerMulti.visibility = View.VISIBLE
            val companyText: TextView = cmRibbonContainerMulti.findViewById(no.fenrivex.adout.R.id.company)
            val companyImage: FinnImageView = cmRibbonContainerMulti.findViewById(no.fenrivex.adout.R.id.logo)
            // A null or blank sponsor leaves the TextView's current text in place.
            model.sponsoredBy?.let { it ->
                if (it.isNotBlank()) {
                    companyText.text = model.sponsoredBy
                }
            }
            companyImage.loadImageNoFallback(model.logoUrl)
        }
    }

    private fun resolveView(
        response: ContentMarketingServiceResponse,
        isMultipleView: Boolean,
        listIndex: Int,
        pulseVertical: PulseVertical,
    ): ContentMarketingComponentView {
        val model = ContentMarketingComponentViewModel.fromResponse(response, isMultipleView, listIndex, pulseVertical)

        // Fires one load event per response, before the view is inflated.
        pulseTracking.trackLoad(model)

        // The real-estate vertical gets its own layout and every other vertical gets the car
        // layout. The view is inflated without a parent and cast, so the root of both layouts must
        // be a ContentMarketingComponentView.
        return (layoutInflater.inflate(
            if (pulseVertical.vertical == PulseVerticalHelper.Vertical.realestate.value) {
                no.fenrivex.adout.R.layout.content_marketing_component_realestate
            } else {
                no.fenrivex.adout.R.layout.content_marketing_component_car
            },
            null,
            false,
        ) as ContentMarketingComponentView).apply {
            setup(model)
        }
    }

    private fun handleResponse(
        responses: List<ContentMarketingServiceResponse>,
        pulseVertical: PulseVertical,
    ) {
        // An empty list, or any single response without an href, hides the whole container. For
        // example, three responses where one has a null href show nothing at all.
        if (responses.isEmpty()) {
            contentMarketingContainer.visibility = View.GONE
        } else if (responses.any { it.href.isNullOrEmpty() }) {
            contentMarketingContainer.visibility = View.GONE
        } else {
            contentMarketingContainer.visibility = View.VISIBLE
            // Two responses give true here, with list indices 0 and 1 passed to `resolveView`.
            val isMultipleView = responses.size > 1
            responses.forEachIndexed { index, response ->
                val contentMarketingComponentView = resolveView(response, isMultipleView, index, pulseVertical)
                contentMarketingContainer.addView(contentMarketingComponentView)

                (contentMarketingComponentView.layoutParams as LinearLayout.LayoutParams).apply {
                    weight = 1f
                    width = LayoutParams.MATCH_PARENT
                    height = LayoutParams.MATCH_PARENT
                }
            }
            handleContainerVisibility(responses[0], isMultipleView, pulseVertical)
        }
    }

    fun load(pulseVertical: PulseVertical) {
        // Children here mean an earlier load succeeded, so returning avoids adding duplicate
        // views. A failed or empty load adds no children, so a later call fetches again.
        if (contentMarketingContainer.childCount > 0) {
            // Already loaded
            return
        }

        when (pulseVertical.vertical) {
            PulseVerticalHelper.Vertical.realestate.value ->
                contentMarketingService
                    .getContentMarketingRealEstate()
                    .subscribe({
                        // A null result is ignored, and the container keeps its current
                        // visibility.
                        if (it != null) {
                            handleResponse(it, pulseVertical)
                        }
                    }, {
                        // On error the failure is logged and the container is hidden.
                        NmpLog.e(this@ContentMarketingContainerView, "Failed to load banner ad: $it")
                        contentMarketingContainer.visibility = View.GONE
                    }).addTo(disposables)
            else ->
                contentMarketingService
                    .getContentMarketingCar()
                    .subscribe({
                        if (it != null) {
                            handleResponse(it, pulseVertical)
                        }
                    }, {
                        NmpLog.e(this@ContentMarketingContainerView, "Failed to load banner ad: $it")
                        contentMarketingContainer.visibility = View.GONE
                    }).addTo(disposables)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops pending callbacks so they cannot change views after detachment.
        disposables.clear()
    }
}
