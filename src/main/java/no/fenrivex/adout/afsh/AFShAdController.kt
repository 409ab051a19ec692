/*
 * Keeps one search ad controller per AFShStyle, each built once with the same client id, options
 * and load callback. loadAds requests ads for a query into one style's controller.
 * getPopulatedAdView later takes a filled view from that same controller, usually through an
 * AFShContainerView that this class inflates and links to itself.
 */
package no.fenrivex.adout.afsh

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.gms.ads.afsn.AdListener
import com.google.android.gms.ads.afsn.SearchAdController
import com.google.android.gms.ads.afsn.search.SearchAdOptions
import com.google.android.gms.ads.afsn.search.SearchAdRequest
import com.oblera.nmp.android.log.NmpLog

import no.fenrivex.adout.R
import no.fenrivex.android.AppEnvironment

/**
 * Number of ads each controller asks for per request; it goes into the options built in
 * createAdOptions.
 */
const val ADS_TO_REQUEST_AT_A_TIME = 2

class AFShAdController(
  context: Context,
  client: AFShClient,
  listener: () -> Unit
) {
  private val context: Context = context
  private val client: AFShClient = client
  /**
   * The map is keyed by every AFShStyle value, so getAdController finds a controller for any
   * style.
   */
  private val adControllers = AFShStyle.values().associateWith {
    createAdController(style = it, listener = listener)
  }

  fun numberOfAdsLoaded(style: AFShStyle): Int {
    return getAdController(style).numAdsLoaded()
  }

  fun loadAds(query: String, style: AFShStyle) {
    NmpLog.d(this, "Load AFSh ads with query: \"$query\" and style: $style")
    getAdController(style).loadAds(createAdRequest(query))
  }

  /**
   * Returns null when no view can be created. Otherwise the view is filled under a per-slot key,
   * so identifier 3 gives "AFSh-AD-3".
   */
  fun getPopulatedAdView(identifier: Int, style: AFShStyle): View? {
    return createAdView(style)?.apply {
      val afshPindex = "AFSh-AD-${identifier}"
      getAdController(style).populateAdView(this, afshPindex)
    }
  }

  fun createAFShContainerView(layoutInflater: LayoutInflater, viewGroup: ViewGroup): AFShContainerView {
    // Inflating with the parent but without attaching gives the view layout params from viewGroup,
    // which AFShContainerView.load then resizes.
    return (layoutInflater.inflate(R.layout.afsh_container, viewGroup, false) as AFShContainerView).apply {
      this.afshAdController = this@AFShAdController
    }
  }

  private fun createAdView(style: AFShStyle): View? {
    return try {
      getAdController(style).createAdView()
    } catch (e: NullPointerException) {
      null
    }
  }

  private fun getAdController(style: AFShStyle): SearchAdController {
    return adControllers[style] ?: throw IllegalArgumentException("$style is not a valid argument")
  }

  private fun createAdController(style: AFShStyle, listener: () -> Unit): SearchAdController {
    return SearchAdController(
      context,
      client.id,
      style.id,
      createAdOptions(),
      object: AdListener() {
        // Every style's controller calls the same listener, so the callback does not say which
        // style finished. Load failures are only logged and never call it.
        override fun onAdLoaded() {
          NmpLog.d(this, "Did load AFSh ads for style $style")
          listener()
        }

        override fun onAdFailedToLoad(errorCode: Int) {
          NmpLog.w(this, "Failed to load AFSh ads with error code: $errorCode")
        }
      }
    )
  }

  private fun createAdRequest(query: String): SearchAdRequest {
    return SearchAdRequest.Builder()
      .also {
        it.setQuery(query)
        if (AppEnvironment.isDebug) {
          it.setTestGeolocation("no")
        }
      }
      .build()
  }

  private fun createAdOptions(): SearchAdOptions {
    return SearchAdOptions.Builder()
      .setAdtest(AppEnvironment.isDebug)
      .setAdType(1)
      .setPrefetch(true)
      .setNumAdsRequested(ADS_TO_REQUEST_AT_A_TIME)
      .build()
  }
}
