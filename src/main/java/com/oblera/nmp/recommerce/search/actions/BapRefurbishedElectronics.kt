/*
 * A singleton search action cell placed at the index equal to the column count for Vertical.BAP.
 */
package com.oblera.nmp.recommerce.search.actions

import com.oblera.nmp.foundation.search.actions.SearchActionCell
import com.oblera.nmp.foundation.search.actions.SearchActionPosition
import no.fenrivex.searchutils.getColumns
import no.ralrizo.search.Vertical

public object BapRefurbishedElectronics : SearchActionCell(
    position = SearchActionPosition.Index(getColumns(Vertical.BAP)),
)
