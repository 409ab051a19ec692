/*
 * Holds an ad's item-page data deserialized by Jackson and exposes it as AdMetaData for tracking.
 * When Jackson supplies the "cells" list, setCells drops cells whose replacedWith is in
 * Config.SUPPORTED_CELLS and indexes the rest by name. It then runs preParse, which replaces
 * String text values inside those cells with Spannable objects in place. Callers read the prepared
 * cells by name through get. The ad vertical comes from spt-metadata when present, otherwise from
 * adType.
 */
package com.oblera.nmp.job.itempage.results

import android.text.Spannable
import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.job.itempage.results.content.Cell
import com.oblera.nmp.job.itempage.results.content.CellContent
import no.fenrivex.android.track.EventCollector
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.nam2data.AdMetaData
import no.fenrivex.netcommon.Config

data class ObjectResults @JvmOverloads constructor(
    @JsonProperty("adId") override val adId: Long,
    @JsonProperty("adType") override val adType: String = "",

    @JsonProperty("spt-metadata") val sptMetaData: Map<String, String> = emptyMap(),
    @JsonProperty("heading") val heading: String? = null,
    @JsonProperty("track-context") val trackContext: String = "",
    @JsonProperty("shareLink") val shareLink: String? = null,
    @JsonProperty("isDisposed") val isDisposed: Boolean = false,
    @JsonProperty("disposedTitle") private val disposedTitle: String? = null,
    @JsonProperty("ec") val ec: EventCollector.Data = EventCollector.Data.EMPTY,
    @JsonProperty("promotions-tracking") private val promotionsTracking: List<TrackingObject> = emptyList(),
    @JsonProperty("searchType") val searchType: String? = null,
    @JsonProperty("hasNeighborhoodProfile") val hasNeighborhoodProfile: Boolean = false,
    @JsonProperty("management-link") val managementUrl: String = "",
    @JsonProperty("hasExtendedProfile") val hasExtendedProfile: Boolean = false,
    @JsonProperty("hasJobInternalApplication") val hasInternalApplication: Boolean? = null,
    @JsonProperty("additional-links") val additionalLinks: List<AdditionalLink>? = null
) : AdMetaData {
    var isAdTracked = false

    /**
     * Resolved on first access; a "vertical" entry in spt-metadata wins, and adType is consulted
     * only when that key is absent.
     */
    override val vertical: String by lazy {
        sptMetaData["vertical"] ?: PulseVerticalHelper.verticalFromAdType(adType).vertical
    }

    /**
     * Evaluated once at construction, so it stays null for a non-disposed ad even when a title was
     * sent.
     */
    val disposedText = if (isDisposed) disposedTitle else null

    private val spannableFactory = Spannable.Factory.getInstance()

    private var cellMap = emptyMap<String, Cell>()

    @JsonProperty("cells")
    fun setCells(cells: List<Cell>) {
        // associateBy keeps the last cell for a repeated name, so two cells named "a" leave only
        // the second.
        cellMap = cells
            .filter { it.replacedWith !in Config.SUPPORTED_CELLS }
            .associateBy { it.name }
        preParse()
    }

    operator fun get(name: String) = cellMap[name]

    /**
     * False until setCells runs, or when every cell was filtered out.
     */
    fun hasContent() = cellMap.isNotEmpty()

    fun getPromotionsTracking(): Map<String, String> {
        // A repeated tracking name keeps the content of its last entry.
        return promotionsTracking.associate { it.name to it.content }
    }

    private fun preParse() {
        // Works on the content maps already stored in cellMap, so values returned by get are
        // Spannable afterwards.
        cellMap
            // Skip cells without a name
            .filterKeys { it.isNotEmpty() }
            // Unwrap all CellContent values
            .flatMap { it.value.content }
            .forEach {
                when (it) {
                    // Scan the table looking for text-type cell content
                    is CellContent.Table -> scanTable(it.data as List<List<MutableMap<String, Any>>>)
                    // Top level text-type cell content that is not richtext-type
                    is CellContent.Text -> preParseCell(it.data as MutableMap<String, Any>)
                    else -> Unit
                }
            }
    }

    private fun scanTable(data: List<List<MutableMap<String, Any>>>) {
        data.flatten()
            // Filter out irrelevant cells
            .filter { it["type"] == "text" }
            // Convert Cell text from String to Spannable
            .forEach { preParseCell(it) }
    }

    private fun preParseCell(it: MutableMap<String, Any>) {
        // Table entries reaching here already have type "text", so the richtext check only affects
        // top-level Text content.
        if (it["type"] != "richtext" && it["value"] != null) {
            it["value"] = spannableFactory.newSpannable(it["value"] as String)
        }
    }

    data class TrackingObject(
        @JsonProperty("name") var name: String,
        @JsonProperty("content") var content: String
    )

    /**
     * Unlike vertical, this ignores spt-metadata and derives from adType alone.
     */
    fun pulseVertical(): PulseVertical = PulseVerticalHelper.verticalFromAdType(adType)
}
