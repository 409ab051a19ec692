package no.fenrivex.trust.core.ui

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children

/**
 * Base of the trust views; subclasses inflate their layout into it.
 */
abstract class TrustBaseView : ConstraintLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Shows all direct children, or gives them hiddenVisibility (INVISIBLE or GONE).
     */
    fun setChildrenVisible(visible: Boolean, hiddenVisibility: Int) {
        children.forEach { it.visibility = if (visible) VISIBLE else hiddenVisibility }
    }
}
