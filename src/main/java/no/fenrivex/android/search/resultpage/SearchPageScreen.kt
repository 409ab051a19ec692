/*
 * Models the search result page as a navigation screen whose state (params, search key, hint,
 * results, list state, error) comes from one of three constructors: a fresh search, a copy of
 * another screen for a sidebar, or Jackson deserialization. On declare it registers a dialog-state
 * container and the state in its scope, then hands any cached results to the scope's
 * SearchResultStateContainer. The presenter is built once, lazily, and reused.
 */
package no.fenrivex.android.search.resultpage

import android.content.Context

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.finnflow.FlowPresenterWrapper
import no.fenrivex.android.navigation.finnflow.Screen
import no.fenrivex.android.navigation.finnflow.ViewPresenter
import no.fenrivex.android.search.ui.Display
import no.fenrivex.searchdata.SearchHintState
import no.ralrizo.search.SearchKey

import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SearchPageScreen : Screen<SearchPageView, SearchPageScreen, ViewPresenter<SearchPageView, SearchPageScreen>> {

    private val layoutResourceProvider: ResultPageLayoutResourceProvider by inject()

    /**
     * Lazy, so every getPresenterInstance call returns the same wrapper around one injected
     * SearchPagePresenter; the Context argument is not used.
     */
    private val searchPresenter: ViewPresenter<SearchPageView, SearchPageScreen> by lazy {
        FlowPresenterWrapper(this, get<SearchPagePresenter>())
    }

    @JsonProperty
    var state: SearchPageScreenState

    constructor(params: Map<String, List<String>>, searchKey: SearchKey, initialSearchHintState: SearchHintState, initialDisplay: Display? = null) : super() {
        state = SearchPageScreenState(
            params = params,
            searchKey = searchKey
        ).apply {
            this.searchHintState = initialSearchHintState
            this.initialDisplay = initialDisplay
        }
    }

    /**
     * Copies the search, results, list state and error of [other].
     * */
    constructor(other: SearchPageScreen, isSideBar: Boolean) : super() {
        // toMap gives this screen its own map, so changes to the other screen's map do not reach
        // it, though the lists inside stay shared.
        state = SearchPageScreenState(
            isSideBar = isSideBar,
            searchKey = other.state.searchKey,
            params = other.state.params.toMap()
        ).apply {
            results = other.state.results?.withUniqueCells()
            listState = other.state.listState
            error = other.state.error
        }
    }

    @JsonCreator
    constructor(state: SearchPageScreenState) : super() {
        this.state = state
    }

    override fun getViewResource(): Int =
        layoutResourceProvider.resultPageScreenViewResource

    override fun declare() {
        super.declare()
        // The qualifier is the simple class name "SearchPageScreen", which keeps this container
        // apart from other DialogStateContainer declarations in the same scope.
        scope.declare(DialogStateContainer(dialogState), named(SearchPageScreen::class.java.simpleName))
        scope.declare(state)

        // With null results the scope's container is left as it was.
        state.results?.let {
            scope.get<SearchResultStateContainer>().results = it
        }
    }

    override fun getPresenterInstance(context: Context): ViewPresenter<SearchPageView, SearchPageScreen> {
        return searchPresenter
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as SearchPageScreen

        // Equal screens must also share screenId, and hashCode folds screenId in the same way so
        // equal screens hash alike.
        if (screenId != other.screenId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + screenId.hashCode()
        return result
    }
}
