/*
 * Holds one ad's item-page result as read by Jackson, with derived tracking and display values.
 * Jackson fills the constructor properties, then passes the "cells" array to setCells. setCells
 * filters the cells, keys them by name and converts their plain text values to spannables in
 * place. Callers then look up cells by name through get.
 */
package com.oblera.nmp.mobility.itempage.results

import android.text.Spannable
import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.mobility.itempage.results.content.Cell
import com.oblera.nmp.mobility.itempage.results.content.CellContent
import no.fenrivex.android.track.EventCollector
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.nam2data.AdMetaData
import no.fenrivex.netcommon.Config

data class ObjectResults @JvmOverloads constructor(
    @JsonProperty("adId")
    override val adId: Long,

    @JsonProperty("adType")
    override val adType: String = "",

    @JsonProperty("spt-metadata")
    val sptMetaData: Map<String, String> = emptyMap(),

    @JsonProperty("heading")
    val heading: String? = null,

    @JsonProperty("track-context")
    val trackContext: String = "",

    @JsonProperty("shareLink")
    val shareLink: String? = null,

    @JsonProperty("isDisposed")
    val isDisposed: Boolean = false,

    @JsonProperty("disposedTitle")
    private val disposedTitle: String? = null,

    @JsonProperty("ec")
    val ec: EventCollector.Data = EventCollector.Data.EMPTY,

    @JsonProperty("promotions-tracking")
    private val promotionsTracking: List<TrackingObject> = emptyList(),

    @JsonProperty("searchType")
    val searchType: String? = null,

    @JsonProperty("hasNeighborhoodProfile")
    val hasNeighborhoodProfile: Boolean = false,

    @JsonProperty("management-link")
    val managementUrl: String = "",

    @JsonProperty("hasExtendedProfile")
    val hasExtendedProfile: Boolean = false,

    @JsonProperty("hasJobInternalApplication")
    val hasInternalApplication: Boolean? = null,

    @JsonProperty("additional-links")
    val additionalLinks: List<AdditionalLink>? = null
) : AdMetaData {

    /**
     * Declared in the body, so, like cellMap, it is left out of equals, hashCode and copy; a copy
     * starts at false.
     */
    var isAdTracked = false

    /**
     * An explicit "vertical" metadata entry wins; only without it is the vertical derived from
     * adType, once, on first read.
     */
    override val vertical: String by lazy {
        sptMetaData["vertical"] ?: PulseVerticalHelper.verticalFromAdType(adType).vertical
    }

    fun pulseVertical(): PulseVertical {
        return PulseVerticalHelper.verticalFromAdType(this.adType)
    }

    /**
     * Computed once at construction: disposedTitle "Sold" with isDisposed false gives null.
     */
    val disposedText = if (isDisposed) disposedTitle else null

    private val spannableFactory = Spannable.Factory.getInstance()

    private var cellMap = emptyMap<String, Cell>()

    // Cells whose replacement is already supported are dropped; the rest are keyed by name.
    @JsonProperty("cells")
    fun setCells(cells: List<Cell>) {
        // When two kept cells share a name, toMap keeps the later one.
        this.cellMap = cells.filterNot {
            Config.SUPPORTED_CELLS.contains(it.replacedWith)
        }.map { it.name to it }.toMap()
        // Must follow the assignment, since preParse walks cellMap.
        preParse()
    }

    /**
     * Skips filtering and preParse, so text values stay as given.
     */
    fun setCellData(cells: Map<String, Cell>) {
        cellMap = cells
    }

    operator fun get(name: String): Cell? {
        return cellMap[name]
    }

    fun hasContent(): Boolean {
        return cellMap.isNotEmpty()
    }

    /**
     * Duplicate names collapse to the last entry's content.
     */
    fun getPromotionsTracking(): Map<String, String> {
        return promotionsTracking.map { it.name to it.content }.toMap()
    }

    data class TrackingObject(
        @JsonProperty("name")
        var name: String,
        @JsonProperty("content")
        var content: String
    )

    // Turns plain text values of text cells and text table entries into spannables up front.
    private fun preParse() {
        /**
         * Cells with an empty name are skipped, and only Table and Text content is touched.
         */
        cellMap.filter { it.key.isNotEmpty() }
            .flatMap { it.value.content }
            .forEach {
                when (it) {
                    is CellContent.Table -> scanTable(it.data as List<List<MutableMap<String, Any>>>)
                    is CellContent.Text -> preParseCell(it.data as MutableMap<String, Any>)
                }
            }
    }

    private fun scanTable(data: List<List<MutableMap<String, Any>>>) {
        data
            .flatten()
            .filter { map -> map["type"] == "text" }
            .forEach { preParseCell(it) }
    }

    private fun preParseCell(data: MutableMap<String, Any>) {
        // Rewrites the shared map in place, so the cell itself now holds a Spannable; richtext
        // entries and null values are left unchanged.
        if (data["type"] != "richtext" && data["value"] != null) {
            data["value"] = spannableFactory.newSpannable(data["value"] as String)
        }
    }
}
