/*
 * Places the image sorting presenter in the navigation flow and builds its state either from an
 * array of images or from JSON. declare registers the state in the screen scope. On back, the
 * adapter's current order is copied into the presenter's result field.
 */
package no.fenrivex.adinput.ad.imageeditor.sorting

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.adinput.R
import no.fenrivex.adinput.ad.imageeditor.ImageItem
import no.fenrivex.android.navigation.finnflow.FlowPresenterWrapper
import no.fenrivex.android.navigation.finnflow.Screen
import no.fenrivex.android.navigation.finnflow.ViewPresenter
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.toolbar.FinnToolbar
import org.koin.core.component.get

class ImageSortingScreen @JsonCreator constructor(
    @JsonProperty private val state: ImageSortingState
) : Screen<ImageSortingView, ImageSortingScreen, ViewPresenter<ImageSortingView, ImageSortingScreen>>() {

    constructor(imageItems: Array<ImageItem>) : this(
        ImageSortingState(
            imageItems.toMutableList()
        )
    )

    override fun declare() {
        super.declare()
        scope.declare(state)
    }

    override fun getViewResource(): Int {
        return R.layout.adinput_image_sorting
    }

    override fun getPresenterInstance(context: Context): ViewPresenter<ImageSortingView, ImageSortingScreen> {
        return imageSortingPresenter
    }

    override fun isBottombarVisible(): Boolean {
        return false
    }

    override fun onCreateView(context: Context, container: ViewGroup?): View {
        val view = super.onCreateView(context, container)
        view.findViewById<FinnToolbar>(no.fenrivex.toolbar.R.id.toolbar)
            .setNavigationOnClickListener {
                // onBackPressed always returns false here, so a toolbar click stores the result
                // and then always calls goBack.
                if (!onBackPressed()) {
                    getNavigator(context).goBack(context)
                }
            }
        return view
    }

    /**
     * Lazy, so every getPresenterInstance call returns one shared wrapper.
     */
    private val imageSortingPresenter: ViewPresenter<ImageSortingView, ImageSortingScreen> by lazy {
        FlowPresenterWrapper(this, get<ImageSortingPresenter>())
    }

    override fun onBackPressed(): Boolean {
        // With no attached view, nothing is assigned, and the lateinit result stays uninitialized.
        presenter.view?.let {
            scope.get<ImageSortingPresenter>().resultItems = it.imagesAdapter.items
        }

        // Returning false lets the normal back navigation go ahead after the result is stored.
        return false
    }
}
