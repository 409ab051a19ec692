/*
 * Builds the vehicle ad's list of safety elements once, during construction, from the presenter's
 * current result, and hands it to SafetyElementsView. Each get helper turns one optional part of
 * ObjectSafetyElementsData into an Item or null. The ad type (the car types, car-leasing or mc)
 * decides which items apply and which body text they use. The presenter is resolved lazily from
 * Koin on its first use in init. Every clicked link is opened through the presenter, and a click
 * on the warranty link is tracked first. The view hides itself when data, search type or every
 * item is missing.
 */
package no.fenrivex.objectpage.motor

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import no.fenrivex.android.track.pulse.event.orEmpty
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.objectpage.ConditionalReport
import no.fenrivex.objectpage.ObjectPagePresenter
import no.fenrivex.objectpage.ObjectSafetyElementsData
import no.fenrivex.objectpage.Premium
import no.fenrivex.objectpage.TradeAssociation
import no.fenrivex.objectpage.Warranty
import no.fenrivex.ui.components.motor.service.Item
import no.fenrivex.ui.components.motor.service.ItemType
import no.fenrivex.ui.components.motor.service.Link
import no.fenrivex.ui.components.motor.service.SafetyElementsView
import no.fenrivex.verticals.R

import org.koin.mp.KoinPlatformTools

class MotorSafetyElements @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Assigned in init after inflation, so the layout must contain safety_elements_view_id.
     */
    private val safetyElementsView: SafetyElementsView

    /**
     * First accessed during init; the context's own Koin scope is tried first, and the root scope
     * is used only when that lookup yields null.
     */
    private val presenter: ObjectPagePresenter by lazy {
        var presenter = context.getKoinScope()?.get<ObjectPagePresenter>()
        if (presenter == null) {
            // Fall back to the root scope when the context has no Koin scope of its own
            presenter = KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<ObjectPagePresenter>()
        }
        presenter
    }

    init {
        inflate(context, R.layout.motor_safety_elements_view, this)
        orientation = VERTICAL

        safetyElementsView = findViewById(R.id.safety_elements_view_id)

        // Both values are read once from the presenter's state at construction, so the items
        // reflect the state at that moment.
        val safetyElementsData: ObjectSafetyElementsData? = presenter.state.result.extractSafetyElements()
        val searchType: String? = presenter.state.result?.searchType

        // Without either value no item can be built, so the whole view is hidden.
        if (safetyElementsData == null || searchType == null) {
            visibility = GONE
        } else {
            val warranty = getWarranty(safetyElementsData.warranty, searchType)
            // Condition report, premium and exchange policy apply only to the three car ad types.
            // For example, an mc ad can keep at most warranty, trade association and service plan.
            val conditionalReport: Item? = if (isCar()) getConditionalReport(safetyElementsData.conditionalReport) else null
            val premium: Item? = if (isCar()) getPremium(safetyElementsData.premium) else null
            val tradeAssociation = getTradeAssociation(safetyElementsData.tradeAssociation)
            val exchange = if (isCar()) getExchangePolicy(safetyElementsData.exchangePolicy) else null
            val service = getServicePlan(safetyElementsData.servicePlanFollowed, searchType)

            // listOfNotNull drops absent items and keeps this display order.
            val details = listOfNotNull(warranty, conditionalReport, premium, tradeAssociation, exchange, service)
            if (details.isNotEmpty()) {
                // Any clicked URL is opened via the presenter. Only a URL equal to the warranty
                // guide link is tracked, before it is opened, and hasExtendedProfile defaults to
                // false when the result is null.
                safetyElementsView.setDetails(
                    list = details,
                    safetyElementLinkClicked = { url ->
                        if (url == warranty?.link?.url) {
                            MotorTrackingImpl.trackReadWarrantyGuide(context, presenter.adId, presenter.result?.hasExtendedProfile ?: false, url, presenter.result?.pulseVertical().orEmpty())
                        }
                        presenter.openUri(url, null)
                    }
                )
            } else {
                // Data existed but every getter returned null, such as an mc ad with no warranty,
                // no trade association and no followed service plan.
                visibility = GONE
            }
        }
    }

    /**
     * Yields an item only when the flag is exactly true and searchType has a VEHICLE_NAMES entry,
     * whose upper- and lowercase name resources fill the body template; otherwise it returns null.
     */
    private fun getServicePlan(servicePlanFollowed: Boolean?, searchType: String): Item? {
        return if (servicePlanFollowed == true) {
            VEHICLE_NAMES[searchType]?.let {
                Item(
                    type = ItemType.SERVICE,
                    title = context.getString(R.string.safety_element_service_name),
                    description = context.getString(R.string.safety_element_service_body, context.getString(it.uppercaseNameRes), context.getString(it.lowercaseNameRes))
                )
            }
        } else {
            null
        }
    }

    private fun getExchangePolicy(exchangePolicy: Boolean?): Item? =
        if (exchangePolicy == true) {
            Item(
                type = ItemType.BYTTERETT,
                title = context.getString(R.string.safety_element_exchange_name),
                description = setSafetyElementBodyText(
                    context.getString(R.string.safety_element_exchange_body),
                    context.getString(R.string.safety_element_car_leasing_exchange_body)
                )
            )
        } else {
            null
        }

    /**
     * Car types get ItemType.NBF with sale or leasing body text, and mc gets ItemType.MEDLEM with
     * the mc body. Any other ad type yields null even when association data exists. The link is
     * present only when nbfGuideUrl is set.
     */
    private fun getTradeAssociation(tradeAssociation: TradeAssociation?): Item? =
        tradeAssociation?.let { association ->
            when {
                isCar() -> Item(
                    type = ItemType.NBF,
                    title = context.getString(R.string.safety_element_trade_org_name),
                    description = setSafetyElementBodyText(
                        context.getString(R.string.safety_element_trade_org_body_car),
                        context.getString(R.string.safety_element_car_leasing_trade_org_body)
                    ),
                    link = association.nbfGuideUrl?.let { url ->
                        Link(
                            url = url,
                            title = context.getString(R.string.safety_element_trade_org_button_car)
                        )
                    }
                )

                isMc() -> Item(
                    type = ItemType.MEDLEM,
                    title = context.getString(R.string.safety_element_trade_org_name),
                    description = context.getString(R.string.safety_element_trade_org_body_mc),
                    link = association.nbfGuideUrl?.let { url ->
                        Link(
                            url = url,
                            title = context.getString(R.string.safety_element_trade_org_button_mc)
                        )
                    }
                )

                else -> null
            }
        }

    /**
     * guideUrl becomes the lower link and url the top link. The top link's title embeds pre.title,
     * or an empty string when that is null.
     */
    private fun getPremium(premium: Premium?): Item? =
        premium?.let { pre ->
            Item(
                type = ItemType.PROGRAMBIL,
                title = context.getString(R.string.safety_element_premium_name),
                description = setSafetyElementBodyText(
                    context.getString(R.string.safety_element_premium_body),
                    context.getString(R.string.safety_element_car_leasing_premium_body)
                ),
                link = pre.guideUrl?.let { url ->
                    Link(
                        title = context.getString(R.string.safety_element_premium_button2),
                        url = url
                    )
                },
                topLink = pre.url?.let { url ->
                    Link(
                        title = context.getString(R.string.safety_element_premium_link_top, pre.title.orEmpty()),
                        url = url
                    )
                }
            )
        }

    private fun getConditionalReport(conditionalReport: ConditionalReport?): Item? =
        conditionalReport?.let { report ->
            val finnUrl = report.reportUrl
            val nafUrl = report.nafTestUrl
            val conditionalReportUrl = report.conditionReportUrl
            Item(
                type = ItemType.TILSTAND,
                title = context.getString(R.string.safety_element_conditional_report_name),
                description = setSafetyElementBodyText(
                    context.getString(R.string.safety_element_conditional_report_body_new),
                    context.getString(R.string.safety_element_car_leasing_conditional_report_body)
                ),
                link = when {
                    // The first non-null URL wins, in the order reportUrl, nafTestUrl,
                    // conditionReportUrl. For example, a null reportUrl and a set nafTestUrl give
                    // the naf button even when conditionReportUrl is also set. Only the last case
                    // uses a custom title, falling back to the general button text.
                    finnUrl != null -> Link(
                        title = context.getString(R.string.safety_element_conditional_report_button_general),
                        url = finnUrl
                    )

                    nafUrl != null -> Link(
                        title = context.getString(R.string.safety_element_conditional_report_button_naf),
                        url = nafUrl
                    )

                    conditionalReportUrl != null -> {
                        Link(
                            title = report.conditionReportTitle
                                ?: context.getString(R.string.safety_element_conditional_report_button_general),
                            url = conditionalReportUrl
                        )
                    }

                    else -> null
                }
            )
        }

    /**
     * Each field falls back on its own. The title is headerText or the default name. The
     * description is fullSummary, else body() built from summary or the default name. The link
     * exists only with guideUrl and is titled linkText or the default button text, and the click
     * handler compares its URL for tracking.
     */
    private fun getWarranty(warranty: Warranty?, searchType: String): Item? =
        warranty?.let {
            Item(
                type = ItemType.GARANTI,
                title = warranty.headerText
                    ?: context.getString(R.string.safety_element_warranty_name),
                description = warranty.fullSummary ?: body(
                    searchType = searchType,
                    summary = warranty.summary
                        ?: context.getString(R.string.safety_element_warranty_name)
                ),
                link = warranty.guideUrl?.let {
                    Link(
                        title = warranty.linkText
                            ?: context.getString(R.string.safety_element_warranty_button),
                        url = it
                    )
                }
            )
        }

    /**
     * A null result or adType yields false.
     */
    private fun isCar(): Boolean =
        presenter.state.result?.adType in setOf("car-used-sale", "car-new-sale", "car-leasing")

    private fun isCarLeasing(): Boolean = presenter.state.result?.adType == "car-leasing"

    private fun isMc(): Boolean = presenter.state.result?.adType == "mc"

    /**
     * Car-leasing ads use the leasing template with only the summary. Any other type fills the
     * general template with the lowercase vehicle name for searchType, or an empty string when
     * VEHICLE_NAMES has no entry for it.
     */
    private fun body(searchType: String, summary: String): String =
        when {
            (isCarLeasing()) -> context.getString(R.string.leasing_safety_element_warranty_body, summary)

            else ->
                context.getString(
                    R.string.safety_element_warranty_body,
                    searchType.let {
                        VEHICLE_NAMES[it]?.lowercaseNameRes?.let { resId -> context.getString(resId) } ?: ""
                    },
                    summary
                )
        }

    /**
     * Any other ad type, including mc or a null result, gets an empty description.
     */
    private fun setSafetyElementBodyText(
        carSaleText: String,
        carLeasingText: String
    ) =
        when (presenter.state.result?.adType) {
            "car-used-sale", "car-new-sale" -> carSaleText
            "car-leasing" -> carLeasingText
            else -> ""
        }
}
