package no.fenrivex.realestate.util

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Lays the cells out row by row, [columns] to a row in columns of equal width; a short last row
 * keeps its cells at the same width.
 */
@Composable
fun <T> ColumnTable(
    modifier: Modifier = Modifier,
    cells: List<T>,
    columns: Int,
    verticalSpacing: Dp = 0.dp,
    cell: @Composable (T) -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(verticalSpacing),
    ) {
        cells.chunked(columns.coerceAtLeast(1)).forEach { rowCells ->
            Row(modifier = Modifier.fillMaxWidth()) {
                rowCells.forEach { item ->
                    Box(modifier = Modifier.weight(1f)) { cell(item) }
                }
                repeat(columns - rowCells.size) { Box(modifier = Modifier.weight(1f)) }
            }
        }
    }
}
