/*
 * Renders a shop profile's contact tab: a title, then up to three tappable rows for phone,
 * homepage and address, and a static map with a marker when the model has map coordinates. Each
 * row appears only when its model value is non-null and non-empty. Every tap is passed to one of
 * three caller-supplied lambdas, along with the shop name, an ObjectPosition naming the tapped
 * element, and the Context read during composition. Navigation and tracking are therefore left to
 * the caller. ContactInfoRow draws each row, and two previews show the page in day and night mode.
 */
package com.oblera.nmp.recommerce.shopprofile.ui

import android.content.Context
import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.rememberMarkerState
import com.oblera.nmp.recommerce.shopprofile.R
import com.oblera.nmp.recommerce.shopprofile.RecommerceShopProfilePageTracking.ObjectPosition
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopProfilePageModel
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.composemodifier.thenIfNonNull
import no.fenrivex.kotlinext.isNotNullOrEmpty

/**
 * The three callbacks run only from click handlers, never during composition, so they can start
 * activities or log events without causing recomposition work.
 */
@Composable
fun RecommerceShopContactTabPage(
    modifier: Modifier = Modifier,
    model: RecommerceShopProfilePageModel,
    clickPhoneNumber: (
        phoneNumber: String?,
        shopName: String,
        objectPosition: ObjectPosition,
        context: Context
    ) -> Unit,
    clickGoToSellersSite: (
        href: String?,
        url: String?,
        objectPosition: ObjectPosition,
        context: Context
    ) -> Unit,
    clickLocation: (
        latitudeLongitude: Pair<Double, Double>?,
        shopAddress: String?,
        shopName: String,
        objectPosition: ObjectPosition,
        context: Context
    ) -> Unit,
) {
    // The Context is read here because LocalContext.current is only readable in composable scope,
    // not inside the onClick lambdas, which capture this value instead.
    val screenContext = LocalContext.current

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))

        val title = stringResource(id = R.string.shop_profile_page_contact_header)
        WarpText(
            text = title,
            modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space2),
            style = WarpTextStyle.Title3
        )

        // Phone number
        if (model.phoneNumber.isNotNullOrEmpty()) {
            val contact = model.phoneNumber
            ContactInfoRow(
                icon = WarpIconResources.phone,
                label = stringResource(R.string.shop_profile_contact_label_phone),
                value = contact,
                onClick = {
                    clickPhoneNumber(
                        model.phoneNumber,
                        model.shopName,
                        ObjectPosition.ContactTabPhoneNumber,
                        screenContext
                    )
                }
            )
        }

        // Shop Url
        if (model.shopUrl.isNotNullOrEmpty()) {
            // The same shopUrl is passed as both href and url, so the callback gets identical
            // values in both parameters.
            val contact = model.shopUrl
            ContactInfoRow(
                icon = WarpIconResources.browser,
                label = stringResource(R.string.shop_profile_contact_label_homepage),
                value = contact,
                onClick = {
                    clickGoToSellersSite(
                        model.shopUrl,
                        model.shopUrl,
                        ObjectPosition.ContactTabShopUrl,
                        screenContext
                    )
                }
            )
        }

        // Address
        if (model.address.isNotNullOrEmpty()) {
            // The coordinate pair for clickLocation comes from openMapDto, not from the address.
            // An address row with openMapDto null still shows and calls clickLocation(null,
            // address, shopName, ContactTabShopAddress, context).
            val contact = model.address
            ContactInfoRow(
                icon = WarpIconResources.pinMarker,
                label = stringResource(R.string.shop_profile_contact_label_address),
                value = contact,
                onClick = {
                    clickLocation(
                        model.openMapDto?.let { mapModel ->
                            mapModel.poiLat to mapModel.poiLon
                        },
                        model.address,
                        model.shopName,
                        ObjectPosition.ContactTabShopAddress,
                        screenContext
                    )
                }
            )
        }

        // Show map if we have GPS poiLat/poiLon
        model.openMapDto?.let { mapDto ->
            val location = LatLng(mapDto.poiLat, mapDto.poiLon)
            // rememberSaveable with CameraPositionState.Saver keeps the camera across
            // recomposition and configuration changes. The initializer runs only when there is no
            // saved or remembered state, so it sets the starting position just once.
            val cameraPositionState: CameraPositionState = rememberSaveable(
                saver = CameraPositionState.Saver
            ) {
                CameraPositionState().apply {
                    // Zoom 14 centres the camera on the shop's point at street level.
                    position = CameraPosition.fromLatLngZoom(location, 14f)
                }
            }

            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))

            // Modifier order matters here. height(180.dp) fixes the height first, and fillMaxSize
            // then only fills the width. Inside a LazyColumn item, where height is unbounded, the
            // map still gets a definite 180dp height. With every gesture and the zoom controls
            // off, the map acts as a static preview whose only interaction is onMapClick. That
            // handler always sends non-null coordinates taken from location, tagged
            // ContactTabMapView, unlike the address row, which can send null.
            GoogleMap(
                modifier = Modifier
                    .height(180.dp)
                    .fillMaxSize()
                    .padding(horizontal = WarpTheme.dimensions.space2),
                cameraPositionState = cameraPositionState,
                uiSettings = MapUiSettings(
                    zoomControlsEnabled = false,
                    scrollGesturesEnabled = false,
                    zoomGesturesEnabled = false,
                    scrollGesturesEnabledDuringRotateOrZoom = false,
                    rotationGesturesEnabled = false,
                    tiltGesturesEnabled = false
                ),
                onMapClick = {
                    clickLocation(
                        location.latitude to location.longitude,
                        model.address,
                        model.shopName,
                        ObjectPosition.ContactTabMapView,
                        screenContext
                    )

                },
                content = {
                    Marker(
                        state = rememberMarkerState(position = location)
                    )
                }
            )
        }

        // A larger bottom gap (space4 versus space2 elsewhere) ends the tab.
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space4))
    }
}


/**
 * Lays out an icon, a bold label and a value in one top-aligned row, spaced by space1, with
 * horizontal and top padding of space2. When onClick is null, the value is plain default-coloured
 * text. When onClick is set, the value is clickable and uses the link colour. The contact page
 * always passes onClick, so its values always render as links.
 */
@Composable
fun ContactInfoRow(
    icon: WarpIconResource,
    label: String,
    value: String,
    onClick: (() -> Unit )? = null
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = WarpTheme.dimensions.space2,
                end = WarpTheme.dimensions.space2,
                top = WarpTheme.dimensions.space2
            ),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        verticalAlignment = Alignment.Top
    ) {
        WarpIcon(icon = icon)
        WarpText(
            text = label,
            style = WarpTextStyle.BodyStrong
        )
        // The click modifier is attached only when onClick is non-null, and the colour choice
        // below uses the same null check. This keeps what looks tappable in step with what
        // actually responds.
        WarpText(
            text = value,
            modifier = Modifier.thenIfNonNull(onClick) { clickAction ->
                Modifier.clickable(
                    onClick = clickAction
                )
            },
            color = if (onClick == null) {
                WarpTheme.colors.text.default
            } else {
                WarpTheme.colors.text.link
            }
        )
    }
}

/**
 * The day preview draws a background. The night preview relies on the theme's colours under
 * UI_MODE_NIGHT_YES.
 */
@Preview(
    name = "Day",
    showBackground = true,
    uiMode = UI_MODE_NIGHT_NO
)
@Preview(
    name = "Night",
    uiMode = UI_MODE_NIGHT_YES
)
@Composable
fun PreviewRecommerceShopProfileContactPage() {
    NMPTheme {
        // The page is wrapped in a LazyColumn item to preview it under the same unbounded-height
        // constraints a scrolling container gives, which the map's fixed height has to handle.
        LazyColumn {
            item {
                // The no-op lambdas match each callback's arity (four, four and five parameters),
                // so taps in the preview do nothing.
                RecommerceShopContactTabPage(
                    model = previewRecommerceShopProfilePageModel(),
                    clickPhoneNumber = { _, _, _, _ -> },
                    clickGoToSellersSite = { _, _, _, _ -> },
                    clickLocation = { _, _, _, _, _ -> },
                )
            }
        }
    }
}
