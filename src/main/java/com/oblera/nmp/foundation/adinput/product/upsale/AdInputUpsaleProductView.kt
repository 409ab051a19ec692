/*
 * Shows the base product of a checkout choice and a list of add-on products the user can tick,
 * keeps the running total and the publish button in step with the ticks, and sends the order.
 * Dependencies come from Koin, and the view model is resolved from the host FragmentActivity when
 * the view is built. The host must call onCreate after inflation: it sets the title, subscribes to
 * the view model's publish stream, builds the product rows and wires the button. Results go to the
 * navigator for payment or completion, errors show in the result layout with a retry that resends
 * the order, and onDestroy tears everything down.
 */
package com.oblera.nmp.foundation.adinput.product.upsale

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import com.oblera.nmp.foundation.adinput.AdInputTracking
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.navigation.AdInputNavigator
import com.oblera.nmp.foundation.adinput.product.base.BaseProductLayout
import com.oblera.nmp.foundation.adinput.product.model.CheckoutChoice
import com.oblera.nmp.foundation.adinput.product.model.Product
import io.reactivex.disposables.CompositeDisposable
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.android.util.addTo
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.kotlinext.isNotNullOrEmpty
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.context.GlobalContext
import org.koin.mp.KoinPlatformTools
import no.fenrivex.koinext.getKoinScope as getContextKoinScope
@Suppress("TooManyFunctions")
class AdInputUpsaleProductView(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs), ViewLifecycle {

    /**
     * Resolved from the Koin root scope on first use.
     */
    private val adInputNavigator: AdInputNavigator by GlobalContext.get().scopeRegistry.rootScope.let { scope ->
        lazy { scope.get<AdInputNavigator>() }
    }

    // Prefers the Koin scope attached to the context and falls back to the root scope
    private val presenter: AdInputUpsaleProductPresenter by this.context.let { viewContext ->
        lazy {
            viewContext.getContextKoinScope()?.get<AdInputUpsaleProductPresenter>()
                ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
        }
    }
    private val pulseTrackerHelper: PulseTrackerHelper by GlobalContext.get().scopeRegistry.rootScope.let { scope ->
        lazy { scope.get<PulseTrackerHelper>() }
    }
    /**
     * Resolved eagerly while the view is constructed, so the view must sit inside a
     * FragmentActivity, otherwise the cast throws.
     */
    private val viewModel: AdInputUpsaleProductViewModel =
        (ActivityUtils.getActivity(this) as FragmentActivity).let { activity ->
            resolveViewModel(
                AdInputUpsaleProductViewModel::class,
                activity.viewModelStore,
                extras = activity.defaultViewModelCreationExtras,
                scope = activity.getKoinScope()
            )
        }
    /**
     * Holds the publish-stream subscription made in onCreate and is cleared in onDestroy.
     */
    private val disposables = CompositeDisposable()

    private val toolbar: Toolbar by ViewUtil.find(this, no.fenrivex.toolbar.R.id.toolbar)
    private val resultLayout: FinnResultLayout by ViewUtil.find(this, R.id.select_upsale_result_layout)
    private val baseProductLayout: BaseProductLayout by ViewUtil.find(this, R.id.select_upsale_baseproduct)
    private val upsaleContainer: ViewGroup by ViewUtil.find(this, R.id.select_upsale_content)
    private val publishButton: TextView by ViewUtil.find(this, R.id.select_upsale_publish_button)
    private val priceTotalView: TextView by ViewUtil.find(this, R.id.select_upsale_price_total)

    /**
     * Read at construction, which forces the lazy presenter to resolve this early; both fields are
     * then fixed for the view's lifetime.
     */
    private val selectedChoice: CheckoutChoice = presenter.state.selectedChoice
    private val upsaleProducts: List<Product> = presenter.state.selectedChoice.availableUpsaleProducts

    /**
     * Inflates the children first so that the ViewUtil.find delegates above can locate their
     * views.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.adinput_product_select_upsale, this)
    }

    override fun onCreate() {
        if (presenter.state.pageTitle.isNotNullOrEmpty()) {
            toolbar.title = presenter.state.pageTitle
        } else {
            toolbar.setTitle(R.string.ad_upsale_publish_ad)
        }

        // Each emitted state either shows an error or hands the order id to the navigator, for
        // payment or as completed, together with the ad's id and type.
        viewModel.publishSubject.subscribe(
            { state ->
                when (state) {
                    is AdInputUpsaleProductViewState.OrderError -> {
                        handleErrorState(state.throwable)
                    }
                    is AdInputUpsaleProductViewState.OrderReadyForPayment -> {
                        adInputNavigator.onOrderReadyForPayment(
                            context,
                            presenter.state.adId,
                            presenter.state.adType,
                            state.orderId
                        )
                    }
                    is AdInputUpsaleProductViewState.OrderCompleted -> {
                        adInputNavigator.onOrderCompleted(
                            context,
                            presenter.state.adId,
                            presenter.state.adType,
                            state.orderId
                        )
                    }
                }
            },
            {
                // An error from the stream itself is shown the same way as an OrderError state.
                handleErrorState(it)
            }
        ).addTo(disposables)

        populateProducts()
        initPublishButton()
    }

    /**
     * The retry action resends the order with the current selection instead of rebuilding the
     * screen.
     */
    fun handleErrorState(throwable: Throwable) {
        resultLayout.emptyStateLayout.setRetryAction {
            onConfirmProductSelection()
        }
        resultLayout.setError(throwable)
    }

    fun initPublishButton() {
        publishButton.setOnClickListener { onConfirmProductSelection() }
    }

    fun onConfirmProductSelection() {
        // Progress stays visible until the publish stream emits a state or an error.
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.PROGRESS)
        viewModel.sendOrder(presenter.state.adId, presenter.state.selectedChoice)
    }

    /**
     * Builds the rows, switches the result layout from its initial state to showing them, then
     * records a view-tracking event with the ad's id, type and publishing flag.
     */
    fun populateProducts() {
        populateBaseProduct()
        populateUpsaleProducts()

        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.RESULT)

        pulseTrackerHelper.track(
            AdInputTracking.Companion.trackViewUpsaleProducts(
                presenter.state.adId,
                presenter.state.adType,
                presenter.state.isPublishing
            )
        )
    }

    fun populateBaseProduct() {
        baseProductLayout.populate(selectedChoice)
        updateTotal()
    }

    fun populateUpsaleProducts() {
        // Clearing first keeps repeated calls from duplicating rows.
        upsaleContainer.removeAllViews()

        for ((index, product) in upsaleProducts.withIndex()) {
            val upsaleProductLayout = UpsaleProductLayout(context).apply {
                populate(product)
                // Flips the model flag and the checkbox together, then recomputes the total. Rows
                // for active products are disabled in populate, so their clicks are ignored.
                setOnClickListener {
                    product.selected = !product.selected
                    toggleCheckedView()
                    updateTotal()
                }
            }
            // Hides the separator on the last row only; with three products, rows 0 and 1 show it,
            // and with one product no row does.
            upsaleProductLayout.findViewById<View>(R.id.upsaleproduct_separator)
                .isVisible = upsaleProducts.size > 1 && index < upsaleProducts.size - 1

            upsaleContainer.addView(upsaleProductLayout)
        }
    }

    /**
     * Refreshes the total text, the button label and the enabled state after every change in
     * selection.
     */
    fun updateTotal() {
        val price = calculateTotalPrice()

        priceTotalView.text = price.formatBrandCurrency()

        // A zero total means nothing payable is selected. For an active choice with no ticks, the
        // total is 0.0, so the label is "select a product" and the button is disabled. For an
        // inactive choice priced 100, the total is 100, so the label is "go to payment".
        val hasNonUpsellProductsSelected = price == 0.0
        if (selectedChoice.active) {
            publishButton.setText(
                if (hasNonUpsellProductsSelected) {
                    R.string.ad_upsale_select_a_product
                } else {
                    R.string.ad_upsale_go_to_payment
                }
            )
        } else {
            publishButton.setText(
                if (hasNonUpsellProductsSelected) {
                    R.string.ad_upsale_publish_ad
                } else {
                    R.string.ad_upsale_go_to_payment
                }
            )
        }

        // The button is disabled only when the base choice is already active and nothing payable
        // is selected.
        publishButton.isEnabled = selectedChoice.active.not() || hasNonUpsellProductsSelected.not()
    }

    /**
     * Starts from the base price unless the base choice is already active, then adds each
     * selected, non-active add-on. Example: an inactive base at 99, A at 49 selected and B at 29
     * selected but active gives 99 + 49 = 148.
     */
    fun calculateTotalPrice(): Double {
        return upsaleProducts
            .filter {
                it.selected && it.active.not()
            }.fold(
                if (selectedChoice.active) 0.0 else selectedChoice.price,
                { upsaleProductsPrice, next -> upsaleProductsPrice + next.price }
            )
    }

    /**
     * Disposes the view model's work and drops the publish subscription so that no navigation
     * fires after teardown.
     */
    override fun onDestroy() {
        viewModel.onDestroy()
        disposables.clear()
    }

    /**
     * One row per add-on product, inflated from its own layout.
     */
    inner class UpsaleProductLayout(context: Context?) : LinearLayout(context) {

        val headingView: TextView by ViewUtil.find(this, R.id.upsaleproduct_heading)
        val descriptionView: TextView by ViewUtil.find(this, R.id.upsaleproduct_description)
        val checkedView: CheckBox by ViewUtil.find(this, R.id.upsaleproduct_checkbox)
        val priceView: TextView by ViewUtil.find(this, R.id.upsaleproduct_price)

        init {
            LayoutInflater.from(context).inflate(R.layout.adinput_upsaleproduct, this)
        }

        /**
         * An already active product shows a bought label instead of its price, and both its
         * checkbox and its row are disabled.
         */
        fun populate(product: Product) {
            headingView.text = product.heading
            descriptionView.text = product.description
            checkedView.isChecked = product.selected

            if (product.active) {
                priceView.setText(R.string.ad_upsale_product_bought)
                checkedView.isEnabled = false
                isEnabled = false
            } else {
                priceView.text = product.price.formatBrandCurrency()
            }
        }

        /**
         * Only changes the checkbox; the caller flips product.selected.
         */
        fun toggleCheckedView() {
            this.checkedView.isChecked = checkedView.isChecked.not()
        }
    }
}
