/*
 * Renders a real-estate agent's contact block in Compose. It starts with a row holding an optional
 * circular photo and, when a realtor profile URL exists, a profile button with a callout. Below
 * that come the optional name and title, then a wrapping row of tappable phone numbers and an
 * optional "send message" link. The composable holds no state of its own. Each tap passes the
 * relevant string from the agent or profile info straight to the matching callback, so the caller
 * decides what to do with it.
 */
package com.oblera.nmp.companyprofile.extendedProfile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.google.accompanist.flowlayout.FlowRow
import com.oblera.nmp.companyprofile.R
import com.oblera.nmp.warp.components.utils.Edge
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.kotlinext.isNotNullOrEmpty
import theme.FinnTheme

@Composable
internal fun Agent(
    agent: ContactModelUI,
    realtorProfileInfo: RealtorProfileInfoUI?,
    textColor: Color,
    phoneNumberClicked: (phoneUrl: String) -> Unit,
    sendMessageClicked: (emailUrl: String) -> Unit,
    realtorProfileClicked: (profileUrl: String) -> Unit
) {
    // Only the photo and the profile button share this row. The name, title and contact row that
    // follow are emitted into the caller's layout scope, so their stacking depends on the parent
    // container.
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The photo is shown only when the image value is neither null nor empty. Without it, the
        // profile button moves to the start of the row.
        if (agent.image.isNotNullOrEmpty()) {
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .padding(
                        start = FinnTheme.dimensions.paddingMedium,
                        top = 0.dp,
                        end = FinnTheme.dimensions.paddingMedium,
                        bottom = FinnTheme.dimensions.paddingSmall
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // The image is fixed at 72dp and cropped to fill a circle, so non-square photos
                // lose their edges instead of being letterboxed.
                GlideImage(
                    imageModel = agent.image,
                    modifier = Modifier
                        .size(72.dp)
                        .clip(CircleShape),
                    contentScale = ContentScale.Crop
                )
            }
        }
        // The safe call makes a null realtorProfileInfo behave like a missing URL, so both the
        // button and its callout are skipped together.
        if (realtorProfileInfo?.profileUrl != null) {
            ExtendedProfileButton(stringResource(R.string.companyprofile_realtor_profile)) {
                // Inside the non-null check, profileUrl is already known not to be null, so it is
                // passed to the callback as is.
                realtorProfileClicked(realtorProfileInfo.profileUrl)
            }
            ExtendedProfileCalloutView(
                text = stringResource(R.string.companyprofile_realtor_profile_callout),
                edge = Edge.Leading,
                modifier = Modifier.padding(start = FinnTheme.dimensions.paddingSmall)
            )
        }
    }
    agent.name?.let {
        Text(
            text = it,
            modifier = Modifier.padding(
                start = FinnTheme.dimensions.paddingMedium,
                top = 0.dp,
                end = FinnTheme.dimensions.paddingMedium,
                bottom = FinnTheme.dimensions.paddingXSmall
            ),
            color = textColor,
            style = FinnTheme.typography.bodyStrong
        )
    }
    // Unlike the name, the title has no top or bottom padding, so it sits directly under the
    // name's extra-small bottom gap.
    agent.title?.let {
        Text(
            text = it,
            modifier = Modifier.padding(
                start = FinnTheme.dimensions.paddingMedium,
                end = FinnTheme.dimensions.paddingMedium,
            ),
            color = textColor,
            style = FinnTheme.typography.detail
        )
    }
    // The phone numbers and the message link flow left to right and wrap to a new line when they
    // run out of width. An agent with several numbers can therefore take more than one line.
    FlowRow() {
        agent.phone.forEach { phone ->
            Text(
                text = phone,
                modifier = Modifier
                    .padding(
                        start = FinnTheme.dimensions.paddingMedium,
                        top = FinnTheme.dimensions.paddingSmall,
                        end = FinnTheme.dimensions.paddingMedium,
                        bottom = 0.dp
                    )
                    .clickable {
                        // The callback receives exactly the phone text displayed on screen. For
                        // example, a number shown with spaces is passed with those spaces.
                        phoneNumberClicked(phone)
                    },
                color = textColor,
                style = FinnTheme.typography.body
            )
        }

        // The link is emitted only for a non-null, non-empty email. Its medium bottom padding is
        // the only bottom spacing in the contact row, so without an email the block ends with no
        // bottom padding.
        if (agent.email.isNotNullOrEmpty()) {
            Text(
                text = stringResource(id = no.fenrivex.dna.R.string.send_message),
                modifier = Modifier
                    .padding(
                        start = FinnTheme.dimensions.paddingMedium,
                        top = FinnTheme.dimensions.paddingSmall,
                        end = FinnTheme.dimensions.paddingMedium,
                        bottom = FinnTheme.dimensions.paddingMedium
                    )
                    .clickable {
                        sendMessageClicked(agent.email)
                    },
                color = textColor,
                style = FinnTheme.typography.body
            )
        }
    }
}
