/*
 * A singleton search action cell whose position is SearchActionPosition.End.
 */
package com.oblera.nmp.recommerce.search.actions

import com.oblera.nmp.foundation.search.actions.SearchActionCell
import com.oblera.nmp.foundation.search.actions.SearchActionPosition

public object EndOfSearchFiksFerdigFooter : SearchActionCell(
    position = SearchActionPosition.End,
)
