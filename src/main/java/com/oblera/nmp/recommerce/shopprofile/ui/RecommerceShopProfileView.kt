/*
 * Builds a shop profile card in Jetpack Compose from a RecommerceShopProfileViewModel. The card is
 * a vertical stack: divider, circular logo, shop name, call-to-action buttons, divider, then
 * contact rows. Each click calls back into a lambda or nullable function property on the view
 * model. The logo, the name and the secondary shop-profile buttons become clickable or appear only
 * when openShopProfilePage is non-null. When useStickyCtaButtonExperiment is set, the inline
 * primary button is left out, and the public MainCtaButton writes into
 * LocalIsPrimaryShopCtaScrolledOffScreen whether it has scrolled above the window's top.
 */
package com.oblera.nmp.recommerce.shopprofile.ui

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.oblera.nmp.recommerce.shopprofile.R
import com.oblera.nmp.recommerce.shopprofile.viewmodel.RecommerceShopProfileViewModel
import com.oblera.nmp.recommerce.shopprofile.viewmodel.RecommerceShopProfileViewModel.GoToShopProfilePageButtonPosition
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.composemodifier.thenIf
import no.fenrivex.composemodifier.thenIfNonNull

/**
 * Padding comes before background in the modifier chain, so the space1 gap at the top is left
 * unpainted. The order of the children below is the top-to-bottom order on screen.
 */
@Composable
fun RecommerceShopProfileView(
    viewModel: RecommerceShopProfileViewModel
) {
    Column(
        modifier = Modifier
            .padding(top = WarpTheme.dimensions.space1)
            .background(WarpTheme.colors.background.default)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(Modifier.height(WarpTheme.dimensions.space2))
        DividerView()
        LogoView(viewModel)
        ShopNameView(viewModel)
        CtaButtonsView(viewModel)
        DividerView()
        ContactViews(viewModel)
        // The last divider passes space1 instead of the default space3, so less space follows the
        // card.
        DividerView(WarpTheme.dimensions.space1)
    }
}

@Composable
private fun LogoView(model: RecommerceShopProfileViewModel) {
    // The same size sets both the strip's height and the logo's diameter, so the circle fills the
    // strip vertically.
    val circleSize = dimensionResource(id = R.dimen.shop_profile_logo_circle_size)

    val logoBgModifier = Modifier
        .background(WarpTheme.colors.background.default)
        .height(circleSize)
        .fillMaxWidth()
        .thenIfNonNull(model.openShopProfilePage) {
            Modifier.clickable {
                it(GoToShopProfilePageButtonPosition.BELOW_THE_FOLD)
            }
        }

    Box(
        modifier = logoBgModifier,
        contentAlignment = Alignment.Center
    ) {
        // The border is drawn after the clip in the background colour, so it rings the circle's
        // edge. One placeholder drawable serves for loading, failure and previews.
        GlideImage(
            imageModel = model.logoUrl,
            modifier = Modifier
                .size(circleSize)
                .clip(CircleShape)
                .border(2.dp, WarpTheme.colors.background.default, CircleShape),
            contentScale = ContentScale.Crop,
            placeHolder = painterResource(R.drawable.ic_shop_logo_placeholder),
            error = painterResource(R.drawable.ic_shop_logo_placeholder),
            previewPlaceholder = R.drawable.ic_shop_logo_placeholder,
        )
    }

    Spacer(Modifier.height(WarpTheme.dimensions.space2))
}

/**
 * fromStickyButton is forwarded unchanged to clickPrimaryAction. The inline button in
 * CtaButtonsView passes no such argument.
 */
@Composable
fun MainCtaButton(modifier: Modifier = Modifier, viewModel: RecommerceShopProfileViewModel, fromStickyButton: Boolean = false) {
    // CompositionLocal current can only be read during composition, so the holder is captured
    // here, outside the positioning callback that writes to it.
    val ctaIsScrolledOffScreen = LocalIsPrimaryShopCtaScrolledOffScreen.current
    val useExperiment = viewModel.useStickyCtaButtonExperiment

    // With the experiment on, a button whose top edge sits at y = -12 px in the window sets the
    // value to true. At y = 0 or lower on screen it sets false. With the experiment off, no
    // positioning callback is attached, so this button never writes the value.
    WarpButton(
        text = stringResource(viewModel.primaryActionText),
        onClick = { viewModel.clickPrimaryAction(fromStickyButton) },
        modifier = modifier.thenIf(useExperiment) {
            // Reports whether the button has scrolled above the top of the window
            Modifier.onGloballyPositioned { coordinates ->
                ctaIsScrolledOffScreen.value = coordinates.positionInWindow().y < 0
            }
        }
    )
}

@Composable
fun SecondaryCtaButton(modifier: Modifier = Modifier, viewModel: RecommerceShopProfileViewModel) {
    // Nothing is rendered when openShopProfilePage is null. This is the only entry point that
    // reports the PRIMARY position.
    viewModel.openShopProfilePage?.let {
        WarpButton(
            text = stringResource(R.string.shop_profile_go_to_shop_profile),
            onClick = {
                it(GoToShopProfilePageButtonPosition.PRIMARY)
            },
            modifier = modifier,
            style = WarpButtonStyle.Secondary
        )
    }
}

@Composable
private fun CompanyRegistrationNumberView(model: RecommerceShopProfileViewModel) {
    // Copying the property into a local lets the null check smart-cast it, and the checked value
    // is the one passed on click.
    val url = model.companyRegistrationNumberUrl
    // A null URL hides the whole verified-company row, including the spacer after it.
    if (url != null) {
        val imageSize = WarpTheme.dimensions.icon.small
        Row(
            modifier = Modifier
                .wrapContentSize()
                .clickable { model.openCompanyRegistrationNumberUrl(url) },
            horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space05),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(no.fenrivex.styles.R.drawable.ic_verified),
                contentDescription = stringResource(R.string.shop_profile_verified_company_content_desc),
                modifier = Modifier.size(imageSize)
            )

            WarpText(
                text = stringResource(R.string.shop_profile_verified_company),
                color = WarpTheme.colors.text.link,
            )

            // The trailing icon is tinted with the link colour to match the text. It reuses the
            // verified icon's content description.
            Image(
                painter = painterResource(no.fenrivex.dna.R.drawable.ic_external_link_16dp),
                contentDescription = stringResource(R.string.shop_profile_verified_company_content_desc),
                modifier = Modifier.size(imageSize),
                colorFilter = ColorFilter.tint(WarpTheme.colors.text.link)
            )
        }

        Spacer(Modifier.height(WarpTheme.dimensions.space1))
    }
}

@Composable
private fun CtaButtonsView(model: RecommerceShopProfileViewModel) {
    // With the experiment on, the primary action is left to MainCtaButton, so only the secondary
    // row is drawn here.
    if (model.useStickyCtaButtonExperiment.not()) {
        WarpButton(
            text = stringResource(model.primaryActionText),
            onClick = model::clickPrimaryAction,
            modifier = Modifier.fillMaxWidth()
        )
        Spacer(Modifier.height(WarpTheme.dimensions.space1))
    }

    // Both buttons have weight 1f, so they split the row's width evenly. When openShopProfilePage
    // is null, the sellers' ads button takes the whole row alone.
    Row(
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        verticalAlignment = Alignment.Top,
    ) {
        model.openShopProfilePage?.let {
            WarpButton(
                text = stringResource(R.string.shop_profile_go_to_shop_profile),
                onClick = {
                    it(GoToShopProfilePageButtonPosition.BELOW_THE_FOLD)
                },
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                style = WarpButtonStyle.Secondary,
                small = true
            )
        }
        WarpButton(
            text = stringResource(R.string.shop_profile_go_to_sellers_newest_ads),
            onClick = {
                model.clickShowSellersItems()
            },
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            style = WarpButtonStyle.Secondary,
            small = true
        )
    }

    Spacer(Modifier.height(WarpTheme.dimensions.space3))
}

@Composable
private fun ShopNameView(model: RecommerceShopProfileViewModel) {
    WarpText(
        text = model.shopName,
        modifier = Modifier
            .fillMaxWidth()
            .thenIfNonNull(model.openShopProfilePage) {
                Modifier.clickable {
                    it(GoToShopProfilePageButtonPosition.BELOW_THE_FOLD)
                }
            },
        style = WarpTextStyle.Title3,
        textAlign = TextAlign.Start
    )

    Spacer(Modifier.height(WarpTheme.dimensions.space2))
}

@Composable
private fun ContactViews(model: RecommerceShopProfileViewModel) {
    WarpText(
        text = stringResource(R.string.shop_profile_professional_seller),
        style = WarpTextStyle.BodyStrong,
    )

    Spacer(Modifier.height(WarpTheme.dimensions.space1))

    CompanyRegistrationNumberView(model)

    // An empty string is treated like null, so no phone row and no spacer are emitted for either.
    if (!model.phoneNumber.isNullOrEmpty()) {
        ShopPhoneNumberView(phoneNumber = model.phoneNumber, onClick = model.clickPhoneNumber)
        Spacer(Modifier.height(WarpTheme.dimensions.space1))
    }

    // The send-message row is always shown, and it always calls openSendMessage with false.
    ShopSendMessageView(clickAction = { model.openSendMessage(false) })

    // The spacer comes before the address rather than after it, so a gap is added only when an
    // address row follows.
    if (!model.shopAddress.isNullOrEmpty()) {
        Spacer(Modifier.height(WarpTheme.dimensions.space1))
        ShopAddressView(address = model.shopAddress, onClick = model.clickAddress)
    }

    Spacer(Modifier.height(WarpTheme.dimensions.space3))
}

@Composable
private fun DividerView(height: Dp = WarpTheme.dimensions.space3) {
    HorizontalDivider(
        thickness = WarpTheme.dimensions.borderWidth1,
        color = WarpTheme.colors.border.default
    )
    Spacer(Modifier.height(height))
}

@Preview(name = "Day", uiMode = UI_MODE_NIGHT_NO)
@Preview(name = "Night", uiMode = UI_MODE_NIGHT_YES)
@Composable
fun RecommerceShopProfileViewItemWebLinkPreview() {
    NMPTheme {
        RecommerceShopProfileView(previewShopProfileViewModel())
    }
}

/**
 * Passing a null itemWebLink nulls both logoUrl and homepageUrl in the preview model.
 */
@Preview(name = "Day", uiMode = UI_MODE_NIGHT_NO)
@Preview(name = "Night", uiMode = UI_MODE_NIGHT_YES)
@Composable
fun RecommerceShopProfileViewNoItemWebLinkPreview() {
    NMPTheme {
        RecommerceShopProfileView(previewShopProfileViewModel(itemWebLink = null))
    }
}

@Preview(showBackground = true, backgroundColor = 0x00FFFFFF)
@Preview(name = "Night", uiMode = UI_MODE_NIGHT_YES)
@Composable
fun ContactViewsPreview() {
    NMPTheme {
        ContactViews(
            previewShopProfileViewModel(
                shopAddress = "Testgade 1, 8000 Aarhus"
            )
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0x00FFFFFF)
@Preview(name = "Night", uiMode = UI_MODE_NIGHT_YES)
@Composable
fun ContactViewsLongAddressPreview() {
    NMPTheme {
        ContactViews(
            previewShopProfileViewModel(
                shopAddress = "Testgade 1, 8000 Aarhus"
            )
        )
    }
}

/**
 * itemWebLink feeds both logoUrl and homepageUrl. openShopProfilePage is always null, so previews
 * never show the shop-profile buttons or clickable logo and name. The default
 * companyRegistrationNumberUrl is non-null, so the verified-company row is shown unless a caller
 * passes null.
 */
fun previewShopProfileViewModel(
    shopName: String = "Test Shop",
    phoneNumber: String = "22 33 44 55",
    shopAddress: String = "Testgade 1, 8000 Aarhus",
    itemWebLink: String? = "someUrl",
    companyRegistrationNumberUrl: String? = "someUrl",
) = RecommerceShopProfileViewModel(
    shopName = shopName,
    phoneNumber = phoneNumber,
    shopAddress = shopAddress,
    logoUrl = itemWebLink,
    homepageUrl = itemWebLink,
    companyRegistrationNumberUrl = companyRegistrationNumberUrl,
    openCompanyRegistrationNumberUrl = { url -> },
    clickShowSellersItems = {},
    openShopProfilePage = null,
    openSendMessage = { _ -> },
    openHomepage = { _, _ -> },
    clickPhoneNumber = { _ -> },
    clickAddress = {}
)
