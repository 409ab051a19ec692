/*
 * Draws a location message as a chat bubble holding a static map preview, with the place name and
 * address below it. The row sits at the end edge for outgoing messages, and grouping data decides
 * both the bubble style and whether the avatar shows. Coordinates come from string fields on the
 * message. They seed a remembered camera, centred at zoom 14, and a remembered marker. A tap on
 * the map or anywhere else in the bubble reports the message through onLocationClick.
 */
package no.fenrivex.nmpmessaging.conversation.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.rememberMarkerState
import no.fenrivex.nmpmessaging.data.MessageItem
import theme.FinnTheme

@Composable
internal fun LocationMessageItemView(
    message: MessageItem,
    profileImageUrl: String?,
    onLocationClick: (MessageItem) -> Unit
) {
    Box(modifier = Modifier.fillMaxWidth()) {
        // Only an explicit true aligns the row to the end. False or null keeps the start
        // alignment.
        Row(
            modifier = if (message.outgoing == true) Modifier.align(Alignment.CenterEnd) else Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            BubbleAvatar(
                avatarUrl = profileImageUrl,
                isOutgoing = message.outgoing,
                showProfileImage = message.grouping?.isLastMessageInGroup()
            )

            // The location bubble is never a big emoji, so isBigEmoji is fixed to false. The
            // bubble takes 80% of the outer Box's width.
            Box(
                modifier = Modifier
                    .bubbleBackground(
                        outgoing = message.outgoing == true,
                        isSameGroup = message.grouping?.isSameGroup() == true,
                        isBigEmoji = false
                    )
                    .fillMaxWidth(0.8f)
                    .clickable {
                        // The map view handles its own taps, so onMapClick below repeats this
                        // callback to cover taps on the map area as well.
                        onLocationClick(message)
                    }
            ) {
                // Unparsable or empty coordinate strings fall back to 0.0. For example, "59.91"
                // and "abc" give LatLng(59.91, 0.0).
                val location = LatLng(
                    message.locationMessageLatitude.toDoubleOrNull() ?: 0.0,
                    message.locationMessageLongitude.toDoubleOrNull() ?: 0.0
                )

                // The saver keeps the camera across recomposition and state restoration. With no
                // keys, the initializer runs only the first time, so later coordinate values for
                // the same slot do not move the camera.
                val cameraPositionState = rememberSaveable(saver = CameraPositionState.Saver) {
                    CameraPositionState().apply {
                        position = CameraPosition.fromLatLngZoom(
                            location,
                            14f
                        )
                    }
                }

                Column {
                    // Every gesture and the zoom controls are off, which makes the map a fixed
                    // preview. The 160dp height is set first, so fillMaxSize can only widen the
                    // map to the bubble's width.
                    GoogleMap(
                        modifier = Modifier
                            .height(160.dp)
                            .fillMaxSize(),
                        cameraPositionState = cameraPositionState,
                        uiSettings = MapUiSettings(
                            rotationGesturesEnabled = false,
                            scrollGesturesEnabled = false,
                            scrollGesturesEnabledDuringRotateOrZoom = false,
                            tiltGesturesEnabled = false,
                            zoomControlsEnabled = false,
                            zoomGesturesEnabled = false
                        ),
                        onMapClick = {
                            onLocationClick(message)
                        }
                    ) {
                        // The marker state is also remembered from its first position only.
                        val markerState = rememberMarkerState(position = location)
                        Marker(state = markerState)
                    }

                    // Top padding here and bottom padding on the address frame the two text lines
                    // as one block under the map.
                    Text(
                        modifier = Modifier.padding(
                            start = FinnTheme.dimensions.paddingMedium,
                            end = FinnTheme.dimensions.paddingMedium,
                            top = FinnTheme.dimensions.paddingMediumSmall
                        ),
                        text = message.locationMessageName,
                        style = FinnTheme.typography.body
                    )

                    Text(
                        modifier = Modifier.padding(
                            start = FinnTheme.dimensions.paddingMedium,
                            end = FinnTheme.dimensions.paddingMedium,
                            bottom = FinnTheme.dimensions.paddingMediumSmall
                        ),
                        text = message.locationMessageAddress,
                        style = FinnTheme.typography.caption
                    )
                }
            }
        }
    }
}
