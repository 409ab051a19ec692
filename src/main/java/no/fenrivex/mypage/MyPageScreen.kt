/*
 * Defines the my-page navigation screen, whose MyPageScreenState is kept as a Jackson-mapped field
 * and defaults to a fresh instance. declare adds that state and a DialogStateContainer to the
 * screen's scope after the base declarations. The presenter is resolved from Koin once and reused.
 * The screen also sets how the window treats the soft keyboard and can scroll its view back to the
 * top.
 */
package no.fenrivex.mypage

import android.content.Context
import android.view.View
import android.view.WindowManager

import androidx.compose.runtime.internal.StabilityInferred

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import no.fenrivex.android.with
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.finnflow.FlowPresenterWrapper
import no.fenrivex.android.navigation.finnflow.Screen
import no.fenrivex.android.navigation.finnflow.ViewPresenter

import org.koin.core.component.get

@StabilityInferred(parameters = 0)
class MyPageScreen @JsonCreator constructor(
    @field:JsonProperty val state: MyPageScreenState = MyPageScreenState()
) : Screen<MyPageView, MyPageScreen, ViewPresenter<MyPageView, MyPageScreen>>() {

    private val myPagePresenter: ViewPresenter<MyPageView, MyPageScreen> by lazy {
        FlowPresenterWrapper(this, get<MyPagePresenter>())
    }

    override fun declare() {
        super.declare()
        scope.declare(state)
        scope.declare(DialogStateContainer(dialogState))
    }

    override fun getViewResource(): Int =
        R.layout.mypage_screen

    override fun scrollToTop() {
        // The safe calls make this do nothing when no view is attached or it has no scrollView.
        presenter.view?.scrollView?.fullScroll(View.FOCUS_UP)
    }

    override fun getPresenterInstance(context: Context): ViewPresenter<MyPageView, MyPageScreen> = myPagePresenter

    /**
     * With these two modes the keyboard stays hidden on entry, and when it does open the window
     * pans instead of resizing.
     */
    override fun getWindowSoftInputMode(): Int =
        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN with
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
}
