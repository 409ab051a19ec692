/*
 * A bottom sheet that shows the safe-payment fee explanation. newInstance stores a Description in
 * the arguments under DESCRIPTION, and onCreateView reads it back and renders it with Compose: the
 * title first, then the text with its HTML tags. onCreateDialog applies the sheet style, and
 * onCreateView opens the sheet fully expanded.
 */
package no.fenrivex.transactiontorget.makeoffer

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.transactiontorget.compose.TextWithHtmlTags
import no.fenrivex.transactiontorget.makeoffer.api.Description

/**
 * Bottom sheet that explains the safe-payment fee, from the fee's Description passed in through
 * newInstance.
 */
internal class SafePaymentInfoBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * A BottomSheetDialog is built with the shared sheet style so the sheet uses that style's
     * look.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), no.fenrivex.dna.R.style.BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        // A missing argument, or one of another type, falls back to an empty Description, so the
        // sheet opens blank instead of crashing.
        val description = arguments?.getSerializable(DESCRIPTION) as? Description ?: Description()

        // The content is a ComposeView, so the Compose UI inside is the fragment's whole view.
        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    Column(modifier = Modifier.fillMaxWidth().padding(WarpTheme.dimensions.space2)) {
                        // When the title is null, it is skipped together with its bottom padding.
                        description.title?.let {
                            WarpText(
                                text = it,
                                modifier = Modifier.padding(bottom = WarpTheme.dimensions.space2),
                                style = WarpTextStyle.Title3,
                            )
                        }
                        // The text goes through TextWithHtmlTags so its HTML tags are rendered; a
                        // null text shows nothing.
                        description.text?.let { TextWithHtmlTags(text = it) }
                    }
                }
            }
        }
    }

    companion object {
        const val DESCRIPTION = "Description"

        /**
         * The Description is passed through arguments rather than the constructor because the
         * system recreates fragments with their no-argument constructor and restores their
         * arguments, so the Description survives recreation.
         */
        fun newInstance(description: Description): SafePaymentInfoBottomSheetDialogFragment {
            return SafePaymentInfoBottomSheetDialogFragment().apply {
                arguments = bundleOf(DESCRIPTION to description)
            }
        }
    }
}
