/*
 * Decides at construction how this view shows a motor item's contract action, or hides it. The
 * init block reads the presenter's state and takes one of three paths. For another organization's
 * item of a supported ad type, it hosts a Compose contract action fetched from the banner service.
 * Otherwise, if the results carry contract-action data, a logged-in user triggers an asynchronous
 * sale-process lookup that shows either an entry card or a create-contract button, and a
 * logged-out user gets the button at once. Each display method clears the existing children first,
 * so the last one to run decides what is shown.
 */
package com.oblera.nmp.mobility.itempage.motor

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import androidx.core.view.ViewCompat
import com.oblera.nmp.mobility.itempage.MobilityItemPagePresenter
import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.models.motor.ContractActionData
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmBannerService
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmContractActionModel
import com.oblera.nmp.mobility.itempage.motor.tjm.ui.contract.TjmContractAction
import com.oblera.nmp.mobility.itempage.results.ObjectResults
import com.oblera.nmp.mobility.itempage.results.content.CellContent
import com.oblera.nmp.mobility.tjm.shared.components.salesprocess.legacy.MotorProcessViewModel
import com.oblera.nmp.mobility.tjm.shared.components.salesprocess.legacy.MotorPromoProcessView
import com.oblera.nmp.mobility.tjm.shared.repository.salesprocess.legacy.LegacySalesProcessService
import com.oblera.nmp.mobility.tjm.shared.repository.salesprocess.legacy.SaleProcessEntriesResponse
import com.oblera.nmp.mobility.tjm.shared.repository.salesprocess.legacy.toMotorProcessViewModel
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.track.TrackingContext
import no.fenrivex.androidutils.ui.renderBulletList
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.koinext.getKoinScope
import org.koin.core.context.GlobalContext
import org.koin.mp.KoinPlatformTools

class MotorContractActionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    companion object {
        /**
         * Key of the results cell that extractAttributes reads the contract-action data from.
         */
        const val MOTOR_CONTRACT_ACTION_KEY = "contract-action"
        /**
         * Compared with ContractActionData.name in the button's click handler.
         */
        const val CAR_PURCHASE_AGREEMENT = "car-purchase-agreement"
    }

    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: MobilityItemPagePresenter by lazy {
        context.getKoinScope()?.get<MobilityItemPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    private val saleProcessService: LegacySalesProcessService by lazy {
        context.getKoinScope()?.get<LegacySalesProcessService>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    /**
     * Taken directly from the global Koin context, with no context-scope lookup first, unlike
     * presenter and saleProcessService.
     */
    private val tjmBannerService: TjmBannerService by lazy {
        GlobalContext.get().get<TjmBannerService>()
    }

    private val spidInfo: SpidInfo by lazy {
        GlobalContext.get().get<SpidInfo>()
    }

    init {
        // The check is == false, so a null ownership state does not count as another user's item
        // and falls through to the branches below.
        val isOtherUsersItem = presenter.state.isOwnerOrganization == false
        val adType = presenter.state.adType
        val tjmSupportedAdTypes = listOf("boat-sale", "boat-rent", "caravan", "mobile-home")
        val motorData = presenter.state.result.extractAttributes()

        // Branches are tried in order and the first match wins. For example, a "caravan" ad owned
        // by another organization gets the Compose action even when motorData is present.
        when {
            isOtherUsersItem && tjmSupportedAdTypes.contains(adType) -> {
                displayContractAction(presenter.adId, adType, presenter.state.itemTradeTypeId)
            }
            motorData != null && spidInfo.isLoggedIn -> {
                loadSaleProcessEntry(motorData)
            }
            motorData != null -> {
                displayCreateContractButton(motorData)
            }
            else -> {
                // Nothing applies, so the view takes no layout space.
                visibility = GONE
            }
        }
    }

    fun displayCreateContractButton(contractActionData: ContractActionData) {
        // Clearing first lets this method replace an earlier layout, such as a sale-process entry,
        // instead of stacking on it.
        removeAllViews()

        inflate(context, R.layout.mobility_itempage_motor_contract_button, this)

        val button: Button = findViewById(R.id.motor_contract_button)
        button.text = contractActionData.actionTitle
        button.setOnClickListener {
            // Tracking payload passed to onLinkClick as a TrackingContext for this click.
            val contractBuilder = mapOf(
                "group" to "contact",
                "name" to "create-purchase-agreement",
                "detail" to "click",
                "kpi" to "effect",
                "flags" to listOf("start", "ltp"),
            )

            // Logged-in users are not sent on to the car purchase agreement link
            if (contractActionData.name != CAR_PURCHASE_AGREEMENT ||
                !presenter.spidInfo.isLoggedIn
            ) {
                presenter.onLinkClick(
                    contractActionData.actionUri.orEmpty(),
                    button,
                    TrackingContext(contractBuilder)
                )
            }
        }

        // The title and the illustration are shown together, only when a title exists.
        if (contractActionData.title.isNotNullOrEmpty()) {
            findViewById<TextView>(R.id.motor_contract_title).apply {
                text = contractActionData.title
                visibility = VISIBLE

                ViewCompat.setAccessibilityHeading(this, true)
            }
            findViewById<ImageView>(R.id.motor_contract_illustration).setImageResource(R.drawable.mobility_itempage_ic_motor_illustration)
        }

        if (contractActionData.subtitle.isNotNullOrEmpty()) {
            findViewById<TextView>(R.id.motor_contract_subtitle).apply {
                text = contractActionData.subtitle
                visibility = VISIBLE
            }
        }

        // Always filled, even when attributes is empty, so it renders an empty list.
        findViewById<TextView>(R.id.motor_contract_bullet_points).apply {
            text = renderBulletList(
                items = contractActionData.attributes.toTypedArray(),
                context = this@MotorContractActionView.context,
            )
        }
    }

    fun loadSaleProcessEntry(contractActionData: ContractActionData) {
        // The subscription is handed to presenter.watchDisposable. The lookup uses
        // objectPageArgs.adId, not presenter.adId as the Compose path does.
        presenter.watchDisposable(
            saleProcessService.getSaleProcessEntries(presenter.objectPageArgs.adId)
                .subscribe(
                    { saleProcessEntry ->
                        val resultAction = saleProcessEntry.firstOrNull()?.contractAccessAction

                        // Only INVITE_REQUESTED and NONE show the entry card. Any other action, or
                        // null, falls back to the button.
                        val showSaleProcessEntry = resultAction == SaleProcessEntriesResponse.ContractAccessAction.INVITE_REQUESTED ||
                            resultAction == SaleProcessEntriesResponse.ContractAccessAction.NONE

                        if (showSaleProcessEntry) {
                            // If the mapping returns null, nothing is displayed and the view stays
                            // empty, because init added no children on this path.
                            saleProcessEntry.toMotorProcessViewModel()?.let { viewModel ->
                                displaySaleProcessEntry(viewModel)
                            }
                        } else {
                            displayCreateContractButton(contractActionData)
                        }
                    },
                    {
                        // Any error from the lookup also falls back to the button.
                        displayCreateContractButton(contractActionData)
                    }
                ))
    }

    fun displayContractAction(adId: Long, adType: String, tradeTypeId: Int?) {
        removeAllViews()
        // The Compose host is created on demand, with full width and content height from the
        // layout params set in its init block.
        addView(object : AbstractComposeView(context) {
            init {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }

            @Composable
            override fun Content() {
                // Stays null until the fetch succeeds. Until then the block below renders nothing.
                var contractActionModel by remember { mutableStateOf<TjmContractActionModel?>(null) }

                // A Unit key makes the fetch run once while this composition is active. Right
                // stores the model and triggers recomposition. Left sets visibility on the
                // innermost receiver, which here is the Compose view, not the outer FrameLayout.
                LaunchedEffect(Unit) {
                    tjmBannerService.getContractAction(adId, adType, tradeTypeId)
                        .onRight { contractActionModel = it }
                        .onLeft { visibility = GONE }
                }

                contractActionModel?.let { model ->
                    LaunchedEffect(Unit) {
                        presenter.onContractActionViewed(model)
                    }

                    NMPTheme {
                        TjmContractAction(
                            modifier = Modifier.padding(
                                top = WarpTheme.dimensions.space2,
                                start = WarpTheme.dimensions.space2,
                                end = WarpTheme.dimensions.space2,
                            ),
                            model = model,
                            onButtonClick = { presenter.contractButtonClicked(it) },
                            onExternalUrlClick = { uri -> presenter.openUri(uri, null) }
                        )
                    }
                }
            }
        })
    }

    fun displaySaleProcessEntry(motorProcessViewModel: MotorProcessViewModel) {
        removeAllViews()

        inflate(context, R.layout.mobility_itempage_motor_sale_process_entry, this)

        // The safe call covers a layout without this title view. The process view and button
        // lookups below have no such guard.
        findViewById<TextView>(R.id.motor_sale_process_entry_title)?.text = motorProcessViewModel.title
        findViewById<MotorPromoProcessView>(R.id.motor_process_view).bind(motorProcessViewModel)

        findViewById<Button>(R.id.motor_sale_process_entry_button).apply {
            text = motorProcessViewModel.entryStepTitle

            setOnClickListener { }
        }
    }

    /**
     * Declared as a member extension, so it can only be called inside this view. It returns the
     * data of the first ContractAction content in the cell. It gives null when the results, the
     * cell, its content or any matching entry is missing.
     */
    fun ObjectResults?.extractAttributes(): ContractActionData? {
        if (this == null) return null
        val cell = get(MOTOR_CONTRACT_ACTION_KEY)
        cell?.let {
            val content = cell.content
            content?.let {
                val contractActionData =
                    content.filterIsInstance<CellContent.ContractAction>().firstOrNull()
                contractActionData?.let {
                    return contractActionData.data
                }
            }
        }
        return null
    }
}
