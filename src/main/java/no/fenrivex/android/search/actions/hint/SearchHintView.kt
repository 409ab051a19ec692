/*
 * Compose-backed view that shows a save-search box while the presenter's hint state is VISIBLE and
 * draws nothing for any other state. The presenter is taken from Koin when the view is built, from
 * the context's scope or else the root scope. Its save and close callbacks are passed straight to
 * the box.
 */
package no.fenrivex.android.search.actions.hint

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rxjava2.subscribeAsState
import androidx.compose.ui.platform.AbstractComposeView
import io.reactivex.Observable
import no.fenrivex.android.search.searchresults.compose.SaveSearchBox
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.searchdata.SearchHintState
import org.koin.mp.KoinPlatformTools
import theme.FinnTheme

class SearchHintView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {

    private val presenter: SearchHintView.Presenter =
        context.getKoinScope()?.get<Presenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<Presenter>()

    interface Presenter {
        fun getSearchHintState(): Observable<SearchHintState>

        fun onSearchHintSave()

        fun onSearchHintClose()
    }

    @Composable
    override fun Content() {
        // Until the observable emits, the state is GONE, so nothing is drawn. Each emission
        // recomposes this function with the new value.
        val state = presenter.getSearchHintState()
            .subscribeAsState(initial = SearchHintState.GONE)
            .value

        when (state) {
            SearchHintState.VISIBLE -> {
                FinnTheme {
                    SaveSearchBox(
                        onSaveSearchClicked = presenter::onSearchHintSave,
                        onCloseClicked = presenter::onSearchHintClose
                    )
                }
            }
            // These three states draw nothing.
            SearchHintState.SAVED, SearchHintState.GONE,
            SearchHintState.NOT_IN_USE -> Unit
        }
    }
}
