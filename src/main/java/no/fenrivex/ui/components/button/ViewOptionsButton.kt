package no.fenrivex.ui.components.button

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.core.view.isVisible
import no.fenrivex.ui.components.R

/**
 * The buttons beside a result list's filter tags: sort, switch between list and grid (only with
 * more than two display options), and open the map (only when a map is offered).
 */
class ViewOptionsButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /** The icon of the display button: the mode a tap switches to. */
    enum class DisplayIcon(val drawable: Int) {
        List(R.drawable.ic_view_options_list),
        Grid(R.drawable.ic_view_options_grid),
    }

    private val sortButton = iconButton(R.drawable.ic_view_options_sort, R.string.view_options_sort)
    private val displayButton = iconButton(DisplayIcon.Grid.drawable, R.string.view_options_display).apply {
        isVisible = false
    }
    private val mapButton = iconButton(R.drawable.ic_view_options_map, R.string.view_options_map).apply {
        isVisible = false
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(sortButton)
        addView(displayButton)
        addView(mapButton)
    }

    fun setOnSortButtonClick(onClick: () -> Unit) {
        sortButton.setOnClickListener { onClick() }
    }

    fun setOnDisplayOptionsButtonClick(onClick: () -> Unit) {
        displayButton.setOnClickListener { onClick() }
    }

    fun setOnOpenMapButtonClick(onClick: () -> Unit) {
        mapButton.setOnClickListener { onClick() }
        mapButton.isVisible = true
    }

    /** Shows the button that switches between list and grid. */
    fun enableMultipleViewOptions() {
        displayButton.isVisible = true
    }

    fun setDisplayIcon(icon: DisplayIcon) {
        displayButton.setImageResource(icon.drawable)
    }

    private fun iconButton(drawable: Int, description: Int) = ImageButton(context).apply {
        setImageResource(drawable)
        contentDescription = context.getString(description)
        setBackgroundResource(android.R.color.transparent)
        val size = resources.getDimensionPixelSize(R.dimen.view_options_button_size)
        layoutParams = LayoutParams(size, size)
    }
}
