package no.fenrivex.ui.components.compose

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy

/**
 * A Compose view for a page of classic views, also as an item of a RecyclerView: its composition
 * lives as long as the lifecycle of the view tree it is in, not only while it is attached, so a
 * recycled item does not recompose from scratch. Subclasses override Content; others call
 * setContent.
 */
open class SingleItemRecyclerComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AbstractComposeView(context, attrs, defStyleAttr) {

    @set:JvmName("setContentValue")
    private var content by mutableStateOf<(@Composable () -> Unit)?>(null)

    init {
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    }

    fun setContent(content: @Composable () -> Unit) {
        this.content = content
        if (isAttachedToWindow) {
            createComposition()
        }
    }

    @Composable
    override fun Content() {
        content?.invoke()
    }
}
