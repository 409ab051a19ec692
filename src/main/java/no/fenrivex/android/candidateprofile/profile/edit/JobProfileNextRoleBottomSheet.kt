/*
 * Lets the user edit a preferred next role, as a name and an EmploymentType, in a Material bottom
 * sheet dialog with Compose content. The dialog comes from onCreateDialog, and onCreateView
 * expands its behavior before returning the ComposeView. The edited role and type from the content
 * go to onClickSave, and delete goes to onClickDelete. Each of close, save and delete dismisses
 * the sheet, which also closes whenever the fragment pauses.
 */
package no.fenrivex.android.candidateprofile.profile.edit

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import no.fenrivex.android.candidateprofile.data.EmploymentType
import no.fenrivex.android.candidateprofile.jobprofile.cv.bottomsheet.NextRoleBottomSheetContent
import theme.FinnTheme

/**
 * previousRole and previousRoleType are the values the content form starts with.
 */
public class JobProfileNextRoleBottomSheet(
    private val previousRole: String,
    private val previousRoleType: EmploymentType,
    private val onClickSave: (String, EmploymentType) -> Unit,
    private val onClickDelete: () -> Unit
) : BottomSheetDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), no.fenrivex.dna.R.style.BottomSheetDialog)
    }

    override fun onPause() {
        super.onPause()
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // One shared lambda, so every exit path closes the sheet through the same dismiss call.
        val onDismiss = { dismiss() }
        (dialog as? BottomSheetDialog)?.apply {
            // Expanded and fit to its contents, the sheet shows the whole form at once.
            behavior?.apply {
                isFitToContents = true
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return ComposeView(requireContext()).apply {
            setContent {
                FinnTheme {
                    // onClickSave receives the role and type from the form and runs before
                    // dismissal, and delete carries no values.
                    NextRoleBottomSheetContent(
                        preferredRole = previousRole,
                        preferredRoleType = previousRoleType,
                        onClickClose = onDismiss,
                        onClickSave = { nextRole, nextRoleType ->
                            onClickSave(nextRole, nextRoleType)
                            onDismiss()
                        },
                        onClickDelete = {
                            onClickDelete()
                            onDismiss()
                        },
                    )
                }
            }
        }
    }
}
