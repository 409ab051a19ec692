/*
 * Builds and shows a list of safety items for a vehicle ad page from the presenter's current
 * result. Everything happens once, in the constructor: the layout is inflated, the safety data and
 * search type are read, and each get* builder turns one part of that data into an Item or null.
 * The non-null items go to SafetyElementsView. A click opens its URL through the presenter and is
 * tracked only when it hits the warranty link. Several builders call setSafetyElementBodyText,
 * which reads the presenter state again to choose between car-sale and car-leasing wording.
 */
package com.oblera.nmp.mobility.itempage.motor

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.isVisible

import com.oblera.nmp.mobility.itempage.ConditionalReport
import com.oblera.nmp.mobility.itempage.MobilityItemPagePresenter
import com.oblera.nmp.mobility.itempage.Premium
import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.TradeAssociation
import com.oblera.nmp.mobility.itempage.Warranty

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.orEmpty
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.ui.components.motor.service.Item
import no.fenrivex.ui.components.motor.service.ItemType
import no.fenrivex.ui.components.motor.service.Link
import no.fenrivex.ui.components.motor.service.SafetyElementsView

import org.koin.core.context.GlobalContext
import org.koin.mp.KoinPlatformTools

class MotorSafetyElements
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    // Resolved from the view's Koin scope, falling back to the root scope
    private val presenter: MobilityItemPagePresenter by lazy {
        // The context's Koin scope is tried first, and the root scope is used only when that
        // lookup yields null. Being lazy, it resolves on first use, which is the adType
        // initializer below during construction.
        context.getKoinScope()?.get<MobilityItemPagePresenter>() ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    private val pulseTrackerHelper: PulseTrackerHelper by lazy {
        // This reads Koin's global root scope directly and does not try the view's own scope
        // first. It is resolved only when a warranty click is tracked.
        GlobalContext.get().scopeRegistry.rootScope.get<PulseTrackerHelper>()
    }

    // This is captured once at construction and declared before init, so it is already set when
    // init calls the builders. Those builders branch on this snapshot, while
    // setSafetyElementBodyText reads the presenter state again.
    private val adType: String? = presenter.state.result?.adType

    private lateinit var safetyElementsView: SafetyElementsView

    init {
        // Inflating into this view must happen before findViewById, or the lookup below finds no
        // child.
        View.inflate(context, R.layout.mobility_itempage_motor_safety_elements_view, this)
        orientation = VERTICAL

        safetyElementsView = findViewById(R.id.safety_elements_view_id)

        val data = presenter.state.result.extractSafetyElements()
        val searchType = presenter.state.result?.searchType
        // The whole view is hidden when either value is missing, and no builder runs in that case.
        if (data == null || searchType == null) {
            isVisible = false
        } else {
            val warranty = getWarranty(data.warranty, searchType)
            // Conditional report, premium and exchange policy are built only when adType.isCar().
            // Warranty, trade association and service plan are built for every type.
            val conditionalReport = if (adType.isCar()) getConditionalReport(data.conditionalReport) else null
            val premium = if (adType.isCar()) getPremium(data.premium) else null
            val tradeAssociation = getTradeAssociation(data.tradeAssociation)
            val exchangePolicy = if (adType.isCar()) getExchangePolicy(data.exchangePolicy) else null
            val servicePlan = getServicePlan(data.servicePlanFollowed, searchType)
            // The order here is the display order, and listOfNotNull drops every builder that
            // returned null. For example, a non-car ad that has only a warranty yields a one-item
            // list.
            val items = listOfNotNull(warranty, conditionalReport, premium, tradeAssociation, exchangePolicy, servicePlan)

            // The view also hides when every builder returned null, so an empty list is never
            // passed to setDetails.
            if (items.isEmpty()) {
                isVisible = false
            } else {
                safetyElementsView.setDetails(items) { url ->
                    // Only clicks on the warranty guide link are tracked
                    if (url == warranty?.link?.url) {
                        presenter.state.mobilityAdResponse?.let { mobility ->
                            pulseTrackerHelper.track(
                                MotorTrackingImpl.trackReadWarrantyGuide(
                                    presenter.adId,
                                    presenter.getResult()?.hasExtendedProfile == true,
                                    url,
                                    presenter.getResult()?.pulseVertical().orEmpty(),
                                    mobility
                                )
                            )
                        }
                    }
                    // The URL is opened whether or not the click was tracked.
                    presenter.openUri(url, null)
                }
            }
        }
    }

    fun getServicePlan(
        servicePlanFollowed: Boolean?,
        searchType: String?,
    ): Item? {
        // Only an explicit true produces an item, so both null and false yield null.
        return if (servicePlanFollowed == true) {
            // An item is built only when searchType is a key in VEHICLE_NAMES. The body is
            // formatted with that entry's uppercase and lowercase name strings.
            VEHICLE_NAMES[searchType]?.let { vehicleType ->
                Item(
                    type = ItemType.SERVICE,
                    title = context.getString(R.string.mobility_itempage_safety_element_service_name),
                    description = context.getString(
                        R.string.mobility_itempage_safety_element_service_body,
                        context.getString(vehicleType.uppercaseNameRes),
                        context.getString(vehicleType.lowercaseNameRes)
                    )
                )
            }
        } else {
            null
        }
    }

    fun getExchangePolicy(
        exchangePolicy: Boolean?,
    ): Item? {
        // As with the service plan, an item is built only when the flag is true.
        return if (exchangePolicy == true) {
            Item(
                type = ItemType.BYTTERETT,
                title = context.getString(R.string.mobility_itempage_safety_element_exchange_name),
                description = setSafetyElementBodyText(
                    carSaleText = context.getString(R.string.mobility_itempage_safety_element_exchange_body),
                    carLeasingText = context.getString(R.string.mobility_itempage_safety_element_car_leasing_exchange_body)
                )
            )
        } else {
            null
        }
    }

    fun getTradeAssociation(
        tradeAssociation: TradeAssociation?,
    ): Item? {
        return if (tradeAssociation == null) {
            null
        } else {
            // isCar is tested before isMc, so a type matching both takes the car branch. Any other
            // type gets no trade association item.
            when {
                adType.isCar() -> {
                    // In the car branch, link, body and type all depend on the same test: whether
                    // nbfGuideUrl contains "nbf", ignoring case. For example, ".../NBF/guide"
                    // matches, and a URL without it gets the not-nbf strings.
                    val link = tradeAssociation.nbfGuideUrl?.let { nbfGuideUrl ->
                        when {
                            nbfGuideUrl.contains("nbf", true) -> {
                                Link(
                                    title = context.getString(R.string.mobility_itempage_safety_element_trade_org_button_car),
                                    url = nbfGuideUrl
                                )
                            }
                            else -> {
                                Link(
                                    title = context.getString(R.string.mobility_itempage_safety_element_trade_org_button_car_not_nbf),
                                    url = nbfGuideUrl
                                )
                            }
                        }
                    }

                    val body = tradeAssociation.nbfGuideUrl?.let { nbfGuideUrl ->
                        when {
                            nbfGuideUrl.contains("nbf", true) -> {
                                setSafetyElementBodyText(
                                    carSaleText = context.getString(R.string.mobility_itempage_safety_element_trade_org_body_car),
                                    carLeasingText = context.getString(R.string.mobility_itempage_safety_element_car_leasing_trade_org_body)
                                )
                            }
                            else -> {
                                setSafetyElementBodyText(
                                    carSaleText = context.getString(R.string.mobility_itempage_safety_element_trade_org_body_car_not_nbf),
                                    carLeasingText = context.getString(R.string.mobility_itempage_safety_element_car_leasing_trade_org_body_not_nbf)
                                )
                            }
                        }
                    }

                    // When nbfGuideUrl is null, type is null too, so no item is built even though
                    // the association exists.
                    val type = tradeAssociation.nbfGuideUrl?.let { nbfGuideUrl ->
                        when {
                            nbfGuideUrl.contains("nbf", true) -> ItemType.NBF
                            else -> ItemType.NOTNBF
                        }
                    }

                    // link and body can only be null here when type is null as well, so every item
                    // built in this branch carries both.
                    type?.let {
                        Item(
                            type = it,
                            title = context.getString(R.string.mobility_itempage_safety_element_trade_org_name),
                            description = body,
                            link = link
                        )
                    }
                }
                adType.isMc() -> {
                    // In the motorcycle branch, an item is always built when an association
                    // exists. Only its link depends on nbfGuideUrl being present.
                    Item(
                        type = ItemType.MEDLEM,
                        title = context.getString(R.string.mobility_itempage_safety_element_trade_org_name),
                        description = context.getString(R.string.mobility_itempage_safety_element_trade_org_body_mc),
                        link = tradeAssociation.nbfGuideUrl?.let { nbfGuideUrl ->
                            Link(
                                title = context.getString(R.string.mobility_itempage_safety_element_trade_org_button_mc),
                                url = nbfGuideUrl
                            )
                        }
                    )
                }
                else -> null
            }
        }
    }

    fun getPremium(
        premium: Premium?,
    ): Item? {
        // The top link needs only premium.url, and a missing premium title formats as an empty
        // string in its text.
        val topLink = premium?.url?.let { url ->
            Link(
                title = context.getString(R.string.mobility_itempage_safety_element_premium_link_top, premium.title.orEmpty()),
                url = url
            )
        }

        // Any non-null premium produces an item, even one with no URLs, and then both of its links
        // are null.
        return premium?.let {
            val link = it.guideUrl?.let { guideUrl ->
                Link(
                    title = context.getString(R.string.mobility_itempage_safety_element_premium_button2),
                    url = guideUrl
                )
            }

            Item(
                type = ItemType.PROGRAMBIL,
                title = context.getString(R.string.mobility_itempage_safety_element_premium_name),
                description = setSafetyElementBodyText(
                    carSaleText = context.getString(R.string.mobility_itempage_safety_element_premium_body),
                    carLeasingText = context.getString(R.string.mobility_itempage_safety_element_car_leasing_premium_body)
                ),
                link = link,
                topLink = topLink
            )
        }
    }

    fun getConditionalReport(
        conditionalReport: ConditionalReport?,
    ): Item? {
        return if (conditionalReport == null) {
            null
        } else {
            // The first non-null URL decides the link, in the order reportUrl, then nafTestUrl,
            // then conditionReportUrl. Only the last uses a server-provided title, falling back to
            // the general button text.
            val link = when {
                conditionalReport.reportUrl != null -> {
                    Link(
                        title = context.getString(R.string.mobility_itempage_safety_element_conditional_report_button_general),
                        url = conditionalReport.reportUrl
                    )
                }
                conditionalReport.nafTestUrl != null -> {
                    Link(
                        title = context.getString(R.string.mobility_itempage_safety_element_conditional_report_button_naf),
                        url = conditionalReport.nafTestUrl
                    )
                }
                conditionalReport.conditionReportUrl != null -> {
                    Link(
                        title = conditionalReport.conditionReportTitle ?: context.getString(R.string.mobility_itempage_safety_element_conditional_report_button_general),
                        url = conditionalReport.conditionReportUrl
                    )
                }
                else -> null
            }

            // A report with none of the three URLs yields no item.
            link?.let {
                Item(
                    type = ItemType.TILSTAND,
                    title = context.getString(R.string.mobility_itempage_safety_element_conditional_report_name),
                    description = setSafetyElementBodyText(
                        carSaleText = context.getString(R.string.mobility_itempage_safety_element_conditional_report_body_new),
                        carLeasingText = context.getString(R.string.mobility_itempage_safety_element_car_leasing_conditional_report_body)
                    ),
                    link = it
                )
            }
        }
    }

    fun getWarranty(
        warranty: Warranty?,
        searchType: String?,
    ): Item? {
        // Each missing warranty field falls back independently to a string resource, and a link is
        // added only when guideUrl exists.
        return warranty?.let { safeWarranty ->
            val headerText = safeWarranty.headerText ?: context.getString(R.string.mobility_itempage_safety_element_warranty_name)
            val linkText = safeWarranty.linkText ?: context.getString(R.string.mobility_itempage_safety_element_warranty_button)
            val link = safeWarranty.guideUrl?.let { guideUrl -> Link(linkText, guideUrl) }
            val summary = safeWarranty.summary ?: context.getString(R.string.mobility_itempage_safety_element_warranty_name)
            // fullSummary, when present, replaces the whole formatted body. Otherwise leasing ads
            // get a body built from the summary alone, and other ads also get the vehicle's
            // lowercase name.
            val description = safeWarranty.fullSummary ?: when {
                adType.isCarLeasing() -> context.getString(R.string.mobility_itempage_leasing_safety_element_warranty_body, summary)
                else -> {
                    // When searchType is not a key in VEHICLE_NAMES, an empty string is formatted
                    // in place of the vehicle name.
                    val lowercaseName = VEHICLE_NAMES[searchType]?.lowercaseNameRes?.let { context.getString(it) } ?: ""
                    context.getString(R.string.mobility_itempage_safety_element_warranty_body, lowercaseName, summary)
                }
            }

            Item(
                type = ItemType.GARANTI,
                title = headerText,
                description = description,
                link = link
            )
        }
    }

    // The leasing text is returned when isCarLeasing() holds and the sale text when isCar() holds,
    // with leasing checked first so it wins if both match. Every other type gets an empty string.
    // The ad type is read from the presenter state at call time rather than from the adType field.
    fun setSafetyElementBodyText(carSaleText: String, carLeasingText: String): String {
        return presenter.state.result?.adType.let { adType ->
            when {
                adType.isCarLeasing() -> {
                    carLeasingText
                }
                adType.isCar() -> {
                    carSaleText
                }
                else -> {
                    ""
                }
            }
        }
    }
}
