/*
 * A navigation screen for a fullscreen gallery that Jackson can rebuild from its state field.
 * declare registers that state in the screen's scope. The presenter comes from Koin and is wrapped
 * in FlowPresenterWrapper.
 */
package no.fenrivex.objectpage.gallery

import android.content.Context
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.android.navigation.finnflow.FlowPresenterWrapper
import no.fenrivex.android.navigation.finnflow.Screen
import no.fenrivex.android.navigation.finnflow.ViewPresenter
import no.fenrivex.gallery.R
import org.koin.core.component.get

class FullscreenGalleryScreen @JsonCreator constructor(
    @field:JsonProperty
    private val state: FullscreenGalleryState
) : Screen<FullscreenGalleryView, FullscreenGalleryScreen, ViewPresenter<FullscreenGalleryView, FullscreenGalleryScreen>>() {

    class GalleryPosition(val position: Int)

    /**
     * The lazy delegate builds the wrapper on first access and returns that same instance on every
     * later getPresenterInstance call.
     */
    private val fullscreenGalleryPresenter: ViewPresenter<FullscreenGalleryView, FullscreenGalleryScreen> by lazy {
        FlowPresenterWrapper(this, get<FullscreenGalleryPresenter>())
    }

    override fun declare() {
        super.declare()
        // This runs after the base declaration, so the restored state is registered in the scope.
        scope.declare(state)
    }

    override fun getViewResource(): Int =
        R.layout.fullscreengallery_screen

    override fun getPresenterInstance(context: Context): ViewPresenter<FullscreenGalleryView, FullscreenGalleryScreen> {
        return fullscreenGalleryPresenter
    }

    /**
     * The bottom bar stays hidden while this screen is shown.
     */
    override fun isBottombarVisible(): Boolean {
        return false
    }
}
