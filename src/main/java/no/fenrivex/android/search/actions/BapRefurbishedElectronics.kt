/*
 * Cell placed at the index that getColumns returns for BAP, numbered one below MotorPromo.
 */
package no.fenrivex.android.search.actions

import no.fenrivex.searchutils.getColumns
import no.ralrizo.search.Vertical

object BapRefurbishedElectronics : SearchActionCell(
    MotorPromo.viewType - 1,
    MotorPromo.itemId - 1L,
    SearchActionPosition.Index(getColumns(Vertical.BAP))
)
