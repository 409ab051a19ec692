/*
 * Builds a seller's ad-detail state screen by inflating a fixed layout into this vertical
 * LinearLayout and filling it from a SellerAdDetailsResponse in setData. The status timeline,
 * costs, buyer profile and packaging info are each optional, and a null section skips its block.
 * The dispute button is wired only in the extended-approval state. The dispute flow runs as
 * follows: a click is tracked, a destructive dialog opens, and confirming tracks again and calls
 * presenter.raiseDispute. Its callback opens the confirm link and reloads through
 * presenter.loadData. The finnAuth field opens every external link.
 */
package no.fenrivex.transactiontorget.selleraddetails

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import no.fenrivex.alertdialog.DestructiveAlertDialogBuilder
import no.fenrivex.android.auth.FinnAuth
import no.fenrivex.androidutils.ui.setTextHideEmpty
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.TransactionJourneyTorgetTracking
import no.fenrivex.transactiontorget.buyerbiddetails.TransactionCosts
import no.fenrivex.transactiontorget.buyerbiddetails.TransactionState
import no.fenrivex.transactiontorget.populateStatusTimeline
import no.fenrivex.transactiontorget.showProfile
import no.fenrivex.ui.components.avatar.AvatarView

import org.koin.core.context.GlobalContext
import org.koin.mp.KoinPlatformTools

class GenericStateView(context: Context) : LinearLayout(context) {

    /**
     * Koin's inject is lazy, so the root scope is read on first use rather than at construction,
     * but Koin must be started by then.
     */
    private val finnAuth: FinnAuth by GlobalContext.get().scopeRegistry.rootScope.inject()

    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: SellerAdDetailsPresenter by lazy {
        // Because this is lazy, the presenter lookup runs only when the dispute button is
        // populated, not for every view.
        context
            .getKoinScope()
            ?.get<SellerAdDetailsPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    init {
        // Passing this as the root attaches the inflated children to this view, and every
        // findViewById below depends on that having happened first.
        LayoutInflater.from(context).inflate(R.layout.generic_ad_detail_state, this)
        orientation = VERTICAL
        // getDimension returns pixels as a float, and toInt truncates it, so 16.7px becomes 16.
        val padding = resources.getDimension(no.fenrivex.dna.R.dimen.padding_medium).toInt()
        setPadding(padding, padding, padding, padding)
    }

    fun setData(detailsData: SellerAdDetailsResponse) {
        detailsData.sections.statusTimeline?.let {
            populateStatusTimeline(it) { link ->
                finnAuth.openExternalLink(context, link)
            }
        }

        // The dispute button is populated only in this state, so in any other state it keeps its
        // layout defaults.
        if (detailsData.context.transactionState == TransactionState.EXTENDED_APPROVAL_PERIOD) {
            populateRaiseDispute(detailsData)
        }

        detailsData.sections.costs?.let {
            populateCostsInfo(it)
        }

        detailsData.sections.buyer?.let { buyer ->
            findViewById<TextView>(R.id.buyer_info_title).setTextHideEmpty(buyer.title)

            findViewById<AvatarView>(R.id.profile_image).load(buyer.image)

            findViewById<ImageView>(R.id.verification_icon).visibility =
                if (buyer.isVerified) VISIBLE else GONE

            findViewById<TextView>(R.id.full_name).setTextHideEmpty(buyer.name)

            findViewById<TextView>(R.id.member_since_info).setTextHideEmpty(buyer.memberSinceString)

            // The whole profile row is the click target and opens the buyer's profile by userId.
            findViewById<ConstraintLayout>(R.id.profile_view).setOnClickListener {
                buyer.userId.showProfile(context)
            }
        }

        // The second separator is made visible only when packaging info exists.
        detailsData.sections.packagingInfo?.let { packagingInfo ->
            findViewById<View>(R.id.second_separator).visibility = VISIBLE
            findViewById<TextView>(R.id.packaging_info_text)
                .setTextHideEmpty(packagingInfo.text)
            val linkLabel = findViewById<TextView>(R.id.read_more_link)
            linkLabel.setTextHideEmpty(packagingInfo.packagingInfoActions.readMore?.text)
            // The accessibility label prefers altText and falls back to the visible text, ending
            // up null when there is no readMore action.
            linkLabel.contentDescription = packagingInfo.packagingInfoActions.readMore?.altText
                ?: packagingInfo.packagingInfoActions.readMore?.text

            // The listener is attached even without a readMore link, and a click then does
            // nothing.
            linkLabel.setOnClickListener {
                packagingInfo.packagingInfoActions.readMore?.link?.let {
                    finnAuth.openExternalLink(linkLabel.context, it)
                }
            }
        }
    }

    private fun populateRaiseDispute(detailsData: SellerAdDetailsResponse) {
        val view: TextView = findViewById(R.id.dispute_button)
        // Without a status timeline the dispute button is left untouched, because the presenter
        // picks the action from the timeline steps.
        detailsData.sections.statusTimeline?.let { statusTimeline ->
            val disputeAction = presenter.getDisputeAction(statusTimeline.steps)
            // A null action from the presenter likewise leaves the button in its layout state.
            if (disputeAction != null) {
                view.text = disputeAction.text
                view.visibility = VISIBLE

                view.setOnClickListener {
                    // This click is tracked before the dialog opens, so it is recorded even when
                    // the user aborts.
                    presenter.pulseTrackerHelper.track(
                        TransactionJourneyTorgetTracking.trackClickWeDoNotAgree(
                            detailsData.context.adId.toString(),
                            true,
                        )
                    )
                    showDialog(
                        disputeAction.confirmation?.title.orEmpty(),
                        disputeAction.confirmation?.text.orEmpty(),
                        disputeAction.confirmation?.actions?.confirm?.text,
                        disputeAction.confirmation?.actions?.abort?.text,
                    ) {
                        val transactionId = detailsData.context.transactionId
                        // With no transactionId, confirming only dismisses the dialog, and no
                        // tracking or request happens.
                        if (transactionId != null) {
                            presenter.pulseTrackerHelper.track(
                                TransactionJourneyTorgetTracking.trackClickConfirmRaiseDispute(detailsData.context.adId.toString(), false)
                            )
                            // The dispute is raised with the fixed reason code below, and the
                            // trailing lambda is the callback given to raiseDispute.
                            presenter.raiseDispute(
                                transactionId,
                                "USERS_CAN_NOT_AGREE",
                            ) {
                                disputeAction.confirmation?.actions?.confirm?.link?.let {
                                    finnAuth.openExternalLink(view.context, it)
                                }
                                // Reloading through the presenter refreshes the screen after the
                                // dispute, after any confirm link has been opened.
                                presenter.loadData()
                            }
                        }
                    }
                }
            }
        }
    }

    private fun showDialog(
        title: String,
        description: String,
        positiveButtonTitle: String?,
        negativeButtonTitle: String?,
        positiveAction: () -> Unit,
    ) {
        // Button titles may be null and are passed on unchanged, and the destructive builder
        // styles the positive action.
        DestructiveAlertDialogBuilder(context)
            .setTitle(title)
            .setMessage(description)
            .setPositiveButton(positiveButtonTitle) { di, _ ->
                positiveAction()
                // The positive action runs before dismissal, while the negative button cancels
                // instead of dismissing.
                di.dismiss()
            }
            .setNegativeButton(negativeButtonTitle) { di, _ -> di.cancel() }
            .show()
    }

    private fun populateCostsInfo(costs: TransactionCosts) {
        // Costs stay hidden unless this runs, and their title is set directly while the fee rows
        // go through setTextHideEmpty with nullable entries.
        findViewById<View>(R.id.costs_group).visibility = VISIBLE
        findViewById<TextView>(R.id.costs_title).text = costs.title
        findViewById<TextView>(R.id.bid_title).setTextHideEmpty(costs.fees.makeOfferBid?.text)
        findViewById<TextView>(R.id.bid_amount).setTextHideEmpty(costs.fees.makeOfferBid?.amountString)
        findViewById<TextView>(R.id.total_title).setTextHideEmpty(costs.fees.total?.text)
        findViewById<TextView>(R.id.total_amount).setTextHideEmpty(costs.fees.total?.amountString)
        findViewById<TextView>(R.id.refund_title).setTextHideEmpty(costs.fees.refund?.text)
        findViewById<TextView>(R.id.refund_amount).setTextHideEmpty(costs.fees.refund?.amountString)
    }
}
