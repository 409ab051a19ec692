/*
 * Composable pieces for a shop profile screen: a verified-company link row, contact rows for
 * phone, address and messaging, an opening-hours status line and an expandable description. The
 * phone, address and message rows all go through ContactBullet, which makes a row clickable and
 * link-colored only when it is given a click handler. Spacing, icon sizes and colors come from
 * WarpTheme, while the description wraps its Expandable in FinnTheme and switches back to NMPTheme
 * for the text itself.
 */
package com.oblera.nmp.recommerce.shopprofile.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle

import com.oblera.nmp.recommerce.shopprofile.R
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopOpeningHoursModel
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.composemodifier.thenIfNonNull
import no.fenrivex.expandablelayout.Expandable
import no.fenrivex.styles.R as StylesR
import theme.FinnTheme

@Composable
internal fun ShopCompanyRegistrationNumberView(
    modifier: Modifier = Modifier,
    clickAction: () -> Unit,
) {
    // The caller's modifier comes first in the chain, so clickable sits inside whatever the caller
    // applies. ContactBullet uses the opposite order.
    Row(
        modifier = modifier
            .wrapContentSize()
            .clickable(onClick = clickAction),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space05),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(StylesR.drawable.ic_verified),
            contentDescription = stringResource(R.string.shop_profile_verified_company_content_desc),
            modifier = Modifier.size(WarpTheme.dimensions.icon.small),
        )
        WarpText(
            text = stringResource(R.string.shop_profile_verified_company),
            color = WarpTheme.colors.text.link,
        )
        Image(
            painter = painterResource(no.fenrivex.dna.R.drawable.ic_external_link_16dp),
            contentDescription = stringResource(R.string.shop_profile_verified_company_content_desc),
            modifier = Modifier.size(WarpTheme.dimensions.icon.small),
        )
    }
}

@Composable
internal fun ShopPhoneNumberView(
    modifier: Modifier = Modifier,
    phoneNumber: String,
    onClick: ((String) -> Unit)? = null,
) {
    ContactBullet(
        modifier = modifier,
        icon = WarpIconResources.phone,
        textValue = phoneNumber,
        onClick = onClick?.let { click -> remember(click, phoneNumber) { { click(phoneNumber) } } },
    )
}

@Composable
internal fun ContactBullet(
    modifier: Modifier = Modifier,
    icon: WarpIconResource,
    textValue: String,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    onClick: (() -> Unit)? = null,
) {
    // Because clickable comes before the caller's modifier, padding passed by a caller falls
    // inside the touch area. With a null onClick, thenIfNonNull adds no click behavior.
    Row(
        modifier = Modifier
            .wrapContentSize()
            .thenIfNonNull(onClick) { Modifier.clickable(onClick = it) }
            .then(modifier),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Color signals interactivity: with a handler, both icon and text use the link color, and
        // with null, both use the default text color.
        val color = if (onClick == null) WarpTheme.colors.text.default else WarpTheme.colors.text.link

        WarpIcon(icon = icon, size = WarpTheme.dimensions.icon.small, color = color)
        WarpText(
            text = textValue,
            color = color,
            maxLines = maxLines,
            overflow = overflow,
        )
    }
}

@Composable
internal fun ColumnScope.CurrentOpeningHoursStatusView(
    openingHours: RecommerceShopOpeningHoursModel,
    horizontal: Alignment.Horizontal = Alignment.Start,
) {
    Row(
        modifier = Modifier.align(horizontal),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val status = buildAnnotatedString {
            // Only the status word is tinted with the model's color resource. The appended change
            // time keeps the default text style.
            withStyle(SpanStyle(color = colorResource(openingHours.openingStatusColor))) {
                append(stringResource(openingHours.currentOpenStatus))
            }

            // The change part is shown only when both pieces exist. For example, a status of
            // "Open", a prefix resource of "closes" and a suffix of "18:00" give "Open · closes
            // 18:00". If either piece is null, only "Open" is shown.
            if (openingHours.openStatusChangePrefix != null && openingHours.openStatusChangeSuffix != null) {
                append(" · ${stringResource(openingHours.openStatusChangePrefix)} ${openingHours.openStatusChangeSuffix}")
            }
        }
        WarpText(text = status)
    }
}

@Composable
internal fun ShopAddressView(
    modifier: Modifier = Modifier,
    address: String,
    onClick: (() -> Unit)? = null,
) {
    ContactBullet(
        modifier = modifier,
        icon = WarpIconResources.pinMarker,
        textValue = address,
        onClick = onClick,
        maxLines = if (onClick != null) 1 else Int.MAX_VALUE,
    )
}

@Composable
fun ShopSendMessageView(
    modifier: Modifier = Modifier,
    clickAction: () -> Unit,
) {
    ContactBullet(
        modifier = modifier,
        icon = WarpIconResources.mail,
        textValue = stringResource(no.fenrivex.dna.R.string.send_message),
        onClick = clickAction,
    )
}

@Composable
fun ShopDescription(
    description: String,
    textAlign: TextAlign = TextAlign.Start,
) {
    // An empty description renders nothing at all, not even the expand control. Returning before
    // remember also means no expansion state is created in that case.
    if (description.isEmpty()) return

    // Because this uses remember rather than rememberSaveable, the expanded state is kept across
    // recompositions but is reset whenever this composable leaves and re-enters the composition.
    var isExpanded by remember { mutableStateOf(false) }
    FinnTheme {
        Expandable(expanded = isExpanded, onToggleExpand = { isExpanded = !isExpanded }) {
            // NMPTheme is applied again inside the FinnTheme scope so that WarpText and the
            // WarpTheme spacing resolve against the NMP theme rather than the outer FinnTheme.
            NMPTheme {
                WarpText(
                    text = description,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = WarpTheme.dimensions.space2),
                    textAlign = textAlign,
                )
            }
        }
    }
}
