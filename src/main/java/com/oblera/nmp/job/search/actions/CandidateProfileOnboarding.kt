package com.oblera.nmp.job.search.actions

import com.oblera.nmp.foundation.search.actions.SearchActionCell
import com.oblera.nmp.foundation.search.actions.SearchActionPosition

/**
 * The invitation to create a job profile, after the first result.
 */
object CandidateProfileOnboarding : SearchActionCell(position = SearchActionPosition.Index(1))
