/*
 * Shows the ad management screen and forwards user input to a presenter it resolves from Koin.
 * onCreate wires the toolbar, action list, retry and pull-to-refresh. The presenter then switches
 * between showProgress, showError, showCurrentResult and renderResults. Rendering fills the ad
 * card, either statistics or a rejection message, the upsale section and the action list. onCreate
 * must run before any render, and a warning dialog can only be built after a render. The open
 * warning dialog and client-message sheet are kept, so a new one replaces the old and onDestroy
 * closes them.
 */
package com.oblera.nmp.realestate.adinput.managead

import android.content.Context
import com.oblera.nmp.foundation.adinput.managead.AdActionMethod
import com.oblera.nmp.foundation.adinput.managead.AdActionName
import com.oblera.nmp.foundation.adinput.managead.AdSummaryAction
import no.fenrivex.trust.core.model.TradeReviewAction
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.ComposeView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.oblera.nmp.foundation.adinput.AdInputTracking
import com.oblera.nmp.foundation.adinput.managead.AdAction
import com.oblera.nmp.foundation.adinput.managead.AdStatusType
import com.oblera.nmp.foundation.adinput.managead.MarkAsSoldConfettiView
import com.oblera.nmp.foundation.adinput.managead.info.AdInfoBox
import com.oblera.nmp.foundation.adinput.managead.myads.MyAdsViewHolder
import com.oblera.nmp.foundation.adinput.managead.net.AdSummaryInformation
import com.oblera.nmp.foundation.adinput.managead.upsale.UpsaleItemBuyViewModel
import com.oblera.nmp.foundation.adinput.managead.upsale.UpsaleRepositoryImpl
import com.oblera.nmp.foundation.adinput.managead.upsale.UpsaleSection
import com.oblera.nmp.realestate.adinput.R
import com.oblera.nmp.realestate.adinput.managead.action.AdActionAdapter
import com.oblera.nmp.realestate.adinput.managead.statistics.AdStatisticsLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import no.fenrivex.alertdialog.DestructiveAlertDialogBuilder
import no.fenrivex.android.clientmessage.model.ClientMessage
import no.fenrivex.android.clientmessage.view.ClientMessageBottomSheet
import no.fenrivex.android.clientmessage.view.ClientMessageScreenLayout
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.android.ui.widget.swiperefresh.FinnSwipeRefreshLayout
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.recyclerview.LegacyRecyclerView
import no.fenrivex.recyclerview.decoration.SectionSeparatorDecoration
import no.fenrivex.toolbar.FinnToolbar
import org.koin.mp.KoinPlatformTools

/**
 * None gives null, so no row is added. Any other value becomes a GET action named TRUST_REVIEW,
 * with its label resource as text and an empty urlPath.
 */
fun TradeReviewAction.toAdAction(context: Context): AdSummaryAction? {
    return if (this == TradeReviewAction.None) {
        null
    } else {
        AdSummaryAction(context.getString(labelResource), AdActionMethod.GET, AdActionName.TRUST_REVIEW, "")
    }
}

class AdManagementView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), ViewLifecycle {

    /**
     * Kept so that a new sheet or warning dialog replaces the open one and onDestroy can close
     * both.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null
    private var alertDialog: AlertDialog? = null

    // Resolved from the context's Koin scope, falling back to the root scope
    internal val presenter: AdManagementPresenter by lazy {
        context.getKoinScope()?.get<AdManagementPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    private val swipeRefresh: FinnSwipeRefreshLayout by ViewUtil.find(this, R.id.ad_management_refresh)
    private val contentContainer: ViewGroup by ViewUtil.find(this, R.id.ad_management_content_container)
    private val resultLayout: FinnResultLayout by ViewUtil.find(this, R.id.ad_management_result_layout)
    private val adStatisticsLayout: AdStatisticsLayout by ViewUtil.find(this, R.id.ad_management_statistics)
    private val adInfoBox: ComposeView by ViewUtil.find(this, R.id.ad_info_box)
    private val upsaleComposeView: ComposeView by ViewUtil.find(this, R.id.ad_management_action_upsale_compose)
    private val actionsRecyclerView: LegacyRecyclerView by ViewUtil.find(this, R.id.ad_management_actions_recycler)

    /**
     * Created in onCreate and filled by render, so render must not run before onCreate.
     */
    private lateinit var actionsAdapter: AdActionAdapter
    /**
     * Replaced on every render. createActionWarning reads its title and itemId, so a warning needs
     * a prior render.
     */
    private lateinit var adViewHolder: MyAdsViewHolder

    /**
     * Hides the section when there is no upsale action or the ad is REALESTATE_LETTING_EXTERNAL;
     * otherwise it sets fresh Compose content on each render. An order that is not completed opens
     * payment with its orderId, and the action opens product management titled with the action
     * label.
     */
    fun configureUpsaleButton(
        results: AdManagementBundle,
        adType: AdInType,
        action: AdAction?
    ) {
        if (action == null || adType == AdInType.REALESTATE_LETTING_EXTERNAL) {
            upsaleComposeView.visibility = View.GONE
        } else {
            // Resolved like the presenter, from the context's Koin scope or else the root scope,
            // at the latest when the composition creates the buy view model.
            val upsaleRepository: UpsaleRepositoryImpl by lazy {
                context.getKoinScope()?.get<UpsaleRepositoryImpl>()
                    ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
            }

            upsaleComposeView.visibility = View.VISIBLE
            upsaleComposeView.setContent {
                val coroutineScope = rememberCoroutineScope()
                // Both states are seeded from the bundle, seeded again when a render carries new
                // lists, and otherwise change only through the reload below.
                val selectedProducts = remember(results.selectedProducts) { mutableStateOf(results.selectedProducts) }
                val unselectedProducts = remember(results.unselectedProducts) { mutableStateOf(results.unselectedProducts) }
                val id = results.summary.id
                UpsaleSection(
                    adId = id,
                    selectedProducts = selectedProducts.value,
                    unSelectedProducts = unselectedProducts.value,
                    action = action,
                    onActionClicked = {
                        presenter.openProductPurchaseScreen(adType, action.label)
                    },
                    onProductPurchased = { updatedOrderResult ->
                        if (!updatedOrderResult.isCompleted) {
                            presenter.navigateToPayment(updatedOrderResult.orderId)
                        } else {
                            // A completed purchase reloads both lists on IO, one after the other,
                            // and replaces the two states so that only this section recomposes;
                            // the presenter's bundle keeps the older lists.
                            coroutineScope.launch {
                                val updatedSelected = withContext(Dispatchers.IO) {
                                    upsaleRepository.getSelectedProducts(results.summary.id) ?: emptyList()
                                }
                                val updatedUnselected = withContext(Dispatchers.IO) {
                                    upsaleRepository.getUnselectedProducts(results.summary.adType, results.summary.id)
                                        ?: emptyList()
                                }
                                selectedProducts.value = updatedSelected
                                unselectedProducts.value = updatedUnselected
                            }
                        }
                    },
                    viewModel = UpsaleItemBuyViewModel(upsaleRepository)
                )
            }
        }
    }

    /**
     * The separator decoration is added only once, here; render only invalidates it.
     */
    override fun onCreate() {
        val toolbar = findViewById<FinnToolbar>(no.fenrivex.toolbar.R.id.toolbar)
        toolbar.setTitle(com.oblera.nmp.foundation.adinput.R.string.ad_management_title)

        resultLayout.emptyStateLayout.setRetryAction { presenter.fetchAdManagementContent() }

        actionsAdapter = AdActionAdapter(context)
        actionsRecyclerView.adapter = actionsAdapter
        actionsRecyclerView.addItemDecoration(SectionSeparatorDecoration(actionsRecyclerView.context))

        // Pull-to-refresh passes fullScreenProgress = false, while the retry above uses the default.
        swipeRefresh.setOnRefreshListener { presenter.fetchAdManagementContent(fullScreenProgress = false) }
    }

    /**
     * Adds a new MarkAsSoldConfettiView as the top child of this layout on each call.
     */
    fun showConfetti() {
        val confetti = MarkAsSoldConfettiView(context)
        addView(confetti)
    }

    fun showClientMessageBottomSheet(clientMessage: ClientMessage) {
        bottomSheetDialog?.cancel()

        val clientMessageBottomSheet = ClientMessageBottomSheet(context)
        clientMessageBottomSheet.populate(clientMessage)
        clientMessageBottomSheet.show()
        bottomSheetDialog = clientMessageBottomSheet
    }

    /**
     * These three first stop the pull-to-refresh spinner, then set progress, result or error mode
     * on the result layout.
     */
    fun showProgress() {
        hideSwipeRefreshIndicator()
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.PROGRESS)
    }

    fun showCurrentResult() {
        hideSwipeRefreshIndicator()
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.RESULT)
    }

    fun showError(throwable: Throwable) {
        hideSwipeRefreshIndicator()
        resultLayout.setError(throwable)
    }

    private fun hideSwipeRefreshIndicator() {
        swipeRefresh.isRefreshing = false
    }

    /**
     * Used for fetched bundles. Besides calling render, it passes the summary's client message to
     * ClientMessageScreenLayout in the content container and stops the spinner.
     */
    fun renderResults(results: AdManagementBundle) {
        render(results)
        ClientMessageScreenLayout.handleMessage(contentContainer, results.summary.clientMessage)
        hideSwipeRefreshIndicator()
    }

    fun render(results: AdManagementBundle) {
        val openObjectPageAction: AdSummaryAction? = results.summary.findAction(AdActionName.OBJECT_PAGE)

        // A new holder wraps the same included item on each render. A tap opens the object page
        // for state.adId, but the item is enabled only when the summary offers an OBJECT_PAGE
        // action.
        val myAdViewHolder = MyAdsViewHolder(findViewById(com.oblera.nmp.foundation.adinput.R.id.myads_item_root))
        myAdViewHolder.bind(results.summary, includeStatistics = false) {
            presenter.openObjectPageScreen(presenter.state.adId)
        }
        myAdViewHolder.itemView.background = ViewUtil.getDrawableCompat(this, no.fenrivex.dna.R.drawable.bg_primary_ripple)
        myAdViewHolder.itemView.isEnabled = openObjectPageAction != null
        adViewHolder = myAdViewHolder

        // Set only for a REJECTED ad that has legacy status information. Example: REJECTED with
        // information hides the statistics and shows the info box. An ACTIVE ad, or one with
        // missing legacy actions, shows the statistics and hides the box.
        val hasMessage =
            results.legacyActions?.status?.information?.takeIf { results.summary.state.type == AdStatusType.REJECTED }

        if (hasMessage == null) {
            adStatisticsLayout.visibility = View.VISIBLE
            adInfoBox.visibility = View.GONE
            adStatisticsLayout.updateStatistics(results.stats, results.summary.adType)
        } else {
            adStatisticsLayout.visibility = View.GONE
            configureMessage(hasMessage)
        }

        val adType = results.summary.adType
        // Missing legacy actions mean no upsale action, so the upsale section is hidden.
        val upsale: AdAction? = results.legacyActions?.upsale
        configureUpsaleButton(results, adType, upsale)


        // Example: summary actions EDIT and DELETE with no DISPOSE, plus a CreateTradeReview
        // review action, give EDIT, DELETE and a trust review row. A null or None review action
        // adds nothing, and a summary with DISPOSE keeps its list unchanged.
        val actions = results
            .summary
            .let { summary ->
                val summaryActions = summary.actions
                if (summary.findAction(AdActionName.DISPOSE) == null) {
                    // Without a dispose action, the review action is added to the list manually
                    mutableListOf<AdSummaryAction>().apply {
                        addAll(summary.actions)
                        results.reviewAction?.toAdAction(context)
                            ?.let { add(it) }
                    }
                } else {
                    summaryActions
                }
            }

        actionsAdapter.populate(actions)
        actionsAdapter.notifyDataSetChanged()
        // The rows were replaced, so SectionSeparatorDecoration is laid out again for the new
        // list.
        actionsRecyclerView.invalidateItemDecorations()

        // render sets result mode itself, so renderResults needs no separate showCurrentResult.
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.RESULT)
    }

    private fun configureMessage(statusInformation: AdSummaryInformation) {
        adInfoBox.visibility = View.VISIBLE
        adInfoBox.setContent {
            AdInfoBox(statusInformation)
        }
    }

    /**
     * Any warning still open is dismissed, so only one is shown at a time.
     */
    fun adActionWithWarning(action: AdSummaryAction) {
        alertDialog?.dismiss()

        createActionWarning(action).also {
            alertDialog = it
            it.show()
        }
    }

    /**
     * The delete texts are the default and PAUSE switches to the stop texts, so any other action
     * name gets the delete wording. Cancel only closes the dialog.
     */
    @Suppress("DestructiveAlertDialogBuilder")
    private fun createActionWarning(action: AdSummaryAction): AlertDialog {
        var title = context.getString(
            com.oblera.nmp.foundation.adinput.R.string.ad_management_delete_dialog_title,
            adViewHolder.title
        )
        var message = context.getString(com.oblera.nmp.foundation.adinput.R.string.ad_management_delete_dialog_warning)
        var confirm = com.oblera.nmp.foundation.adinput.R.string.ad_management_delete_dialog_confirm

        if (action.name == AdActionName.PAUSE) {
            title = context.getString(
                com.oblera.nmp.foundation.adinput.R.string.ad_management_stop_dialog_title,
                adViewHolder.title
            )
            message = context.getString(com.oblera.nmp.foundation.adinput.R.string.ad_management_stop_dialog_warning)
            confirm = com.oblera.nmp.foundation.adinput.R.string.ad_management_stop_dialog_confirm
        }

        return DestructiveAlertDialogBuilder(context)
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton(no.fenrivex.dna.R.string.cancel, null)
            .setPositiveButton(confirm) { _, _ ->
                presenter.onRequestActionConfirmed(action)
                // Every action but PAUSE tracks a delete event with the holder's itemId, right
                // after the request is started rather than after it succeeds.
                if (action.name != AdActionName.PAUSE) {
                    presenter.trackPulseEvent(AdInputTracking.trackDeleteAdInAdAdmin(adViewHolder.itemId))
                }
            }
            .create()
    }

    /**
     * Runs the ViewLifecycle default first, then cancels any open sheet or dialog and drops the
     * references.
     */
    override fun onDestroy() {
        super<ViewLifecycle>.onDestroy()
        bottomSheetDialog?.cancel()
        bottomSheetDialog = null
        alertDialog?.cancel()
        alertDialog = null
    }
}
