/*
 * Builds the top of a shop profile page in Jetpack Compose: a cover banner, a logo with the shop
 * name, address and opening-hours status, a description, and optional contact buttons.
 * RecommerceShopProfilePageHeaderView reads all its data from a RecommerceShopProfilePageModel and
 * passes parts of it to ShopBannerView and CompanyInfoView. It does not navigate or dial itself.
 * Each click is forwarded to a lambda supplied by the caller, together with model values, an
 * ObjectPosition naming the header element that fired and the current Context. The preview at the
 * end renders the header in day and night modes with handlers that do nothing.
 */
package com.oblera.nmp.recommerce.shopprofile.ui

import android.content.Context
import android.content.res.Configuration
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.OpenInNew
import androidx.compose.material.icons.rounded.Phone
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.oblera.nmp.recommerce.shopprofile.R
import com.oblera.nmp.recommerce.shopprofile.RecommerceShopProfilePageTracking.ObjectPosition
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopOpeningHoursModel
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopProfilePageModel
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.kotlinext.isNotNullOrEmpty

/**
 * The caller owns every side effect. Each click lambda gets the model values as nullable types,
 * the shop name, a fixed ObjectPosition for the element that was tapped, and the Context captured
 * during composition.
 */
@Composable
internal fun RecommerceShopProfilePageHeaderView(
    modifier: Modifier = Modifier,
    model: RecommerceShopProfilePageModel,
    clickPhoneNumber: (String?, String?, ObjectPosition, Context) -> Unit,
    clickGoToSellersSite: (String?, String?, ObjectPosition, Context) -> Unit,
    clickAddress: (Pair<Double, Double>?, String?, String?, ObjectPosition, Context) -> Unit
) {
    // The Context is read here, in composable scope, because the onClick lambdas run outside
    // composition, where LocalContext.current cannot be read.
    val context = LocalContext.current
    Column(
        modifier = modifier.fillMaxWidth()
    ) {
        ShopBannerView(model.coverImageUrl)
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space3))
        CompanyInfoView(
            model.profileImageUrl,
            model.shopName,
            model.address,
            model.openMapDto,
            model.openingHours,
            clickAddress
        )
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space25))
        ShopDescription(description = model.description)
        // The button row is composed only when the phone number or the shop URL is non-null and
        // non-empty. When neither is, no row and none of its horizontal padding appears.
        if (model.phoneNumber.isNotNullOrEmpty() || model.shopUrl.isNotNullOrEmpty()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = WarpTheme.dimensions.space2),
                horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2)
            ) {
                // Both buttons use weight(1f). When both are present they split the row width
                // equally after the space2 gap, and a single button fills the whole row.
                model.phoneNumber?.let {
                    // onClick passes model.phoneNumber rather than the let parameter, so the
                    // callback receives the String? type it declares.
                    WarpButton(
                        text = stringResource(id = R.string.shop_profile_contact_seller),
                        onClick = {
                            clickPhoneNumber.invoke(
                                model.phoneNumber,
                                model.shopName,
                                ObjectPosition.HeaderViewContactButton,
                                context
                            )
                        },
                        modifier = Modifier
                            .weight(1f),
                        style = WarpButtonStyle.Secondary,
                        icon = { Icon(imageVector = Icons.Rounded.Phone, contentDescription = null) }
                    )
                }
                // No style argument is passed here, so this button uses WarpButton's default
                // style, while the contact button is Secondary.
                model.shopUrl?.let {
                    WarpButton(
                        text = stringResource(id = R.string.shop_profile_go_to_sellers_site),
                        onClick = {
                            clickGoToSellersSite.invoke(
                                model.shopUrl,
                                model.shopName,
                                ObjectPosition.HeaderViewVisitSellerButton,
                                context
                            )
                        },
                        modifier = Modifier
                            .weight(1f),
                        icon = {
                            Icon(
                                imageVector = Icons.Rounded.OpenInNew,
                                contentDescription = null
                            )
                        }
                    )
                }
            }
        }
    }
}

/**
 * Glide loads coverImageUrl into a full-width, cropped banner. Null, loading and failed images all
 * show shop_cover_placeholder. For example, if shop_profile_cover_height is 200dp, a non-empty URL
 * allows a height from 100dp to 200dp, while a null or empty URL fixes it at 200dp.
 */
@Composable
fun ShopBannerView(coverImageUrl: String?) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        GlideImage(
            imageModel = coverImageUrl,
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(
                    // With a cover image the banner may shrink to half the cover height
                    if (coverImageUrl?.isNotEmpty() == true) {
                        dimensionResource(id = R.dimen.shop_profile_cover_height) / 2
                    } else {
                        // For a null or empty URL the minimum equals the maximum, so the
                        // placeholder banner always keeps the full cover height.
                        dimensionResource(id = R.dimen.shop_profile_cover_height)
                    },
                    dimensionResource(id = R.dimen.shop_profile_cover_height)
                ),
            contentScale = ContentScale.Crop,
            placeHolder = painterResource(id = R.drawable.shop_cover_placeholder),
            error = painterResource(id = R.drawable.shop_cover_placeholder),
            previewPlaceholder = R.drawable.shop_cover_placeholder
        )
    }
}

/**
 * Lays out a circular logo beside a column holding the name, an optional clickable address and an
 * optional opening-hours status. On an address click it gives clickAddress a (latitude, longitude)
 * pair built from openMapDto, or null when there is no map data, plus the address and shop name.
 */
@Composable
fun CompanyInfoView(
    profileImageUrl: String?,
    shopName: String,
    address: String?,
    openMapDto: GlobalScreens.PoiMap?,
    openingHours: RecommerceShopOpeningHoursModel?,
    clickAddress: (Pair<Double, Double>?, String?, String?, ObjectPosition, Context) -> Unit
) {
    Row(
        modifier = Modifier
            .padding(horizontal = WarpTheme.dimensions.space2),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The image is clipped to a circle before the border is drawn, so the 2dp ring in the
        // default background colour follows the circular edge of the logo.
        GlideImage(
            imageModel = profileImageUrl,
            modifier = Modifier
                .size(dimensionResource(id = R.dimen.shop_profile_logo_circle_size))
                .clip(shape = CircleShape)
                .border(
                    width = 2.dp,
                    color = WarpTheme.colors.background.default,
                    shape = CircleShape
                ),
            contentScale = ContentScale.Crop,
            placeHolder = painterResource(id = R.drawable.ic_shop_logo_placeholder),
            error = painterResource(id = R.drawable.ic_shop_logo_placeholder),
            previewPlaceholder = R.drawable.ic_shop_logo_placeholder
        )
        Column(
            modifier = Modifier
                .padding(horizontal = WarpTheme.dimensions.space2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            WarpText(
                text = shopName,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Start,
                style = WarpTextStyle.Title3
            )
            // The Context is captured in composition for the address click, for the same reason as
            // in the header view.
            val context = LocalContext.current
            // The address and the spacer above it appear only when address is non-null. The click
            // still fires when openMapDto is null and then passes null coordinates.
            address?.let {
                Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))
                ShopAddressView(
                    address = it,
                    onClick = {
                        clickAddress.invoke(
                            openMapDto?.let { map -> map.poiLat to map.poiLon },
                            address,
                            shopName,
                            ObjectPosition.HeaderViewShopAddress,
                            context
                        )
                    },
                )
            }
            // This spacer is always added, so a space1 gap stays below the name or address even
            // when openingHours is null.
            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))
            openingHours?.let {
                CurrentOpeningHoursStatusView(it)
            }
        }
    }
}

/**
 * The two annotations render the same header under day and night uiMode.
 */
@Preview(showBackground = false, name = "Day", uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(showBackground = false, name = "Night", uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun PreviewShopProfilePageHeaderView() {
    // An empty cover URL takes the full-height branch of ShopBannerView, and both images fall back
    // to their preview placeholders.
    val shopProfilePageModel = previewRecommerceShopProfilePageModel(coverImageUrl = "", profileImageUrl = "")
    NMPTheme {
        RecommerceShopProfilePageHeaderView(
            modifier = Modifier,
            model = shopProfilePageModel,
            clickPhoneNumber = { _, _, _, _ ->
            },
            clickGoToSellersSite = { _, _, _, _ ->
            },
            clickAddress = { _, _, _, _, _ -> }
        )
    }
}
