/*
 * Draws the info cards that appear when a map marker is selected: one for a general point of
 * interest, one for a personal point and one for the home location. The two internal entry points
 * force a light theme and hand off to private composables. Every card shares MarkerInfoContainer,
 * which puts the content in a column on the left and a close button on the right. General and
 * personal cards also share MarkerInfoTitle and MarkerTravelInfo, which shows a single travel
 * mode. createPoiForPreview builds a sample general point whose attributes match its group, so
 * each attribute branch of MarkerInfo can be previewed.
 */
package com.oblera.nmp.realestate.itempage.overview.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.google.android.gms.maps.model.LatLng
import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.realestate.itempage.overview.model.AttrTagUI
import com.oblera.nmp.realestate.itempage.overview.model.AttributesUI
import com.oblera.nmp.realestate.itempage.overview.model.GeneralPoiMarkerUI
import com.oblera.nmp.realestate.itempage.overview.model.OverviewLocation
import com.oblera.nmp.realestate.itempage.overview.model.PersonalPoiMarkerUI
import com.oblera.nmp.realestate.itempage.overview.model.PoiMarkerUI
import com.oblera.nmp.realestate.itempage.overview.model.PoiTravelUI
import com.oblera.nmp.realestate.itempage.overview.model.PoiType
import com.oblera.nmp.realestate.itempage.overview.model.TravelTypeUI
import com.oblera.nmp.realestate.itempage.overview.model.TravelUI
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.R as iconR
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Wraps the card in NMPTheme with forceDarkMode = false, so the card stays light whatever the app
 * theme is. Only personal points receive preferredDistanceType; general points always use the
 * travel type stored on the point itself.
 */
@Composable
internal fun MarkerInfoLight(
    modifier: Modifier = Modifier,
    poiType: PoiType,
    poi: PoiMarkerUI,
    preferredDistanceType: TravelTypeUI? = null,
    onClose: () -> Unit,
) {
    NMPTheme(forceDarkMode = false) {
        when (poi) {
            is GeneralPoiMarkerUI -> MarkerInfo(modifier, poiType, poi, onClose)
            is PersonalPoiMarkerUI -> PersonalMarkerInfo(
                modifier,
                poiType,
                poi,
                onClose,
                preferredDistanceType,
            )
        }
    }
}

/**
 * Applies the same forced light theme to the home card; onDirections is later called with this
 * same location.
 */
@Composable
internal fun HomeInfoLight(
    modifier: Modifier = Modifier,
    location: OverviewLocation,
    onClose: () -> Unit,
    onDirections: (OverviewLocation) -> Unit,
) {
    NMPTheme(forceDarkMode = false) {
        HomeInfo(modifier, location, onClose, onDirections)
    }
}

/**
 * Builds the shared card frame: a full-width row with the theme background and medium rounded
 * shape. SpaceBetween pushes the close button to the far end. Callers emit several children into
 * content, and the inner Column stacks them top to bottom.
 */
@Composable
private fun MarkerInfoContainer(
    modifier: Modifier = Modifier,
    onClose: () -> Unit,
    content: @Composable () -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = WarpTheme.colors.background.default,
                shape = WarpTheme.shapes.roundedMedium,
            ),
    ) {
        // The content column takes 80% of the card width, and the close button gets the rest; on a
        // 360dp card that is 288dp for content and 72dp for the button with its padding.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxWidth(0.8f)
                .padding(vertical = WarpTheme.dimensions.space2),
        ) {
            content()
        }

        // onClose is the only way this frame dismisses the card; the frame keeps no state of its
        // own.
        IconButton(
            modifier = Modifier
                .padding(
                    horizontal = WarpTheme.dimensions.space05,
                    vertical = WarpTheme.dimensions.space05,
                ),
            onClick = onClose,
        ) {
            Icon(
                painter = painterResource(iconR.drawable.icon_x),
                contentDescription = null,
            )
        }
    }
}

/**
 * Shows the point type as a coloured circular icon followed by its label, all taken from the
 * resources on poiType.
 */
@Composable
private fun MarkerInfoTitle(
    modifier: Modifier = Modifier,
    poiType: PoiType,
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier,
    ) {
        // The modifier order matters here: size comes first, then background draws the circle at
        // full icon size, and padding comes last so the white glyph is inset by space05 inside the
        // circle.
        Icon(
            modifier = Modifier
                .size(WarpTheme.dimensions.icon.default)
                .background(color = colorResource(poiType.color), shape = CircleShape)
                .padding(WarpTheme.dimensions.space05),
            painter = painterResource(poiType.icon),
            contentDescription = null,
            tint = Color.White,
        )
        WarpText(
            modifier = Modifier
                .padding(start = WarpTheme.dimensions.space1),
            text = stringResource(poiType.label),
            color = WarpTheme.colors.text.subtle,
            style = WarpTextStyle.Caption,
        )
    }
}

/**
 * The general card shows, in order: the title, an optional name, group-specific attributes, one
 * travel row, and for the TRAVEL group only, the travel attributes.
 */
@Composable
private fun MarkerInfo(
    modifier: Modifier = Modifier,
    poiType: PoiType,
    poi: GeneralPoiMarkerUI,
    onClose: () -> Unit,
) {
    MarkerInfoContainer(modifier, onClose) {
        MarkerInfoTitle(
            modifier = Modifier
                .padding(horizontal = WarpTheme.dimensions.space2),
            poiType = poiType,
        )

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .padding(horizontal = WarpTheme.dimensions.space2),
        ) {
            // When the name is null, no row is drawn, and the next item keeps its own top padding.
            poi.name?.let {
                WarpText(
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                    text = it,
                    color = WarpTheme.colors.text.default,
                    style = WarpTextStyle.BodyStrong,
                )
            }

            // Picks the attribute section by group. Null, TRAVEL, ACTIVITIES, SUMMER and WINTER
            // add nothing at this point, and any group with null attributes also adds nothing.
            when (poi.group) {
                null -> {
                    /* no attributes info to show */
                }

                PoiGroup.TRAVEL -> {
                    /* travel attributes are shown after the travel info */
                }

                // KIDS and SCHOOL share one composable, and the group is passed along so that it
                // can tell the two apart.
                PoiGroup.KIDS,
                PoiGroup.SCHOOL,
                -> poi.attributes?.let {
                    SchoolAndKidsAttributes(
                        modifier = Modifier,
                        attributes = it,
                        group = poi.group,
                    )
                }

                PoiGroup.SHOPPING -> poi.attributes?.let {
                    ShoppingAttributes(
                        modifier = Modifier,
                        attributes = it,
                    )
                }

                PoiGroup.SPORT -> poi.attributes?.let {
                    SportAttributes(
                        modifier = Modifier,
                        attributes = it,
                    )
                }

                PoiGroup.ACTIVITIES,
                PoiGroup.SUMMER,
                PoiGroup.WINTER,
                -> {
                    /* no attributes info to show */
                }
            }

            // Passing null makes MarkerTravelInfo fall back to poi.preferredDistanceType.
            MarkerTravelInfo(
                poi = poi,
                preferredDistanceType = null, /* falls back to the poi's own preferred type */
            )

            // TRAVEL attributes go below the travel row rather than inside the when above. A bus
            // stop, for example, shows the walking time first and then its routes.
            if (poi.group == PoiGroup.TRAVEL) {
                poi.attributes?.let {
                    PoiTravelAttributes(
                        attributes = it,
                        modifier = Modifier
                            .padding(top = WarpTheme.dimensions.space1),
                    )
                }
            }
        }
    }
}

/**
 * The personal card has no attribute section, and its alias is always shown. The caller's
 * preferredDistanceType takes priority over the travel type stored on the point.
 */
@Composable
private fun PersonalMarkerInfo(
    modifier: Modifier = Modifier,
    poiType: PoiType,
    poi: PersonalPoiMarkerUI,
    onClose: () -> Unit,
    preferredDistanceType: TravelTypeUI?,
) {
    MarkerInfoContainer(modifier, onClose) {
        MarkerInfoTitle(
            modifier = Modifier
                .padding(horizontal = WarpTheme.dimensions.space2),
            poiType = poiType,
        )

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .padding(horizontal = WarpTheme.dimensions.space2),
        ) {
            // alias is used directly, without a null check, unlike name on the general card.
            WarpText(
                modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                text = poi.alias,
                color = WarpTheme.colors.text.default,
                style = WarpTextStyle.BodyStrong,
            )

            MarkerTravelInfo(
                poi = poi,
                preferredDistanceType = preferredDistanceType,
            )
        }
    }
}

/**
 * Renders at most one travel row. The explicit argument wins over the point's own type: if the
 * caller passes DRIVE and the point prefers WALK, the drive row is shown.
 */
@Composable
private fun MarkerTravelInfo(
    poi: PoiMarkerUI,
    preferredDistanceType: TravelTypeUI?,
) {
    // Only when both types are null does NoTravelInfo appear. If a type is chosen but travel or
    // that mode's entry is null, the branch draws nothing, not the NoTravelInfo placeholder.
    when (preferredDistanceType ?: poi.preferredDistanceType) {
        null -> NoTravelInfo(Modifier)
        // WALK, DRIVE, TRANSIT and BIKE use DistanceAndDuration with a mode icon and a mode label,
        // and all four are spaced by space2 at the top.
        TravelTypeUI.WALK -> poi.travel?.walk?.let {
            DistanceAndDuration(
                modifier = Modifier
                    .padding(top = WarpTheme.dimensions.space2),
                poi = it,
                typeIcon = painterResource(R.drawable.realestate_itempage_walk),
                stringRes = R.string.realestate_itempage_travel_walk,
            )
        }

        TravelTypeUI.DRIVE -> poi.travel?.drive?.let {
            DistanceAndDuration(
                modifier = Modifier
                    .padding(top = WarpTheme.dimensions.space2),
                poi = it,
                typeIcon = painterResource(R.drawable.realestate_itempage_drive),
                stringRes = R.string.realestate_itempage_travel_drive,
            )
        }

        // AIR shows only a distance with a generic distance icon and no label string, unlike the
        // other modes.
        TravelTypeUI.AIR -> poi.travel?.air?.let {
            Distance(
                modifier = Modifier
                    .padding(top = WarpTheme.dimensions.space2),
                poi = it,
                typeIcon = painterResource(R.drawable.realestate_itempage_distance),
            )
        }

        TravelTypeUI.TRANSIT -> poi.travel?.transit?.let {
            DistanceAndDuration(
                modifier = Modifier
                    .padding(top = WarpTheme.dimensions.space2),
                poi = it,
                typeIcon = painterResource(R.drawable.realestate_itempage_bus),
                stringRes = R.string.realestate_itempage_travel_transit,
            )
        }

        TravelTypeUI.BIKE -> poi.travel?.bike?.let {
            DistanceAndDuration(
                modifier = Modifier
                    .padding(top = WarpTheme.dimensions.space2),
                poi = it,
                typeIcon = painterResource(R.drawable.realestate_itempage_bike),
                stringRes = R.string.realestate_itempage_travel_bike,
            )
        }
    }
}

/**
 * The home card does not use MarkerInfoTitle. Its header is a fixed home image and label, followed
 * by the address and a directions button.
 */
@Composable
private fun HomeInfo(
    modifier: Modifier = Modifier,
    location: OverviewLocation,
    onClose: () -> Unit,
    onDirections: (OverviewLocation) -> Unit,
) {
    MarkerInfoContainer(modifier, onClose) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .padding(horizontal = WarpTheme.dimensions.space2),
        ) {
            // Image is used here instead of Icon, so the home drawable keeps its own colours
            // rather than being tinted.
            Image(
                modifier = Modifier
                    .size(WarpTheme.dimensions.icon.default),
                painter = painterResource(R.drawable.realestate_itempage_home),
                contentDescription = null,
            )
            WarpText(
                modifier = Modifier
                    .padding(start = WarpTheme.dimensions.space1),
                text = stringResource(R.string.realestate_itempage_home),
                color = WarpTheme.colors.text.subtle,
                style = WarpTextStyle.Caption,
            )
        }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .padding(horizontal = WarpTheme.dimensions.space2),
        ) {
            // Each address line is optional and is left out when null. If both are null, only the
            // header and the button remain.
            location.streetAddress?.let { streetAddress ->
                SelectionContainer {
                    WarpText(
                        modifier = Modifier
                            .padding(top = WarpTheme.dimensions.space15),
                        text = streetAddress,
                        color = WarpTheme.colors.text.default,
                        style = WarpTextStyle.BodyStrong,
                    )
                }
            }

            // The second line is styled as Body rather than BodyStrong and sits closer to the
            // street line (space05 instead of space15).
            location.postalCodeAndPlace?.let { postalCodeAndPlace ->
                SelectionContainer {
                    WarpText(
                        modifier = Modifier
                            .padding(top = WarpTheme.dimensions.space05),
                        text = postalCodeAndPlace,
                        color = WarpTheme.colors.text.default,
                        style = WarpTextStyle.Body,
                    )
                }
            }
        }

        // The quiet button sits below the address and passes the full location to onDirections,
        // not just the text shown on the card.
        WarpButton(
            modifier = Modifier
                .padding(top = WarpTheme.dimensions.space15),
            text = stringResource(R.string.realestate_itempage_objectpage_open_map_directions),
            style = WarpButtonStyle.Quiet,
            icon = {
                Icon(
                    painter = painterResource(iconR.drawable.icon_arrow_forward),
                    contentDescription = null,
                    modifier = Modifier.size(WarpTheme.dimensions.icon.default),
                    tint = WarpTheme.colors.icon.primary,
                )
            },
            onClick = { onDirections(location) },
        )
    }
}

/**
 * Builds a sample GeneralPoiMarkerUI for previews. With the defaults (TRAVEL group, WALK type), a
 * preview shows a walk row of duration 123 and distance 123, followed by the route attributes.
 */
internal fun createPoiForPreview(
    group: PoiGroup? = PoiGroup.TRAVEL,
    preferredDistanceType: TravelTypeUI? = TravelTypeUI.WALK,
    duration: Int = 123,
    distance: Int = 123,
): GeneralPoiMarkerUI {
    val type = PoiType.BUS
    val location = LatLng(1.0, 1.0)
    // All five travel modes get the same duration and distance, with null as the third argument.
    // Because every mode is filled, any preferredDistanceType draws a row.
    return GeneralPoiMarkerUI(
        id = "1",
        name = "Sted stedsen",
        poiType = type,
        group = group,
        location = location,
        preferredDistanceType = preferredDistanceType,
        travel = TravelUI(
            walk = PoiTravelUI(duration = duration, distance = distance, null),
            bike = PoiTravelUI(duration = duration, distance = distance, null),
            drive = PoiTravelUI(duration = duration, distance = distance, null),
            transit = PoiTravelUI(duration = duration, distance = distance, null),
            air = PoiTravelUI(duration = duration, distance = distance, null),
        ),
        attributes = when (group) {
            // These groups get null attributes, which matches MarkerInfo adding no attribute
            // section for them.
            PoiGroup.ACTIVITIES, PoiGroup.SUMMER, PoiGroup.WINTER, null -> null
            // The TRAVEL routes list holds twelve entries made by repeating two values, which
            // gives the route attributes a long list to lay out.
            PoiGroup.TRAVEL -> AttributesUI(
                routes = listOf(
                    "17", "18",
                    "17", "18",
                    "17", "18",
                    "17", "18",
                    "17", "18",
                    "17", "18",
                ),
            )

            // SCHOOL and KIDS get the same capacity but different level ranges, 8 to 10 and 1 to
            // 5, so the shared attribute composable can be previewed for both groups.
            PoiGroup.SCHOOL -> AttributesUI(
                levels = listOf(8, 10),
                capacity = 589,
            )

            PoiGroup.KIDS -> AttributesUI(
                levels = listOf(1, 5),
                capacity = 589,
            )

            // SHOPPING lists five tags for ShoppingAttributes to display.
            PoiGroup.SHOPPING -> AttributesUI(
                tags = listOf(
                    AttrTagUI.SUNDAY,
                    AttrTagUI.HELTHJEM,
                    AttrTagUI.DHL,
                    AttrTagUI.POSTEN,
                    AttrTagUI.POSTNORD,
                ),
            )

            // SPORT uses a single comma-separated string for facilityTypes rather than a list.
            PoiGroup.SPORT -> AttributesUI(
                facilityTypes = "Aktivitetshall, ballspill",
            )
        },
    )
}
