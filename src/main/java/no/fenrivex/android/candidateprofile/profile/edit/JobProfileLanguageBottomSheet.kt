/*
 * Shows one LanguageItem for editing in a Material bottom sheet dialog whose body is a Compose
 * screen. onCreateDialog supplies the styled dialog, and onCreateView then expands it and builds
 * the ComposeView. Save and delete forward to the constructor callbacks, and close, save and
 * delete all end by dismissing the sheet.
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
import no.fenrivex.android.candidateprofile.data.LanguageItem
import no.fenrivex.android.candidateprofile.jobprofile.cv.bottomsheet.JobProfileLanguageBottomSheetContent
import theme.FinnTheme

public class JobProfileLanguageBottomSheet(
    private val languageItem: LanguageItem,
    private val onClickSave: (LanguageItem) -> Unit,
    private val onClickDelete: (LanguageItem) -> Unit
) : BottomSheetDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), no.fenrivex.dna.R.style.BottomSheetDialog)
    }

    override fun onPause() {
        super.onPause()
        // The sheet is dismissed on every pause, so it does not stay open while the fragment is
        // paused.
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val onDismiss = { dismiss() }
        (dialog as? BottomSheetDialog)?.apply {
            // Fitting to contents and starting expanded makes the sheet open at its content's full
            // height instead of collapsed.
            behavior?.apply {
                isFitToContents = true
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return ComposeView(requireContext()).apply {
            setContent {
                FinnTheme {
                    // Save and delete call the caller's callback first and dismiss only
                    // afterwards, so the caller handles the item before the sheet closes.
                    JobProfileLanguageBottomSheetContent(
                        languageItem = languageItem,
                        onClickClose = onDismiss,
                        onClickSave = {
                            onClickSave(it)
                            onDismiss()
                        },
                        onClickDelete = {
                            onClickDelete(it)
                            onDismiss()
                        },
                    )
                }
            }
        }
    }
}
