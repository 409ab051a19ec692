/*
 * Hosts a search result child screen and a bottom filter sheet, which share one Koin scope for
 * filter selections keyed by filterSelectionScopeId. Jackson can rebuild the screen from its saved
 * fields, or it can be built from search params, in which case it derives ResultPageContainerState
 * from them. declare() places the dialog state container and the state into this screen's scope,
 * then links each child's scope both to that scope and to the shared filter scope. The view gets
 * toolbar back handling and an openMap callback that navigates to a map screen reusing the same
 * scope id.
 */
package no.fenrivex.android.search.resultpage

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.savedsearches.SaveSearchState

import java.util.UUID

import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.finnflow.FlowPresenterWrapper
import no.fenrivex.android.navigation.finnflow.Screen
import no.fenrivex.android.navigation.finnflow.ViewPresenter
import no.fenrivex.android.search.R
import no.fenrivex.android.search.map.SQResultMapScreen
import no.fenrivex.android.search.navigation.SearchScreens
import no.fenrivex.bottomsheetfilter.state.FilteredResultState
import no.fenrivex.bottomsheetfilter.wrapper.BottomFilterWrapperScreen
import no.fenrivex.searchdata.SearchHintState
import no.fenrivex.toolbar.FinnToolbar
import no.ralrizo.search.SearchKey

import org.koin.core.component.inject
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

@Suppress("LongParameterList")
open class ResultPageContainerScreen : Screen<ResultPageContainerView, ResultPageContainerScreen, ViewPresenter<ResultPageContainerView, ResultPageContainerScreen>> {

    /**
     * Injected lazily through Koin and read only by getViewResource to pick the layout.
     */
    private val layoutResourceProvider: ResultPageLayoutResourceProvider by inject()

    /**
     * Lazy, so the scope lookup waits until the first getPresenterInstance call, and every later
     * call returns this same wrapper instance.
     */
    private val searchPresenter: ViewPresenter<ResultPageContainerView, ResultPageContainerScreen> by lazy {
        val resultPresenter = scope.get<ResultPageContainerPresenter>()
        FlowPresenterWrapper(this, resultPresenter)
    }

    /**
     * Resolved from the scope on every access rather than cached, so openMap can call tracking
     * directly on the unwrapped presenter.
     */
    private val unwrappedPresenter: ResultPageContainerPresenter
        get() = scope.get()

    /**
     * Besides the fields that super compares, this is the only field that equals and hashCode look
     * at.
     */
    @JsonProperty
    val filterSelectionScopeId: String

    /**
     * Not serialized, so both constructors rebuild it from the scope id; a restored screen
     * reattaches to a live scope with that id or gets a new one.
     */
    private val searchResultScope: Scope

    @JsonProperty
    private val state: ResultPageContainerState

    @JsonProperty
    var resultScreen: Screen<*, *, *>?

    @JsonProperty
    private var bottomFilterScreen: BottomFilterWrapperScreen?

    @JsonCreator
    constructor(
        @JsonProperty("filterSelectionScopeId") filterSelectionScopeId: String,
        @JsonProperty("resultScreen") resultScreen: Screen<*, *, *>?,
        @JsonProperty("bottomFilterScreen") bottomFilterScreen: BottomFilterWrapperScreen,
        @JsonProperty("state") state: ResultPageContainerState,
    ) : super() {
        this.filterSelectionScopeId = filterSelectionScopeId
        // Derived from the saved id, so a screen restored by Jackson joins the same filter
        // selection scope it had before.
        searchResultScope = getOrCreateFilterSelectionsContainerScope(filterSelectionScopeId)
        this.state = state
        this.resultScreen = resultScreen
        this.bottomFilterScreen = bottomFilterScreen
    }

    @JvmOverloads
    constructor(
        params: Map<String, List<String>>,
        @JsonProperty("searchKey") searchKey: SearchKey,
        initialSearchHintState: SearchHintState = SearchHintState.GONE,
        savedSearchId: Long? = null,
        filterIsVisible: Boolean = true,
        showBottombar: Boolean,
        resultScreen: Screen<*, *, *> = SearchPageScreen(params, searchKey, initialSearchHintState),
        scopeId: String? = null,
    ) : super() {
        // Without an explicit scope id, a fresh random id per new screen, so two screens built from
        // identical arguments still differ in equals and hashCode.
        filterSelectionScopeId = scopeId ?: UUID.randomUUID().toString()
        // An explicit scope id lets this screen share filter selections with an existing scope
        searchResultScope = getOrCreateFilterSelectionsContainerScope(scopeId ?: filterSelectionScopeId)
        val selectedSort: String? = ResultPageContainerState.getSelectedSortFromParams(params, searchKey)
        this.resultScreen = resultScreen
        bottomFilterScreen = BottomFilterWrapperScreen()
        val supportsUpToDate =
            ResultPageContainerState.supportsUpToDate(savedSearchId, params, searchKey)
        // The up-to-date flag is pushed into the child only when there is a saved search and the
        // child is a SearchPageScreen.
        if (savedSearchId != null && resultScreen is SearchPageScreen) {
            resultScreen.state.supportsUpToDate = supportsUpToDate
        }
        // savedSearchId is kept only for a SearchPageScreen child. filterAutoShow is true only for
        // empty params, so opening with no params shows the filter automatically. isMap follows
        // the child's type.
        state = ResultPageContainerState(
            params = params,
            searchKey = searchKey,
            savedSearchId = if (savedSearchId != null && resultScreen is SearchPageScreen) savedSearchId else null,
            filterAutoShow = params.isEmpty(),
            selectedSort = selectedSort,
            filterIsVisible = filterIsVisible,
            showBottombar = showBottombar,
            isMap = resultScreen is SQResultMapScreen
        )
    }

    private fun getOrCreateFilterSelectionsContainerScope(scopeId: String): Scope {
        // Koin's getOrCreateScope returns the existing scope for this id if there is one;
        // otherwise it creates one with the filter selections qualifier.
        return getKoin().getOrCreateScope(scopeId, named("filter_selections_container_scope"))
    }

    /**
     * Lists both children even when the filter is hidden, so both children's scopes are always
     * offered for closing.
     */
    override fun getChildrenWhoseScopeNeedsClosing(): List<Screen<*, *, *>> {
        return asChildren(bottomFilterScreen, resultScreen)
    }

    override fun onCreateView(context: Context, container: ViewGroup?): View {
        val view = super.onCreateView(context, container)
        // The toolbar is optional in the layout. A navigation click first offers the back press to
        // this screen, and only if that returns false does it ask the navigator to go back.
        val toolbar: FinnToolbar? = view.findViewById(no.fenrivex.toolbar.R.id.toolbar)
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener {
                if (!onBackPressed()) {
                    getNavigator(context).goBack(context)
                }
            }
        }
        (view as ResultPageContainerView).openMap = { openMap() }
        return view
    }

    /**
     * With no attached view, nothing is tracked and no navigation happens.
     */
    private fun openMap() {
        val view = presenter.view
        if (view != null) {
            unwrappedPresenter.trackClickViewSearchResultInMap()
            val context = view.context
            getNavigator(context).set(
                context,
                SearchScreens.SearchMap(
                    params = state.params.toMap(),
                    searchKey = state.searchKey,
                    showBottomBar = false,
                    scopeId = filterSelectionScopeId
                )
            )
        }
    }

    override fun closeScopes() {
        // The shared filter scope is closed only when the result child is a SearchPageScreen; with
        // any other child it stays open.
        if (resultScreen is SearchPageScreen) {
            searchResultScope.close()
        }
        super.closeScopes()
    }

    override fun getViewResource(): Int {
        return layoutResourceProvider.resultPageContainerScreenViewResource
    }

    override fun getPresenterInstance(context: Context): ViewPresenter<ResultPageContainerView, ResultPageContainerScreen> {
        return searchPresenter
    }

    override fun declare() {
        super.declare()
        // allowOverride lets a repeated declare replace the earlier instances instead of failing.
        scope.declare(
            DialogStateContainer(dialogState),
            qualifier = named(ResultPageContainerScreen::class.java.simpleName),
            allowOverride = true
        )
        // The state is also registered under SaveSearchState and FilteredResultState, so lookups
        // of any of these three types get this one instance.
        scope.declare(
            instance = state,
            secondaryTypes = listOf(ResultPageContainerState::class, SaveSearchState::class, FilteredResultState::class),
            allowOverride = true
        )
        // Each child can then resolve from this screen's scope (state, dialog container) and from
        // the shared filter scope.
        listOfNotNull(bottomFilterScreen, resultScreen).forEach { screen ->
            screen.scope.linkTo(scope)
            screen.scope.linkTo(searchResultScope)
        }
    }

    override fun getChildren(): List<Screen<*, *, *>> {
        return if (state.filterIsVisible)
            asChildren(bottomFilterScreen, resultScreen)
        else
            asChildren(resultScreen)
    }

    /**
     * Children are matched by identity; any other screen gets 0.
     */
    override fun getChildContainerResource(child: Screen<*, *, *>): Int {
        return when {
            child === resultScreen -> R.id.result_frame
            child === bottomFilterScreen -> R.id.bottom_sheet
            else -> 0
        }
    }

    override fun onBackPressed(): Boolean {
        // This counts as handled only if the bottom sheet is visible and its listener consumes the
        // press.
        val handled = (presenter.view?.bottomSheetVisible ?: false) &&
            (presenter.view?.backButtonListener?.onBackPressed() ?: false)

        // The non-short-circuit or means super.onBackPressed() runs even when the bottom sheet
        // already handled the press.
        return handled or super.onBackPressed()
    }

    /**
     * This screen lays out the bottom bar itself only outside master-detail view.
     */
    override fun handlesBottombarLayout(isMasterDetailView: Boolean) = isMasterDetailView.not()

    /**
     * Two screens are equal only when they are the same class, super.equals holds, and the scope
     * ids match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as ResultPageContainerScreen

        if (filterSelectionScopeId != other.filterSelectionScopeId) return false

        return true
    }

    override fun hashCode(): Int {
        var hashCode = super.hashCode()
        // Combines the super hash with the scope id, matching the fields that equals compares.
        hashCode = 31 * hashCode + filterSelectionScopeId.hashCode()
        return hashCode
    }
}
