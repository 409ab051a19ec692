/*
 * Keeps one layer per search action cell and builds header, footer or index-affixed layers that
 * wrap a child layer. Each cell starts with an EmptyLayer in the shared layers map. createLayer
 * picks the layer kind from the cell's position, applies an optional enabled flag and stores the
 * result in that map. getLayer, setLayer and the layer extension then read and write the same map.
 * Subclasses decide separators, what show and hide do to a layer, how layers are chained around
 * banners, and how view holders are created.
 */
package com.oblera.nmp.foundation.search.actions

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.foundation.search.actions.itemlayer.AffixLayer
import com.oblera.nmp.foundation.search.actions.itemlayer.EmptyLayer
import com.oblera.nmp.foundation.search.actions.itemlayer.FooterLayer
import com.oblera.nmp.foundation.search.actions.itemlayer.HeaderLayer
import com.oblera.nmp.foundation.search.actions.itemlayer.Layer
import com.oblera.nmp.foundation.search.data.SearchResults
import com.oblera.nmp.foundation.search.ui.Display

/**
 * Shared logic for placing [SearchActionCell]s in [Layer]s around the search results.
 */
abstract class FoundationSearchActionHelper(val searchActions: List<SearchActionCell>) {

    /**
     * Public mutable switches; within this class only enableHint is read, by shouldShowFooter.
     */
    var enableContentCard = true
    var enableHint = false
    var enableRatingFeedback = false
    var enableLegacyFeedback = false

    /**
     * Defines the [Layer] solely belonging to an action. Layers can be affixed (positionally)
     * to wrap another layer (the `child`).
     * Every action starts with an [EmptyLayer]. See [show], [hide]
     */
    val layers: MutableMap<SearchActionCell, Layer> =
        searchActions.associateWith { EmptyLayer() }.toMutableMap()

    abstract fun showSeparatorForType(viewType: Int): Boolean

    /**
     * Linear scan over the constructor list, so a cell that was never passed in reports false even
     * if its view type is a generated action id.
     */
    fun isSearchAction(viewType: Int): Boolean {
        return searchActions.any { it.viewType == viewType }
    }

    /**
     * Defines way to create the [Layer]s for the provided [SearchActionCell]s. If they
     * don't have positions defined, then null is returned
     */
    fun createLayer(actionCell: SearchActionCell, child: Layer, enabled: Boolean? = null, position: Int? = null): Layer? = when {
        // An explicit position argument overrides the cell's own index, e.g. SearchContentCard
        // (index 10) with position = 4 yields an AffixLayer at 4.
        actionCell.position is SearchActionPosition.Index -> AffixLayer(
            position ?: actionCell.position.index,
            actionCell,
            child
        )
        // Start and End are singleton objects, so equality matches them; any other position,
        // including null, falls through to null and nothing is registered.
        actionCell.position == SearchActionPosition.Start -> HeaderLayer(actionCell, child)
        actionCell.position == SearchActionPosition.End -> FooterLayer(actionCell, child)
        else -> null
    }?.also {
        // The created layer is registered for the cell, so getLayer returns it.
        if (enabled != null) {
            // A null enabled leaves the new layer's own default untouched.
            it.enabled = enabled
        }
        layers[actionCell] = it
    }

    /**
     * Reading a cell that is neither in the constructor list nor set later throws
     * NullPointerException from !!; setting adds or replaces its entry.
     */
    var SearchActionCell.layer: Layer
        get() = layers[this]!!
        set(value) {
            layers[this] = value
        }

    /**
     * The layer extension property compiles to getLayer/setLayer methods with the same JVM
     * signatures, so these functions need distinct JVM names to avoid a clash.
     */
    @JvmName("layerOf")
    fun getLayer(actionCell: SearchActionCell): Layer = actionCell.layer

    @JvmName("putLayer")
    fun setLayer(actionCell: SearchActionCell, layer: Layer) {
        actionCell.layer = layer
    }

    /**
     * Member extension that discards the created layer; a missing position is logged as an
     * IllegalArgumentException instead of thrown, and the cell keeps its previous layer.
     */
    fun SearchActionCell.createLayer(child: Layer, enabled: Boolean? = null, position: Int? = null) {
        createLayer(this, child, enabled, position)
            ?: run { NmpLogWrapper().e(this, IllegalArgumentException("Failed to create layer for $this")) }
    }

    /**
     * Only in grid mode (listDisplayMode false) does it replace the layout params with full-span
     * staggered params so the cell stretches across all columns; list mode leaves them as they
     * are.
     */
    fun View.fullSpanCompose(listDisplayMode: Boolean) {
        if (!listDisplayMode) {
            val params = StaggeredGridLayoutManager.LayoutParams(
                StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT
            )
            params.isFullSpan = true
            layoutParams = params
        }
    }

    /**
     * Needs enableHint, non-null results, more than 50 of them and no further pages: 51 results
     * with no more data gives true, while exactly 50 gives false.
     */
    fun shouldShowFooter(searchResults: SearchResults?): Boolean =
        enableHint && searchResults != null &&
            searchResults.resultNumber > 50 &&
            !searchResults.isMoreDataAvailable()

    /**
     * show and hide only forward to this with true or false; the effect on the layer comes from
     * the subclass.
     */
    abstract fun toggleLayer(enable: Boolean, searchActionCell: SearchActionCell, searchResults: SearchResults?)

    fun show(searchActionCell: SearchActionCell, searchResults: SearchResults?) =
        toggleLayer(true, searchActionCell, searchResults)

    fun hide(searchActionCell: SearchActionCell, searchResults: SearchResults?) =
        toggleLayer(false, searchActionCell, searchResults)

    abstract fun createSearchActionLayersBeforeBanners(
        searchResults: SearchResults?,
        childLayer: Layer,
        positionOfUpToDateCell: Int?,
        positionOfContentCardCell: Int?
    ): Layer

    abstract fun createSearchActionLayersAfterBanners(
        searchResults: SearchResults?,
        childLayer: Layer
    ): Layer

    abstract fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int,
        display: Display,
        onClick: (SearchActionCell) -> Unit,
        onSaveSearchClicked: () -> Unit,
        onLegalTextClicked: () -> Unit
    ): RecyclerView.ViewHolder
}
