package com.oblera.nmp.job.search.actions

import com.oblera.nmp.foundation.search.actions.SearchActionCell
import com.oblera.nmp.foundation.search.actions.foundationSearchActions

/**
 * The search action cells of the job search: foundation's, the job profile cells and the job
 * promotion. The aggregated ads headers are added once their position is known.
 */
val jobSearchActions: MutableList<SearchActionCell> = (
    foundationSearchActions + listOf(CandidateProfileOnboarding, CandidateProfileValueProp, JobPromo)
).toMutableList()
