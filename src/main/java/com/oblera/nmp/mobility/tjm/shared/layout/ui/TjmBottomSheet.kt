package com.oblera.nmp.mobility.tjm.shared.layout.ui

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
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmModal
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.dna.R

public class TjmBottomSheet : BottomSheetDialogFragment() {
    /**
     * Listeners are read at click time, so a later bindModal takes effect without rebuilding the
     * view.
     */
    private var onButtonClickListener: ((TjmItemModel.Button) -> Unit)? = null
    private var onExternalUrlClickListener: ((String) -> Unit)? = null
    /**
     * Compose state, so a modal bound after the view exists still recomposes the sheet. It is not
     * saved, so a recreated fragment starts with no modal.
     */
    private val modalState = mutableStateOf<TjmModal?>(null)

    public fun bindModal(
        modal: TjmModal?,
        onButtonClick: ((TjmItemModel.Button) -> Unit)?,
        onExternalUrlClick: (String) -> Unit,
    ) {
        this.modalState.value = modal
        this.onButtonClickListener = onButtonClick
        this.onExternalUrlClickListener = onExternalUrlClick
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        object : AbstractComposeView(inflater.context) {
            @Composable
            override fun Content() {
                // With no modal bound, the sheet renders nothing.
                modalState.value?.let { modal ->
                    NMPTheme {
                        ModalLayout {
                            // Button clicks run the listener and then dismiss; external URL clicks
                            // leave the sheet open.
                            TjmModalContent(
                                modal = modal.content,
                                onButtonClickListener = { button ->
                                    onButtonClickListener?.invoke(button)
                                    dismiss()
                                },
                                onExternalUrlClickListener = { url ->
                                    onExternalUrlClickListener?.invoke(url)
                                },
                            )
                        }
                    }
                }
            }
        }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = BottomSheetDialog(requireContext(), R.style.BottomSheetDialog)

    /**
     * Clearing the listeners drops the caller's lambdas once the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        onButtonClickListener = null
        onExternalUrlClickListener = null
    }
}
