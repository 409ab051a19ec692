/*
 * Displays the management screen for a single ad. It shows a summary card, then either statistics
 * or a rejection info box, then optional upsale, sales-process and rewards sections in Compose,
 * and finally a list of actions. A presenter resolved through Koin drives the screen. onCreate
 * connects the retry and pull-to-refresh controls to presenter.fetchAdManagementContent, and the
 * presenter reports back through showProgress, showError and renderResults. renderResults rebuilds
 * every section from one AdManagementBundle. onCreate must run before any render, and a render
 * must run before adActionWithWarning, because both depend on lateinit fields. The alert and
 * bottom-sheet dialogs live in fields, so at most one of each is open and onDestroy can cancel
 * them.
 */
package no.fenrivex.adinput.managead

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.isVisible
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.oblera.nmp.foundation.adinput.AdInputTracking
import com.oblera.nmp.foundation.adinput.managead.AdAction
import com.oblera.nmp.foundation.adinput.managead.AdActionName
import com.oblera.nmp.foundation.adinput.managead.AdStatusType
import com.oblera.nmp.foundation.adinput.managead.AdSummaryAction
import com.oblera.nmp.foundation.adinput.managead.MarkAsSoldConfettiView
import com.oblera.nmp.foundation.adinput.managead.info.AdInfoBox
import com.oblera.nmp.foundation.adinput.managead.myads.MyAdsViewHolder
import com.oblera.nmp.foundation.adinput.managead.net.AdSummaryInformation
import com.oblera.nmp.foundation.adinput.managead.upsale.UpsaleItemBuyViewModel
import com.oblera.nmp.foundation.adinput.managead.upsale.UpsaleRepositoryImpl
import com.oblera.nmp.foundation.adinput.managead.upsale.UpsaleSection
import com.oblera.nmp.growth.admanagement.RewardsPodlet
import com.oblera.nmp.growth.data.RewardsPodletResponse
import com.oblera.nmp.growth.data.toRewardsPodletData
import com.oblera.nmp.growth.tracking.GrowthTracking
import com.oblera.nmp.mobility.tjm.shared.components.salesprocess.CurrentSalesProcess
import com.oblera.nmp.mobility.tjm.shared.components.salesprocess.SalesProcessMapper
import com.oblera.nmp.mobility.tjm.shared.repository.salesprocess.SalesProcessStepDto
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import no.fenrivex.adinput.R
import no.fenrivex.adinput.managead.action.AdActionAdapter
import no.fenrivex.adinput.managead.statistics.AdStatisticsLayout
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

class AdManagementView(
    context: Context, attrs: AttributeSet
) : FrameLayout(context, attrs), ViewLifecycle {

    /**
     * Assigned in onCreate. A render before onCreate would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var actionsAdapter: AdActionAdapter
    /**
     * Keeps the warning that is currently shown, so the next one can dismiss it and onDestroy can
     * cancel it.
     */
    private var alertDialog: AlertDialog? = null
    /**
     * Replaced on every render. createActionWarning reads title_2 and itemId from it, so a warning
     * requested before the first render throws.
     */
    private lateinit var adViewHolder: MyAdsViewHolder
    /**
     * Keeps the open client-message sheet, so a new message replaces it and onDestroy can cancel
     * it.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null

    // Resolved from the context's Koin scope, falling back to the root scope
    internal val presenter: AdManagementPresenter by lazy {
        // Because of lazy, the lookup happens on first use, for example when a listener set in
        // onCreate first fires, not when the view is constructed.
        context.getKoinScope()?.get<AdManagementPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }
    /**
     * The child views below are found by id inside this layout through ViewUtil.find delegates, so
     * the inflated layout must contain each id.
     */
    private val swipeRefresh: FinnSwipeRefreshLayout by ViewUtil.find(this, R.id.ad_management_refresh)
    private val contentContainer: ViewGroup by ViewUtil.find(this, R.id.ad_management_content_container)
    private val resultLayout: FinnResultLayout by ViewUtil.find(this, R.id.ad_management_result_layout)
    private val rewardsPodlet: ComposeView by ViewUtil.find(this, R.id.rewards_podlet)
    private val adStatisticsLayout: AdStatisticsLayout by ViewUtil.find(this, R.id.ad_management_statistics)
    private val adInfoBox: ComposeView by ViewUtil.find(this, R.id.ad_info_box)
    private val upsaleComposeView: ComposeView by ViewUtil.find(this, R.id.ad_management_action_upsale_compose)
    private val saleProcessContainer: ComposeView by ViewUtil.find(this, R.id.ad_management_sale_process_entry_container)
    private val actionsRecyclerView: LegacyRecyclerView by ViewUtil.find(this, R.id.ad_management_actions_recycler)

    override fun onCreate() {
        val toolbar = findViewById<FinnToolbar>(no.fenrivex.toolbar.R.id.toolbar)
        toolbar.setTitle(com.oblera.nmp.foundation.adinput.R.string.ad_management_title)
        // Retry calls fetchAdManagementContent with its default argument, while pull-to-refresh
        // passes false. The presenter therefore receives different values for the two triggers.
        resultLayout.emptyStateLayout.setRetryAction { presenter.fetchAdManagementContent() }
        actionsAdapter = AdActionAdapter(context)
        actionsRecyclerView.adapter = actionsAdapter
        // render calls invalidateItemDecorations after each repopulation, so these separators are
        // recomputed for the new list.
        actionsRecyclerView.addItemDecoration(SectionSeparatorDecoration(actionsRecyclerView.context))
        swipeRefresh.setOnRefreshListener { presenter.fetchAdManagementContent(false) }
    }

    /**
     * The confetti view is added as the last child of this FrameLayout, so it draws above all
     * other content. Nothing here removes it again.
     */
    fun showConfetti() {
        val confetti = MarkAsSoldConfettiView(context)
        addView(confetti)
    }

    fun showClientMessageBottomSheet(clientMessage: ClientMessage) {
        // Cancels any earlier sheet first, so a second message replaces the first instead of
        // stacking on top of it.
        bottomSheetDialog?.cancel()
        val bottomSheetDialog = ClientMessageBottomSheet(context)
        bottomSheetDialog.populate(clientMessage)
        bottomSheetDialog.show()
        this.bottomSheetDialog = bottomSheetDialog
    }

    fun showProgress() {
        // Each state change stops the pull-to-refresh spinner, so it never keeps spinning over a
        // progress, result or error state.
        hideSwipeRefreshIndicator()
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.PROGRESS)
    }

    fun showCurrentResult() {
        hideSwipeRefreshIndicator()
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.RESULT)
    }

    fun showError(throwable: Throwable) {
        hideSwipeRefreshIndicator()
        // The error state reuses the result layout. Its retry action was wired in onCreate.
        resultLayout.setError(throwable)
    }

    private fun hideSwipeRefreshIndicator() {
        swipeRefresh.isRefreshing = false
    }

    fun renderResults(results: AdManagementBundle) {
        // Order: sections are rendered first, then the summary's client message is applied to the
        // content container, then the refresh spinner is stopped.
        render(results)
        ClientMessageScreenLayout.handleMessage(contentContainer, results.summary.clientMessage)
        hideSwipeRefreshIndicator()
    }

    private fun render(results: AdManagementBundle) {
        val objectPageAction = results.summary.findAction(AdActionName.OBJECT_PAGE)
        val rootView = findViewById<View>(com.oblera.nmp.foundation.adinput.R.id.myads_item_root)
        // A new holder wraps the same included item root on every render. Its click opens the
        // object page for presenter.state.adId rather than the summary's own id.
        val adViewHolder = MyAdsViewHolder(rootView)
        adViewHolder.bind(results.summary, false) { presenter.openObjectPageScreen(presenter.state.adId) }
        adViewHolder.itemView.background = ViewUtil.getDrawableCompat(this, no.fenrivex.dna.R.drawable.bg_primary_ripple)
        // When the summary has no OBJECT_PAGE action, the card is disabled, so its click does
        // nothing.
        adViewHolder.itemView.isEnabled = objectPageAction != null
        this.adViewHolder = adViewHolder
        val isRejectedAd = results.summary.state.type == AdStatusType.REJECTED
        val information = results.legacyActions?.status?.information
        // The info box replaces the statistics only when the ad is REJECTED and legacy status
        // information exists. A REJECTED ad with null legacyActions falls to the else branch and
        // shows statistics.
        if (isRejectedAd && information != null) {
            adStatisticsLayout.visibility = GONE
            configureMessage(information)
        } else {
            adStatisticsLayout.visibility = VISIBLE
            adInfoBox.visibility = GONE
            adStatisticsLayout.updateStatistics(results.stats, results.summary.adType)
        }
        val adType = results.summary.adType
        configureUpsaleButton(results, adType, results.legacyActions?.upsale)
        configureSaleProcessEntry(results.currentSalesProcess)
        // When no DISPOSE action exists, the summary actions are copied into a new list and the
        // review action, if present, is appended. For example, two summary actions plus a review
        // action become three rows. When DISPOSE exists, the summary list is used unchanged.
        val actions = if (results.summary.findAction(AdActionName.DISPOSE) == null) {
            val actions = ArrayList<AdSummaryAction>()
            actions.addAll(results.summary.actions)
            results.reviewAction?.toAdAction(context)?.let(actions::add)
            actions
        } else {
            results.summary.actions
        }
        actionsAdapter.populate(actions, results.transactionStatusLink)
        // The whole list is rebound, because populate replaces the data without reporting
        // item-level changes.
        actionsAdapter.notifyDataSetChanged()
        actionsRecyclerView.invalidateItemDecorations()
        // A missing podlet only hides the compose view. Any content set by an earlier render stays
        // attached.
        results.rewardsPodlet?.let(::showRewardsPodlet) ?: run { rewardsPodlet.isVisible = false }
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.RESULT)
    }

    private fun showRewardsPodlet(response: RewardsPodletResponse) {
        rewardsPodlet.setContent {
            NMPTheme {
                Column(
                    modifier = Modifier.padding(
                        start = WarpTheme.dimensions.space2,
                        top = WarpTheme.dimensions.space3,
                        end = WarpTheme.dimensions.space2
                    ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // LaunchedEffect(Unit) fires once each time this content enters composition,
                    // not on every recomposition. The view event is skipped when challengeName is
                    // null.
                    LaunchedEffect(Unit) {
                        response.context?.challengeName?.let {
                            presenter.trackPulseEvent(
                                GrowthTracking.trackViewRewardsPodlet(
                                    it,
                                    presenter.state.adId.toString()
                                )
                            )
                        }
                    }
                    RewardsPodlet(
                        response.toRewardsPodletData(),
                        presenter.state.adId.toString(),
                        presenter::onLinkClicked,
                        presenter::trackPulseEvent
                    )
                }
            }
        }
        rewardsPodlet.isVisible = true
    }

    private fun configureMessage(statusInformation: AdSummaryInformation) {
        // The box is made visible before its content is set. The non-rejected branch of render
        // hides it again.
        adInfoBox.visibility = VISIBLE
        adInfoBox.setContent {
            AdInfoBox(statusInformation)
        }
    }

    private fun configureUpsaleButton(
        results: AdManagementBundle,
        adType: AdInType,
        action: AdAction?
    ) {
        // The upsale section is hidden when there is no upsale action, and also for
        // REALESTATE_LETTING_EXTERNAL ads even when an action exists.
        if (action != null && adType != AdInType.REALESTATE_LETTING_EXTERNAL) {
            // Uses the same lookup order as the presenter: the context's Koin scope first, then
            // the root scope. The lookup runs only when the composed content first touches the
            // repository.
            val upsaleRepository: UpsaleRepositoryImpl by lazy {
                context.getKoinScope()?.get<UpsaleRepositoryImpl>()
                    ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
            }
            upsaleComposeView.visibility = VISIBLE

            upsaleComposeView.setContent {
                val coroutineScope = rememberCoroutineScope()

                // Both lists are remembered with results as the key. A new bundle resets them,
                // while a completed order can refresh them in place without a full render.
                val selectedProducts = remember(results) {
                    mutableStateOf(results.selectedProducts)
                }

                val unselectedProducts = remember(results) {
                    mutableStateOf(results.unselectedProducts)
                }
                UpsaleSection(
                    results.summary.id,
                    selectedProducts.value,
                    unselectedProducts.value,
                    action,
                    { presenter.openProductPurchaseScreen(adType, action.label) },
                    { order ->
                        if (order.isCompleted.not()) presenter.navigateToPayment(order.orderId)
                        else coroutineScope.launch {
                            selectedProducts.value = withContext(Dispatchers.IO) {
                                upsaleRepository.getSelectedProducts(results.summary.id)
                            } ?: emptyList()
                            unselectedProducts.value = withContext(Dispatchers.IO) {
                                upsaleRepository.getUnselectedProducts(
                                    results.summary.adType,
                                    results.summary.id
                                )
                            } ?: emptyList()
                        }
                    },
                    UpsaleItemBuyViewModel(upsaleRepository)
                )
            }
        } else {
            upsaleComposeView.visibility = GONE
        }
    }

    private fun configureSaleProcessEntry(motorProcessStep: SalesProcessStepDto?) {
        if (motorProcessStep != null) {
            // The DTO is mapped once, outside setContent, so recomposition reuses the same UI
            // model.
            val salesProcessUi = SalesProcessMapper.map(motorProcessStep)

            saleProcessContainer.isVisible = true
            saleProcessContainer.setContent {
                NMPTheme {
                    CurrentSalesProcess(
                        Modifier,
                        salesProcessUi
                    ) {
                        // Every user event from the sales-process component is forwarded unchanged
                        // to the presenter.
                        presenter.onTjmUserEvent(it)
                    }
                }
            }
        } else {
            saleProcessContainer.isVisible = false
            // Disposing the composition releases any content from an earlier render instead of
            // only hiding it.
            saleProcessContainer.disposeComposition()
        }
    }

    fun adActionWithWarning(action: AdSummaryAction) {
        // Dismisses any warning still open, so only the newest one is shown.
        alertDialog?.dismiss()
        val actionWarning = createActionWarning(action)
        this.alertDialog = actionWarning
        actionWarning.show()
    }

    private fun createActionWarning(action: AdSummaryAction): AlertDialog {
        // The delete texts are the default. Only PAUSE switches to the stop texts, so every other
        // action name, including DISPOSE, gets the delete wording. Both titles embed
        // adViewHolder.title_2.
        var title = context.getString(
            com.oblera.nmp.foundation.adinput.R.string.ad_management_delete_dialog_title,
            adViewHolder.title_2
        )
        var warning = context.getString(com.oblera.nmp.foundation.adinput.R.string.ad_management_delete_dialog_warning)
        var confirm = com.oblera.nmp.foundation.adinput.R.string.ad_management_delete_dialog_confirm
        if (action.name == AdActionName.PAUSE) {
            title = context.getString(
                com.oblera.nmp.foundation.adinput.R.string.ad_management_stop_dialog_title,
                adViewHolder.title_2
            )
            warning = context.getString(com.oblera.nmp.foundation.adinput.R.string.ad_management_stop_dialog_warning)
            confirm = com.oblera.nmp.foundation.adinput.R.string.ad_management_stop_dialog_confirm
        }
        return DestructiveAlertDialogBuilder(context)
            .setTitle(title)
            .setMessage(warning)
            .setNegativeButton(no.fenrivex.dna.R.string.cancel, null)
            .setPositiveButton(confirm) { _, _ ->
                presenter.onRequestActionConfirmed(action)
                presenter.trackPulseEvent(
                    AdInputTracking.trackDeleteAdInAdAdmin(
                        adViewHolder.itemId
                    )
                )
            }
            .create()
    }

    override fun onDestroy() {
        // Cancels both dialogs and clears their references, so neither stays on screen or keeps a
        // reference after the view is destroyed.
        super.onDestroy()
        bottomSheetDialog?.cancel()
        bottomSheetDialog = null
        alertDialog?.cancel()
        alertDialog = null
    }
}
