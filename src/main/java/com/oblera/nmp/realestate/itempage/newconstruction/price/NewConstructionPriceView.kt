/*
 * Compose-backed view that shows the price section of a new construction ad and drives a
 * NewConstructionPricePresenter through the view's lifecycle. Loading starts after inflation,
 * rendering follows the presenter's stream, and detaching disposes it.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.price

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rxjava2.subscribeAsState
import com.oblera.nmp.realestate.itempage.adview.AdViewDataContainer
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView
import org.koin.mp.KoinPlatformTools

class NewConstructionPriceView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : SingleItemRecyclerComposeView(context, attrs, defStyleAttr) {
        // The data container comes from the Koin scope tied to the context when one exists, and
        // otherwise from the Koin root scope.
        private var presenter: NewConstructionPricePresenter =
            NewConstructionPricePresenter(
                context.getKoinScope()?.get<AdViewDataContainer>()
                    ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get(),
            )

        override fun onFinishInflate() {
            super.onFinishInflate()
            presenter.onLoad()
        }

        @Composable
        override fun Content() {
            val viewModel by presenter.priceViewModel.subscribeAsState(initial = null)
            // With initial set to null, nothing is drawn until the first view model arrives.
            when (val state = viewModel) {
                null -> {}
                else -> {
                    PriceView(priceViewModel = state)
                }
            }
        }

        // Disposal happens here, so no updates reach the view once it is detached.
        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            presenter.onSave()
        }
    }
