/*
 * Shows caller-supplied Compose content in a Material bottom sheet under NMPTheme. The caller sets
 * content and state before showing the sheet. onCreateView gives the content a lambda that
 * dismisses the sheet, and onStart expands the sheet when state asks.
 */
package no.fenrivex.nmpmessaging

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.oblera.nmp.warp.NMPTheme

/**
 * A bottom sheet showing Compose content. The content gets a callback that dismisses the sheet.
 * Content is not kept across recreation, so a recreated sheet without content closes itself.
 */
class GenericBottomSheetDialogFragment : BottomSheetDialogFragment() {
    /**
     * Defaults to expanded and is read each time onStart runs.
     */
    var state: GenericBottomSheetDialogState = GenericBottomSheetDialogState(true)
    /**
     * A plain field, so it is lost when the fragment is recreated from saved state.
     */
    var content: (@Composable (() -> Unit) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val sheetContent = content
        // Null content means a recreated fragment, which dismisses itself but still returns an
        // empty view.
        if (sheetContent == null) {
            dismissAllowingStateLoss()
        }
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                NMPTheme {
                    // Allowing state loss lets the content close the sheet even after state is
                    // saved.
                    sheetContent?.invoke { dismissAllowingStateLoss() }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        if (state.expanded) {
            (dialog as? BottomSheetDialog)?.behavior?.apply {
                this.state = BottomSheetBehavior.STATE_EXPANDED
                // Makes a drag down dismiss the sheet instead of stopping at the peek height.
                skipCollapsed = true
            }
        }
    }
}
