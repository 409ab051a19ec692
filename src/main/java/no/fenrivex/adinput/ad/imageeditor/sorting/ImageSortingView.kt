/*
 * Shows a toolbar over a list of image items that the user reorders by dragging and deletes by
 * swiping. onCreate must run before any other method, because it sets up the lateinit list,
 * adapter and drag helper. Two ItemTouchHelpers share the list: one handles vertical drag moves
 * and the other handles swipe-to-delete. The adapter gets this view as its OnStartDragListener, so
 * its holders can start a drag through onStartDrag. A finished delete shows a snackbar, and its
 * undo action and its dismissal both report back to the presenter.
 */
package no.fenrivex.adinput.ad.imageeditor.sorting

import android.content.Context
import android.util.AttributeSet
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.RelativeLayout
import androidx.annotation.AttrRes
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.ItemTouchHelper.DOWN
import androidx.recyclerview.widget.ItemTouchHelper.SimpleCallback
import androidx.recyclerview.widget.ItemTouchHelper.UP
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.BaseTransientBottomBar
import no.fenrivex.adinput.R
import no.fenrivex.adinput.ad.imageeditor.ImageItem
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.ui.snackbar.FinnSnackbar
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.toolbar.FinnToolbar
import no.fenrivex.ui.components.swipetoaction.SwipeToDeleteCallback
import org.koin.core.annotation.KoinInternalApi
import org.koin.mp.KoinPlatformTools

@OptIn(KoinInternalApi::class)
class ImageSortingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    @AttrRes defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr),
    ViewLifecycle,
    OnStartDragListener {

    /**
     * Owns the list order; reading items, or calling setItems, before onCreate throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var imagesAdapter: ImageSortingAdapter

    private lateinit var recyclerView: RecyclerView
    /**
     * Stored so onStartDrag starts the drag on the same helper whose callback reorders the
     * adapter.
     */
    private lateinit var dragTouchHelper: ItemTouchHelper

    /**
     * Follows the adapter's current order, so it includes every drag move made so far.
     */
    val items: List<ImageItem>
        get() = imagesAdapter.items

    // Resolved from the context's Koin scope, falling back to the root scope.
    val presenter: ImageSortingPresenter by lazy {
        // Lazy, so the lookup happens on first access, at the latest when onCreate builds the
        // adapter.
        context.getKoinScope()?.get<ImageSortingPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<ImageSortingPresenter>()
    }

    override fun onCreate() {
        val toolbar = findViewById<FinnToolbar>(no.fenrivex.toolbar.R.id.toolbar)
        toolbar.setTitle(context.getString(R.string.ad_editor_image_sorting_title))
        recyclerView = findViewById(R.id.image_sorting_recyclerview)

        // Sets up the reordering when dragging a view/item.
        val itemTouchCallback = object : SimpleCallback(UP or DOWN, 0) {
            override fun isLongPressDragEnabled(): Boolean {
                return true
            }

            // Swipe directions are 0 here because swipes belong to the separate
            // SwipeToDeleteCallback helper attached below.
            override fun isItemViewSwipeEnabled(): Boolean {
                return false
            }

            override fun clearView(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ) {
                super.clearView(recyclerView, viewHolder)
                // Assumes every holder in this list is an ImageItemHolder, otherwise the cast
                // throws ClassCastException.
                val imageItemHolder = viewHolder as ImageSortingAdapter.ImageItemHolder
                imageItemHolder.clearDragState()
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // The data is moved first, then notifyItemMoved animates it. For example, dragging
                // from index 2 onto index 0 calls moveItem(2, 0) and announces place 1.
                val sourcePosition = viewHolder.bindingAdapterPosition
                val targetPosition = target.bindingAdapterPosition
                imagesAdapter.moveItem(sourcePosition, targetPosition)
                imagesAdapter.notifyItemMoved(sourcePosition, targetPosition)
                // The announced number is the one-based place in the list.
                sendAccesibilityEvent(targetPosition + 1)
                // Returning true tells ItemTouchHelper the move took effect, so it keeps tracking
                // the dragged holder at its new place.
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            }

            // The parameter already holds the one-based place. The announcement is built only when
            // accessibility is enabled.
            private fun sendAccesibilityEvent(targetPosition: Int) {
                val accessibilityManager: AccessibilityManager =
                    context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
                if (accessibilityManager.isEnabled) {
                    val event = AccessibilityEvent.obtain()

                    event.eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT

                    event.className = javaClass.name
                    event.packageName = context.packageName
                    event.text.add(
                        context.getString(
                            R.string.ad_editor_image_sorting_move_accessibility,
                            targetPosition
                        )
                    )
                    accessibilityManager.sendAccessibilityEvent(event)
                }
            }
        }

        // The presenter is resolved here at the latest. Passing this view lets the holders request
        // drags.
        imagesAdapter = ImageSortingAdapter(presenter, this)
        recyclerView.adapter = imagesAdapter

        dragTouchHelper = ItemTouchHelper(itemTouchCallback)
        dragTouchHelper.attachToRecyclerView(recyclerView)

        // The helper is not stored. It stays attached for the life of the list and is given the
        // adapter to handle swiped items.
        ItemTouchHelper(SwipeToDeleteCallback(imagesAdapter)).apply {
            attachToRecyclerView(recyclerView)
        }
    }

    /**
     * Requires onCreate to have run, since dragTouchHelper is lateinit.
     */
    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        dragTouchHelper.startDrag(viewHolder)
    }

    fun setItems(items: List<ImageItem>) {
        // Copied into a mutable list so moveItem can reorder it without touching the caller's
        // list. notifyDataSetChanged rebinds every row.
        imagesAdapter.items = items.toMutableList()
        imagesAdapter.notifyDataSetChanged()
    }

    fun insertItem(item: ImageItem, position: Int) {
        // Reaches the same adapter through the RecyclerView, so it also requires onCreate to have
        // run.
        val adapter = (recyclerView.adapter as ImageSortingAdapter)
        adapter.insertItem(item, position)
    }

    fun scrollToFirstItem() {
        recyclerView.scrollToPosition(0)
    }

    fun showDeleteSuccess(imageItem: ImageItem) {
        FinnSnackbar
            .makeConfirmationSnackbar(
                this,
                context.getString(R.string.ad_editor_image_sorting_deleted_image),
                BaseTransientBottomBar.LENGTH_LONG
            )
            .setAction(no.fenrivex.dna.R.string.undo) {
                // Undo hands the same item back to the presenter.
                presenter.cancelDelete(imageItem)
            }
            .addCallback(object : BaseTransientBottomBar.BaseCallback<FinnSnackbar?>() {
                override fun onDismissed(transientBottomBar: FinnSnackbar?, event: Int) {
                    // Runs on each dismissal, with the event code not checked.
                    presenter.performDelete(imageItem)
                }
            })
            .show()
    }

    override fun onDestroy() {
        super<ViewLifecycle>.onDestroy()
    }
}
