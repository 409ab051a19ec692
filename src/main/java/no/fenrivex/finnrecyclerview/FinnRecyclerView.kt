package no.fenrivex.finnrecyclerview

import android.content.Context
import android.util.AttributeSet
import no.fenrivex.recyclerview.LegacyRecyclerView

/**
 * The same list as LegacyRecyclerView under the name the Finn screens use, with its own names for
 * the decoration types and the render listener.
 */
class FinnRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LegacyRecyclerView(context, attrs, defStyleAttr) {

    enum class DecorationType(internal val legacy: LegacyRecyclerView.DecorationType) {
        NONE(LegacyRecyclerView.DecorationType.NONE),
        DIVIDER(LegacyRecyclerView.DecorationType.DIVIDER),
        PADDING(LegacyRecyclerView.DecorationType.PADDING),
    }

    fun interface RenderStatusListener : LegacyRecyclerView.RenderStatusListener

    fun setLayoutManager(layoutManager: LayoutManager, decorationType: DecorationType) =
        setLayoutManager(layoutManager, decorationType.legacy)
}
