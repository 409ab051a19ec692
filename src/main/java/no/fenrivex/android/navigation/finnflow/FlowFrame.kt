package no.fenrivex.android.navigation.finnflow

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.widget.FrameLayout

/**
 * A frame inserted at the point where a flow starts and inside which contains the flow.
 * State retention is disabled here; saving and restoring the view state of the flow is left to the flow itself.
 */

public class FlowFrame(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    init {
        isSaveEnabled = false
        // With save-from-parent disabled, the parent skips this entire subtree when it saves
        // hierarchy state.
        isSaveFromParentEnabled = false
    }

    /**
     * An explicit restore call also stops here and never reaches the children.
     */
    override fun restoreHierarchyState(container: SparseArray<Parcelable>) {
        // Intentionally empty: the view state of this view and its children is not restored.
    }
}
