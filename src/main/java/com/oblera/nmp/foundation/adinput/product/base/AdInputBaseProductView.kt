/*
 * Shows the base products for an ad, lets the user pick one and then hands the choice to the ad
 * input navigator. Construction resolves BaseProductViewModel from the screen's Koin scope and
 * inflates the layout. onCreate wires the proceed button, subscribes to the view model's product
 * and error streams, and either renders a result already held in view model state or starts a
 * fetch. Selection lives on the BaseProduct objects inside viewModel.state.result, which the rows,
 * the proceed button and the selection getter all read and change. onDestroy disposes the
 * subscriptions, so it must follow onCreate.
 */
package com.oblera.nmp.foundation.adinput.product.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.navigation.AdInputNavigator
import com.oblera.nmp.foundation.adinput.product.model.AdInputChoicesResult
import com.oblera.nmp.foundation.adinput.product.model.BaseProduct
import io.reactivex.disposables.CompositeDisposable
import kotlin.math.max
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.navigation.needSavedStateHandle
import no.fenrivex.android.navigation.resolveScreenViewModel
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.androidutils.ui.find
import no.fenrivex.koinext.getKoinScope
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import retrofit2.HttpException

@StabilityInferred(parameters = 0)
class AdInputBaseProductView
@JvmOverloads
constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attributeSet, defStyleAttr),
    ViewLifecycle {
    // The root scope is read when the view is built, but the navigator itself is only fetched on
    // first use.
    private val adInputNavigator: AdInputNavigator by GlobalContext.get().scopeRegistry.rootScope.let { rootScope ->
        lazy { rootScope.get<AdInputNavigator>() }
    }

    private val viewModel: BaseProductViewModel

    private val disposables: CompositeDisposable

    private val toolbar: Toolbar by find(no.fenrivex.toolbar.R.id.toolbar)
    private val resultLayout: FinnResultLayout by find(R.id.select_base_result_layout)
    private val productsContainer: ViewGroup by find(R.id.select_base_content)
    private val proceedButton: TextView by find(R.id.select_base_proceed)

    // Stays null until a result is stored in view model state; the rows change these same objects.
    private val baseProducts: List<BaseProduct>?
        get() = viewModel.state.result?.products

    // Reading this can change state: if nothing is selected, it marks the first product as
    // selected. The single call needs exactly one selected product, and selectBaseProduct keeps it
    // that way.
    private val selectedBaseProduct: BaseProduct?
        get() {
            // Fall back to the first product when nothing is selected
            val products = baseProducts
            if (products != null && products.none { it.selected }) {
                products[0].selected = true
                return products[0]
            }

            return baseProducts?.single { it.selected }
        }

    init {
        // Resolve the view model from the screen's Koin scope, handing it a SavedStateHandle when it needs one
        val kmpKoinScope = this.context.getKoinScope()!!
        // Parameters are built only when the view model needs a SavedStateHandle, which is looked
        // up under the class's canonical name as its qualifier.
        val parameters: (() -> ParametersHolder)? =
            if ((BaseProductViewModel::class.java).needSavedStateHandle()) {
                val canonicalName = BaseProductViewModel::class.java.canonicalName
                    ?: throw IllegalArgumentException("T must have a name")
                val savedStateHandle = kmpKoinScope.get<SavedStateHandle>(named(canonicalName))
                ({ parametersOf(savedStateHandle) })
            } else {
                null
            }
        viewModel =
            resolveScreenViewModel(
                BaseProductViewModel::class,
                kmpKoinScope.get<ViewModelStore>(),
                null,
                CreationExtras.Empty,
                null,
                kmpKoinScope,
                parameters,
            )
        disposables = CompositeDisposable()
        // Inflates into this FrameLayout, so the find-delegated views below resolve inside this
        // view.
        LayoutInflater.from(context).inflate(R.layout.adinput_product_select_base, this)
    }

    override fun onCreate() {
        // A click with no result throws only in debug builds; in release it does nothing.
        proceedButton.setOnClickListener {
            val result = viewModel.state.result
            if (result != null) {
                val selectedBaseProduct = selectedBaseProduct
                if (selectedBaseProduct != null) toNext(result, selectedBaseProduct, false)
            } else {
                if (AppEnvironment.isDebug()) {
                    throw RuntimeException("Proceed button should not be available unless we have a result!")
                }
            }
        }

        // Both subscriptions are held so onDestroy can clear them.
        disposables.add(viewModel.productsSubject.subscribe(::onChoicesResultReceived))
        disposables.add(viewModel.errorSubject.subscribe { error -> showError(error) })

        resultLayout.emptyStateLayout.setRetryAction {
            fetchProducts()
        }

        // Reuses a result already held in view model state instead of fetching again.
        if (viewModel.state.result != null) {
            onChoicesResultReceived(viewModel.state.result!!)
        } else {
            fetchProducts()
        }
    }

    fun showError(error: Throwable) {
        // An HttpException means the server answered, so it shows a server error; any other
        // throwable counts as a connection problem.
        if (error is HttpException) {
            showServerError()
        } else {
            showConnectionError()
        }
    }

    private fun fetchProducts() {
        // Shows the progress state until onChoicesResultReceived or showError replaces it.
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.PROGRESS)
        viewModel.fetchProducts()
    }

    override fun onDestroy() {
        disposables.clear()
        viewModel.onDestroy()
    }

    fun showServerError() {
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.SERVER_ERROR)
    }

    fun showConnectionError() {
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.CONNECTION_ERROR)
    }

    fun onChoicesResultReceived(result: AdInputChoicesResult) {
        // Stored first so the baseProducts and selectedBaseProduct getters see the new products.
        viewModel.state.result = result
        val products = baseProducts
        if (products?.isNotEmpty() == true) {
            populateProducts(products)
            updateProceedButton()

            if (productsContainer.childCount > 0 && selectedBaseProduct != null) {
                val selectedProduct = selectedBaseProduct!!
                // Skips this screen when there is only one row and it has upsale products, or when
                // the selected product is already active. The navigator is then told to replace
                // this screen; otherwise the list is shown with the publish title.
                if ((productsContainer.childCount == 1 && selectedProduct.hasUpsaleProducts()) || selectedProduct.active) {
                    toNext(result, selectedProduct, true)
                } else {
                    toolbar.setTitle(R.string.ad_base_product_publish)
                    resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.RESULT)
                }
            } else {
                // Release builds fall back to the server error state instead of crashing.
                if (AppEnvironment.isDebug()) {
                    throw RuntimeException("Populating layout without a selected product is not allowed.")
                }
                showServerError()
            }
        } else {
            if (AppEnvironment.isDebug()) {
                throw RuntimeException("The choices result did not contain any products!")
            }
            showServerError()
        }
    }

    fun populateProducts(baseProducts: List<BaseProduct>) {
        // Check if some product is selected
        val preselectedProduct = baseProducts.firstOrNull { it.selected }
        if (preselectedProduct == null) {
            // indexOfFirst returns -1 when no product is active, and max turns that into index 0.
            // For example, [inactive, active] selects index 1, and [inactive, inactive] selects
            // index 0.
            val firstActiveIndex = baseProducts.indexOfFirst { it.active }
            baseProducts[max(0, firstActiveIndex)].selected = true
        }

        // Clears rows from any earlier result before adding new ones.
        productsContainer.removeAllViews()

        for ((index, baseProduct) in baseProducts.withIndex()) {
            val layout = BaseProductLayout(context)
            // The view id is the product id, which selectBaseProduct uses to find this row again.
            layout.id = baseProduct.id

            layout.populate(baseProduct)
            // Separators appear only for three or more products and never after the last row. With
            // three products, rows 0 and 1 show one; with two products, none do.
            layout.setOnClickListener { selectBaseProduct(baseProduct) }
            // Show separator if there is more than 2 products and this is not the last layout
            (layout.findViewById<View>(R.id.baseproduct_separator) as View).visibility =
                if (baseProducts.size > 2 && index < baseProducts.size - 1) View.VISIBLE else View.GONE

            productsContainer.addView(layout)
        }
    }

    fun selectBaseProduct(target: BaseProduct) {
        // Reset selection
        val products = baseProducts
        if (products != null) {
            for (baseProduct in products) {
                // Compares by identity, so only the clicked instance stays selected; each row is
                // repopulated to show its new state.
                baseProduct.selected = baseProduct === target
                (productsContainer.findViewById<View>(baseProduct.id) as BaseProductLayout)
                    .populate(baseProduct)
            }
        }
        updateProceedButton()
    }

    fun updateProceedButton() {
        val selectedBaseProduct = selectedBaseProduct
        // Products with upsales get the plain proceed label. Otherwise a price below 1.0, such as
        // 0.0, gets the publish label, and anything higher gets the payment label.
        if (selectedBaseProduct != null) proceedButton.setText(if (selectedBaseProduct.hasUpsaleProducts()) {
            no.fenrivex.dna.R.string.proceed
        } else {
            if (selectedBaseProduct.price < 1.0) R.string.ad_base_product_publish else R.string.ad_base_product_go_to_payment
        })
        // Without a selection the button keeps its old text but is disabled.
        proceedButton.isEnabled = selectedBaseProduct != null
    }

    fun toNext(
        result: AdInputChoicesResult,
        product: BaseProduct,
        replaceScreen: Boolean,
    ) {
        // replaceScreen is true only when the screen advances automatically from
        // onChoicesResultReceived, and false for a proceed click.
        adInputNavigator.onManageProductsCompleted(
            context,
            replaceScreen,
            viewModel.state.adType,
            viewModel.state.upsalePageTitle,
            result,
            product.toCheckoutChoice(),
        )
    }
}
