/*
 * Wraps the AppNexus ad view that a banner displays.
 */
package com.oblera.nmp.foundation.advertising.banners.model

import com.appnexus.opensdk.AdView

data class BannerViewModel(
  val adView: AdView
)
