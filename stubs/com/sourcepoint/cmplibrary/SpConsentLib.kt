// Stand-in for the Sourcepoint CMP library (com.sourcepoint.cmplibrary:cmplibrary; not served by any registry here).
// Not a rebuilt SDK: there is no consent service behind it, so it shows no message and has no consent data.
package com.sourcepoint.cmplibrary

import android.view.View
import android.view.ViewGroup
import com.sourcepoint.cmplibrary.exception.CampaignType
import com.sourcepoint.cmplibrary.model.PMTab

interface SpConsentLib {
    fun loadMessage()
    fun loadPrivacyManager(pmId: String, pmTab: PMTab, campaignType: CampaignType, useGroupPmIfAvailable: Boolean)
    fun showView(view: View)
    fun removeView(view: View)
    fun dispose()
}

/** Each load reports through onError that no consent service can be reached; no view is ever shown. */
internal class NoServiceConsentLib(
    private val activity: android.app.Activity?,
    private val spClient: SpClient,
) : SpConsentLib {
    private val mainHandler = android.os.Handler(android.os.Looper.getMainLooper())

    override fun loadMessage() = reportNoService()

    override fun loadPrivacyManager(pmId: String, pmTab: PMTab, campaignType: CampaignType, useGroupPmIfAvailable: Boolean) =
        reportNoService()

    override fun showView(view: View) {
        val content = activity?.findViewById<ViewGroup>(android.R.id.content) ?: return
        if (view.parent == null) content.addView(view)
    }

    override fun removeView(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
    }

    override fun dispose() {
        mainHandler.removeCallbacksAndMessages(null)
    }

    private fun reportNoService() {
        mainHandler.post { spClient.onError(IllegalStateException("No consent management service in this build")) }
    }
}
