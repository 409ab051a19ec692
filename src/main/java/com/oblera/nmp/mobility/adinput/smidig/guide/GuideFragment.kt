package com.oblera.nmp.mobility.adinput.smidig.guide

import android.net.Uri
import com.oblera.nmp.mobility.tjm.shared.webview.WebViewFragment
import com.oblera.nmp.mobility.tjm.shared.webview.resolver.UriResolver
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.StringQualifier

/**
 * The car-sale guide in a web view, opened from the mobility landing page with the guide address
 * that TJM answered for the vehicle.
 */
open class GuideFragment : WebViewFragment() {
    private val guideUriResolver: UriResolver by inject(qualifier = StringQualifier("C2X_GUIDE_RESOLVER"))

    override val uriResolver: UriResolver
        get() = guideUriResolver

    override val initialUrl: String
        get() = requireNotNull(requireArguments().getString(ARG_GUIDE_URL)) { "Argument \"$ARG_GUIDE_URL\" is missing" }

    companion object {
        const val ARG_GUIDE_URL = "guideUrl"

        fun createDeeplink(guideUrl: String): Uri = Uri.Builder()
            .encodedPath("app://mobility-adinput/guide")
            .appendQueryParameter(ARG_GUIDE_URL, guideUrl)
            .build()
    }
}
