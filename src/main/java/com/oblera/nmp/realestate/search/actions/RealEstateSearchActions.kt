/*
 * Real estate search actions, reusing the foundation's action list unchanged as the helper's cell
 * set.
 */
package com.oblera.nmp.realestate.search.actions

import com.oblera.nmp.foundation.search.actions.SearchActionCell
import com.oblera.nmp.foundation.search.actions.foundationSearchActions

val realEstateSearchActions: List<SearchActionCell> = foundationSearchActions
