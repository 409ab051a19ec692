/*
 * Shows how many push and email notifications a listing produced, each in its own bordered card.
 * ListingNotificationSection reads the two counts from a ListingNotificationResponse and passes
 * each, with its string resources and icon, to NotificationItem. NotificationItem lays out the
 * icon and count-prefixed title in a row, with the description below it. No state is held; the
 * cards recompose from the response passed in.
 */
package no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections

import android.content.res.Configuration
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpIconDimensions
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

import java.time.Instant

import no.fenrivex.recommerce.adinput.R
import no.fenrivex.recommerce.adinput.statistics.data.ListingNotificationResponse
import no.fenrivex.recommerce.adinput.statistics.util.compose.sizeWithFontAdjustment

@Composable
fun ListingNotificationSection(
    modifier: Modifier,
    notifications: ListingNotificationResponse,
) {
    Column(modifier = modifier.fillMaxWidth()) {
        // Push is shown above email, and each card reads its own field of the response, so
        // swapping the fields here swaps the numbers between cards.
        NotificationItem(
            title = stringResource(R.string.recommerce_statistics_push_notifications),
            description = stringResource(R.string.recommerce_statistics_push_notifications_description),
            icon = WarpIconResources.bell,
            count = notifications.pushCount,
        )

        Spacer(modifier = Modifier.height(WarpDimensions.space2))

        NotificationItem(
            title = stringResource(R.string.recommerce_statistics_email_notifications),
            description = stringResource(R.string.recommerce_statistics_email_notifications_description),
            icon = WarpIconResources.mail,
            count = notifications.emailCount,
        )
    }
}

/**
 * The caller's modifier comes first in the chain, so anything it adds sits outside the border and
 * padding.
 */
@Composable
fun NotificationItem(
    modifier: Modifier = Modifier,
    title: String,
    description: String,
    count: Long,
    icon: WarpIconResource,
) {
    // Order matters here: padding after border puts the space inside the outline, while moving it
    // before border would draw the border inset with the space outside it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .border(
                width = WarpDimensions.borderWidth1,
                color = WarpTheme.colors.border.default,
                shape = WarpTheme.shapes.roundedMedium
            )
            .padding(WarpDimensions.space2)
    ) {

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {

            // Both the default and large icon dimensions go to sizeWithFontAdjustment, whose
            // result becomes the icon size.
            WarpIcon(
                icon = icon,
                size = sizeWithFontAdjustment(
                    WarpIconDimensions.default,
                    WarpIconDimensions.large
                )
            )

            Spacer(modifier = Modifier.width(WarpDimensions.space1))

            // The count is joined to the title with no pluralisation, so a count of 10 with a
            // title T reads "10 T", and zero still shows "0 T".
            WarpText(
                text = "$count $title",
                style = WarpTextStyle.Title4
            )
        }

        Spacer(modifier = Modifier.height(WarpDimensions.space1))

        WarpText(text = description)
    }
}

/**
 * Light, dark and font scales of 1.5 and 2 check that the row and the icon sizing hold up with
 * larger text.
 */
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO, fontScale = 1.5f)
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO, fontScale = 2f)
@Composable
fun ListingNotificationSectionPreview() {
    NMPTheme {
        // Sample data gives push 10 and email 2, so the previews render "10 …" in the first card
        // and "2 …" in the second.
        ListingNotificationSection(
            modifier = Modifier,
            notifications = ListingNotificationResponse(
                dataStartDate = Instant.parse("2025-09-25T10:14:32.634Z"),
                dataEndDate = Instant.parse("2025-09-25T10:14:32.634Z"),
                emailCount = 2,
                pushCount = 10
            )
        )
    }
}
