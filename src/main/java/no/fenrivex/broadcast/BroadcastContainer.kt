/*
 * Wraps a Compose BroadcastView in a vertical LinearLayout so view-based screens can show it. The
 * scope comes from the broadcastScope attribute at inflation, or later from setBroadcastScope.
 * Each path sets new content on the same ComposeView using the current scope.
 */
package no.fenrivex.broadcast

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView

class BroadcastContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private lateinit var composeView: ComposeView
    /**
     * Used when the view is created without attributes.
     */
    private var broadcastScope: BroadcastScope = BroadcastScope.DEFAULT_CANDIDATE_WIDE_SCOPE

    init {
        orientation = VERTICAL
        setupComposeView(attrs)
    }

    private fun setupComposeView(attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.BroadcastContainer,
                0,
                0,
            )
            // A missing attribute reads as 0 before fromAttrValue maps it to a scope.
            broadcastScope =
                BroadcastScope.Companion.fromAttrValue(
                    typedArray.getInt(
                        R.styleable.BroadcastContainer_broadcastScope,
                        0,
                    ),
                )
            typedArray.recycle()
        }

        composeView = ComposeView(context).apply {
            layoutParams =
                LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                )
            setContent { BroadcastView(broadcastScope = broadcastScope) }
        }

        addView(composeView)
    }

    fun setBroadcastScope(broadcastScope: BroadcastScope) {
        this.broadcastScope = broadcastScope
        // Setting content again replaces the earlier composition, so the new scope shows at once.
        composeView.setContent { BroadcastView(broadcastScope = broadcastScope) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Sets the content again on every attach, using whatever scope is stored at that time.
        composeView.setContent { BroadcastView(broadcastScope = broadcastScope) }
    }
}
