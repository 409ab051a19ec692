/*
 * A FrameLayout that fetches content marketing placements for a Pulse vertical and fills a
 * LinearLayout with one inflated component per item. The load method picks the endpoint by
 * vertical and subscribes. handleResponse checks the list and adds a view per item through
 * resolveView, which also sends a view-tracking event. handleContainerVisibility then fills the
 * shared multi-item ribbon from the first item. Subscriptions are held in a CompositeDisposable
 * that is cleared when the view leaves the window.
 */
package com.oblera.nmp.foundation.advertising.contentmarketing.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.isVisible

import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.advertising.R
import com.oblera.nmp.foundation.advertising.contentmarketing.ContentMarketingPulseTracking
import com.oblera.nmp.foundation.advertising.contentmarketing.models.ContentMarketingComponentViewModel
import com.oblera.nmp.foundation.advertising.contentmarketing.models.ContentMarketingServiceResponse
import com.oblera.nmp.foundation.advertising.contentmarketing.services.ContentMarketingService

import io.reactivex.disposables.CompositeDisposable

import org.koin.core.context.GlobalContext

import no.fenrivex.android.navigation.finnflow.PresenterContext
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.android.util.addTo
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.legacyimageview.imageview.FinnImageView

internal class ContentMarketingContainerView(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs) {

    /**
     * Inflates with the presenter's activity rather than the view's own context. Because it is
     * lazy, the inflater is created only on the first inflation.
     */
    private val layoutInflater: LayoutInflater by lazy {
        LayoutInflater.from(PresenterContext.getActivity(context))
    }

    /**
     * The service and the tracker are both fetched from Koin's global container on first use.
     */
    private val contentMarketingService: ContentMarketingService by GlobalContext.get().inject()

    private val pulseTracking: ContentMarketingPulseTracking by GlobalContext.get().inject()

    private val disposables = CompositeDisposable()

    private val contentMarketingContainer: LinearLayout by ViewUtil.find(this, R.id.banner_cm_details_container)
    private val cmRibbonContainerMulti: LinearLayout by ViewUtil.find(this, R.id.content_marketing_ribbon_container_multi)

    private fun handleContainerVisibility(
        response: ContentMarketingServiceResponse,
        isMultipleView: Boolean,
        vertical: PulseVertical
    ) {
        // The ribbon is filled only in multi-item mode, using the first item's model at index 0. A
        // single item leaves the ribbon untouched.
        if (isMultipleView) {
            val vm = ContentMarketingComponentViewModel.fromResponse(response, isMultipleView, 0, vertical)

            cmRibbonContainerMulti.isVisible = true
            val sponsoredBy = cmRibbonContainerMulti.findViewById<TextView>(R.id.company)
            val logoView = cmRibbonContainerMulti.findViewById<FinnImageView>(R.id.logo)

            // The company text is replaced only by a non-blank sponsor; otherwise the layout's
            // existing text stays.
            vm.sponsoredBy?.takeIf { it.isNotBlank() }?.let {
                sponsoredBy.text = vm.sponsoredBy
            }

            logoView.loadImageNoFallback(vm.logoUrl)
        }
    }

    private fun resolveView(
        item: ContentMarketingServiceResponse,
        isMultipleView: Boolean,
        listIndex: Int,
        pulseVertical: PulseVertical
    ): ContentMarketingComponentView {
        val vm = ContentMarketingComponentViewModel.fromResponse(item, isMultipleView, listIndex, pulseVertical)
        // Tracking fires once per item as it is built, before the view is attached.
        pulseTracking.trackView(vm.id, vm.vertical, isMultipleView, listIndex)
        // Real estate gets its own layout, and every other vertical falls back to the car layout.
        // This mirrors the endpoint choice in load.
        val layout = when (pulseVertical.vertical) {
            PulseVerticalHelper.Vertical.realestate.value -> R.layout.content_marketing_component_realestate
            else -> R.layout.content_marketing_component_car
        }
        // The view is inflated without a parent, so its XML root layout params are dropped and
        // addView supplies them.
        return (layoutInflater.inflate(layout, null, false) as ContentMarketingComponentView).apply {
            setup(vm)
        }
    }

    private fun handleResponse(
        response: List<ContentMarketingServiceResponse>,
        pulseVertical: PulseVertical
    ) {
        // Only shown when every item has a link
        if (response.isNotEmpty()
            && response.none { it.href.isNullOrEmpty() }
        ) {
            contentMarketingContainer.isVisible = true

            // With two or more items, every component gets the multi-item view model and the
            // ribbon is shown.
            val isMultipleView = response.size > 1

            response.forEachIndexed { index, responseItem ->

                val readyView = resolveView(responseItem, isMultipleView, index, pulseVertical)

                contentMarketingContainer.addView(readyView)
                // The cast holds because LinearLayout.addView assigns LinearLayout.LayoutParams to
                // a view that has none. A weight of 1 on each child shares the space equally.
                val layoutParams = readyView.layoutParams as LinearLayout.LayoutParams
                layoutParams.weight = 1f
                layoutParams.width = MATCH_PARENT
                layoutParams.height = MATCH_PARENT

            }

            // Only the first item decides the ribbon's sponsor and logo.
            handleContainerVisibility(response.first(), isMultipleView, pulseVertical)
        } else {
            // Reached for an empty list or when any item lacks an href.
            contentMarketingContainer.isVisible = false
        }
    }

    fun load(pulseVertical: PulseVertical) {
        // This stops duplicate children when load runs again after a successful fill. A failed or
        // rejected response adds no children, so a later call fetches again.
        if (contentMarketingContainer.childCount > 0) {
            return
        }

        val responseObservable = when (pulseVertical.vertical) {
            PulseVerticalHelper.Vertical.realestate.value -> contentMarketingService.getContentMarketingRealEstate()
            else -> contentMarketingService.getContentMarketingCar()
        }

        responseObservable
            .subscribe(
                { response ->
                    if (response != null) {
                        // An empty Maybe completes without reaching this callback, so no views are
                        // added.
                        handleResponse(response, pulseVertical)
                    }
                },
                { throwable ->
                    NmpLog.e(this, "Failed to load banner ad: $throwable")
                    // On error the container is hidden and any views already added stay in place.
                    contentMarketingContainer.isVisible = false
                }
            ).addTo(disposables)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear() disposes pending requests but keeps the container usable, so a later load can
        // add new subscriptions.
        disposables.clear()
    }
}
