/*
 * Shows a contact form for an ad in a bottom sheet. onCreate reads a ContactDialogState, first
 * from saved state and then from the fragment arguments. onCreateView then renders the form with
 * Compose from that state, and the form's callback dismisses the dialog.
 */
package com.oblera.nmp.sharedobjectpage.contactdialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.oblera.nmp.warp.NMPTheme

class ContactDialogBottomSheetFragmentV2 : BottomSheetDialogFragment() {

    /**
     * Set in onCreate, before onCreateView reads it; because it is lateinit, any earlier read
     * throws.
     */
    private lateinit var state: ContactDialogState

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val dialog = BottomSheetDialog(context, no.fenrivex.dna.R.style.BottomSheetDialog)
        // Opens fully expanded rather than at the peek height.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins over arguments under the same key; with neither, creation fails with
        // IllegalStateException.
        val state = savedInstanceState?.getSerializable("contact_dialog_state") as? ContactDialogState
            ?: (arguments?.getSerializable("contact_dialog_state") as? ContactDialogState) ?: throw IllegalStateException("No state provided")
        this.state = state
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val composeView = ComposeView(context)
        composeView.setContent {
            NMPTheme {
                // Missing email or contact URL are passed as empty strings.
                ContactFormView(state.adId, state.adTitle, state.email?: "", state.contactUrl?: "", state.adContactConfig, state.vertical) {
                    // Runs when the form calls back; the null-safe call skips dismissal when no
                    // dialog exists.
                    dialog?.dismiss()
                }
            }
        }
        return composeView
    }
}
