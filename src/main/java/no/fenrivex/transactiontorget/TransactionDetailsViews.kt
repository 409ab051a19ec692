/*
 * Fills the parts of a transaction details page from server models. The ad head and insurance card
 * are drawn as Compose content, and the status timeline through a TimelineView. Each function
 * finds its target view by id under the given root, or takes it directly, and replaces what it
 * shows, so calling it again redraws with new data. Taps leave through the navigator or through
 * callbacks the caller passes in.
 */
package no.fenrivex.transactiontorget

import android.view.View
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.transactiontorget.buyerbiddetails.InsuranceInfoBox
import no.fenrivex.transactiontorget.buyerbiddetails.StatusTimeline
import no.fenrivex.transactiontorget.compose.AdDetails
import no.fenrivex.ui.components.timeline.Button
import no.fenrivex.ui.components.timeline.Label
import no.fenrivex.ui.components.timeline.TimelineContent
import no.fenrivex.ui.components.timeline.TimelineStep
import no.fenrivex.ui.components.timeline.TimelineStepStatus
import no.fenrivex.ui.components.timeline.TimelineStyle
import no.fenrivex.ui.components.timeline.TimelineView

/**
 * Shows the ad's head (image, title, text) of a transaction details page; tapping it opens the ad.
 */
fun View.populateAdInfo(adInfo: Header, adId: Long) {
    findViewById<ComposeView>(R.id.ad_info).setContent {
        NMPTheme {
            AdDetails(adInfo) {
                // A tap opens the object page of adId, not of anything inside adInfo, so both must
                // refer to the same ad.
                context.getNavigator().set(context, GlobalScreens.ObjectPage(adId))
            }
        }
    }
}

/**
 * Shows the status timeline, one step per transaction step; a step's actions with a link are
 * buttons that hand the link to onLinkClicked.
 */
fun View.populateStatusTimeline(statusTimeline: StatusTimeline, onLinkClicked: (String) -> Unit) {
    findViewById<TextView>(R.id.status_timeline_title).text = statusTimeline.title
    // This builds one TimelineStep per server step, in server order. Only trackParcel, readMore,
    // contactCustomerSupport and changePickupDate become buttons, in that order, and only when
    // both link and text are set, so orEmpty never yields an empty label.
    findViewById<TimelineView>(R.id.status_timeline).content = TimelineContent(
        statusTimeline.steps.map { step ->
            val actions = listOfNotNull(
                step.actions?.trackParcel,
                step.actions?.readMore,
                step.actions?.contactCustomerSupport,
                step.actions?.changePickupDate,
            ).filter { it.link != null && it.text != null }
            // The children are the bold title, then the body text when it is non-empty, then the
            // buttons. For example, empty text plus one readMore action with link and text gives
            // one title label and one button.
            TimelineStep(
                step.state.toTimelineStepStatus(),
                listOfNotNull(
                    Label(step.title, R.style.FinnType_Body_Strong),
                    step.text.takeIf { it.isNotEmpty() }?.let { Label(it, R.style.FinnType_Body) },
                ) + actions.map { action ->
                    Button(action.text.orEmpty(), R.style.BorderlessButtonStyle_Timeline, disabled = action.disabled) {
                        // The link is handed over unchanged, and the caller decides how to open
                        // it.
                        action.link?.let(onLinkClicked)
                    }
                }
            )
        },
        TimelineStyle.TJT_COMPACT
    )
}

/**
 * The when has no else branch, so adding a TransactionStepState value fails compilation until it
 * is mapped here.
 */
private fun TransactionStep.TransactionStepState.toTimelineStepStatus(): TimelineStepStatus = when (this) {
    TransactionStep.TransactionStepState.COMPLETED -> TimelineStepStatus.DONE
    TransactionStep.TransactionStepState.CURRENT -> TimelineStepStatus.CURRENT
    TransactionStep.TransactionStepState.FUTURE -> TimelineStepStatus.FUTURE
    TransactionStep.TransactionStepState.WITHDRAWN -> TimelineStepStatus.WITHDRAWN
    TransactionStep.TransactionStepState.CANCELED -> TimelineStepStatus.CANCELED
    TransactionStep.TransactionStepState.STOPPED -> TimelineStepStatus.STOPPED
}

/**
 * Shows the insurance card in insuranceView; its link out to the insurer calls onClick.
 */
fun populateInsurance(insurance: InsuranceInfoBox, insuranceView: ComposeView, onClick: () -> Unit) {
    // The card is only ever made visible here; a caller that needs it hidden must set visibility
    // itself.
    insuranceView.visibility = View.VISIBLE
    insuranceView.setContent {
        NMPTheme {
            InsuranceInfoBox(insurance, onClick)
        }
    }
}
