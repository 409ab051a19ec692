package com.oblera.nmp.realestate.itempage.newconstruction.title

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rxjava2.subscribeAsState
import com.oblera.nmp.realestate.itempage.adview.AdViewDataContainer
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView
import org.koin.mp.KoinPlatformTools
import theme.FinnTheme

class NewConstructionTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    SingleItemRecyclerComposeView(context, attrs, defStyle) {

    /**
     * Always assigned in init, so it is set before onFinishInflate, Content or
     * onDetachedFromWindow can touch it.
     */
    lateinit var presenter: NewConstructionTitlePresenter

    init {
        val koinScope = getKoinScope(context)

        // Falls back to the root Koin scope when the context has no scope or it can't provide the container
        val adViewDataContainer = koinScope?.run {
            get<AdViewDataContainer>()
        } ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.run {
            get<AdViewDataContainer>()
        }

        presenter = NewConstructionTitlePresenter(context, adViewDataContainer)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        presenter.onLoad()
    }

    @Composable
    override fun Content() {
        // Until the presenter's stream emits its first value, TitleView is composed with a null
        // view model.
        val titleViewModel = presenter.titleViewModel.subscribeAsState(initial = null)

        FinnTheme {
            TitleView(viewModel = titleViewModel.value)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Paired with onLoad in onFinishInflate; runs on every detach.
        presenter.onSave()
    }
}
