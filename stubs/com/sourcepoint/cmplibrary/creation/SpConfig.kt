// Stand-in for the Sourcepoint CMP library (com.sourcepoint.cmplibrary:cmplibrary; not served by any registry here).
// Not a rebuilt SDK: there is no consent service behind it, so it shows no message and has no consent data.
package com.sourcepoint.cmplibrary.creation

import android.app.Activity
import android.content.Context
import com.sourcepoint.cmplibrary.NoServiceConsentLib
import com.sourcepoint.cmplibrary.SpClient
import com.sourcepoint.cmplibrary.SpConsentLib
import com.sourcepoint.cmplibrary.data.network.util.CampaignsEnv
import com.sourcepoint.cmplibrary.exception.CampaignType
import com.sourcepoint.cmplibrary.model.MessageLanguage
import com.sourcepoint.cmplibrary.model.exposed.TargetingParam

data class SpCampaign(
    val campaignType: CampaignType,
    val targetingParams: List<TargetingParam>,
    val groupPmId: String?,
)

data class SpConfig(
    val accountId: Int,
    val propertyId: Int,
    val propertyName: String,
    val messageLanguage: MessageLanguage,
    val messageTimeout: Long,
    val campaignsEnv: CampaignsEnv,
    val campaigns: List<SpCampaign>,
)

class SpConfigDataBuilder {
    var accountId: Int = 0
    var propertyId: Int = 0
    var propertyName: String = ""
    var messLanguage: MessageLanguage = MessageLanguage.ENGLISH
    var messageTimeout: Long = 5000L
    private var campaignsEnv: CampaignsEnv = CampaignsEnv.PUBLIC
    private val campaigns = mutableListOf<SpCampaign>()

    fun setCampaignsEnv(env: CampaignsEnv) = apply { campaignsEnv = env }

    fun addCampaign(
        campaignType: CampaignType,
        targetingParams: List<TargetingParam> = emptyList(),
        groupPmId: String? = null,
    ) = apply { campaigns.add(SpCampaign(campaignType, targetingParams, groupPmId)) }

    fun build() = SpConfig(accountId, propertyId, propertyName, messLanguage, messageTimeout, campaignsEnv, campaigns.toList())
}

fun config(dsl: SpConfigDataBuilder.() -> Unit): SpConfig = SpConfigDataBuilder().apply(dsl).build()

/**
 * This stub ignores spConfig and reaches no consent service: each load ends in SpClient.onError,
 * and views are only shown when the context is an Activity. The real library fetches messages and
 * consents from the Sourcepoint service.
 */
fun makeConsentLib(spConfig: SpConfig, application: Context, spClient: SpClient): SpConsentLib =
    NoServiceConsentLib(application as? Activity, spClient)
