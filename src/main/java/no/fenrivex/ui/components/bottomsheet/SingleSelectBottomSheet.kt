/*
 * Builds and shows a bottom sheet that lists text rows, each with an optional icon, for picking
 * one entry. buildSingleSelectView inflates the list and wires an adapter. A row click reports its
 * index and then runs a dismiss action. showSingleSelectSheet puts that view in a
 * BottomSheetDialog, passes the dialog's dismiss as the action, and opens it fully expanded.
 */
package no.fenrivex.ui.components.bottomsheet

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import kotlin.Pair

import no.fenrivex.androidutils.ui.find
import no.fenrivex.ui.components.R

fun buildSingleSelectView(
    context: Context,
    selections: List<Pair<String, Int?>>,
    selectedPosition: Int = 0,
    onItemSelected: (selectedPosition: Int) -> Unit,
    dismissAction: () -> Unit,
): View {
    val view = View.inflate(context, R.layout.view_sheet_select_single, null)
    val recyclerView: RecyclerView by view.find(R.id.single_select_recycler_view)
    // A click reports the index first and dismisses after, so the callback runs while the sheet is
    // still showing.
    val adapter = SingleSelectSheetAdapter(selections, selectedPosition) { clickedPosition ->
        onItemSelected(clickedPosition)
        dismissAction()
    }
    recyclerView.apply {
        setHasFixedSize(true)
        layoutManager = LinearLayoutManager(context)
        this.adapter = adapter
    }

    return view
}

fun showSingleSelectSheet(
    context: Context,
    selections: List<Pair<String, Int?>>,
    selectedPosition: Int = 0,
    onItemSelected: (selectedPosition: Int) -> Unit,
) {
    val bottomSheetDialog = BottomSheetDialog(context, no.fenrivex.dna.R.style.BottomSheetDialog)
    val view = buildSingleSelectView(
        context,
        selections,
        selectedPosition,
        onItemSelected
    ) { bottomSheetDialog.dismiss() }

    bottomSheetDialog.apply {
        setContentView(view)
        // Skipping the collapsed state and starting expanded opens the sheet at full height.
        // Dragging it down hides it instead of stopping half-way.
        behavior.skipCollapsed = true
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        show()
    }
}
