/*
 * A FrameLayout that inflates its own layout and stays hidden until the presenter emits viewing
 * data. It then renders a Compose viewings list into a child view and shows itself. After
 * inflation it calls the presenter's onLoad, subscribes to its view-model stream and adds the
 * subscription to the presenter's disposable. On detach it calls onSave. The rendered callbacks
 * open registration links in a browser and add viewings to the calendar, reporting that action
 * through the presenter.
 */
package no.fenrivex.objectpage.realestate.newconstruction.viewings

import android.content.Context
import com.oblera.nmp.realestate.itempage.newconstruction.viewings.NewConstructionViewingsPresenter
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.compose.ui.res.stringResource

import com.oblera.nmp.warp.NMPTheme

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.util.addTo
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.nam2data.AdMoreInfoLink
import no.fenrivex.realestate.viewings.Viewings
import no.fenrivex.realestate.viewings.ViewingsViewModel
import no.fenrivex.realestate.viewings.createCalendarEvent
import no.fenrivex.realestate.viewings.legacy.ViewingsData
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView
import no.fenrivex.verticals.R

import org.koin.core.context.GlobalContext
import org.koin.mp.KoinPlatformTools

class NewConstructionViewingsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy, so the lookup runs only after the init block has inflated the layout that holds this
     * child.
     */
    private val viewingsView: SingleItemRecyclerComposeView by lazy {
        findViewById(R.id.viewings)
    }

    // Prefers the context's Koin scope and falls back to the default root scope
    private val presenter: NewConstructionViewingsPresenter by lazy {
        context.getKoinScope()?.get<NewConstructionViewingsPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    /**
     * Resolved from the global Koin root scope on first access, so Koin must be started before any
     * viewings are rendered.
     */
    private val pulseTrackerHelper: PulseTrackerHelper by GlobalContext.get().scopeRegistry.rootScope.inject()

    init {
        inflate(context, R.layout.new_construction_viewings, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Hidden until the first emission reaches renderViewings, so without data the section
        // never appears.
        visibility = View.GONE
        presenter.onLoad()
        // Each emitted pair is cast to ViewingsData and Long before rendering; values of other
        // types fail the cast inside map.
        presenter.viewingsViewModel
            .map { (viewingsData, finnkode) -> Pair(viewingsData as ViewingsData, finnkode as Long) }
            .subscribe(
                { (viewingsData, finnkode) ->
                    renderViewings(viewingsData, finnkode)
                }
            )
            .addTo(presenter.disposable)
    }

    private fun renderViewings(viewingsData: ViewingsData, finnkode: Long) {
        viewingsView.setContent {
            NMPTheme {
                Viewings(
                    viewModel = ViewingsViewModel(
                        viewingsData.viewings,
                        null,
                        viewingsData.viewingRegistrationUrl?.let {
                            // Built only when the ad has a registration URL; otherwise the view
                            // model gets null in this position.
                            AdMoreInfoLink(
                                title = stringResource(R.string.viewing_registration),
                                uri = it
                            )
                        },
                        { url ->
                            ActivityUtils.safeStartActivity(
                                context,
                                Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            )
                        },
                        { context, title, description, location, date ->
                            createCalendarEvent(
                                context,
                                title,
                                viewingsData.address,
                                description,
                                location,
                                date,
                                finnkode.toString()
                            )
                            // Runs after the calendar event is created, with the same finnkode
                            // that was passed as the event's last argument.
                            presenter.trackAddToCalendar(finnkode)
                        },
                        finnkode,
                        false,
                        PulseVerticalHelper.verticalFromAdType(viewingsData.adType),
                        pulseTrackerHelper
                    )
                )
            }
        }

        // Each emission replaces the composed content and makes the view visible again.
        visibility = View.VISIBLE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Counterpart to the onLoad call made in onFinishInflate.
        presenter.onSave()
    }
}
