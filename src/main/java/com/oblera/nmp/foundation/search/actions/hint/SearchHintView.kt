/*
 * Hosts a Compose UI inside a classic view hierarchy. It renders the save-search box only while
 * the presenter's hint state is VISIBLE. The view resolves its presenter through Koin when it is
 * constructed. The box's save and close clicks are forwarded straight to that presenter.
 */
package com.oblera.nmp.foundation.search.actions.hint

import android.content.Context
import android.util.AttributeSet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rxjava2.subscribeAsState
import androidx.compose.ui.platform.AbstractComposeView

import com.oblera.nmp.foundation.search.compose.SaveSearchBox

import io.reactivex.Observable

import no.fenrivex.koinext.getKoinScope
import no.fenrivex.searchdata.SearchHintState

import org.koin.mp.KoinPlatformTools

import theme.FinnTheme

class SearchHintView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AbstractComposeView(context, attrs, defStyleAttr) {
    interface Presenter {
        val searchHintState: Observable<SearchHintState>
        fun onSearchHintSave()
        fun onSearchHintClose()
    }

    /**
     * Prefers the Koin scope tied to the context, and otherwise resolves from the global root
     * scope.
     */
    private val presenter: Presenter =
        context.getKoinScope()?.get<Presenter>() ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<Presenter>()

    @Composable
    override fun Content() {
        // Starts as GONE, so nothing is drawn until the stream emits. The subscription follows the
        // composition's lifetime and recomposes this view on each new state.
        val searchSearchHintState = presenter.searchHintState.subscribeAsState(initial = SearchHintState.GONE)
        when (searchSearchHintState.value) {
            SearchHintState.VISIBLE -> FinnTheme {
                // The click handlers are the presenter's own methods, so the presenter alone
                // decides what save and close do.
                SaveSearchBox(
                    onSaveSearchClicked = presenter::onSearchHintSave,
                    onCloseClicked = presenter::onSearchHintClose
                )
            }
            // Saved, gone and unused hints all compose nothing, so the view takes no content.
            SearchHintState.SAVED, SearchHintState.GONE, SearchHintState.NOT_IN_USE -> {
                // do nothing => gone
            }
        }
    }
}
