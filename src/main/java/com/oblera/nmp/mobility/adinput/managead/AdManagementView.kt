/*
 * Drives the ad management screen. render takes an AdManagementBundle, rebinds the ad card, shows
 * either the rejection info box or the statistics panel, and fills the upsale, sale-process and
 * action-list sections; renderResults also handles the client message and stops the refresh
 * spinner. The presenter is resolved lazily from the context's Koin scope or, failing that, the
 * root scope, and it receives every user action: retries, refreshes, purchases, confirmations and
 * navigation. onCreate must run before render, because render fills the adapter that onCreate
 * creates. render must run before createActionWarning, which reads the bound view holder. Dialogs
 * are kept in fields so each new one replaces the last and onDestroy can cancel both.
 */
package com.oblera.nmp.mobility.adinput.managead

import android.content.Context

import com.oblera.nmp.foundation.adinput.managead.AdActionMethod
import com.oblera.nmp.foundation.adinput.managead.AdActionName
import com.oblera.nmp.foundation.adinput.managead.AdSummaryAction

import no.fenrivex.trust.core.model.TradeReviewAction
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.oblera.nmp.foundation.adinput.AdInputTracking
import com.oblera.nmp.foundation.adinput.managead.AdAction
import com.oblera.nmp.foundation.adinput.managead.AdStatusType
import com.oblera.nmp.foundation.adinput.managead.MarkAsSoldConfettiView
import com.oblera.nmp.foundation.adinput.managead.info.AdInfoBox
import com.oblera.nmp.foundation.adinput.managead.myads.MyAdsViewHolder
import com.oblera.nmp.foundation.adinput.managead.net.AdSummaryInformation
import com.oblera.nmp.foundation.adinput.managead.upsale.SelectedProductUIModel
import com.oblera.nmp.foundation.adinput.managead.upsale.UnselectedProductItemUIModel
import com.oblera.nmp.foundation.adinput.managead.upsale.UpsaleItemBuyViewModel
import com.oblera.nmp.foundation.adinput.managead.upsale.UpsaleRepositoryImpl
import com.oblera.nmp.foundation.adinput.managead.upsale.UpsaleSection
import com.oblera.nmp.mobility.adinput.R
import com.oblera.nmp.mobility.adinput.managead.statistics.AdStatisticsLayout
import com.oblera.nmp.mobility.tjm.shared.components.salesprocess.CurrentSalesProcess
import com.oblera.nmp.mobility.tjm.shared.components.salesprocess.SalesProcessMapper
import com.oblera.nmp.mobility.tjm.shared.repository.salesprocess.SalesProcessStepDto
import com.oblera.nmp.warp.NMPTheme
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
 * A review action of None yields no entry. Any other review action becomes a GET action named
 * TRUST_REVIEW, labelled from its string resource, so it can sit in the same adapter list as the
 * ad's own actions.
 */
fun TradeReviewAction.toAdAction(context: Context): AdSummaryAction? = when (this) {
    TradeReviewAction.None -> null
    else -> AdSummaryAction(
        label = context.getString(labelResource),
        httpMethod = AdActionMethod.GET,
        name = AdActionName.TRUST_REVIEW,
        urlPath = "",
    )
}

/**
 * Implements ViewLifecycle, so onCreate wires listeners on views already in the hierarchy and
 * onDestroy releases the dialogs this view opened.
 */
class AdManagementView(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs), ViewLifecycle {
    /**
     * Created in onCreate; calling render before onCreate fails when populate touches this
     * uninitialized property.
     */
    private lateinit var actionsAdapter: AdActionAdapter
    /**
     * Replaced on every render; createActionWarning reads its title and itemId, so a warning can
     * only be built after at least one render.
     */
    private lateinit var adViewHolder: MyAdsViewHolder
    /**
     * Held so adActionWithWarning can dismiss an open warning before showing a new one, and
     * onDestroy can cancel it.
     */
    private var alertDialog: AlertDialog? = null
    /**
     * Held so a new client message sheet cancels the previous one, and onDestroy can cancel the
     * last one.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null

    /**
     * Resolved on first access, which happens inside listeners and render, not at construction.
     */
    private val presenter: AdManagementPresenter by lazy {
        context.getKoinScope()?.get<AdManagementPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<AdManagementPresenter>()
    }

    /**
     * Each view is looked up by id within this layout on first access.
     */
    private val swipeRefresh: FinnSwipeRefreshLayout by ViewUtil.find(this, R.id.ad_management_refresh)
    private val contentContainer: ViewGroup by ViewUtil.find(this, R.id.ad_management_content_container)
    private val resultLayout: FinnResultLayout by ViewUtil.find(this, R.id.ad_management_result_layout)
    private val adStatisticsLayout: AdStatisticsLayout by ViewUtil.find(this, R.id.ad_management_statistics)
    private val adInfoBox: ComposeView by ViewUtil.find(this, R.id.ad_info_box)
    private val upsaleComposeView: ComposeView by ViewUtil.find(this, R.id.ad_management_action_upsale_compose)
    private val saleProcessContainer: ComposeView by ViewUtil.find(this, R.id.ad_management_sale_process_entry_container)

    private val actionsRecyclerView: LegacyRecyclerView by ViewUtil.find(this, R.id.ad_management_actions_recycler)

    /**
     * A null action hides the upsale area. Otherwise the area is shown and its Compose content is
     * replaced with an UpsaleSection for this bundle.
     */
    fun configureUpsaleButton(
        results: AdManagementBundle,
        adType: AdInType,
        action: AdAction?,
    ) {
        if (action != null) {
            // A local lazy delegate. It is resolved the first time composition builds
            // UpsaleItemBuyViewModel, using the same scope fallback as the presenter.
            val upsaleRepository: UpsaleRepositoryImpl by lazy {
                context.getKoinScope()?.get<UpsaleRepositoryImpl>()
                    ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<UpsaleRepositoryImpl>()
            }
            upsaleComposeView.isVisible = true
            // setContent replaces the previous content, so each render rebuilds the section from
            // the new bundle.
            upsaleComposeView.setContent {
                // The scope belongs to this composition, so a refresh still running when the
                // content is replaced or disposed is cancelled with it.
                val scope = rememberCoroutineScope()
                // Seeded from the bundle, again when a render carries new lists. Otherwise only the
                // refresh below changes these lists.
                val selectedProductsState: MutableState<List<SelectedProductUIModel>> =
                    remember(results.selectedProducts) { mutableStateOf(value = results.selectedProducts) }
                val unselectedProductsState: MutableState<List<UnselectedProductItemUIModel>> =
                    remember(results.unselectedProducts) { mutableStateOf(value = results.unselectedProducts) }
                UpsaleSection(
                    adId = results.summary.id,
                    selectedProducts = selectedProductsState.value,
                    unSelectedProducts = unselectedProductsState.value,
                    action = action,
                    onActionClicked = {
                        presenter.openProductPurchaseScreen(adType, action.label)
                    },
                    onProductPurchased = { result ->
                        if (!result.isCompleted) {
                            // A purchase that is not completed still needs payment, so the
                            // presenter navigates there with the order id; the product lists stay
                            // unchanged.
                            presenter.navigateToPayment(result.orderId)
                        } else {
                            // After a completed purchase, both product lists are reloaded. The
                            // loads run one after the other on the IO dispatcher, and a null from
                            // either call becomes an empty list.
                            scope.launch {
                                val updatedSelected =
                                    withContext(Dispatchers.IO) {
                                        upsaleRepository.getSelectedProducts(results.summary.id)
                                    } ?: emptyList()
                                val updatedUnselected =
                                    withContext(Dispatchers.IO) {
                                        upsaleRepository.getUnselectedProducts(
                                            results.summary.adType,
                                            results.summary.id
                                        )
                                    } ?: emptyList()
                                // Both states are written only after both loads finish, so the
                                // section recomposes once with a consistent pair of lists.
                                selectedProductsState.value = updatedSelected
                                unselectedProductsState.value = updatedUnselected
                            }
                        }
                    },
                    viewModel = UpsaleItemBuyViewModel(upsaleRepository)
                )
            }
        } else {
            // The old upsale content is not disposed here; it is only hidden.
            upsaleComposeView.isGone = true
        }
    }

    /**
     * Sets the toolbar title, connects retry and pull-to-refresh to the presenter, and creates the
     * actions adapter that render later fills.
     */
    override fun onCreate() {
        val toolbar: FinnToolbar = findViewById(no.fenrivex.toolbar.R.id.toolbar)
        toolbar.setTitle(com.oblera.nmp.foundation.adinput.R.string.ad_management_title)

        // The empty-state retry uses fetchAdManagementContent's default argument, while
        // pull-to-refresh below passes false explicitly.
        resultLayout.emptyStateLayout.setRetryAction { presenter.fetchAdManagementContent() }

        actionsAdapter = AdActionAdapter(context)
        actionsRecyclerView.apply {
            adapter = actionsAdapter
            addItemDecoration(SectionSeparatorDecoration(context))
        }

        // The spinner started by this gesture is turned off by renderResults, showProgress,
        // showCurrentResult and showError.
        swipeRefresh.setOnRefreshListener { presenter.fetchAdManagementContent(false) }
    }

    fun showConfetti() {
        // Each call adds a new MarkAsSoldConfettiView on top of the existing children.
        addView(MarkAsSoldConfettiView(context))
    }

    fun showClientMessageBottomSheet(clientMessage: ClientMessage) {
        // Cancelling first keeps at most one client message sheet tracked by this view.
        bottomSheetDialog?.cancel()
        val bottomSheet = ClientMessageBottomSheet(context)
        bottomSheet.populate(clientMessage)
        bottomSheet.show()
        bottomSheetDialog = bottomSheet
    }

    /**
     * showProgress, showCurrentResult and showError each stop the pull-to-refresh spinner first,
     * so it never stays spinning next to the result layout's own state.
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

    fun hideSwipeRefreshIndicator() {
        swipeRefresh.setRefreshing(false)
    }

    /**
     * Wraps render and then passes the summary's client message to the content container. Use this
     * method, not render alone, when the spinner must stop.
     */
    fun renderResults(results: AdManagementBundle) {
        render(results)
        ClientMessageScreenLayout.handleMessage(contentContainer, results.summary.clientMessage)
        hideSwipeRefreshIndicator()
    }

    fun render(results: AdManagementBundle) {
        // The card is clickable only if the summary offers an OBJECT_PAGE action.
        val itemClick = results.summary.findAction(AdActionName.OBJECT_PAGE)

        // A new holder wraps the same root view on each render, and it is stored for the warning
        // dialog.
        adViewHolder = MyAdsViewHolder(findViewById(com.oblera.nmp.foundation.adinput.R.id.myads_item_root)).apply {
            bind(results.summary, false) {
                // Opens the object page using the ad id held in presenter state, not the summary's
                // own id.
                presenter.openObjectPageScreen(presenter.state.adId)
            }
            itemView.background =
                ViewUtil.getDrawableCompat(this@AdManagementView, no.fenrivex.dna.R.drawable.bg_primary_ripple)
            itemView.isEnabled = itemClick != null
        }

        // Statistics / Info box configuration
        val isRejected: Boolean = results.summary.state.type == AdStatusType.REJECTED
        val adStatusInformation: AdSummaryInformation? = results.legacyActions?.status?.information

        // The info box replaces statistics only when the ad is REJECTED and legacy status
        // information exists. A REJECTED ad without that information still shows statistics, and
        // the info box is hidden.
        if (isRejected && adStatusInformation != null) {
            adStatisticsLayout.isVisible = false
            configureMessage(adStatusInformation)
        } else {
            adStatisticsLayout.isVisible = true
            adInfoBox.isVisible = false
            // stats may be null; updateStatistics then shows its error empty state.
            adStatisticsLayout.updateStatistics(results.stats)
        }

        val adType = results.summary.adType

        // Upsale button
        configureUpsaleButton(results, adType, results.legacyActions?.upsale)

        // Sale process
        configureSaleProcessEntry(motorProcessStep = results.currentSalesProcess)

        // Actions
        val actionList: List<AdSummaryAction> =
            if (results.summary.findAction(AdActionName.DISPOSE) == null) {
                // The review action is appended only when the summary has no DISPOSE action. For
                // example, summary actions EDIT and PAUSE plus a non-None review give three rows;
                // if DISPOSE is present, the summary list is used unchanged.
                mutableListOf<AdSummaryAction>().also { list ->
                    list.addAll(results.summary.actions)
                    val reviewAd = results.reviewAction?.let { it.toAdAction(context) }
                    if (reviewAd != null) list.add(reviewAd)
                }
            } else {
                results.summary.actions
            }

        // The whole list is reloaded, and item decorations are invalidated so the section
        // separators are recomputed for the new rows.
        actionsAdapter.populate(actionList)
        actionsAdapter.notifyDataSetChanged()
        actionsRecyclerView.invalidateItemDecorations()
        // render itself switches the result layout to RESULT, so a successful bundle replaces any
        // progress or error view.
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.RESULT)
    }

    /**
     * Shows the info box and replaces its Compose content with the given status information.
     */
    fun configureMessage(statusInformation: AdSummaryInformation) {
        adInfoBox.isVisible = true
        adInfoBox.setContent {
            AdInfoBox(statusInformation)
        }
    }

    /**
     * A null step hides the entry and disposes its composition. Otherwise the step is mapped to
     * CurrentSalesProcess state inside NMPTheme, and its user events go to the presenter.
     */
    fun configureSaleProcessEntry(motorProcessStep: SalesProcessStepDto?) {
        val motorSalesProcessStep = motorProcessStep

        if (motorSalesProcessStep != null) {
            val salesProcess = SalesProcessMapper.map(motorSalesProcessStep)
            saleProcessContainer.apply {
                isVisible = true
                setContent {
                    NMPTheme {
                        CurrentSalesProcess(
                            modifier = Modifier,
                            state = salesProcess,
                            onUserEvent = { event -> presenter.onTjmUserEvent(event) }
                        )
                    }
                }
            }
        } else {
            saleProcessContainer.apply {
                isGone = true
                // Disposing releases the hidden composition instead of keeping it alive while the
                // entry is gone.
                disposeComposition()
            }
        }
    }

    /**
     * Dismisses any open warning so only one is shown, then keeps the new dialog for later
     * dismissal or cancellation.
     */
    fun adActionWithWarning(action: AdSummaryAction) {
        alertDialog?.dismiss()
        alertDialog = createActionWarning(action).also { it.show() }
    }

    /**
     * Defaults to delete wording with the ad card's title. Only a PAUSE action switches the title,
     * message and confirm label to stop wording; every other action name gets the delete texts.
     */
    fun createActionWarning(action: AdSummaryAction): AlertDialog {
        var title = context.getString(
            com.oblera.nmp.foundation.adinput.R.string.ad_management_delete_dialog_title,
            adViewHolder.title
        )
        var message = context.getString(com.oblera.nmp.foundation.adinput.R.string.ad_management_delete_dialog_warning)
        var positiveText = com.oblera.nmp.foundation.adinput.R.string.ad_management_delete_dialog_confirm

        if (action.name == AdActionName.PAUSE) {
            title = context.getString(
                com.oblera.nmp.foundation.adinput.R.string.ad_management_stop_dialog_title,
                adViewHolder.title
            )
            message = context.getString(com.oblera.nmp.foundation.adinput.R.string.ad_management_stop_dialog_warning)
            positiveText = com.oblera.nmp.foundation.adinput.R.string.ad_management_stop_dialog_confirm
        }

        return DestructiveAlertDialogBuilder(context)
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton(no.fenrivex.dna.R.string.cancel, null)
            .setPositiveButton(positiveText) { _, _ ->
                presenter.onRequestActionConfirmed(action)
                // Confirmation always goes to the presenter, but the delete tracking event is sent
                // only for actions other than PAUSE, using the view holder's itemId.
                if (action.name != AdActionName.PAUSE) {
                    presenter.pulseTrackerHelper.track(AdInputTracking.trackDeleteAdInAdAdmin(adViewHolder.itemId))
                }
            }
            .create()
    }

    /**
     * Cancels both dialogs and clears the fields, so the view holds no dialog after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        bottomSheetDialog?.cancel().also { bottomSheetDialog = null }
        alertDialog?.cancel().also { alertDialog = null }
    }
}
