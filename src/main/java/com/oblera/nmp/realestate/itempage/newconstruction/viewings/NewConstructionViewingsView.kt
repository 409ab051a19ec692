/*
 * A hidden frame inflates its layout, then shows a Compose viewings list once the presenter emits
 * data. onFinishInflate calls presenter.onLoad and subscribes to presenter.viewingsViewModel; each
 * emission goes to renderViewings, which replaces the child's Compose content and makes the frame
 * visible. The subscription is added to presenter.disposable, so the presenter holds it.
 * onDetachedFromWindow calls presenter.onSave.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.viewings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.ui.res.stringResource
import androidx.core.view.isVisible
import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.warp.NMPTheme
import java.util.Date
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.util.addTo
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.nam2data.AdMoreInfoLink
import no.fenrivex.realestate.viewings.ViewingsViewModel
import no.fenrivex.realestate.viewings.Viewings
import no.fenrivex.realestate.viewings.createCalendarEvent
import no.fenrivex.realestate.viewings.legacy.ViewingsData
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView
import org.koin.core.context.GlobalContext
import org.koin.mp.KoinPlatformTools

class NewConstructionViewingsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val viewingsView: SingleItemRecyclerComposeView by lazy { findViewById(R.id.viewings) }

    // Resolved from the context's Koin scope when there is one, otherwise from the root scope
    internal val presenter: NewConstructionViewingsPresenter by lazy {
        context.getKoinScope()?.get<NewConstructionViewingsPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope
                .get<NewConstructionViewingsPresenter>()
    }
    /**
     * GlobalContext.get() runs when the view is constructed, so Koin must already be started then;
     * only the lookup of the helper itself waits until first access.
     */
    internal val pulseTrackerHelper: PulseTrackerHelper by GlobalContext.get().scopeRegistry.rootScope.let { scope ->
        lazy { scope.get<PulseTrackerHelper>() }
    }

    init {
        inflate(context, R.layout.realestate_itempage_new_construction_viewings, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The view stays hidden until the first emission reaches renderViewings.
        isVisible = false
        presenter.onLoad()

        // Each emission is destructured into the viewings data and its finnkode before rendering.
        presenter.viewingsViewModel
            .map { (viewingsData, finnkode) -> viewingsData to finnkode }
            .subscribe { (viewingsData, finnkode) -> renderViewings(viewingsData, finnkode) }
            .addTo(presenter.disposable)
    }

    fun renderViewings(viewingsData: ViewingsData, finnkode: Long) {
        // setContent replaces any earlier composition, so a later emission fully re-renders the
        // list.
        viewingsView.setContent {
            NMPTheme {
                val viewings = viewingsData.viewings
                val viewingRegistrationUrl = viewingsData.viewingRegistrationUrl

                // onLink stays null when there is no registration URL, so no registration link is
                // passed on.
                val onLink = viewingRegistrationUrl?.let { url ->
                    AdMoreInfoLink(stringResource(id = R.string.realestate_itempage_viewing_registration), url)
                }
                // Links open through an ACTION_VIEW intent started with safeStartActivity.
                val linkClicked: (String) -> Unit =
                    { url -> ActivityUtils.safeStartActivity(context, Intent(Intent.ACTION_VIEW, Uri.parse(url))) }

                // The event id is the finnkode as text, so 123456 gives "123456". The address
                // comes from viewingsData rather than the callback, and tracking is called after
                // the event is created.
                val addViewingsToCalendar: (Context, String, String?, String?, Date?) -> Unit =
                    { context, label, description, location, date ->
                        val id = finnkode.toString()
                        createCalendarEvent(
                            context,
                            label,
                            viewingsData.address,
                            description,
                            location,
                            date,
                            id
                        )
                        presenter.trackAddToCalendar(finnkode)
                    }
                // The tracking vertical is derived from the ad type.
                Viewings(
                    viewModel = ViewingsViewModel(
                        viewings,
                        null,
                        onLink,
                        linkClicked,
                        addViewingsToCalendar,
                        finnkode,
                        false,
                        PulseVerticalHelper.verticalFromAdType(viewingsData.adType),
                        pulseTrackerHelper
                    )
                )
            }
        }
        isVisible = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // onSave runs each time the view leaves the window.
        presenter.onSave()
    }
}
