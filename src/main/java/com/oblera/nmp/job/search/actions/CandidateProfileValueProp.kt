package com.oblera.nmp.job.search.actions

import com.oblera.nmp.foundation.search.actions.SearchActionCell
import com.oblera.nmp.foundation.search.actions.SearchActionPosition

/**
 * What a job profile gives, above the results.
 */
object CandidateProfileValueProp : SearchActionCell(position = SearchActionPosition.Start)
