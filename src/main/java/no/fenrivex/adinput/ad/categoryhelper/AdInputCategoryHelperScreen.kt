/*
 * Defines the category helper flow screen, which carries an AdInputCategoryHelperState that
 * Jackson fills from its state field. When the screen declares itself, that state goes into the
 * screen's scope. The presenter is fetched through Koin and wrapped in FlowPresenterWrapper, and
 * the screen's window settings hide the bottom bar and the keyboard.
 */
package no.fenrivex.adinput.ad.categoryhelper

import android.content.Context
import android.net.Uri
import android.view.WindowManager
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.adinput.R
import no.fenrivex.adinput.ad.adinputmarketselector.domain.AdInputMarketSegment
import no.fenrivex.android.navigation.finnflow.FlowPresenterWrapper
import no.fenrivex.android.navigation.finnflow.Screen
import no.fenrivex.android.navigation.finnflow.ViewPresenter
import org.koin.core.component.get

class AdInputCategoryHelperScreen @JsonCreator constructor(
    @field:JsonProperty private val state: AdInputCategoryHelperState
) : Screen<
    AdInputCategoryHelperView,
    AdInputCategoryHelperScreen,
    ViewPresenter<AdInputCategoryHelperView, AdInputCategoryHelperScreen>
    >() {

    /**
     * Builds a fresh state from the segment and image URIs, with helpTextHidden false and
     * currentQuery null.
     */
    constructor(marketSegment: AdInputMarketSegment, imageUris: List<Uri>?) : this(
        state = AdInputCategoryHelperState(marketSegment, imageUris)
    )

    override fun getViewResource(): Int = R.layout.screen_adinputcategoryhelper

    override fun declare() {
        // The base declarations run first, and then this screen's own state is added to the scope.
        super.declare()
        scope.declare(state)
    }

    /**
     * Lazy, so the presenter is resolved on first request and the same wrapper is returned on
     * every later call.
     */
    private val searchPresenter: ViewPresenter<AdInputCategoryHelperView, AdInputCategoryHelperScreen> by lazy {
        val presenter = this@AdInputCategoryHelperScreen.get<AdInputCategoryHelperPresenter>()
        FlowPresenterWrapper(
            this@AdInputCategoryHelperScreen,
            presenter
        )
    }

    override fun getPresenterInstance(
        context: Context
    ): ViewPresenter<AdInputCategoryHelperView, AdInputCategoryHelperScreen> = searchPresenter

    override fun getWindowSoftInputMode(): Int {
        // Keeps the soft keyboard hidden on entry and pans the window instead of resizing it when
        // the keyboard opens.
        return WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
    }

    override fun isBottombarVisible(): Boolean = false
}
