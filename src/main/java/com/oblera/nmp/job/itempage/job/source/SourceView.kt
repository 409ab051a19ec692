/*
 * Hosts the source card inside a single-item recycler view and connects it to ad data and
 * navigation. After inflation it subscribes to the shared ad-view stream. It turns aggregated job
 * ads into SourceData and stores their ad id, and the Compose state then redraws Content. Taps on
 * the card come back to applyClicked and openSourceUrl, which open URLs through the navigator and
 * record tracking. The subscription is disposed when the view is detached from the window.
 */
package com.oblera.nmp.job.itempage.job.source

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import io.reactivex.disposables.Disposable
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.domain.ObjectPageTracking
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.nam2data.AdViewData
import no.fenrivex.nam2data.AggregatedJobAdResponse
import no.fenrivex.nam2data.Nam2DataContainer
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView
import org.koin.mp.KoinPlatformTools
import theme.FinnTheme

class SourceView(
  context: Context,
  attr: AttributeSet
) : SingleItemRecyclerComposeView(context, attr) {
  private var adId: String? = null
  /**
   * Taken from the context's Koin scope when one is found, otherwise from the root scope of the
   * default Koin context.
   */
  val dataContainer: Nam2DataContainer = context.getKoinScope()?.get()
    ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
  private var disposable: Disposable? = null

  /**
   * Backed by Compose state, so assigning it from the subscription recomposes Content. While it is
   * null, nothing is drawn.
   */
  private var data: SourceData? by mutableStateOf(null)

  @Composable
  override fun Content() {
    FinnTheme {
      data?.let {
        Source(data = it,
          apply = this::applyClicked,
          openLink = this::openSourceUrl)
      }
    }
  }

  // Prefers the application URL and falls back to the source URL
  fun applyClicked(applicationUrl: String?, sourceUrl: String?, sourceName: String?) {
    // Nothing happens until an aggregated ad has set adId. If both URLs are null, no branch of the
    // when matches and no navigation occurs.
    adId?.let {
      when {
        applicationUrl != null -> context.getNavigator().withUri(
          context, Uri.parse(applicationUrl)
        )
        sourceUrl != null -> context.getNavigator().withUri(
          context, Uri.parse(sourceUrl)
        )
      }
    }
  }

  fun openSourceUrl(sourceUrl: String, sourceName: String?) {
    context.getNavigator().withUri(
      context, Uri.parse(sourceUrl)
    )

    // The navigation above runs in every case, but the tracking event needs an ad id. A null name
    // is sent as an empty string.
    adId?.let {
      ObjectPageTracking.trackClickViewAggregateJobAtSource(context, it, sourceName ?: "")
    }
  }

  override fun onFinishInflate() {
    super.onFinishInflate()
    // Errors from the stream go to the empty second handler and are ignored.
    disposable = dataContainer.adViewResultSubject
      .subscribe(
        { adViewData: AdViewData ->
          val ad = adViewData.ad
          // Any other ad type clears data so the card disappears, and adId keeps whatever value it
          // had before.
          if (ad !is AggregatedJobAdResponse) {
            data = null
          } else {
            adId = adViewData.meta.adId.toString()
            data = SourceData(ad)
          }
        },
        { },
      )
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // Stops updates from the shared stream once the view leaves the window.
    disposable?.dispose()
  }

}
