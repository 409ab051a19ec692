/*
 * setMenuItems stores the list and shows its first entry. Each tap builds a fresh PopupMenu from
 * the current list, and each entry's list index is its menu item id, which maps a pick back to its
 * entry.
 */
package no.fenrivex.charcoal.ui.filter.geofilter

import android.content.Context
import android.util.AttributeSet
import android.view.Menu
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.PopupMenu

/**
 * A button that opens a menu of its items; its icon shows the item picked last.
 */
class OverflowMenuButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageButton(context, attrs) {

    private var items: List<OverflowMenuItem> = emptyList()

    init {
        setOnClickListener { showMenu() }
    }

    fun setMenuItems(items: List<OverflowMenuItem>) {
        this.items = items
        // An empty list leaves the button's current icon and description unchanged.
        items.firstOrNull()?.let { setImageResource(it.icon); contentDescription = context.getString(it.title) }
    }

    private fun showMenu() {
        val popup = PopupMenu(context, this)
        items.forEachIndexed { index, item ->
            popup.menu.add(Menu.NONE, index, index, item.title).setIcon(item.icon)
        }
        popup.setOnMenuItemClickListener { menuItem ->
            items.getOrNull(menuItem.itemId)?.let { item ->
                setImageResource(item.icon)
                contentDescription = context.getString(item.title)
                item.onClick()
            }
            // Returning true marks every click as handled.
            true
        }
        popup.show()
    }
}
