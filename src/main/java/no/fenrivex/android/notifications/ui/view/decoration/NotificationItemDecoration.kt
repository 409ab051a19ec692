/*
 * Draws a horizontal divider over the list beneath each visible notification that is a search type
 * and is directly followed by another search-type notification. For every attached child,
 * onDrawOver builds a strip that starts at the child's bottom edge plus its bottom margin and is
 * as tall as the divider's intrinsic height. The strip is inset on the left by startMargin and on
 * the right by the parent's padding. The child's adapter position links the view to the
 * notification list taken from the adapter at construction.
 */
package no.fenrivex.android.notifications.ui.view.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.android.notifications.R
import no.fenrivex.android.notifications.data.model.view.Notification
import no.fenrivex.android.notifications.data.model.view.NotificationType
import no.fenrivex.android.notifications.ui.adapter.NotificationAdapter
import no.fenrivex.androidutils.ui.getPx

class NotificationItemDecoration(context: Context, adapter: NotificationAdapter) : RecyclerView.ItemDecoration() {

    private val items: List<Notification> = adapter.items
    private var divider: Drawable? = ContextCompat.getDrawable(context, R.drawable.divider_item_notfication)
    /**
     * Left inset of the divider: the large thumbnail width plus two medium margins, all converted
     * to pixels.
     */
    private var startMargin: Int = context.getPx(R.dimen.notification_thumbnail_width_large) +
        context.getPx(no.fenrivex.dna.R.dimen.margin_medium) +
        context.getPx(no.fenrivex.dna.R.dimen.margin_medium)

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        canvas.save()

        parent.children.forEach { view ->
            val params = view.layoutParams as RecyclerView.LayoutParams

            divider?.let { divider ->
                val right = parent.width - parent.paddingRight
                // Starting below the bottom margin keeps the divider outside the child's own area.
                val top = view.bottom + params.bottomMargin
                val bottom = top + divider.intrinsicHeight

                if (childIsInBounds(parent, view)) {
                    // A divider is only shown between two consecutive search notifications
                    val rect: Rect = when (currentChild(parent, view).type) {
                        NotificationType.SEARCH_AD_MATCH, NotificationType.SEARCH_FOLLOW_COMPANY -> {
                            when (nextChild(parent, view)?.type) {
                                NotificationType.SEARCH_AD_MATCH, NotificationType.SEARCH_FOLLOW_COMPANY -> Rect(startMargin, top, right, bottom)
                                else -> Rect(0, 0, 0, 0)
                            }
                        }
                        else -> Rect(0, 0, 0, 0)
                    }
                    divider.bounds = rect
                }
                divider.draw(canvas)
            }
        }

        canvas.restore()
    }

    /**
     *  Whether the adapter position of [child] is a valid index into [items].
     */
    private fun childIsInBounds(recycler: RecyclerView, child: View): Boolean {
        val index = recycler.getChildAdapterPosition(child)
        return index >= 0 && index < items.size
    }

    private fun currentChild(recycler: RecyclerView, child: View): Notification {
        return items[recycler.getChildAdapterPosition(child)]
    }

    private fun nextChild(recycler: RecyclerView, child: View): Notification? {
        val index = recycler.getChildAdapterPosition(child)
        // Returns null for the last item, so the final row never gets a divider.
        return if (index < items.size - 1) items[index + 1] else null
    }
}
