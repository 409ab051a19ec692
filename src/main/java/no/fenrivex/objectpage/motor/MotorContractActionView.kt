/*
 * Builds a contract-action panel for an object page from the presenter's current result. On
 * construction the init block pulls the contract-action cell. Without that cell the panel is
 * hidden. A logged-out user gets the create-contract button straight away. For a logged-in user it
 * first fetches the ad's sale process entries and then picks between the sale-process entry view
 * and the same button. Each display method clears the children and inflates its own layout, so
 * whichever one runs last decides what is shown.
 */
package no.fenrivex.objectpage.motor

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible

import no.fenrivex.android.track.TrackingContext
import no.fenrivex.androidutils.ui.renderBulletList
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.objectpage.ObjectPagePresenter
import com.oblera.nmp.mobility.itempage.models.motor.ContractActionData
import no.fenrivex.objectpage.results.ObjectResults
import no.fenrivex.objectpage.results.content.CellContent
import com.oblera.nmp.mobility.tjm.shared.repository.salesprocess.legacy.SaleProcessEntriesResponse
import no.fenrivex.transactionmotor.salesprocess.SaleProcessService
import no.fenrivex.transactionmotor.salesprocess.toMotorProcessViewModel
import no.fenrivex.transactionmotor.salesprocess.motorprocess.MotorProcessViewModel
import no.fenrivex.transactionmotor.salesprocess.motorprocess.MotorPromoProcessView
import no.fenrivex.verticals.R

import org.koin.core.context.GlobalContext
import org.koin.mp.KoinPlatformTools

internal class MotorContractActionView constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter by lazy {
        context.getKoinScope()?.get<ObjectPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<ObjectPagePresenter>()
    }

    private val saleProcessService by lazy {
        context.getKoinScope()?.get<SaleProcessService>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<SaleProcessService>()
    }

    // Root scope is taken at construction, the instance is resolved on first use
    private val spidInfo: SpidInfo by GlobalContext.get().scopeRegistry.rootScope.let { rootScope ->
        lazy { rootScope.get<SpidInfo>() }
    }

    /**
     * Inflates the button layout into this view and fills it from the cell data. The title, the
     * illustration and the subtitle are set only when their text is non-empty, while the bullet
     * list is always set from the attributes.
     */
    private fun displayCreateContractButton(contractActionData: ContractActionData) {
        removeAllViews()
        View.inflate(context, R.layout.motor_contract_button, this)

        findViewById<Button>(R.id.motor_contract_button).apply {
            text = contractActionData.actionTitle
            setOnClickListener {
                // The tracking map is wrapped in a TrackingContext and passed with the click to
                // the presenter's link handler.
                val tracking = mapOf(
                    "group" to "contact",
                    "name" to "create-purchase-agreement",
                    "detail" to "click",
                    "kpi" to "effect",
                    "flags" to listOf("start", "ltp")
                )

                // A logged-in user gets no link for the car purchase agreement
                if (contractActionData.name != CAR_PURCHASE_AGREEMENT || !presenter.spidInfo.isLoggedIn) {
                    // A null actionUri makes the click do nothing.
                    contractActionData.actionUri?.let { presenter.onLinkClick(it, this, TrackingContext(tracking)) }
                }
            }
        }

        // The illustration is set only together with the title, so a cell without a title also
        // shows no illustration.
        if (contractActionData.title.isNotNullOrEmpty()) {
            findViewById<TextView>(R.id.motor_contract_title).apply {
                text = contractActionData.title
                isVisible = true
                ViewCompat.setAccessibilityHeading(this, true)
            }

            findViewById<ImageView>(R.id.motor_contract_illustration).apply {
                setImageResource(R.drawable.ic_motor_illustration)
            }
        }

        if (contractActionData.subtitle.isNotNullOrEmpty()) {
            findViewById<TextView>(R.id.motor_contract_subtitle).apply {
                text = contractActionData.subtitle
                isVisible = true
            }
        }

        findViewById<TextView>(R.id.motor_contract_bullet_points).text = renderBulletList(
            items = contractActionData.attributes.toTypedArray(),
            context = context
        )
    }

    /**
     * Only the first entry's contractAccessAction decides the layout. For example, a first entry
     * with INVITE_REQUESTED shows the sale-process entry view. Any other value, an empty list
     * (null action) or a failed request falls back to the create-contract button.
     */
    private fun loadSaleProcessEntry(contractActionData: ContractActionData) {
        // The returned disposable is handed to presenter.watchDisposable.
        saleProcessService
            .getSaleProcessEntries(presenter.objectPageArgs.adId)
            .subscribe(
                { contractList ->

                    val contractAccessAction = contractList.firstOrNull()?.contractAccessAction

                    if (
                        contractAccessAction == SaleProcessEntriesResponse.ContractAccessAction.NONE ||
                        contractAccessAction == SaleProcessEntriesResponse.ContractAccessAction.INVITE_REQUESTED
                    ) {
                        // If the conversion yields null, no layout is inflated.
                        contractList
                            .toMotorProcessViewModel()
                            ?.also {
                                displaySaleProcessEntry(it)
                            }
                    } else {
                        displayCreateContractButton(contractActionData)
                    }
                },
                {
                    displayCreateContractButton(contractActionData)
                }
            ).also(presenter::watchDisposable)
    }

    /**
     * Replaces any current children with the sale-process layout and binds the view model to the
     * process view.
     */
    private fun displaySaleProcessEntry(motorProcessViewModel: MotorProcessViewModel) {
        removeAllViews()
        View.inflate(context, R.layout.motor_sale_process_entry, this)

        // The title is set only if the layout contains that view.
        findViewById<TextView>(R.id.motor_sale_process_entry_title)?.apply {
            text = motorProcessViewModel.title
        }

        findViewById<MotorPromoProcessView>(R.id.motor_process_view).bind(motorProcessViewModel)

        findViewById<Button>(R.id.motor_sale_process_entry_button).apply {
            text = motorProcessViewModel.entryStepTitle
            setOnClickListener {

            }
        }
    }

    /**
     * Returns the data of the first ContractAction cell stored under MOTOR_CONTRACT_ACTION_KEY. It
     * returns null when the result is null, the key is absent or no cell of that type exists.
     */
    private fun extractAttributes(objectResults: ObjectResults?): ContractActionData? {
        return objectResults?.get(MOTOR_CONTRACT_ACTION_KEY)?.content
            ?.filterIsInstance<CellContent.ContractAction>()
            ?.firstOrNull()
            ?.data
    }

    companion object {
        const val MOTOR_CONTRACT_ACTION_KEY = "contract-action"
        const val CAR_PURCHASE_AGREEMENT = "car-purchase-agreement"
    }

    /**
     * The init block sits after the property declarations because initializers run in textual
     * order, and it reads presenter, saleProcessService and spidInfo through their delegates.
     */
    init {
        val contractActionData = extractAttributes(presenter.state.result)

        if (contractActionData != null) {
            // Only logged-in users trigger the network request, while logged-out users render the
            // button synchronously.
            if (spidInfo.isLoggedIn) {
                loadSaleProcessEntry(contractActionData)
            } else {
                displayCreateContractButton(contractActionData)
            }
        } else {
            this.isGone = true
        }
    }
}
