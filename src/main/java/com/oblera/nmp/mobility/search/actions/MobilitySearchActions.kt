/*
 * Adds MaxPageReached and MotorPromo to the foundation action list in place, then exposes that
 * same list as mobilitySearchActions.
 */
package com.oblera.nmp.mobility.search.actions

import com.oblera.nmp.foundation.search.actions.MaxPageReached
import com.oblera.nmp.foundation.search.actions.SearchActionCell
import com.oblera.nmp.foundation.search.actions.foundationSearchActions

val mobilitySearchActions: List<SearchActionCell> = foundationSearchActions.also {
    it += mutableListOf(
        MaxPageReached,
        MotorPromo,
    )
}
