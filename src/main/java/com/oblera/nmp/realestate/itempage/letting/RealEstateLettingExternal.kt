/*
 * Renders the item page for a rental listing that is handled by an external provider, as Jetpack
 * Compose UI. RealestateExternalLettingContent stacks the sections top to bottom in one column and
 * reads each from a slice of ExternalLettingUIModel. Most sections are drawn only when their field
 * is non-null, while breadcrumbs, prices, key info and metadata are always drawn. No section acts
 * on a click itself: each forwards it to a callback in ExternalLettingUIActionModel. The only
 * state kept across recompositions is the gallery position and the remembered viewings model, map
 * model and logo url.
 */
package com.oblera.nmp.realestate.itempage.letting

import android.annotation.SuppressLint
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.realestateui.Gallery
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.androidutils.ui.removeUrlUnderlines
import no.fenrivex.breadcrumbs.BreadcrumbData
import no.fenrivex.breadcrumbs.Breadcrumbs
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.realestate.facilities.Facilities
import no.fenrivex.realestate.keyinfo.KeyInfo
import no.fenrivex.realestate.keyinfo.KeyInfoModel
import no.fenrivex.realestate.location.AddressButton
import no.fenrivex.realestate.map.MapModel
import no.fenrivex.realestate.map.MapView
import no.fenrivex.realestate.meta.Metadata
import no.fenrivex.realestate.meta.MetadataModel
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodProfile
import no.fenrivex.realestate.price.PriceWithTitle
import no.fenrivex.realestate.title.Title
import no.fenrivex.realestate.usefulLinks.LinkButton
import no.fenrivex.realestate.util.ColumnTable
import no.fenrivex.realestate.viewings.toViewingItemData
import no.fenrivex.android.track.PulseTrackerHelper
import org.koin.mp.KoinPlatformTools
import no.fenrivex.realestate.viewings.Viewings
import no.fenrivex.realestate.viewings.ViewingsViewModel
import theme.FinnTheme

/**
 * Draws the whole page, and the call order below is the on-screen order. A nullable field gates
 * its section with let, so a null field removes that section together with its padding.
 */
@Composable
fun RealestateExternalLettingContent(model: ExternalLettingUIModel, actions: ExternalLettingUIActionModel) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Created outside the gallery's let block, so the index survives recompositions even while
        // model.gallery is briefly null. It starts at 0, the first image. Gallery reads it through
        // a lambda and writes it back through onPositionChanged.
        val currentGalleryPosition = remember { mutableIntStateOf(0) }

        // The trailing positional nulls and no-op lambdas fill Gallery's remaining parameters in
        // declaration order, so any change to the order of those parameters would silently rebind
        // these arguments.
        model.gallery?.let { gallery ->
            Gallery(
                images = gallery,
                onOpenFullscreenGallery = actions.onImageClicked,
                currentPosition = { currentGalleryPosition.intValue },
                onPositionChanged = { currentGalleryPosition.intValue = it },
                null,
                null,
                null,
                {},
                {},
                {}
            )
        }

        // LettingState is wrapped in NMPTheme, so it reads that theme's values rather than those
        // of the enclosing content. It receives both the disposed flag and the listing's active
        // flag.
        NMPTheme {
            LettingState(
                modifier = Modifier
                    .padding(top = WarpDimensions.space2)
                    .padding(horizontal = WarpDimensions.space2),
                isDisposed = model.isDisposed,
                isActive = model.meta.isActive
            )
        }

        // Shown only when the listing has a provider profile. The primary button reports to
        // onClickUserButton and the optional contract button to onBrokerButtonClick, each passing
        // the action string stored on the profile.
        model.profile?.let {
            QasaBanner(
                modifier = Modifier
                    .padding(top = WarpDimensions.space2)
                    .padding(horizontal = WarpDimensions.space2),
                profile = model.profile,
                onPrimaryAction = actions.onClickUserButton,
                onSecondaryAction = actions.onBrokerButtonClick
            )
        }

        // Needs both a profile and a non-null infoUrlList. An empty list still draws the bordered
        // box, with only its heading inside.
        model.profile?.infoUrlList?.let {
            UsefulLinks(
                modifier = Modifier
                    .padding(top = WarpDimensions.space3)
                    .padding(horizontal = WarpDimensions.space2),
                profile = model.profile,
                openLink = actions.onClickLettingInfoBanner
            )
        }

        // Always drawn. mapBreadcrumbList pairs the model's breadcrumb entries with
        // navigateToResultPage, which becomes the tap handler.
        Breadcrumbs(
            modifier = Modifier
                .padding(top = WarpDimensions.space2)
                .padding(horizontal = WarpDimensions.space2),
            list = BreadcrumbData.mapBreadcrumbList(model.breadcrumbs, actions.navigateToResultPage)
        )

        model.title?.let {
            Title(
                modifier = Modifier
                    .padding(top = WarpDimensions.space2)
                    .padding(horizontal = WarpDimensions.space2)
                    .fillMaxWidth(),
                title = it
            )
        }

        // Tapping the address opens the fullscreen map through onClickMapFullscreen.
        model.address?.let { address ->
            AddressButton(
                modifier = Modifier.padding(horizontal = WarpDimensions.space1),
                address = address,
                onClick = actions.onClickMapFullscreen
            )
        }

        // Groups price, key info and size description. This column has no padding of its own, so
        // each child sets its own spacing.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Prices(
                modifier = Modifier
                    .padding(top = WarpDimensions.space2)
                    .padding(horizontal = WarpDimensions.space2),
                price = model.price
            )

            HorizontalDivider(
                modifier = Modifier
                    .padding(top = WarpDimensions.space2)
                    .padding(horizontal = WarpDimensions.space2),
                color = WarpTheme.colors.background.subtle
            )

            // Key info block. A tap on its link is forwarded to onLeavingRulesClick.
            Div(
                modifier = Modifier
                    .padding(top = WarpDimensions.space2)
                    .padding(horizontal = WarpDimensions.space2),
                div = model.div,
                onLinkedClicked = actions.onLeavingRulesClick
            )

            // The size description is HTML, so it is rendered through HtmlText, where its links
            // can be tapped. A null description skips both the heading and the text.
            model.size.description?.let {
                Column(
                    modifier = Modifier
                        .padding(top = WarpDimensions.space1),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = stringResource(no.fenrivex.realestate.R.string.size_description),
                        modifier = Modifier
                            .padding(top = WarpDimensions.space05),
                        color = FinnTheme.warpColors.text.default,
                        style = FinnTheme.typography.title3Strong
                    )

                    HtmlText(
                        modifier = Modifier
                            .padding(top = WarpDimensions.space1),
                        text = it
                    )
                }
            }
        }

        // Facilities arrive as one comma-separated string. For example, "Balcony, Lift" becomes
        // ["Balcony", "Lift"] after split and trim. A null or empty string skips both the list and
        // the divider below it. A trailing comma, as in "A, B,", gives a final empty entry,
        // because split keeps it.
        if (model.facilities.isNotNullOrEmpty()) {
            FinnTheme {
                Facilities(
                    modifier = Modifier
                        .padding(top = FinnTheme.dimensions.paddingMedium)
                        .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                        .fillMaxWidth(),
                    facilities = model.facilities.split(",").map { it.trim() }
                )
            }
            // This divider is drawn only when facilities are present, so it closes that section.
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = WarpDimensions.space2),
                color = WarpTheme.colors.background.subtle
            )
        }

        // Unlike the size description, this text is shown as plain text, so any markup in it
        // appears literally.
        model.description?.let {
            Column(
                modifier = Modifier
                    .padding(top = WarpDimensions.space1)
                    .padding(horizontal = WarpDimensions.space2),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.realestate_itempage_description_title),
                    modifier = Modifier
                        .padding(top = WarpDimensions.space05),
                    color = FinnTheme.warpColors.text.default,
                    style = FinnTheme.typography.title3Strong
                )

                Text(
                    modifier = Modifier
                        .padding(top = WarpDimensions.space1),
                    text = it,
                    color = FinnTheme.warpColors.text.default,
                    style = FinnTheme.typography.body
                )
            }
        }

        model.viewings?.let {
            // Only the viewings and the calendar callback are keys. The view model keeps the link
            // opener, adId and pulseVertical captured on first composition until one of those two
            // keys changes.
            val viewingsModel = remember(it, actions.onAddToCalendar) {
                // Built only when the remember keys change. The PulseTrackerHelper is fetched from
                // Koin's global context at that moment and not on every recomposition. The unnamed
                // null and false arguments are bound by their position.
                ViewingsViewModel(
                    viewings = toViewingItemData(it),
                    null,
                    null,
                    externalLinkOpener = actions.onLinkClick,
                    calendarCreator = actions.onAddToCalendar,
                    adId = model.meta.adId,
                    false,
                    pulseVertical = model.pulseVertical,
                    pulseTrackerHelper = KoinPlatformTools.defaultContext().get().get<PulseTrackerHelper>(),
                )
            }

            // Viewings is wrapped in NMPTheme, like LettingState.
            NMPTheme {
                Viewings(
                    modifier = Modifier
                        .padding(top = WarpDimensions.space2)
                        .padding(horizontal = WarpDimensions.space2),
                    viewModel = viewingsModel
                )
            }
        }

        // The whole model is the remember key, so any change in model equality rebuilds MapModel.
        // The actions object is not a key, so a new onClickMapClick alone does not replace the
        // remembered click handler.
        model.location?.let { location ->
            val mapModel = remember(model) {
                MapModel(
                    adId = model.meta.adId,
                    location = location,
                    mapClickHandler = actions.onClickMapClick,
                )
            }
            MapView(
                modifier = Modifier
                    .padding(top = WarpDimensions.space2)
                    .fillMaxWidth(),
                mapModel = mapModel
            )
        }

        // Receives the pulse vertical together with the profile and has only top padding, so it
        // spans the full width.
        model.neighborhoodProfile?.let {
            NeighborhoodProfile(
                modifier = Modifier
                    .padding(top = WarpDimensions.space3),
                profile = it,
                vertical = model.pulseVertical
            )
        }

        // The MetadataModel is not remembered and is rebuilt on every recomposition. The ad id is
        // passed as a string, and the safe-at-finn url is read from string resources.
        Metadata(
            modifier = Modifier.padding(top = WarpDimensions.space2),
            viewModel = MetadataModel(
                adId = model.meta.adId.toString(),
                null,
                lastUpdated = model.meta.lastUpdated,
                onReportAdRequested = actions.onReportAdClick,
                onPulseLinkRequested = actions.onLinkClick,
                safeAtFinnUrl = stringResource(R.string.realestate_itempage_safe_at_finn)
            )
        )
    }
}

/**
 * Shows the suggested price in title3Strong when present, then the cost properties in a
 * ColumnTable asked for two columns, then the optional includes line.
 */
@Composable
fun Prices(
    modifier: Modifier = Modifier,
    price: RealEstatePriceUI
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        price.suggestion?.let {
            PriceWithTitle(
                modifier = Modifier
                    .padding(bottom = FinnTheme.dimensions.paddingSmall),
                title = it.label,
                price = it.value,
                style = FinnTheme.typography.title3Strong
            )
        }

        ColumnTable(
            modifier = Modifier
                .padding(top = WarpDimensions.space1),
            cells = price.costProperties,
            columns = 2,
            verticalSpacing = FinnTheme.dimensions.paddingSmall
        ) { property ->
            Column {
                // In each cell the label is drawn above its value, both in body style.
                Text(text = property.label, style = FinnTheme.typography.body)
                Text(text = property.value, style = FinnTheme.typography.body)
            }
        }

        price.includes?.let {
            PriceWithTitle(
                modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingSmall),
                title = it.label,
                price = it.value
            )
        }
    }
}

/**
 * A provider card with the background colour from the profile. From top to bottom it shows a logo
 * sized to the measured box, a divider, the provider name and slogan, optional owner lines, a
 * primary button and an optional contract button. Both buttons pass an action string, not a url,
 * to their callbacks.
 */
@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
fun QasaBanner(
    modifier: Modifier = Modifier,
    profile: LettingExternalProfileUI,
    onPrimaryAction: (action: String) -> Unit,
    onSecondaryAction: (action: String) -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(color = profile.bgColor, shape = FinnTheme.shapes.roundedCornerSmall)
            .border(
                width = WarpDimensions.borderWidth1,
                color = FinnTheme.warpColors.border.default,
                shape = FinnTheme.shapes.roundedCornerSmall
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 0.dp, top = 29.dp, end = 0.dp, bottom = 23.dp),
            contentAlignment = Alignment.Center,
            propagateMinConstraints = false
        ) {
            val density = LocalDensity.current
            // Converts the box's maximum constraints to pixels. For example, a maxWidth of 360.dp
            // at density 2.0 gives 720. If the parent leaves height unbounded, maxHeight is
            // infinite and toInt() clamps it to Int.MAX_VALUE.
            val sizePx = density.run { maxWidth.toPx().toInt() to maxHeight.toPx().toInt() }

            // Logo url sized to the available space in pixels
            val url = remember(sizePx) {
                // Only sizePx is the remember key. If profile.logo changes while the size stays
                // the same, the previously resolved url is kept.
                UrlResolver(url = profile.logo, addUrlDim = UrlResolver.AddUrlDim.HEIGHT)
                    .resolveUrl(w = sizePx.first, h = sizePx.second)
            }

            // FillWidth scales the logo to fill the padded width and lets its height follow the
            // aspect ratio.
            GlideImage(
                imageModel = url,
                contentScale = ContentScale.FillWidth,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = WarpTheme.dimensions.space2)
            )
        }

        HorizontalDivider(color = FinnTheme.warpColors.border.default)

        Column(
            modifier = Modifier.padding(horizontal = 22.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = profile.providerName,
                modifier = Modifier
                    .padding(top = WarpDimensions.space2),
                color = profile.textColor,
                style = FinnTheme.typography.body
            )

            Text(
                text = profile.providerSlogan,
                modifier = Modifier
                    .padding(top = WarpDimensions.space1),
                color = profile.textColor,
                style = FinnTheme.typography.body
            )

            // The spacer and owner lines appear only when an owner exists. The name and the
            // description are each skipped when null or empty.
            profile.owner?.let {
                Spacer(
                    modifier = Modifier
                        .padding(top = WarpDimensions.space3)
                )
                if (it.name.isNotNullOrEmpty()) {
                    Text(
                        text = it.name,
                        modifier = Modifier
                            .padding(top = WarpDimensions.space05),
                        color = profile.textColor,
                        style = FinnTheme.typography.body
                    )
                }

                if (it.description.isNotNullOrEmpty()) {
                    Text(
                        text = it.description,
                        modifier = Modifier
                            .padding(top = WarpDimensions.space05),
                        color = profile.textColor,
                        style = FinnTheme.typography.body
                    )
                }
            }

            // The primary button is always shown and reports profile.button.action to
            // onPrimaryAction. Its colours come from the profile, not from the theme.
            FinnButton(
                text = profile.button.text,
                onClick = {
                    onPrimaryAction.invoke(profile.button.action)
                },
                style = ButtonStyle.Custom(
                    textColor = profile.button.textColor,
                    backgroundColor = profile.button.bgColor
                ),
                modifier = Modifier
                    .padding(top = WarpDimensions.space3)
            )

            // The optional secondary button reports its own action to onSecondaryAction. Its
            // border colour is read from a colour resource rather than from the profile.
            profile.contractButton?.let {
                FinnButton(
                    text = it.text,
                    onClick = {
                        onSecondaryAction.invoke(it.action)
                    },
                    style = ButtonStyle.Custom(
                        textColor = it.textColor,
                        backgroundColor = it.bgColor
                    ),
                    modifier = Modifier
                        .padding(top = WarpDimensions.space1),
                    border = BorderStroke(
                        width = WarpTheme.dimensions.borderWidth2,
                        color = colorResource(id = R.color.realestate_itempage_external_letting_secondary_button_border_light_mode)
                    )
                )
            }

            // A spacer with only bottom padding leaves a gap below the last button inside the
            // card.
            Spacer(
                modifier = Modifier
                    .padding(bottom = WarpDimensions.space3)
            )
        }
    }
}

/**
 * Heading and a list of link buttons. The heading falls back to a shared string when infoTitle is
 * null. Links keep the list order, and each passes its url to openLink.
 */
@Composable
fun UsefulLinks(
    modifier: Modifier = Modifier,
    profile: LettingExternalProfileUI,
    openLink: (url: String) -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = FinnTheme.warpColors.background.default,
                shape = FinnTheme.shapes.roundedCornerSmall
            )
            .border(
                width = WarpDimensions.borderWidth1,
                color = FinnTheme.warpColors.border.default,
                shape = FinnTheme.shapes.roundedCornerSmall
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = profile.infoTitle
                ?: stringResource(id = no.fenrivex.adlinks.R.string.useful_links_heading),
            modifier = Modifier
                .padding(top = WarpDimensions.space2)
                .padding(horizontal = WarpDimensions.space2),
            color = FinnTheme.warpColors.text.default,
            style = FinnTheme.typography.title3Strong
        )

        Column(
            modifier = Modifier
                .padding(horizontal = WarpDimensions.space2)
                .padding(
                    top = WarpDimensions.space15,
                    bottom = WarpDimensions.space2
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            profile.infoUrlList.forEach {
                LinkButton(
                    title = it.title,
                    onClick = {
                        openLink.invoke(it.url)
                    }
                )
            }
        }
    }
}

/**
 * Lays out size properties as label-over-value cells in a ColumnTable asked for two columns, the
 * same cell layout Prices uses for costs.
 */
@Composable
fun Sizes(
    modifier: Modifier = Modifier,
    size: RealEstateSizeUI
) {
    ColumnTable(
        modifier = modifier,
        cells = size.sizeProperties,
        columns = 2,
        verticalSpacing = FinnTheme.dimensions.paddingSmall
    ) { property ->
        Column {
            Text(text = property.label, style = FinnTheme.typography.body)
            Text(text = property.value, style = FinnTheme.typography.body)
        }
    }
}

/**
 * Wraps KeyInfo at full width. The tablet flag is read from AppEnvironment on each composition,
 * and link taps are forwarded to onLinkedClicked.
 */
@Composable
fun Div(
    modifier: Modifier = Modifier,
    div: KeyInfoModel,
    onLinkedClicked: () -> Unit
) {
    KeyInfo(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        data = div,
        isTablet = AppEnvironment.isTablet(),
        click = onLinkedClicked
    )
}

/**
 * Embeds a TextView to show HTML. The factory runs once per view and sets the text appearance and
 * LinkMovementMethod, so links in the HTML respond to taps. Because style is applied only in the
 * factory, a later change to the style argument does not reach an existing view. The update block
 * runs again when text changes: it reparses the HTML and strips link underlines.
 */
@Composable
fun HtmlText(
    modifier: Modifier = Modifier,
    text: String,
    style: Int = no.fenrivex.dna.R.style.FinnType_Body
) {
    AndroidView(
        factory = {
            TextView(it).apply {
                setTextAppearance(style)
                movementMethod = LinkMovementMethod.getInstance()
            }
        },
        modifier = modifier.fillMaxWidth(),
        update = {
            it.text = HtmlCompat.fromHtml(
                text,
                HtmlCompat.FROM_HTML_MODE_COMPACT
            )
            removeUrlUnderlines(it)
        }
    )
}
