/*
 * A map screen for search results that holds the query parameters, the search key, the selected
 * point-of-interest feature and its position, and the bounding box. It supplies one presenter,
 * built on first use from Koin, to its view. Only params, searchKey, poiResultFeature,
 * poiResultPosition and boundingBox carry @JsonProperty. The pager cells, heatmap and pager state
 * are plain members. Two screens count as equal when the superclass check passes and their
 * screenIds match.
 */
package no.fenrivex.android.search.map

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.fasterxml.jackson.annotation.JsonProperty
import com.google.accompanist.pager.PagerState
import no.fenrivex.android.navigation.finnflow.FlowPresenterWrapper
import no.fenrivex.android.navigation.finnflow.Screen
import no.fenrivex.android.navigation.finnflow.ViewPresenter
import no.fenrivex.android.search.R
import no.fenrivex.map.FinnMapTileScreen
import no.fenrivex.map.FinnMapTileView
import no.fenrivex.map.MapScreenState
import no.fenrivex.searchui.cell.Cell
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.map.Heatmap
import org.koin.core.component.KoinScopeComponent

class SQResultMapScreen(
    @field:JsonProperty override var params: Map<String, List<String>>,
    @field:JsonProperty override var searchKey: SearchKey
) : FinnMapTileScreen(), SearchMapScreenState, MapScreenState {

    // Resolved from the screen's own Koin scope when it has one, otherwise from the root scope
    private val searchPresenter: ViewPresenter<FinnMapTileView, FinnMapTileScreen> by lazy {
        val koinScope = if (this is KoinScopeComponent) scope else getKoin().scopeRegistry.rootScope
        // The presenter from Koin is wrapped together with this screen, and lazy keeps a single
        // wrapper for the screen's lifetime.
        FlowPresenterWrapper(
            this,
            koinScope.get<SQResultMapPresenter>()
        )
    }

    override fun getViewResource(): Int =
        R.layout.sq_resultmap_screen

    override val isBottombarVisible: Boolean
        get() = false

    /**
     * This starts as null rather than an empty list, so readers must handle the case where no
     * cells have been set yet.
     */
    override var pagerCells: MutableState<List<Cell>?> = mutableStateOf(null)

    @JsonProperty
    override var poiResultFeature: MapFeature? = null

    @JsonProperty
    override var poiResultPosition: Int = 0

    @JsonProperty
    override var boundingBox: String? = null

    override var heatmap: Heatmap? = null

    /**
     * This has no initial value, so reading it before something assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pagerState: MutableState<PagerState>

    override fun getPresenterInstance(context: Context): ViewPresenter<FinnMapTileView, FinnMapTileScreen> {
        // The context is ignored, so every call returns the same lazily built presenter.
        return searchPresenter
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Classes are compared exactly, so a subclass instance is never equal to this screen.
        if (other?.javaClass != SQResultMapScreen::class.java) return false
        if (!super.equals(other)) return false

        other as SQResultMapScreen

        if (screenId != other.screenId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // The hash mixes in screenId, matching the fields that equals compares.
        result = 31 * result + screenId.hashCode()
        return result
    }
}
