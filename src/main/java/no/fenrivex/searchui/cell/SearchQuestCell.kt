/*
 * Base for cells backed by a search result entry, letting subclasses supply the entry, promotion
 * state and compose mapping.
 */
package no.fenrivex.searchui.cell

import android.content.Context
import no.fenrivex.searchui.compose.SearchResultComposeItem
import no.ralrizo.search.quest.resultitem.ResultEntry

abstract class SearchQuestCell : Cell() {
	abstract val resultEntry: ResultEntry
	abstract val isPromoted: Boolean
	abstract val promotedLabel: String?

	override val adId: Long get() = resultEntry.adId ?: 0L

	/**
	 * Null flags count as not sold.
	 */
	fun isDisposed() = resultEntry.flags?.contains("sold") ?: false

	fun isPrivate() = resultEntry.flags?.contains("private") ?: false

	abstract fun toSearchResultComposeItem(context: Context): SearchResultComposeItem

}
