/*
 * Turns a SearchQuestCell into a MobilitySearchResultViewState by choosing one of four injected
 * type mappers from the cell's run-time class and passing it the stored Context along with the
 * cell. A cell that is not one of the four handled types stops mapping with an
 * IllegalStateException that names its class.
 */
package com.oblera.nmp.mobility.search.mapper.cell

import android.content.Context
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.mobility.search.compose.MobilitySearchResultViewState
import com.oblera.nmp.mobility.search.mapper.cell.type.SearchQuestCellTypeMapper
import com.oblera.nmp.mobility.search.ui.cell.BoatCell
import com.oblera.nmp.mobility.search.ui.cell.BoatDockCell
import com.oblera.nmp.mobility.search.ui.cell.BoatMotorCell
import com.oblera.nmp.mobility.search.ui.cell.MotorCell

public class MobilitySearchQuestCellMapper(
  private val boatCellMapper: SearchQuestCellTypeMapper<BoatCell>,
  private val boatDockCellMapper: SearchQuestCellTypeMapper<BoatDockCell>,
  private val boatMotorCellMapper: SearchQuestCellTypeMapper<BoatMotorCell>,
  private val motorCellMapper: SearchQuestCellTypeMapper<MotorCell>,
  private val context: Context,
) : SearchQuestCellMapper {
  /**
   * Branches are tested from top to bottom, so a cell that matched several checked types would go
   * to the first matching mapper. A new cell type needs both a mapper parameter and a branch here,
   * or it falls through to the error case.
   */
  override fun map(input: SearchQuestCell): MobilitySearchResultViewState =
    when (input) {
      is BoatCell -> boatCellMapper.mapToViewState(context, input)
      is BoatDockCell -> boatDockCellMapper.mapToViewState(context, input)
      is BoatMotorCell -> boatMotorCellMapper.mapToViewState(context, input)
      is MotorCell -> motorCellMapper.mapToViewState(context, input)
      else -> error("Unsupported SearchQuestCell type: ${input::class.java.name}")
    }
}
