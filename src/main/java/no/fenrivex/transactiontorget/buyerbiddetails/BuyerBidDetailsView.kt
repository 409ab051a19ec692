/*
 * Fills a buyer's bid details screen from a BuyerBidDetailsResponse and connects its buttons to
 * BuyerBidDetailsPresenter. setData writes each section into views found by id, and only the
 * sections present in the response show their action buttons. Most clicks send a tracking event,
 * may ask for confirmation in a dialog, and then call a presenter method whose callback usually
 * reloads data through presenter.loadData. The problem-with-item flow runs through an
 * activity-scoped DisputeBottomSheetViewModel and a bottom sheet, which reports the chosen
 * solution id back to onBottomSheetDismissAction. The remaining public methods switch
 * FinnResultLayout between progress, result and error modes.
 */
package no.fenrivex.transactiontorget.buyerbiddetails

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity

import no.fenrivex.alertdialog.DestructiveAlertDialogBuilder
import no.fenrivex.android.auth.FinnAuth
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.finnflow.PresenterContext
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.networking.NetworkError
import no.fenrivex.android.ui.widget.result.ButtonConfig
import no.fenrivex.android.ui.widget.result.EmptyStateConfig
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.androidutils.ui.find
import no.fenrivex.androidutils.ui.getDrawableCompat
import no.fenrivex.androidutils.ui.setTextHideEmpty
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.toolbar.FinnToolbar
import no.fenrivex.transactiontorget.Action
import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.TransactionJourneyTorgetTracking
import no.fenrivex.transactiontorget.buyerbiddetails.dispute.DisputeBottomSheetDialogFragment
import no.fenrivex.transactiontorget.buyerbiddetails.dispute.SolutionActionsExtendApproval
import no.fenrivex.transactiontorget.buyerbiddetails.dispute.compose.DisputeBottomSheetViewModel
import no.fenrivex.transactiontorget.navigation.TransactionTorgetScreens
import no.fenrivex.transactiontorget.populateAdInfo
import no.fenrivex.transactiontorget.populateInsurance
import no.fenrivex.transactiontorget.populateStatusTimeline
import no.fenrivex.transactiontorget.showProfile
import no.fenrivex.transactiontorget.Banner
import no.fenrivex.transactiontorget.selleraddetails.Person
import no.fenrivex.ui.components.avatar.AvatarView

import org.koin.android.ext.android.getKoinScope as getAndroidKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.context.GlobalContext
import org.koin.mp.KoinPlatformTools

/**
 * Both constructors need an AttributeSet, so this view is only built by inflating a layout.
 */
public class BuyerBidDetailsView: LinearLayout, ViewLifecycle {
	/**
	 * The root scope is read when the view is constructed, so Koin's GlobalContext must already be
	 * started by then. The FinnAuth instance itself is fetched on first use, which only openUrl
	 * triggers.
	 */
	private val finnAuth: FinnAuth by GlobalContext.get().scopeRegistry.rootScope.let { rootScope ->
		lazy { rootScope.get<FinnAuth>() }
	}
	private val resultLayout: FinnResultLayout by find(R.id.bid_detail_result_layout)
	private val toolbar: FinnToolbar by find(no.fenrivex.toolbar.R.id.toolbar)
	private val stateContainer: LinearLayout by find(R.id.state_container)
	private val approveItemBtn: Button by find(R.id.approve_item_button)
	private val problemWithItemBtn: Button by find(R.id.problem_with_item_button)
	private val startDisputeBtn: Button by find(R.id.start_dispute_button)

	// Resolved from the context's Koin scope when there is one, otherwise from the root scope
	internal val presenter: BuyerBidDetailsPresenter by lazy {
		// This is resolved on first access, not at construction, so a presenter is looked up only
		// once a click handler or setData uses it.
		context.getKoinScope()?.get<BuyerBidDetailsPresenter>()
			?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
	}
	/**
	 * Holds the sheet shown most recently, so handleExtendApproval can dismiss it. Each
	 * problem-with-item load replaces it.
	 */
	private var disputeBottomSheetDialogFragment: DisputeBottomSheetDialogFragment? = null
	/**
	 * Resolved eagerly from the host activity's ViewModelStore, so the cast fails unless the view
	 * sits in a FragmentActivity. Each view in that activity, and each sheet it opens, shares this
	 * one instance and its adId and selectedOption.
	 */
	internal val disputeViewModel: DisputeBottomSheetViewModel =
		(ActivityUtils.getActivity(this) as FragmentActivity).let { activity ->
			resolveViewModel(
				DisputeBottomSheetViewModel::class,
				activity.viewModelStore,
				extras = activity.defaultViewModelCreationExtras,
				qualifier = null,
				scope = activity.getAndroidKoinScope(),
				parameters = null
			)
		}

	public constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
	public constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
		context,
		attributeSet,
		defStyleAttr
	)

	/**
	 * Calls run in a set order. resetVisibility runs before the action sections are filled, so a
	 * button from an earlier response stays hidden when the new response lacks that section.
	 */
	public fun setData(detailsData: BuyerBidDetailsResponse) {
		this.toolbar.setTitle(detailsData.sections.adInfo.title)
		detailsData.banner?.let { populateBanner(it) }

		populateAdInfo(detailsData.sections.adInfo, detailsData.context.adId)
		populateStatusTimeline(detailsData.sections.statusTimeline) { link -> openUrl(link) }

		detailsData.sections.insurance?.let { insuranceData ->
			populateInsurance(
				insuranceData,
				findViewById(R.id.insurance)
			) {
				// The progress mode is set before the redirect request, so the screen shows
				// loading while the presenter fetches the insurance URL.
				resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.PROGRESS)
				presenter.getInsuranceRedirectUrl()
			}
		}

		resetVisibility()
		// The approve button appears only when the whole chain approveItem.actions.approveItem is
		// non-null.
		detailsData.sections.approveItem?.actions?.approveItem?.let {
			populateApproveItem(
				it,
				detailsData.context.adId
			)
		}
		detailsData.sections.problemWithItem?.let {
			populateProblemWithItem(
				it,
				detailsData.context.adId
			)
		}
		detailsData.sections.startDispute?.let {
			populateStartDispute(
				it,
				detailsData.context.transactionState
			)
		}

		populateSellerInfo(detailsData.sections.sellerInfo)
		detailsData.sections.costs?.let { populateCostsInfo(it) }


		// Clearing the container first stops repeated setData calls from stacking one BidMadeView
		// per call.
		stateContainer.removeAllViews()

		// Only BID_MADE adds a state view. If cancelBid is null, a BidMadeView is still added, but
		// setData is never called on it.
		when (detailsData.context.transactionState) {
			TransactionState.BID_MADE -> {
				val bidMadeView = BidMadeView(context)
				detailsData.sections.cancelBid?.let { cancelBid ->
					bidMadeView.setData(
						cancelBid,
						detailsData.context.adId,
						cancel = { presenter.cancelBid(detailsData.context.transactionId) })
				}
				stateContainer.addView(bidMadeView)
			}

			else -> {
				//Do nothing
			}
		}
	}

	private fun resetVisibility() {
		approveItemBtn.visibility = View.GONE
		problemWithItemBtn.visibility = View.GONE
		startDisputeBtn.visibility = View.GONE
	}

	/**
	 * The dispute reason is "USERS_CAN_NOT_AGREE" only in EXTENDED_APPROVAL_PERIOD and null in
	 * every other state. The tracking call uses disputeViewModel.adId, which is set only by the
	 * problem-with-item click. Until then, toString on the null value gives "null".
	 */
	private fun populateStartDispute(startDispute: StartDispute, transactionState: TransactionState) {
		startDisputeBtn.text = startDispute.actions.raiseDispute.text
		startDisputeBtn.visibility = View.VISIBLE
		startDisputeBtn.setOnClickListener {
			// This tracking call runs each time the button is clicked.
			presenter.pulseTrackerHelper.track(
				TransactionJourneyTorgetTracking.trackClickWeDoNotAgree(
					disputeViewModel.adId.toString(), false
				)
			)
			// Without a confirmation object, a click only tracks and does nothing else.
			startDispute.actions.raiseDispute.confirmation?.let { confirmation ->
				showDialog(confirmation.title, confirmation.text,
					confirmation.actions.confirm?.text, confirmation.actions.abort.text,
					positiveAction = {
						val reason = if (transactionState == TransactionState.EXTENDED_APPROVAL_PERIOD) {
							"USERS_CAN_NOT_AGREE"
						} else {
							null
						}
						presenter.raiseDispute(reason = reason) {
							// The link is opened and data reloaded only when the confirm action
							// carries a link. Otherwise the dispute is raised with no visible
							// follow-up here.
							confirmation.actions.confirm?.link?.let { link ->
								openUrl(link)
								presenter.loadData()
							}
						}
					},
					negativeAction = {}
				)
			}
		}
	}

	/**
	 * Confirming tracks pay-now and approves, then reloads once the presenter's callback runs.
	 * Aborting only tracks deny-pay. If there is no confirmation object, a click only tracks.
	 */
	private fun populateApproveItem(approveItem: Action, adId: Long) {
		approveItemBtn.text = approveItem.text
		approveItemBtn.visibility = View.VISIBLE
		approveItemBtn.setOnClickListener {
			presenter.pulseTrackerHelper.track(
				TransactionJourneyTorgetTracking.trackClickApproveItem(
					adId.toString()
				)
			)
			approveItem.confirmation?.let { confirmation ->
				showDialog(confirmation.title, confirmation.text,
					confirmation.actions.confirm?.text, confirmation.actions.abort.text,
					positiveAction = {
						presenter.pulseTrackerHelper.track(
							TransactionJourneyTorgetTracking.trackClickPayNow(
								adId.toString()
							)
						)
						presenter.approveItem {
							presenter.loadData()
						}
					},
					negativeAction = {
						presenter.pulseTrackerHelper.track(
							TransactionJourneyTorgetTracking.trackClickDenyPay(
								adId.toString()
							)
						)
					}
				)
			}
		}
	}

	private fun populateProblemWithItem(problemWithItem: ProblemWithItem, adId: Long) {
		problemWithItemBtn.text = problemWithItem.actions.reportProblem.text
		problemWithItemBtn.visibility = View.VISIBLE
		problemWithItemBtn.setOnClickListener {
			presenter.pulseTrackerHelper.track(
				TransactionJourneyTorgetTracking.trackClickHaveProblemWithItem(
					adId.toString()
				)
			)
			// The shared ViewModel is reset, and given this adId, before loading. The sheet, and
			// later the dismissal handlers and their tracking, then see only this ad's state.
			disputeViewModel.resetStates()
			disputeViewModel.adId = adId
			disputeViewModel.loadProblemWithItem(presenter.state.transactionId) {
				// A new sheet is built inside the load callback each time, so it opens only after
				// the problem data has loaded.
				disputeBottomSheetDialogFragment = DisputeBottomSheetDialogFragment(disputeViewModel, onBottomSheetDismissAction = {
						solutionId -> onBottomSheetDismissAction(solutionId)
				})
				disputeBottomSheetDialogFragment?.let { fragment ->
					val activity = problemWithItemBtn.context?.let { PresenterContext.getActivity(it) } as FragmentActivity
					fragment.show(activity.supportFragmentManager, "")
				}
				presenter.pulseTrackerHelper.track(
					TransactionJourneyTorgetTracking.trackViewProblemWithItem(adId = adId.toString())
				)
			}
		}
	}

	/**
	 * The positive button runs its action and then dismisses the dialog. The negative button runs
	 * its action and then cancels it. Null titles and texts are passed straight to the builder.
	 */
	private fun showDialog(
		title: String?,
		description: String?,
		positiveButtonTitle: String?,
		negativeButtonTitle: String?,
		positiveAction: () -> Unit,
		negativeAction: () -> Unit,
	) {
		DestructiveAlertDialogBuilder(context)
			.setTitle(title)
			.setMessage(description)
			.setPositiveButton(positiveButtonTitle) { di, _ ->
				positiveAction()
				di.dismiss()
			}
			.setNegativeButton(negativeButtonTitle) { di, _ ->
				negativeAction()
				di.cancel()
			}
			.show()
	}

	/**
	 * This only sets the banner to visible and never hides it. A banner shown by one setData call
	 * stays visible after later calls without a banner.
	 */
	private fun populateBanner(banner: Banner) {
		findViewById<View>(R.id.banner_container).isVisible = true
		(findViewById<View>(R.id.banner_title) as TextView).text = banner.title
		(findViewById<View>(R.id.banner_text) as TextView).text = banner.text
	}

	private fun populateSellerInfo(sellerInfo: Person) {
		(findViewById<View>(R.id.seller_info_title) as TextView).text = sellerInfo.title
		(findViewById<View>(R.id.profile_image) as AvatarView).load(sellerInfo.image)
		(findViewById<View>(R.id.full_name) as TextView).text = sellerInfo.name
		(findViewById<View>(R.id.member_since_info) as TextView).setTextHideEmpty(
			sellerInfo.memberSinceString
		)
		// The verification badge is shown when sellerInfo.isVerified is true and hidden when it is
		// false.
		findViewById<View>(R.id.verification_icon).isVisible = sellerInfo.isVerified
		(findViewById<View>(R.id.profile_view) as ConstraintLayout).setOnClickListener {
			sellerInfo.userId.showProfile(this.context)
		}
	}

	/**
	 * Maps the solution id the bottom sheet reports to a handler. Ids not listed, and solutions
	 * missing from the ViewModel, do nothing.
	 */
	internal fun onBottomSheetDismissAction(solutionId: String) {
		when (solutionId) {
			"extendApproval" -> {
				val extendApproval = disputeViewModel.getSolution("extendApproval")?.actions?.extendApproval
				if (extendApproval != null) {
					handleExtendApproval(extendApproval)
				}
			}
			"raiseDispute" -> {
				val raiseDispute = disputeViewModel.getSolution("raiseDispute")?.actions?.raiseDispute
				if (raiseDispute != null) {
					handleRaiseDispute(raiseDispute.link)
				}
			}
			"raiseDisputeContactProvider" -> {
				val goToInsuranceCompany = disputeViewModel.getSolution("raiseDisputeContactProvider")
					?.actions
					?.goToInsuranceCompany
				val contactShippingProvider = disputeViewModel.getSolution("raiseDisputeContactProvider")
					?.actions
					?.contactShippingProvider
				// When both actions are present only the insurance action runs, so a single
				// dispute is raised.
				goToInsuranceCompany?.let {
					handleRaiseDisputeGoToInsuranceCompany()
				} ?: contactShippingProvider?.link?.let {
					handleRaiseDispute(it)
				}
			}
		}
	}

	/**
	 * Nothing happens, not even tracking, when no option was selected in the sheet. After the
	 * dispute succeeds, data reloads at once and the link opens 500 ms later on the main thread.
	 */
	private fun handleRaiseDispute(link: String) {
		disputeViewModel.selectedOption?.let { selectedOption ->
			presenter.pulseTrackerHelper.track(
				TransactionJourneyTorgetTracking.trackClickConfirmRaiseDispute(
					disputeViewModel.adId.toString(), false
				))
			presenter.raiseDispute(reason = selectedOption.reason) {
				presenter.loadData()
				Handler(Looper.getMainLooper()).postDelayed({
					openUrl(link)
				}, 500)
			}
		}
	}

	/**
	 * Tracks postpone-payment, then asks for confirmation. On confirm, the sheet is dismissed
	 * right after extendApproval is called, without waiting for its callback. The seller message
	 * is sent only if the ViewModel has an adId.
	 */
	private fun handleExtendApproval(extendApproval: SolutionActionsExtendApproval) {
		presenter.pulseTrackerHelper.track(TransactionJourneyTorgetTracking.trackClickPostponePayment(disputeViewModel.adId.toString()))
		showDialog(
			extendApproval.confirmation.title,
			extendApproval.confirmation.text,
			extendApproval.confirmation.actions.confirm.text,
			extendApproval.confirmation.actions.abort.text,
			positiveAction = {
				presenter.pulseTrackerHelper.track(
					TransactionJourneyTorgetTracking.trackClickConfirmPostponePayment(
						disputeViewModel.adId.toString()
					)
				)
				presenter.extendApproval {
					disputeViewModel.adId?.let {
						presenter.sendMessageToSeller(it)
					}
				}
				disputeBottomSheetDialogFragment?.dismiss()
			},
			negativeAction = {}
		)
	}

	/**
	 * This follows the same steps as handleRaiseDispute, except that after the 500 ms delay it
	 * requests the insurance redirect URL instead of opening a link.
	 */
	private fun handleRaiseDisputeGoToInsuranceCompany() {
		disputeViewModel.selectedOption?.let { selectedOption ->
			presenter.pulseTrackerHelper.track(
				TransactionJourneyTorgetTracking.trackClickConfirmRaiseDispute(
					disputeViewModel.adId.toString(), false
				)
			)
			presenter.raiseDispute(reason = selectedOption.reason) {
				presenter.loadData()
				Handler(Looper.getMainLooper()).postDelayed({
					presenter.getInsuranceRedirectUrl()
				}, 500)
			}
		}
	}

	/**
	 * The costs title is set directly. Each fee row's title and amount go through
	 * setTextHideEmpty, which receives null for both when that fee is absent from the response.
	 */
	private fun populateCostsInfo(costs: TransactionCosts) {
		(findViewById<View>(R.id.costs_title) as TextView).text = costs.title

		(findViewById<View>(R.id.refund_title) as TextView).setTextHideEmpty(
			costs.fees.refund?.text
		)
		(findViewById<View>(R.id.refund_amount) as TextView).setTextHideEmpty(
			costs.fees.refund?.amountString
		)

		(findViewById<View>(R.id.bid_title) as TextView).setTextHideEmpty(
			costs.fees.makeOfferBid?.text
		)
		(findViewById<View>(R.id.bid_amount) as TextView).setTextHideEmpty(
			costs.fees.makeOfferBid?.amountString
		)

		(findViewById<View>(R.id.safe_payment_title) as TextView).setTextHideEmpty(
			costs.fees.safePayment?.text
		)
		(findViewById<View>(R.id.safe_payment_amount) as TextView).setTextHideEmpty(
			costs.fees.safePayment?.amountString
		)

		(findViewById<View>(R.id.shipping_title) as TextView).setTextHideEmpty(
			costs.fees.shipping?.text
		)
		(findViewById<View>(R.id.shipping_amount) as TextView).setTextHideEmpty(
			costs.fees.shipping?.amountString
		)

		(findViewById<View>(R.id.insurance_shipping_title) as TextView).setTextHideEmpty(
			costs.fees.insuranceShipping?.text
		)
		(findViewById<View>(R.id.insurance_shipping_amount) as TextView).setTextHideEmpty(
			costs.fees.insuranceShipping?.amountString
		)

		(findViewById<View>(R.id.insurance_warranty_title) as TextView).setTextHideEmpty(
			costs.fees.insuranceWarranty?.text
		)
		(findViewById<View>(R.id.insurance_warranty_amount) as TextView).setTextHideEmpty(
			costs.fees.insuranceWarranty?.amountString
		)

		(findViewById<View>(R.id.total_title) as TextView).setTextHideEmpty(
			costs.fees.total?.text
		)
		(findViewById<View>(R.id.total_amount) as TextView).setTextHideEmpty(
			costs.fees.total?.amountString
		)
	}

	/**
	 * Every external link on this screen, including dispute and timeline links, opens through
	 * FinnAuth.openExternalLink with this view's context.
	 */
	fun openUrl(url: String) {
		finnAuth.openExternalLink(context, url)
	}

	fun setStateLoading() {
		resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.PROGRESS)
	}

	fun setStateResult() {
		resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.RESULT)
	}

	/**
	 * Only CONNECTION errors install a retry action that calls presenter.loadData. Every other
	 * error type shows the server-error mode, and no retry is set here.
	 */
	fun setStateError(networkError: NetworkError) {
		when (networkError.type) {
			NetworkError.Type.CONNECTION -> {
				resultLayout.emptyStateLayout.setRetryAction {
					presenter.loadData()
				}
				resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.CONNECTION_ERROR)
			}
			else -> {
				resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.SERVER_ERROR)
			}
		}
	}

	/**
	 * Shows a custom empty state whose button opens the MakeOffer screen for the presenter's
	 * current adId. The button does nothing when that adId is null.
	 */
	fun setPaymentStateError() {
		val icon = getDrawableCompat(R.drawable.ic_stethoscope)
		val title = resources.getString(R.string.result_layout_error_title)
		val description =
			resources.getString(R.string.payment_error_description)
		val buttonText =
			resources.getString(R.string.payment_error_layout_button_text)
		val errorConfig = EmptyStateConfig(
			icon = icon,
			title = title,
			description = description,
			buttonConfig = ButtonConfig(
				text = buttonText,
				clickListener = {
					presenter.state.adId?.toLong()?.let { adId ->
						context.getNavigator().set(context, TransactionTorgetScreens.MakeOffer(adId))
					}
				}
			)
		)

		resultLayout.emptyStateLayout.setEmptyStateConfig(
			FinnResultLayout.FinnResultLayoutMode.EMPTY,
			errorConfig
		)
		// The transparent tint and WRAP_CONTENT size let the stethoscope drawable show at its own
		// colours and natural size, rather than with the layout's default icon styling.
		resultLayout.emptyStateLayout.tintIcon(android.R.color.transparent)
		val iconLayoutParams =
			resultLayout.emptyStateLayout.findViewById<ImageView>(no.fenrivex.styles.R.id.empty_state_icon).layoutParams
		iconLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
		iconLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
		resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.EMPTY)
	}
}
