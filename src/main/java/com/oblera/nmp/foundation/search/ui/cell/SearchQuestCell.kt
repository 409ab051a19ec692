/*
 * Bases cells on a search result entry, taking sold and private status from its flags and the ad
 * id from the entry.
 */
package com.oblera.nmp.foundation.search.ui.cell

import android.content.Context
import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem
import no.ralrizo.search.quest.resultitem.ResultEntry

/**
 * Common base for objects that are backed by SearchQuest Item models
 */
abstract class SearchQuestCell : Cell() {
    abstract val resultEntry: ResultEntry
    abstract val promotedLabel: String?

    abstract fun toSearchResultComposeItem(context: Context): SearchResultComposeItem

    abstract val isPromoted: Boolean

    val isDisposed: Boolean
        get() = resultEntry.flags?.contains("sold") ?: false
    /**
     * A missing ad id on the entry maps to DEFAULT_AD_ID rather than the base class's NO_AD_ID.
     */
    override val adId: Long
        get() = resultEntry.adId ?: DEFAULT_AD_ID
    val isPrivate: Boolean
        get() = resultEntry.flags?.contains("private") ?: false
}
