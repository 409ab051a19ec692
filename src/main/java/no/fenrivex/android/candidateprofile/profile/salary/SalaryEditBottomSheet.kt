/*
 * Shows the salary actions (edit, compare, delete) in a Material bottom sheet whose body is drawn
 * with Compose. The host passes the three callbacks through the constructor. onCreateDialog
 * supplies a styled dialog, onCreateView expands it and hosts SalaryEditBottomSheetContent, and
 * every button runs its callback and then dismisses the sheet.
 */
package no.fenrivex.android.candidateprofile.profile.salary

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import no.fenrivex.dna.R
import theme.FinnTheme

class SalaryEditBottomSheet(
    private val onClickEdit: () -> Unit,
    private val onClickCompare: () -> Unit,
    private val onClickDelete: () -> Unit,
) : BottomSheetDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // onCreateView casts the dialog to BottomSheetDialog to reach its behavior, so the dialog
        // returned here must stay of that type.
        return BottomSheetDialog(requireContext(), R.style.BottomSheetDialog)
    }

    // The sheet is not kept around when the screen goes to the background
    override fun onPause() {
        super.onPause()
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Each wrapped callback runs the host's action first and dismisses afterwards.
        val dismissDialog = { dismiss() }
        (dialog as? BottomSheetDialog)?.behavior?.apply {
            isFitToContents = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }
        return ComposeView(requireContext()).apply {
            setContent {
                FinnTheme {
                    // Named arguments matter here because the content function declares
                    // onClickDelete before onClickCompare.
                    SalaryEditBottomSheetContent(
                        onClickEdit = {
                            onClickEdit()
                            dismissDialog()
                        },
                        onClickCompare = {
                            onClickCompare()
                            dismissDialog()
                        },
                        onClickDelete = {
                            onClickDelete()
                            dismissDialog()
                        }
                    )
                }
            }
        }
    }

}
