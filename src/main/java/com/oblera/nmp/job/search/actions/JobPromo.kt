package com.oblera.nmp.job.search.actions

import com.oblera.nmp.foundation.search.actions.SearchActionCell
import com.oblera.nmp.foundation.search.actions.SearchActionPosition

/**
 * The job promotion card, after the fifth result.
 */
object JobPromo : SearchActionCell(position = SearchActionPosition.Index(5))
