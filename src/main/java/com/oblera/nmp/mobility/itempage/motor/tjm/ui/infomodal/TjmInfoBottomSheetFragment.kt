/*
 * Shows a Modal in a Material bottom sheet whose body is a Compose view. The caller passes the
 * Modal and a button callback through bindModal, which can be called before or after the view
 * exists. The view reads modalState on each composition, so a later bind redraws the sheet. Button
 * taps are forwarded to the stored listener. onDestroy clears both, and onPause closes the sheet.
 */
package com.oblera.nmp.mobility.itempage.motor.tjm.ui.infomodal

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.oblera.nmp.mobility.itempage.motor.tjm.api.Modal
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmButton
import no.fenrivex.dna.R
import theme.FinnTheme

internal class TjmInfoBottomSheetFragment : BottomSheetDialogFragment() {
    var onButtonClickListener: ((TjmButton) -> Unit)? = null

    /**
     * Compose state read inside Content, so assigning it recomposes the sheet; while it is null
     * the sheet body stays empty.
     */
    val modalState = mutableStateOf<Modal?>(null)

    fun bindModal(modal: Modal, onButtonClick: (TjmButton) -> Unit) {
        modalState.value = modal
        onButtonClickListener = onButtonClick
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), R.style.BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return object : AbstractComposeView(requireContext()) {
            @Composable
            override fun Content() {
                FinnTheme {
                    // Draws nothing until bindModal has set a modal, for example on a fresh
                    // instance that was never bound.
                    modalState.value?.let { modal ->
                        TjmInfoBottomSheetContent(
                            modal = modal,
                            onButtonClick = { button ->
                                onButtonClickListener?.invoke(button)
                            },
                        )
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the caller's lambda and modal so the destroyed fragment no longer holds them.
        onButtonClickListener = null
        modalState.value = null
    }

    override fun onPause() {
        super.onPause()
        // Any pause, such as the app going to the background, closes the sheet rather than keeping
        // it open.
        dismiss()
    }
}
