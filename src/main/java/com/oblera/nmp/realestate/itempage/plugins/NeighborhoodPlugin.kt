/*
 * Hides the neighborhood profile view when the presenter says not to show it. Otherwise it fetches
 * the ad's neighborhood profile and passes it to that view when the response succeeds and the
 * presenter has a view. The presenter's state keeps the fetched profile and is set to null on any
 * failure. The subscription is handed to the presenter through watchDisposable.
 */
package com.oblera.nmp.realestate.itempage.plugins

import android.view.View
import android.view.ViewGroup
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.realestate.itempage.RealestateItemPagePresenter
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.android.track.pulse.event.orEmpty
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodProfile
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodProfileContainerView
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodService
import org.koin.mp.KoinPlatformTools

class NeighborhoodPlugin : ObjectPagePlugin {

    override fun afterInflate(container: ViewGroup) {
        // Resolve from the context's Koin scope, falling back to the root scope
        val presenter: RealestateItemPagePresenter =
            container.context.getKoinScope()?.get<RealestateItemPagePresenter>()
                ?: KoinPlatformTools.defaultContext().get().get<RealestateItemPagePresenter>()
        // If the profile is not wanted, the view is hidden and no service is resolved or request
        // made; the ?. call skips a layout that has no such view.
        if (!presenter.shouldShowNeighborhoodProfile()) {
            container.findViewById<NeighborhoodProfileContainerView>(R.id.neighborhood_profile)?.visibility = View.GONE
            return
        }
        val service: NeighborhoodService =
            container.context.getKoinScope()?.get<NeighborhoodService>()
                ?: KoinPlatformTools.defaultContext().get().get<NeighborhoodService>()
        // The ad id is turned into a string for the request; subscribe takes a success lambda and
        // an error lambda.
        val disposable = service.getNeighborhoodProfile(presenter.objectPageArgs.adId.toString())
            .subscribe(
                { response ->
                    if (response.isSuccessful) {
                        presenter.state.neighborhoodProfile = response.body()
                        // With no view on the presenter, nothing is drawn, but the state still
                        // keeps the fetched profile.
                        if (presenter.view != null) {
                            showNeighborhoodInfo(container, presenter.neighborhoodProfile, presenter.result?.pulseVertical().orEmpty())
                        }
                    } else {
                        // A non-successful HTTP response clears the state the same way a thrown
                        // error does.
                        presenter.state.neighborhoodProfile = null
                    }
                },
                { e ->
                    presenter.state.neighborhoodProfile = null
                    // Errors are only logged here, and the view is left as it is.
                    NmpLog.e(this, e)
                }
            )
        presenter.watchDisposable(disposable)
    }

    fun showNeighborhoodInfo(
        container: ViewGroup,
        neighborHoodProfile: NeighborhoodProfile?,
        pulseVertical: PulseVertical
    ) {
        // A null profile is passed to initView as it is; if the layout lacks the view, nothing
        // happens.
        container.findViewById<NeighborhoodProfileContainerView>(R.id.neighborhood_profile)
            ?.initView(neighborHoodProfile, pulseVertical)
    }
}
