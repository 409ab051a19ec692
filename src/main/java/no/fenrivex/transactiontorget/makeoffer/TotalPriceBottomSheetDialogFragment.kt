/*
 * Shows a price estimate in a bottom sheet dialog. newInstance stores the estimate in the fragment
 * arguments, and onCreateView reads it back into priceEstimate and passes it to a ComposeView that
 * renders TotalPriceContent inside NMPTheme. A fragment created without newInstance has no
 * estimate, so the composable throws.
 */
package no.fenrivex.transactiontorget.makeoffer

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.transactiontorget.makeoffer.api.PriceEstimate
import no.fenrivex.transactiontorget.makeoffer.compose.TotalPriceContent

internal class TotalPriceBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * Set from the arguments in onCreateView before setContent runs; it stays null only when the
     * fragment has no arguments.
     */
    private var priceEstimate: PriceEstimate? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Builds the dialog with the bottom sheet style from the dna resources instead of the
        // default theme.
        return BottomSheetDialog(requireContext(), no.fenrivex.dna.R.style.BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED

        arguments?.let {
            // The non-null cast fails if the bundle lacks this key, so the arguments must come
            // from newInstance.
            priceEstimate = it.getSerializable(PRICE_ESTIMATE) as PriceEstimate
        }

        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    // A missing estimate is treated as a programming error rather than rendered as
                    // empty content.
                    val estimate = priceEstimate
                        ?: throw java.lang.IllegalStateException("priceEstimate should not be null")
                    TotalPriceContent(estimate)
                }
            }
        }
    }

    companion object {
        /**
         * Bundle key shared by newInstance and onCreateView.
         */
        const val PRICE_ESTIMATE = "PriceEstimate"

        fun newInstance(
            priceEstimate: PriceEstimate
        ): TotalPriceBottomSheetDialogFragment {
            return TotalPriceBottomSheetDialogFragment().apply {
                arguments = bundleOf(
                    PRICE_ESTIMATE to priceEstimate
                )
            }
        }
    }
}
