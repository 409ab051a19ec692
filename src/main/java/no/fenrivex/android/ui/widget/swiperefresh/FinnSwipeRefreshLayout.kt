package no.fenrivex.android.ui.widget.swiperefresh

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import no.fenrivex.dna.R

/**
 * Pull to refresh with the spinner in the app's accent colour.
 */
class FinnSwipeRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : SwipeRefreshLayout(context, attrs) {
    init {
        setColorSchemeColors(ContextCompat.getColor(context, R.color.accent_primary))
    }
}
