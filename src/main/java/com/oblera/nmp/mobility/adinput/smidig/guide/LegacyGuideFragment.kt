package com.oblera.nmp.mobility.adinput.smidig.guide

import android.net.Uri

/**
 * The car-sale guide for the legacy ad input flow; only its route differs from [GuideFragment].
 */
class LegacyGuideFragment : GuideFragment() {
    companion object {
        fun createDeeplink(guideUrl: String): Uri = Uri.Builder()
            .encodedPath("app://mobility-adinput/legacy-guide")
            .appendQueryParameter(ARG_GUIDE_URL, guideUrl)
            .build()
    }
}
