/*
 * Holds the conversation screen's state as one immutable value; every field has a default, so
 * calling the constructor with no arguments gives the empty starting state.
 */
package com.oblera.nmp.job.search.smartsearch.viewmodel

import com.oblera.nmp.job.search.smartsearch.data.model.JobSearchHistory
import com.oblera.nmp.job.search.smartsearch.data.model.JobSmartSearchConversationModel

/**
 * Updates come from copy(), which replaces only the named fields, and equality compares all
 * thirteen properties; conversationLanguage is the only nullable one and starts as null.
 */
data class JobSmartSearchState(
	val isLoading: Boolean = false,
	val isConversationStarted: Boolean = false,
	val inputValue: String = "",
	val conversation: List<JobSmartSearchConversationModel> = emptyList(),
	val inputHistory: List<String> = emptyList(),
	val isConversationResetted: Boolean = false,
	val isTypeWriterEffectToBeShown: Boolean = false,
	val isSpacerBelowLastItemNeeded: Boolean = false,
	val isErrorMidConversation: Boolean = false,
	val conversationLanguage: String? = null,
	val conversationHistory: List<JobSearchHistory> = emptyList(),
	val recommendationAdsCount: Int = 0,
	val searchAdsCount: Int = 0,
)
