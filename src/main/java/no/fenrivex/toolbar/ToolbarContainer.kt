/*
 * Surrounds the toolbar layout with a subtle background and elevation. A broadcast scope read from
 * the BroadcastContainer XML attribute is passed to the container inside that layout. The scope is
 * read in init but applied only in onFinishInflate, after R.layout.toolbar has been inflated into
 * this view, so that layout must contain broadcastcontainer.
 */
package no.fenrivex.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import no.fenrivex.broadcast.BroadcastContainer
import no.fenrivex.broadcast.BroadcastScope

/**
 * Inflates the toolbar layout and provides custom elevation, background and
 * a [BroadcastContainer] for the given [BroadcastScope].
 */
class ToolbarContainer(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * init always replaces this with fromAttrValue of the XML value, which is 0 when the attribute
     * is absent.
     */
    private var broadcastScope: BroadcastScope = BroadcastScope.DEFAULT_CANDIDATE_WIDE_SCOPE

    init {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            no.fenrivex.broadcast.R.styleable.BroadcastContainer,
            0,
            0,
        )

        try {
            broadcastScope =
                BroadcastScope.fromAttrValue(typedArray.getInt(no.fenrivex.broadcast.R.styleable.BroadcastContainer_broadcastScope, 0))
        } finally {
            // Recycled even if fromAttrValue throws.
            typedArray.recycle()
        }

        setBackgroundColor(ContextCompat.getColor(context, no.fenrivex.dna.R.color.legacy_support_warp_background_subtle))
        ViewCompat.setElevation(this, resources.getDimension(no.fenrivex.dna.R.dimen.broadcast_container_elevation))
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Runs after the XML children have been added, so the toolbar layout is appended after
        // them.
        LayoutInflater.from(context).inflate(R.layout.toolbar, this, /* attachToRoot = */ true)
        findViewById<BroadcastContainer>(R.id.broadcastcontainer)
            .setBroadcastScope(broadcastScope)
    }
}
