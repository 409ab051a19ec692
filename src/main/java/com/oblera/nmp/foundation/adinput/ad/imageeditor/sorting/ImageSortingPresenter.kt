package com.oblera.nmp.foundation.adinput.ad.imageeditor.sorting

import android.content.Context
import androidx.core.math.MathUtils
import com.oblera.nmp.foundation.adinput.ad.imageeditor.ImageItem
import no.fenrivex.android.navigation.finnflow.Presenter

/**
 * Keep track of which item positions correspond to which ads to be deleted.
 */
class ImageSortingPresenter(
    val context: Context,
    private val state: ImageSortingState
) : Presenter<ImageSortingView> {

    override var view: ImageSortingView? = null
    /**
     * Keyed by item equality, so deleting an equal item again overwrites the stored position.
     */
    private val adsToDeleteToPosition = HashMap<ImageItem, Int>()

    override fun takeView(view: ImageSortingView) {
        this.view = view
        view.setItems(state.images)
    }

    override fun dropView() {
        // Writes the view's list back so edits survive the view being dropped.
        view?.let { view ->
            state.images = view.items
        }
        view = null
    }

    fun imageSwipedToDelete(item: ImageItem, position: Int) {
        view?.showDeleteSuccess(item)
        state.removeImages(item)
        // Kept until the delete is undone or confirmed.
        adsToDeleteToPosition[item] = position
    }

    fun cancelDelete(imageItem: ImageItem) {
        // Items with no pending delete are ignored.
        val pos = adsToDeleteToPosition[imageItem] ?: return
        view?.insertItem(imageItem, pos)
        // Attempt to re-insert clamped to the boundaries of the list, that way if something ends up in a weird state it'll at least still show up
        state.addImage(MathUtils.clamp(pos, 0, state.images.size), imageItem)
        if (pos == 0) {
            view?.scrollToFirstItem()
        }
        adsToDeleteToPosition.remove(imageItem)
    }

    fun performDelete(imageItem: ImageItem) {
        adsToDeleteToPosition.remove(imageItem)
    }
}
