/*
 * Shows the management screen for one ad: a summary card, either statistics or a rejection info
 * box, an upsale section and a list of actions, with user input sent to a presenter looked up
 * through Koin. onCreate wires the toolbar, retry action, actions adapter and pull-to-refresh, so
 * it must run before any rendering. The presenter then drives the view through showProgress,
 * showCurrentResult, showError and renderResults, and renderResults rebuilds every section from
 * one AdManagementBundle. Client-message sheets and warning dialogs are kept in fields, so a new
 * one replaces the old and onDestroy cancels whatever is still open.
 */
package no.fenrivex.recommerce.adinput.managead

import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.isGone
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
import no.fenrivex.android.ui.widget.result.FinnResultLayout.FinnResultLayoutMode
import no.fenrivex.android.ui.widget.swiperefresh.FinnSwipeRefreshLayout
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.recommerce.adinput.R
import no.fenrivex.recommerce.adinput.managead.action.AdActionAdapter
import no.fenrivex.recommerce.adinput.managead.statistics.AdStatisticsLayout
import no.fenrivex.recyclerview.LegacyRecyclerView
import no.fenrivex.recyclerview.decoration.SectionSeparatorDecoration
import no.fenrivex.toolbar.FinnToolbar
import org.koin.mp.KoinPlatformTools

/**
 * Implements ViewLifecycle, so its owner calls onCreate after inflation and onDestroy on teardown.
 * The child views it looks up by id must exist in the layout inflated into this FrameLayout.
 */
class AdManagementView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), ViewLifecycle {

    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: AdManagementPresenter by lazy {
        context.getKoinScope()?.get<AdManagementPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<AdManagementPresenter>()
    }

    /**
     * Assigned only in onCreate, so calling renderResults before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var actionsAdapter: AdActionAdapter
    private val swipeRefresh: FinnSwipeRefreshLayout by ViewUtil.find(this, R.id.ad_management_refresh)
    private val contentContainer: ViewGroup by ViewUtil.find(this, R.id.ad_management_content_container)
    private val resultLayout: FinnResultLayout by ViewUtil.find(this, R.id.ad_management_result_layout)
    private val adStatisticsLayout: AdStatisticsLayout by ViewUtil.find(this, R.id.ad_management_statistics)
    private val adInfoBox: ComposeView by ViewUtil.find(this, R.id.ad_info_box)
    private val upsaleComposeView: ComposeView by ViewUtil.find(this, R.id.ad_management_action_upsale_compose)
    private val actionsRecyclerView: LegacyRecyclerView by ViewUtil.find(this, R.id.ad_management_actions_recycler)

    /**
     * Holds the client-message sheet currently shown, so the next one can cancel it and onDestroy
     * can close it.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Holds the warning dialog currently shown; adActionWithWarning dismisses it before showing a
     * new one.
     */
    private var alertDialog: AlertDialog? = null

    /**
     * Replaced on every render. createActionWarning reads its title and itemId, so a warning
     * requested before the first render would throw.
     */
    private lateinit var adViewHolder: MyAdsViewHolder

    /**
     * Shows the Compose upsale section only when the bundle's legacy actions carry an upsale
     * action. With a null action the view is hidden and nothing is composed.
     */
    private fun configureUpsaleButton(
        results: AdManagementBundle,
        adType: AdInType,
        action: AdAction?,
    ) {
        if (action != null) {
            // The repository is resolved from Koin on the first .value access, with the same
            // root-scope fallback as the presenter. That access happens during composition, where
            // the view model is built.
            val upsaleRepository = lazy {
                context.getKoinScope()?.get<UpsaleRepositoryImpl>()
                    ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<UpsaleRepositoryImpl>()
            }
            upsaleComposeView.isVisible = true

            // setContent replaces any earlier composition, so each render rebuilds this section
            // from the new bundle.
            upsaleComposeView.setContent {
                val coroutineScope = rememberCoroutineScope()
                // The state is keyed on the bundle's lists. A new bundle with different lists
                // resets it, while a completed purchase overwrites it locally until the next
                // render.
                val selectedProducts = remember(results.selectedProducts) { mutableStateOf(results.selectedProducts) }
                val unselectedProducts = remember(results.unselectedProducts) { mutableStateOf(results.unselectedProducts) }
                val adId = results.summary.id

                UpsaleSection(
                    adId = adId,
                    selectedProducts = selectedProducts.value,
                    unSelectedProducts = unselectedProducts.value,
                    action = action,
                    onActionClicked = { presenter.openProductPurchaseScreen(adType, action.label) },
                    onProductPurchased = { orderResult ->
                        if (!orderResult.isCompleted) { // order not finished yet, continue to payment
                            val orderId = orderResult.orderId
                            presenter.navigateToPayment(orderId)
                        } else { // order has been completed and products list needs to refresh
                            // Runs in the composition's scope, so leaving the composition cancels
                            // the refresh. The two fetches run one after the other on IO, and a
                            // null result becomes an empty list. The state is written only after
                            // both fetches have returned.
                            coroutineScope.launch {
                                val updatedSelected = withContext(Dispatchers.IO) {
                                    upsaleRepository.value.getSelectedProducts(adId) ?: emptyList()
                                }
                                val updatedUnselected = withContext(Dispatchers.IO) {
                                    upsaleRepository.value.getUnselectedProducts(results.summary.adType, adId) ?: emptyList()
                                }
                                selectedProducts.value = updatedSelected
                                unselectedProducts.value = updatedUnselected
                            }
                        }
                    },
                    viewModel = UpsaleItemBuyViewModel(upsaleRepository.value),
                )
            }
        } else {
            // isGone sets GONE, so the hidden section takes no layout space.
            upsaleComposeView.isGone = true
        }
    }

    override fun onCreate() {
        val toolbar = findViewById<FinnToolbar>(no.fenrivex.toolbar.R.id.toolbar)
        toolbar.setTitle(com.oblera.nmp.foundation.adinput.R.string.ad_management_title)
        // The empty-state retry uses the presenter's default argument, while pull-to-refresh below
        // passes false explicitly.
        resultLayout.emptyStateLayout.setRetryAction { presenter.fetchAdManagementContent() }
        actionsAdapter = AdActionAdapter(context)
        actionsRecyclerView.adapter = actionsAdapter
        actionsRecyclerView.addItemDecoration(SectionSeparatorDecoration(actionsRecyclerView.context))

        swipeRefresh.setOnRefreshListener {
            presenter.fetchAdManagementContent(false)
        }
    }

    /**
     * Adds a new confetti view on top of the content on every call; this class never removes it.
     */
    fun showConfetti() {
        val markAsSoldConfettiView = MarkAsSoldConfettiView(context)
        addView(markAsSoldConfettiView)
    }

    fun showClientMessageBottomSheet(clientMessage: ClientMessage) {
        // Cancels any sheet still open, so at most one client-message sheet is tracked at a time.
        bottomSheetDialog?.cancel()

        val v = ClientMessageBottomSheet(context).also {
            it.populate(clientMessage)
            it.show()
        }
        bottomSheetDialog = v
    }

    /**
     * Each result-mode change first stops the pull-to-refresh spinner, so it never lingers over
     * progress, result or error states.
     */
    fun showProgress() {
        hideSwipeRefreshIndicator()
        resultLayout.setResultMode(FinnResultLayoutMode.PROGRESS)
    }

    fun showCurrentResult() {
        hideSwipeRefreshIndicator()
        resultLayout.setResultMode(FinnResultLayoutMode.RESULT)
    }

    fun showError(throwable: Throwable) {
        hideSwipeRefreshIndicator()
        resultLayout.setError(throwable)
    }

    private fun hideSwipeRefreshIndicator() {
        swipeRefresh.isRefreshing = false
    }

    /**
     * Renders all sections, then lets the summary's client message be shown inside the content
     * container, and only then stops the refresh spinner.
     */
    fun renderResults(results: AdManagementBundle) {
        render(results)
        ClientMessageScreenLayout.handleMessage(contentContainer, results.summary.clientMessage)
        hideSwipeRefreshIndicator()
    }

    private fun render(results: AdManagementBundle) {
        // The card is clickable only when the summary has an OBJECT_PAGE action.
        val adUrl = results.summary.findAction(AdActionName.OBJECT_PAGE)
        val root = findViewById<View>(com.oblera.nmp.foundation.adinput.R.id.myads_item_root)
        adViewHolder = MyAdsViewHolder(root).apply {
            // The click opens the object page with the presenter's stored adId, not with the id in
            // this bundle.
            bind(item = results.summary, includeStatistics = false) { presenter.openObjectPageScreen(presenter.state.adId) }
            itemView.background = ViewUtil.getDrawableCompat(this@AdManagementView, no.fenrivex.dna.R.drawable.bg_primary_ripple)
            itemView.isEnabled = adUrl != null
        }
        val information = results.legacyActions?.status?.information
        // The info box replaces statistics only when the ad is REJECTED and status information is
        // present. A REJECTED ad with null information still shows statistics, and the info box is
        // hidden.
        if (results.summary.state.type == AdStatusType.REJECTED && information != null) {
            adStatisticsLayout.isVisible = false
            configureMessage(information)
        } else {
            adStatisticsLayout.isVisible = true
            adInfoBox.isVisible = false
            adStatisticsLayout.updateStatistics(results.stats, results.summary.adType)
        }

        configureUpsaleButton(results, results.summary.adType, results.legacyActions?.upsale)

        // A review action is appended only when the summary has no DISPOSE action. If reviewAction
        // is null or converts to null, the list equals the summary actions.
        val actions = if (results.summary.findAction(AdActionName.DISPOSE) == null) {
            buildList {
                addAll(results.summary.actions)
                results.reviewAction?.toAdAction(context)?.let { action ->
                    add(action)
                }
            }
        } else {
            results.summary.actions
        }

        // The whole list is rebound, and the decorations are invalidated so the section separators
        // are recomputed for the new items.
        actionsAdapter.populate(actions, results.transactionStatusLink)
        actionsAdapter.notifyDataSetChanged()
        actionsRecyclerView.invalidateItemDecorations()
        // render sets RESULT mode itself, so renderResults needs no separate showCurrentResult
        // call.
        resultLayout.setResultMode(FinnResultLayoutMode.RESULT)
    }

    private fun configureMessage(statusInformation: AdSummaryInformation) {
        adInfoBox.isVisible = true
        adInfoBox.setContent {
            AdInfoBox(statusInformation)
        }
    }

    /**
     * Any open warning is dismissed first, so only the newest dialog stays on screen and is
     * tracked.
     */
    fun adActionWithWarning(action: AdSummaryAction) {
        alertDialog?.dismiss()
        alertDialog = createActionWarning(action)
        alertDialog?.show()
    }

    /**
     * Builds a confirmation dialog that uses the delete texts by default and switches to the stop
     * texts only for PAUSE. The ad title comes from the bound card.
     */
    private fun createActionWarning(action: AdSummaryAction): AlertDialog {
        val primaryHeadline = context.getString(
            com.oblera.nmp.foundation.adinput.R.string.ad_management_delete_dialog_title,
            adViewHolder.getTitle(),
        )
        val secondHeadline = context.getString(com.oblera.nmp.foundation.adinput.R.string.ad_management_delete_dialog_warning)
        var confirmationResource = com.oblera.nmp.foundation.adinput.R.string.ad_management_delete_dialog_confirm
        var title = primaryHeadline
        var warningMessage = secondHeadline

        if (action.name == AdActionName.PAUSE) {
            title = context.getString(
                com.oblera.nmp.foundation.adinput.R.string.ad_management_stop_dialog_title,
                adViewHolder.getTitle(),
            )
            warningMessage = context.getString(com.oblera.nmp.foundation.adinput.R.string.ad_management_stop_dialog_warning)
            confirmationResource = com.oblera.nmp.foundation.adinput.R.string.ad_management_stop_dialog_confirm
        }

        return DestructiveAlertDialogBuilder(context)
            .setTitle(title)
            .setMessage(warningMessage)
            .setNegativeButton(no.fenrivex.dna.R.string.cancel, null)
            .setPositiveButton(confirmationResource) { _: DialogInterface?, _: Int ->
                presenter.onRequestActionConfirmed(action)
                // Every confirmed action other than PAUSE is tracked as a delete, after the
                // presenter has been told to carry it out.
                if (action.name != AdActionName.PAUSE) {
                    presenter.pulseTrackerHelper.track(AdInputTracking.trackDeleteAdInAdAdmin(adViewHolder.itemId))
                }
            }
            .create()
    }

    /**
     * Cancels and releases both tracked dialogs. Confetti views and the Compose sections are left
     * as they are.
     */
    override fun onDestroy() {
        bottomSheetDialog?.cancel()
        bottomSheetDialog = null

        alertDialog?.cancel()
        alertDialog = null
    }
}
