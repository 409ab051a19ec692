/*
 * Puts the source card in a recycler item view and feeds it from the shared ad result stream.
 * After inflation it subscribes to that stream, turns aggregated job ads into card data and
 * remembers the ad id. Compose redraws the card whenever that data changes. Clicks come back into
 * applyClicked and openSourceUrl, which navigate and record tracking, and the subscription is
 * disposed when the view leaves the window.
 */
package no.fenrivex.objectpage.job.source

import com.oblera.nmp.job.itempage.job.source.SourceData
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import io.reactivex.disposables.Disposable
import no.fenrivex.android.navigation.navigator
import no.fenrivex.android.track.domain.ObjectPageTracking
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.nam2data.AggregatedJobAdResponse
import no.fenrivex.objectpage.adview.AdViewDataContainer
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView
import org.koin.mp.KoinPlatformTools
import theme.FinnTheme

class SourceView(context: Context, attr: AttributeSet) :
    SingleItemRecyclerComposeView(context, attr) {

    // Falls back to the root Koin scope when the context has no scope or it can't provide the container
    private val dataContainer: AdViewDataContainer =
        context.getKoinScope()?.get<AdViewDataContainer>(AdViewDataContainer::class, null, null)
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope
                .get(AdViewDataContainer::class, null, null)
    private var disposable: Disposable? = null
    /**
     * Compose state, so assigning it re-runs Content; a null value means nothing is drawn.
     */
    private var data by mutableStateOf<SourceData?>(null)
    /**
     * Set only for aggregated job ads and never cleared, so a later non-job result keeps the old
     * id while data becomes null.
     */
    private var adId: String? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The empty error handler drops stream errors, so the last data stays in place.
        this.disposable = dataContainer.adViewResultSubject.subscribe({
            val resultData = when (val ad = it.ad) {
                is AggregatedJobAdResponse -> {
                    this.adId = it.meta.adId.toString()
                    SourceData(ad)
                }
                else -> null
            }
            this.data = resultData
        }, {})
    }

    @Composable
    override fun Content() {
        FinnTheme {
            data?.let {
                Source(
                    data = it,
                    apply = this::applyClicked,
                    openLink = this::openSourceUrl
                )
            }
        }
    }

    internal fun applyClicked(applicationUrl: String?, sourceUrl: String?, sourceName: String?) {
        // Example: with applicationUrl null and sourceUrl "s", "s" is tracked with applied false
        // and then opened. With both null, the tracked URL is empty and nothing is opened.
        val safeApplicationUrl = applicationUrl ?: sourceUrl ?: ""
        // Without an ad id, neither tracking nor navigation happens.
        adId?.apply {
            ObjectPageTracking.trackClickApplyJob(
                context,
                this,
                safeApplicationUrl,
                sourceName,
                true,
                hasEasyApply = false,
                applied = applicationUrl != null
            )
            applicationUrl?.let {
                context.navigator.withUri(context, Uri.parse(it))
            } ?: sourceUrl?.let {
                context.navigator.withUri(context, Uri.parse(it))
            }
        }
    }

    internal fun openSourceUrl(sourceUrl: String, sourceName: String?) {
        // Unlike applyClicked, navigation here happens first and does not depend on the ad id.
        // Only tracking needs the id, and a null name is sent as an empty string.
        context.navigator.withUri(context, Uri.parse(sourceUrl))
        adId?.apply {
            ObjectPageTracking.trackClickViewAggregateJobAtSource(context, this, sourceName ?: "")
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposable?.dispose()
    }
}
