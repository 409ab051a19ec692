/*
 * A ConstraintLayout that shows one grid entry; setData pushes a GridItemData's title, details and
 * icon resource into its child views.
 */
package no.fenrivex.ui.components.grid

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import no.fenrivex.androidutils.getDrawableCompat
import no.fenrivex.ui.components.R
import kotlin.jvm.JvmOverloads

class GridItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Resolved by id on first access and then cached, so the layout holding these children must be
     * inflated before setData first runs.
     */
    private val titleView: TextView by lazy { findViewById(R.id.grid_title) }
    private val detailsView: TextView by lazy { findViewById(R.id.grid_details) }
    private val icon: ImageView by lazy { findViewById(R.id.icon) }

    fun setData(gridItemData: GridItemData) {
        titleView.text = gridItemData.title
        detailsView.text = gridItemData.details
        icon.setImageDrawable(context.getDrawableCompat(gridItemData.iconId))
    }
}
