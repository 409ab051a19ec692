/*
 * Loads a neighborhood profile for the current ad and shows it, or hides its view when the
 * presenter says the profile should not be shown. The presenter and the neighborhood service come
 * from the context's Koin scope or the root scope. A successful response is stored in the
 * presenter state and drawn only while the presenter still has a view. Failures clear the stored
 * profile, and the subscription is registered with the presenter through watchDisposable.
 */
package no.fenrivex.objectpage.plugins

import android.view.View
import android.view.ViewGroup

import com.oblera.nmp.android.log.NmpLog

import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.android.track.pulse.event.orEmpty
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.objectpage.ObjectPagePresenter
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodProfile
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodProfileContainerView
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodService
import no.fenrivex.verticals.R

import org.koin.mp.KoinPlatformTools

/**
 * Fetches neighborhood data and shows a view with it
 */
class NeighborhoodPlugin : ObjectPagePlugin {

    override fun afterInflate(container: ViewGroup) {
        // Resolve from the context's Koin scope, falling back to the root scope
        val objectPagePresenter = container.context.getKoinScope()?.get<ObjectPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<ObjectPagePresenter>()

        // This early return skips the service lookup and the request entirely, so no profile state
        // is written when the profile is hidden.
        if (!objectPagePresenter.shouldShowNeighborhoodProfile()) {
            container.findViewById<NeighborhoodProfileContainerView>(R.id.neighborhood_profile)?.visibility = View.GONE
            return
        }

        val neighborhoodService = container.context.getKoinScope()?.get<NeighborhoodService>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<NeighborhoodService>()

        val disposable =
            neighborhoodService.getNeighborhoodProfile(objectPagePresenter.objectPageArgs.adId.toString())
                .subscribe(
                    { response ->
                        if (response.isSuccessful) {
                            // The body is stored before the view update below, which reads the
                            // profile from the presenter rather than from the response.
                            objectPagePresenter.state.neighborhoodProfile = response.body()
                            // Without a view, the update is skipped but the profile stays in
                            // state.
                            if (objectPagePresenter.view != null) {
                                showNeighborhoodInfo(
                                    container,
                                    objectPagePresenter.neighborhoodProfile,
                                    objectPagePresenter.result?.pulseVertical().orEmpty()
                                )
                            }
                        } else {
                            // Unlike the error callback, a non-successful response clears the
                            // profile without logging anything.
                            objectPagePresenter.state.neighborhoodProfile = null
                        }
                    },
                    { error ->
                        objectPagePresenter.state.neighborhoodProfile = null
                        NmpLog.e(this, error)
                    }
                )

        // The disposable is not kept anywhere else in this class, so the presenter is the only
        // holder of the subscription.
        objectPagePresenter.watchDisposable(disposable)
    }

    /**
     * Shows the view with the neighborhood information
     */
    private fun showNeighborhoodInfo(
        container: ViewGroup,
        neighborHoodProfile: NeighborhoodProfile?,
        pulseVertical: PulseVertical
    ) {
        // If the layout has no neighborhood_profile view, this safe call does nothing.
        container.findViewById<NeighborhoodProfileContainerView>(R.id.neighborhood_profile)?.initView(
            neighborHoodProfile,
            pulseVertical
        )
    }

}
