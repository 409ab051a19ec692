/*
 * Keeps a conversation's found items and history; the show-more and error flags are mutable, while
 * the load-more count changes only through copy.
 */
package com.oblera.nmp.job.search.smartsearch.data.model

data class JobSmartSearchConversationModel (
    val items: List<SmartSearchItem> = listOf(),
    val history: SmartSearchHistory,
    var isShowMoreClicked: Boolean = false,
    var isError: Boolean = false,
    val loadMoreClickCount: Int = 0
)
