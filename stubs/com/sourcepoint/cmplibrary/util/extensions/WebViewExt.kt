// Stand-in for the Sourcepoint CMP library (com.sourcepoint.cmplibrary:cmplibrary; not served by any registry here).
// Not a rebuilt SDK: there is no consent service behind it, so it shows no message and has no consent data.
package com.sourcepoint.cmplibrary.util.extensions

import android.webkit.WebView
import com.sourcepoint.cmplibrary.model.exposed.SPConsents

/**
 * Would hand the user's consent to the page the view loads. This stand-in never has consent data (the consent
 * service is absent), so nothing is handed on.
 */
@Suppress("UNUSED_PARAMETER")
fun WebView.preloadConsent(consent: SPConsents?) {
}
