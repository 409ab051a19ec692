/*
 * Shows the ad's metadata section as Compose content in a single-item recycler view. It builds a
 * NewConstructionMetaPresenter from the ad data container, auth and report tracking, each resolved
 * through Koin. It starts the presenter after inflation and renders each MetadataModel from meta
 * inside the theme. Its subscriptions are cleared on detach.
 */
package no.fenrivex.objectpage.realestate.newconstruction.meta

import android.content.Context
import android.util.AttributeSet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rxjava2.subscribeAsState

import no.fenrivex.android.auth.FinnAuth
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.objectpage.adview.AdViewDataContainer
import no.fenrivex.realestate.meta.Metadata
import no.fenrivex.reportad.ReportTracking
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView

import org.koin.mp.KoinPlatformTools

import theme.FinnTheme

class NewConstructionMetaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    SingleItemRecyclerComposeView(context, attrs, defStyleAttr) {

    // Dependencies are resolved from the context's Koin scope, falling back to the root scope
    private val presenter: NewConstructionMetaPresenter = NewConstructionMetaPresenter(
        context,
        context.getKoinScope()?.get<AdViewDataContainer>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<AdViewDataContainer>(),
        context.getKoinScope()?.get<FinnAuth>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<FinnAuth>(),
        context.getKoinScope()?.get<ReportTracking>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<ReportTracking>()
    )

    override fun onFinishInflate() {
        super.onFinishInflate()
        // After this the presenter's subject fills once the container emits, and Content reads it
        // whenever it is composed.
        presenter.onLoad()
    }

    @Composable
    override fun Content() {
        FinnTheme {
            // The value is null until the first model arrives, so the theme wraps no content
            // before then.
            presenter.meta.subscribeAsState(null).value?.let { meta ->
                Metadata(
                    model = meta
                )
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only the subscriptions are cleared; the model already emitted stays in the presenter's
        // subject.
        presenter.onDestroy()
    }
}
