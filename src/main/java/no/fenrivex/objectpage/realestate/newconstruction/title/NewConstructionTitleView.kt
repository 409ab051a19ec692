package no.fenrivex.objectpage.realestate.newconstruction.title

import android.content.Context
import android.util.AttributeSet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rxjava2.subscribeAsState

import kotlin.jvm.JvmOverloads

import no.fenrivex.koinext.koinScope
import no.fenrivex.objectpage.adview.AdViewDataContainer
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView

import org.koin.mp.KoinPlatformTools

import theme.FinnTheme

/**
 * Contains Title View
 */
class NewConstructionTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SingleItemRecyclerComposeView(context, attrs, defStyleAttr) {

    private val presenter: NewConstructionTitlePresenter

    init {
        // Falls back to the root Koin scope when the context has no scope of its own
        val adViewDataContainer = (context.koinScope?.get<AdViewDataContainer>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get())
        presenter = NewConstructionTitlePresenter(context, adViewDataContainer)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Android calls onFinishInflate only for views inflated from XML, so a view built in code
        // never triggers onLoad.
        presenter.onLoad()
    }

    @Composable
    override fun Content() {
        // Until the presenter's observable emits, the state holds null, so TitleView must render
        // without a model.
        val title = presenter.titleViewModel.subscribeAsState(initial = null)
        FinnTheme {
            TitleView(titleViewModel = title.value)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The presenter saves each time the view leaves the window.
        presenter.onSave()
    }
}
