/*
 * Shows a list of base products for an ad, lets the user pick one, and moves on to the upsale
 * screen. In onCreate the view subscribes to the view model's product and error streams, then
 * either reuses a result already held in the view model state or starts a fetch. Each received
 * result goes through onChoicesResultReceived, which stores it in the state, builds one row per
 * product and may jump straight to upsale. The products' selected flags are changed in place and
 * are shared by the rows, the proceed button and the navigation. onDestroy ends the subscriptions.
 */
package no.fenrivex.adinput.product.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import no.fenrivex.adinput.R
import no.fenrivex.adinput.navigation.AdInputScreens
import no.fenrivex.adinput.product.model.AdInputChoicesResult
import no.fenrivex.adinput.product.model.BaseProduct
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.IsLegendary
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.navigation.flow.Direction
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.navigator
import no.fenrivex.android.navigation.ViewUtil.needSavedStateHandle
import no.fenrivex.android.navigation.resolveScreenViewModel
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import retrofit2.HttpException

class AdInputBaseProductView : FrameLayout, ViewLifecycle {

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.adinput_product_select_base, this)
    }

    constructor(
        context: Context, attributeSet: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.adinput_product_select_base, this)
    }

    // Screen-scoped view model; gets a SavedStateHandle from the Koin scope when it needs one
    private val viewModel: BaseProductViewModel = run {
        // The view is expected to sit under a Koin scope; without one this throws while the view
        // is being constructed.
        val koinScope = context.getKoinScope()!!
        val savedStateHandle: SavedStateHandle? =
            if (needSavedStateHandle(BaseProductViewModel::class.java)) {
                // When IsLegendary returns true, an unqualified SavedStateHandle is taken from the
                // scope; otherwise the handle is qualified by the view model's canonical class
                // name.
                if (koinScope.get<IsLegendary>().invoke()) {
                    koinScope.get<SavedStateHandle>()
                } else {
                    val canonicalName = BaseProductViewModel::class.java.canonicalName
                        ?: throw IllegalArgumentException("T must have a name")
                    koinScope.get<SavedStateHandle>(named(canonicalName))
                }
            } else {
                null
            }
        // The handle, when present, is passed as the creation parameter; with no handle the view
        // model is resolved without parameters.
        val parameters: ParametersDefinition? = savedStateHandle?.let { handle -> { parametersOf(handle) } }
        resolveScreenViewModel(
            BaseProductViewModel::class,
            koinScope.get<ViewModelStore>(),
            null,
            CreationExtras.Empty,
            null,
            koinScope,
            parameters
        )
    }

    private val toolbar by ViewUtil.find<Toolbar>(this, no.fenrivex.toolbar.R.id.toolbar)
    private val resultLayout by ViewUtil.find<FinnResultLayout>(this, R.id.select_base_result_layout)
    private val productsContainer by ViewUtil.find<ViewGroup>(this, R.id.select_base_content)
    private val proceedButton by ViewUtil.find<TextView>(this, R.id.select_base_proceed)

    private val disposables = io.reactivex.disposables.CompositeDisposable()

    override fun onCreate() {
        proceedButton.setOnClickListener {
            // A click does nothing when the state holds a result but no product can be selected.
            if (viewModel.state.result != null) {
                selectedBaseProduct?.let { product ->
                    goToUpsale(viewModel.state.result as AdInputChoicesResult, product, replaceScreen = false)
                }
            } else if (AppEnvironment.isDebug()) {
                throw RuntimeException("Proceed button should not be available unless we have a result!")
            }
        }

        // Both subscriptions are added to disposables so that onDestroy can drop them together.
        disposables.add(viewModel.productsSubject
            .subscribe {
                onChoicesResultReceived(it)
            })

        disposables.add(viewModel.errorSubject
            .subscribe {
                showError(it)
            })

        resultLayout.emptyStateLayout.setRetryAction {
            fetchProducts()
        }

        // A result kept in the view model state, for example after the view is rebuilt, is shown
        // again without a new network call.
        viewModel.state.result?.let {
            onChoicesResultReceived(it)
        } ?: run {
            fetchProducts()
        }
    }

    override fun onDestroy() {
        disposables.clear()
        viewModel.onDestroy()
    }

    fun showError(error: Throwable) {
        // An HTTP error response counts as a server error; any other throwable, such as an I/O
        // failure, is shown as a connection error.
        if (error is HttpException) {
            showServerError()
        } else {
            showConnectionError()
        }
    }

    private val baseProducts: List<BaseProduct>?
        get() = viewModel.state.result?.products

    /**
     * The getter can change data: with nothing selected it marks the first product, and with
     * several selected single throws, so exactly one selected product is expected.
     */
    private val selectedBaseProduct: BaseProduct?
        get() {
            return baseProducts?.run {
                when {
                    none { it.selected } -> get(0).apply { selected = true }
                    else -> single { it.selected }
                }
            }
        }

    private fun fetchProducts() {
        // The progress mode stays until a result or an error arrives through the subscriptions.
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.PROGRESS)
        viewModel.fetchProducts()
    }

    private fun showServerError() {
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.SERVER_ERROR)
    }

    private fun showConnectionError() {
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.CONNECTION_ERROR)
    }

    internal fun onChoicesResultReceived(result: AdInputChoicesResult) {
        // The result is stored first because baseProducts and selectedBaseProduct read it from the
        // state.
        viewModel.state.result = result

        if (baseProducts.isNullOrEmpty()) {
            if (AppEnvironment.isDebug()) {
                throw RuntimeException("The choices result did not contain any products!")
            } else {
                showServerError()
            }
        } else {
            (baseProducts as List<BaseProduct>).populateProducts()
            updateProceedButton()
            if (productsContainer.childCount > 0 && selectedBaseProduct != null) {
                (selectedBaseProduct as BaseProduct).run {
                    // Kotlin binds && tighter than ||, so this reads (one row and the product has
                    // upsale products) or the product is active; either case replaces this screen
                    // with upsale.
                    if (productsContainer.childCount == 1 && hasUpsaleProducts() || active) {
                        goToUpsale(result, this, replaceScreen = true)
                    } else {
                        // Only when the list has to be shown does the layout leave progress mode.
                        toolbar.setTitle(R.string.ad_base_product_publish)
                        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.RESULT)
                    }
                }
            } else {
                if (AppEnvironment.isDebug()) {
                    throw RuntimeException("Populating layout without a selected product is not allowed.")
                } else {
                    showServerError()
                }
            }
        }
    }

    /**
     * Selection runs before the rows are built so that each row is drawn with its final selected
     * flag.
     */
    private fun List<BaseProduct>.populateProducts() {
        if (none { it.selected }) {
            // The first active product is chosen, falling back to index 0 when none is active;
            // indexOfFirst returns -1 in that case.
            val firstActive = indexOfFirst { it.active }.coerceAtLeast(0)
            get(firstActive).selected = true
        }

        // Old rows are removed so that a second result does not add duplicate rows.
        productsContainer.removeAllViews()
        forEachIndexed { index, product ->
            val baseProductLayout = BaseProductLayout(context)
            // The product id becomes the view id, which selectBaseProduct uses to find the row
            // again.
            baseProductLayout.id = product.id
            baseProductLayout.populate(product)
            baseProductLayout.setOnClickListener {
                selectBaseProduct(product)
            }

            val separator: View = baseProductLayout.findViewById(R.id.baseproduct_separator)
            // Separators show only with three or more products and never after the last row; with
            // three products, rows 0 and 1 get one.
            separator.visibility = if (size > 2 && index < (size - 1)) View.VISIBLE else View.GONE

            productsContainer.addView(baseProductLayout)
        }
    }

    private fun selectBaseProduct(selected: BaseProduct) {
        baseProducts?.forEach {
            // Identity comparison leaves exactly one product selected, even when two products are
            // equal by value.
            it.selected = it === selected
            // Each row is found through its id and drawn again so that its selected state matches
            // the flags.
            val baseProductLayout = productsContainer.findViewById<View>(it.id) as BaseProductLayout
            baseProductLayout.populate(it)
        }
        updateProceedButton()
    }

    private fun updateProceedButton() {
        selectedBaseProduct?.apply {
            proceedButton.setText(
                when {
                    // Upsale products take precedence; otherwise a price below 1.0, for example
                    // 0.5, shows the publish text and any higher price shows the payment text.
                    hasUpsaleProducts() -> no.fenrivex.dna.R.string.proceed
                    price < 1.0 -> R.string.ad_base_product_publish
                    else -> R.string.ad_base_product_go_to_payment
                }
            )
        }
        // The button is disabled when no product can be selected, which happens when there is no
        // result.
        proceedButton.isEnabled = selectedBaseProduct != null
    }

    private fun goToUpsale(result: AdInputChoicesResult, product: BaseProduct, replaceScreen: Boolean) {
        val upsaleProductScreen = AdInputScreens.AdInputUpsaleProduct(
            viewModel.state.adType,
            result,
            product.toCheckoutChoice(),
            viewModel.state.upsalePageTitle
        )

        // replaceScreen is true for the automatic jump, so this screen is taken off the stack; a
        // user tap keeps it for back navigation.
        if (replaceScreen) {
            with(context) {
                navigator.replaceTop(this, upsaleProductScreen, Direction.REPLACE)
            }
        } else {
            with(context) {
                navigator.set(this, upsaleProductScreen)
            }
        }
    }
}
