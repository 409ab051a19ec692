/*
 * A bottom sheet dialog fragment that renders caller-supplied composable content inside FinnTheme
 * and hands that content a callback which dismisses the sheet.
 */
package com.oblera.nmp.realestate.itempage

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView
import theme.FinnTheme

class SortOrderBottomSheet(
    val sheetContent: (@Composable (() -> Unit) -> Unit)? = null
) : BottomSheetDialogFragment() {

    /**
     * Replaces the default dialog with a BottomSheetDialog in the BottomSheetDialog style.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(
            requireContext(),
            no.fenrivex.dna.R.style.BottomSheetDialog,
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A sheet the fragment manager recreates (through the no-arg constructor) has no content,
        // so it closes itself.
        if (sheetContent == null) dismissAllowingStateLoss()
        // A view is still built and returned after the dismiss request because onCreateView must
        // return one; with null content, nothing is composed into it.
        return SingleItemRecyclerComposeView(requireContext()).apply {
            setContent {
                FinnTheme {
                    // The content receives this lambda as its close action, and calling it
                    // dismisses the sheet.
                    sheetContent?.invoke {
                        dismiss()
                    }
                }
            }
        }
    }
}
