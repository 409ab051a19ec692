/*
 * Keeps the image list for the sorting screen in a shared state object. The list is pushed to the
 * view when it attaches and read back when it detaches. A swipe removes an image from state at
 * once but records its old position, so cancelDelete can put it back and performDelete only
 * forgets it.
 */
package no.fenrivex.adinput.ad.imageeditor.sorting

import android.content.Context
import androidx.core.math.MathUtils
import no.fenrivex.adinput.ad.imageeditor.ImageItem
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.navigation.finnflow.Result

class ImageSortingPresenter(
    val context: Context,
    private val state: ImageSortingState
) : Presenter<ImageSortingView> {

    @Result
    internal lateinit var resultItems: List<ImageItem>

    override var view: ImageSortingView? = null
    /**
     * Entries live only between a swipe and the matching cancelDelete or performDelete call.
     */
    private val adsToDeleteToPosition = HashMap<ImageItem, Int>()

    override fun takeView(view: ImageSortingView) {
        this.view = view
        view.setItems(state.images)
    }

    override fun dropView() {
        view?.let {
            state.images = it.items
        }
        view = null
    }

    fun imageSwipedToDelete(item: ImageItem, position: Int) {
        view?.showDeleteSuccess(item)
        state.removeImages(item)
        adsToDeleteToPosition[item] = position
    }

    fun cancelDelete(imageItem: ImageItem) {
        adsToDeleteToPosition[imageItem]?.let { preSwipePosition ->
            view?.insertItem(imageItem, preSwipePosition)
            // If the list shrank, the position is capped at the list's size. For example, position
            // 5 with 3 images left puts the item at index 3.
            val position =
                MathUtils.clamp(preSwipePosition, 0, state.images.size)
            state.addImage(
                position,
                imageItem
            )
            if (preSwipePosition == 0) {
                view?.scrollToFirstItem()
            }
            adsToDeleteToPosition.remove(imageItem)
        }
    }

    fun performDelete(imageItem: ImageItem) {
        adsToDeleteToPosition.remove(imageItem)
    }
}
