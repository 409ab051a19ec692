/*
 * Builds the transaction offer section of an ad page by mixing Compose layouts with inflated
 * Android views. FiksFerdig stacks the trade type, optional price, payment row, make-offer button,
 * info button and message box, and hands each click to a lambda supplied by the caller.
 * ExpandableInformation inflates one layout with three expandable sections, fills each from the
 * same FiksFerdigData, and routes all three through setupExpandableLayout for measuring and
 * tracking. Tracking events go out through performTracking. The own-ad error text appears only
 * after the make-offer button is pressed on the viewer's own ad.
 */
package no.fenrivex.transactiontorget.objectpage

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat

import no.fenrivex.android.Flavor
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.androidutils.getHexFromColors
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import no.fenrivex.button.FinnButton
import no.fenrivex.expandcollapselist.expandcollapse.ExpandableItemLayout
import no.fenrivex.icon.IconConfig
import no.fenrivex.transactiontorget.BuildConfig
import no.fenrivex.transactiontorget.ContactSeller
import no.fenrivex.transactiontorget.OptedIn
import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.ShippingProviderView
import no.fenrivex.transactiontorget.TransactionJourneyTorgetTracking
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView
import no.fenrivex.ui.components.timeline.Label
import no.fenrivex.ui.components.timeline.TimelineContent
import no.fenrivex.ui.components.timeline.TimelineStep
import no.fenrivex.ui.components.timeline.TimelineStepStatus
import no.fenrivex.ui.components.timeline.TimelineStyle
import no.fenrivex.ui.components.timeline.TimelineView

import theme.FinnTheme

/**
 * Composes the main offer column. Whether optedIn.price is null picks the heading style and
 * decides whether PriceDetails is drawn. isMyOwnAd blocks the make-offer callback and the tracking
 * event. isMyOwnAd and isPreview together decide whether the message box appears.
 */
@Composable
fun FiksFerdig(
    fiksFerdigData: FiksFerdigData,
    performTracking: (event: PulseEvent) -> Unit,
    onMessageClicked: () -> Unit,
    onMakeOfferButtonClicked: () -> Unit,
    onFiksFerdigInfoButtonClicked: () -> Unit,
) {
    Column(
        modifier = Modifier
            .wrapContentHeight()
            .padding(horizontal = FinnTheme.dimensions.paddingMedium),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Set when the make-offer button is tapped on one's own ad
        var isMyOwnAdState by remember { mutableStateOf(false) }

        // With a price, the trade type is a bodyStrong label above the price view. Without one, it
        // uses the larger title2Strong style and no price view is inflated.
        if(fiksFerdigData.optedIn.price != null){
            Text(
                text = fiksFerdigData.optedIn.tradeTypeText,
                modifier = Modifier.focusable(),
                color = FinnTheme.colors.textPrimary,
                style = FinnTheme.typography.bodyStrong
            )
            PriceDetails(optedIn = fiksFerdigData.optedIn)
        } else {
            Text(
                text = fiksFerdigData.optedIn.tradeTypeText,
                modifier = Modifier.focusable(),
                color = FinnTheme.colors.textPrimary,
                style = FinnTheme.typography.title2Strong
            )
        }

        // mergeDescendants makes accessibility services treat the payment text and the logo as one
        // node, so they are read together.
        Row(
            modifier = Modifier
                .padding(top = FinnTheme.dimensions.paddingXSmall)
                .semantics(mergeDescendants = true) {},
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Text(
                text = fiksFerdigData.optedIn.payment,
                color = FinnTheme.colors.textPrimary,
                style = FinnTheme.typography.detail,
            )
            // The logo is added only when the build flavor string equals Flavor.FINN's value.
            // Other flavors show the payment text on its own.
            if (Flavor.FINN.value == BuildConfig.FLAVOR) {
                Icon(
                    painter = painterResource(
                        id = R.drawable.ic_vipps_logo,
                    ),
                    modifier = Modifier
                        .padding(
                            start = FinnTheme.dimensions.paddingMicro,
                            top = FinnTheme.dimensions.paddingXSmall,
                        )
                        .width(40.dp)
                        .height(10.dp),
                    tint = FinnTheme.colors.btnAttention,
                    contentDescription = stringResource(
                        R.string.vipps_logo_image
                    ),
                )
            }
        }

        // A null label from the action data becomes an empty string, so the button still renders,
        // just without text.
        FinnButton(
            modifier = Modifier.padding(
                top = FinnTheme.dimensions.paddingMediumLarge,
            ),
            text = fiksFerdigData.optedIn.actions.makeOfferBtn.text.orEmpty(),
            onClick = {
                if (!fiksFerdigData.isMyOwnAd) {
                    // isBuyNow is fixed to false for this button. The ad id is sent as its string
                    // form.
                    performTracking(
                        TransactionJourneyTorgetTracking.trackClickMakeOffer(fiksFerdigData.adId.toString(), isBuyNow = false)
                    )
                    onMakeOfferButtonClicked()
                }
                isMyOwnAdState = fiksFerdigData.isMyOwnAd
            },
            style = ButtonStyle.Primary(),
            enabled = true,
        )

        if (isMyOwnAdState) {
            // isValid is passed as false, so InlineErrorView always draws its message whenever
            // this branch is reached.
            InlineErrorView(
                isValid = false,
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingSmall)
            )
        }

        FiksFerdigInfo(
            title = fiksFerdigData.optedIn.serviceInfo.actions.moreInfo.text.orEmpty(),
            onClick = onFiksFerdigInfoButtonClicked
        )

        // A preview shows the message box even on one's own ad. Outside preview, the owner does
        // not see it.
        if (!fiksFerdigData.isMyOwnAd || fiksFerdigData.isPreview) {
            SendMessageBox(
                contactSeller = fiksFerdigData.contactSeller,
                onMessageClicked = onMessageClicked
            )
        }
    }
}

/**
 * Draws a bordered card with the contact text and a borderless message button. The whole card is
 * focusable, and the click goes straight to onMessageClicked.
 */
@Composable
fun SendMessageBox(
    contactSeller: ContactSeller,
    onMessageClicked: () -> Unit,
) {
    Column(
        modifier = Modifier
            .background(FinnTheme.colors.bgPrimary)
            .border(
                FinnTheme.dimensions.strokeSmall,
                FinnTheme.colors.decorationSubtle,
                FinnTheme.shapes.roundedCornerSmall
            )
            .wrapContentHeight()
            .fillMaxWidth()
            .focusable(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = contactSeller.text,
            modifier = Modifier.padding(
                start = FinnTheme.dimensions.paddingMediumLarge,
                top = FinnTheme.dimensions.paddingMediumLarge,
                end = FinnTheme.dimensions.paddingMediumLarge,
            ),
            color = FinnTheme.colors.textPrimary,
            style = FinnTheme.typography.caption,
        )

        // A null action label becomes empty text next to the messages icon.
        FinnBorderlessButton(
            modifier = Modifier.padding(
                start = FinnTheme.dimensions.paddingMedium,
                bottom = FinnTheme.dimensions.paddingSmall
            ),
            style = ButtonStyle.Primary(),
            enabled = true,
            text = contactSeller.actions.action.text.orEmpty(),
            iconConfig = IconConfig(R.drawable.ic_messages),
            onClick = onMessageClicked
        )
    }
}

/**
 * One bullet row, used by the safe-payment section: a small round dot followed by caption text.
 */
@Composable
private fun BulletPointText(text: String) {

    Row(
        modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingSmall),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The dot is 8dp square, clipped to a circle and moved 4dp down. Alignment.Top keeps it
        // beside the first line when the text wraps.
        Box(
            modifier = Modifier
                .width(8.dp)
                .height(8.dp)
                .offset(y = 4.dp)
                .clip(CircleShape)
                .background(FinnTheme.colors.decorationSubtle)
                .wrapContentSize()
        )

        Text(
            text = text,
            modifier =
            Modifier.padding(
                start = FinnTheme.dimensions.paddingSmall,
            ),
            color = FinnTheme.colors.textPrimary,
            style = FinnTheme.typography.caption,
        )
    }
}

/**
 * Hosts the three expandable info sections inside Compose. AndroidView calls factory once, when
 * the view is created. Because there is no update block, later changes to fiksFerdigData are not
 * applied to the inflated view.
 */
@Composable
fun ExpandableInformation(
    fiksFerdigData: FiksFerdigData,
    performTracking: (event: PulseEvent) -> Unit,
    onLinkClicked: (String) -> Unit,
) {
    AndroidView(
        factory = { context ->
            val view =
                LayoutInflater.from(context)
                    .inflate(R.layout.tjt_expandable_information, null, false)
            setupServiceInfo(
                fiksFerdigData,
                onLinkClicked,
                view.findViewById(R.id.service_info_expandable_layout),
                performTracking,
            )
            setupShippingInfo(
                fiksFerdigData,
                view.findViewById(R.id.shipping_info_expandable_layout),
                performTracking,
            )
            setupSafePaymentInfo(
                fiksFerdigData,
                view.findViewById(R.id.safe_payment_info_expandable_layout),
                performTracking,
            )
            return@AndroidView view
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                top = FinnTheme.dimensions.paddingMediumLarge,
                bottom = if (!fiksFerdigData.isMyOwnAd) FinnTheme.dimensions.paddingMediumLarge else 0.dp
            )
    )
}

/**
 * Inflates the price block. The price text falls back to emptyPriceText when price is null. The
 * shipping line is parsed as HTML.
 */
@Composable
fun PriceDetails(optedIn: OptedIn) {
    AndroidView(
        factory = { context ->
            val view =
                LayoutInflater.from(context)
                    .inflate(R.layout.price_details, null, false)
            val priceView = view.findViewById<TextView>(
                R.id.price
            )
            priceView.text = optedIn.price ?: optedIn.emptyPriceText
            if(optedIn.emptyPriceText != null) {
                priceView.setTextAppearance(no.fenrivex.dna.R.style.FinnType_Title2_Strong)
            }
            val shippingPriceText: String = optedIn.shippingPriceInfo.text.replace(
                "tjt-price-highlight",
                "#${getHexFromColors(context, no.fenrivex.dna.R.color.text_critical)}"
            )
            val shippingPriceView = view.findViewById<TextView>(
                R.id.shipping_price
            )
            shippingPriceView.text = HtmlCompat.fromHtml(shippingPriceText, 0)
            shippingPriceView.contentDescription =
                optedIn.shippingPriceInfo.altText ?: optedIn.shippingPriceInfo.text

            return@AndroidView view
        },
        modifier = Modifier
            .fillMaxWidth()
    )
}

/**
 * Borderless button that opens more information. Its label may wrap onto a second line before it
 * is cut off.
 */
@Composable
fun FiksFerdigInfo(title: String, onClick: () -> Unit) {
    FinnBorderlessButton(
        modifier = Modifier.padding(
            bottom = FinnTheme.dimensions.paddingMedium
        ),
        style = ButtonStyle.Primary(),
        enabled = true,
        text = title,
        maxLines = 2,
        onClick = onClick
    )
}

/**
 * Wires the delivery section for expand tracking, sets its title, then either lists the shipping
 * providers or shows the fallback text.
 */
private fun setupShippingInfo(
    fiksFerdigData: FiksFerdigData,
    shippingInfoExpandableLayout: ExpandableItemLayout,
    performTracking: (event: PulseEvent) -> Unit,
) {
    setupExpandableLayout(
        shippingInfoExpandableLayout,
        performTracking,
        ExpandableView.DELIVERY.value,
        fiksFerdigData.adId.toString(),
        fiksFerdigData.isPreview,
    )

    val shippingInfo = fiksFerdigData.optedIn.shippingInfo

    shippingInfoExpandableLayout.findViewById<TextView>(
        R.id.shipping_info_title
    ).text = shippingInfo.title

    // The container is looked up as nullable. If it is missing, provider views are still built but
    // never attached.
    val container: LinearLayout? =
        shippingInfoExpandableLayout.findViewById(R.id.shipping_info_container)

    // Each provider gets a new ShippingProviderView, added in list order. The fallback text is
    // made visible only when the provider list is empty; otherwise it keeps whatever visibility
    // the layout gives it.
    if (shippingInfo.shippingProviders.isNotEmpty()) {
        for (shippingProvider in shippingInfo.shippingProviders) {
            val shippingProviderView =
                ShippingProviderView(shippingInfoExpandableLayout.context)
            shippingProviderView.setupView(shippingProvider)
            container?.addView(shippingProviderView)
        }
    } else {
        shippingInfoExpandableLayout.findViewById<TextView>(
            R.id.fallback_text
        ).apply {
            text = shippingInfo.fallbackText
            visibility = View.VISIBLE
        }
    }
}

/**
 * Fills the service section: title, body text, a compact timeline built from the details, and a
 * link row. Clicks on the link row are passed to onLinkClicked.
 */
private fun setupServiceInfo(
    fiksFerdigData: FiksFerdigData,
    onLinkClicked: (String) -> Unit,
    serviceInfoExpandableLayout: ExpandableItemLayout,
    performTracking: (event: PulseEvent) -> Unit,
) {
    val timelineSteps = mutableListOf<TimelineStep>()

    val serviceInfo = fiksFerdigData.optedIn.serviceInfo

    // Each detail becomes one timeline step with a single caption label and status CURRENT. For
    // example, three details produce three CURRENT steps in the same order.
    for (detail in serviceInfo.details) {
        val labels = mutableListOf<Label>()
        labels.add(Label(detail.title, no.fenrivex.dna.R.style.FinnType_Caption))
        timelineSteps.add(
            TimelineStep(
                status = TimelineStepStatus.CURRENT,
                components = labels
            )
        )
    }

    setupExpandableLayout(
        serviceInfoExpandableLayout,
        performTracking,
        ExpandableView.FIKS_FERDIG.value,
        fiksFerdigData.adId.toString(),
        fiksFerdigData.isPreview
    )
    serviceInfoExpandableLayout.findViewById<TextView>(R.id.service_info_title).text =
        serviceInfo.title
    serviceInfoExpandableLayout.findViewById<TextView>(
        R.id.service_info_text
    ).text =
        serviceInfo.text
    serviceInfoExpandableLayout.findViewById<TimelineView>(R.id.service_info_timeline)
        .content = TimelineContent(timelineSteps, TimelineStyle.TJT_COMPACT)
    // The link text is set even when the link itself is null. In that case the click listener does
    // nothing.
    serviceInfoExpandableLayout.findViewById<TextView>(R.id.service_info_link).apply {
        text = serviceInfo.actions.moreInfo.text
        setOnClickListener {
            serviceInfo.actions.moreInfo.link?.let { link ->
                onLinkClicked(link)
            }
        }
    }
}

/**
 * Wires the payment section for tracking, sets its title, and adds one Compose bullet row per
 * detail.
 */
private fun setupSafePaymentInfo(
    fiksFerdigData: FiksFerdigData,
    safePaymentInfoExpandableLayout: ExpandableItemLayout,
    performTracking: (event: PulseEvent) -> Unit,
) {

    setupExpandableLayout(
        safePaymentInfoExpandableLayout,
        performTracking,
        ExpandableView.PAYMENT.value,
        fiksFerdigData.adId.toString(),
        fiksFerdigData.isPreview
    )

    val safePaymentInfo = fiksFerdigData.optedIn.safePaymentInfo

    safePaymentInfoExpandableLayout.findViewById<TextView>(R.id.safe_payment_info_title).text =
        safePaymentInfo.title
    // The container is looked up on every pass, and rows are appended without clearing it first.
    // This is called from the AndroidView factory, which runs once.
    for (detail in safePaymentInfo.details) {
        safePaymentInfoExpandableLayout.findViewById<LinearLayout>(R.id.safe_payment_info_container)
            .addView(
                SingleItemRecyclerComposeView(safePaymentInfoExpandableLayout.context).apply {
                    setContent {
                        BulletPointText(detail.title)
                    }
                }
            )
    }
}

/**
 * Shares measurement and tracking between the three sections. The child's height is captured after
 * its first layout, and the child is then hidden so the section starts collapsed. Each tap on the
 * trigger toggles the section using that stored height.
 */
private fun setupExpandableLayout(
    expandableItemLayout: ExpandableItemLayout,
    performTracking: (event: PulseEvent) -> Unit,
    expandableViewType: String,
    adId: String,
    isPreview: Boolean
) {
    // Captured and written by the layout callback, then read by the click listener. It stays null
    // if the trigger is tapped before the first layout finishes.
    var containerHeight: Int? = null
    ViewUtil.afterLayout(
        expandableItemLayout.expandableChild
    ) { view ->
        containerHeight = view.height
        view.visibility = View.GONE
    }
    expandableItemLayout.triggerView.setOnClickListener {
        // isExpanded is read before toggling, so only taps that expand the section are tracked.
        // Collapsing taps and previews send nothing.
        if (!expandableItemLayout.isExpanded && !isPreview) {
            performTracking(
                TransactionJourneyTorgetTracking.trackClickExpandServiceInfo(
                    adId,
                    expandableViewType
                )
            )
        }
        expandableItemLayout.toggleExpandState(preMeasuredHeight = containerHeight)
    }
}

/**
 * Shows the own-ad message in the critical text colour when isValid is false. When isValid is true
 * it emits nothing, and the modifier is unused.
 */
@Composable
fun InlineErrorView(
    isValid: Boolean,
    modifier: Modifier = Modifier,
) {
    if (!isValid) {
        Text(
            text = stringResource(id = R.string.own_add_error_message),
            modifier = modifier,
            color = FinnTheme.colors.textCritical,
            style = FinnTheme.typography.detail
        )
    }
}
