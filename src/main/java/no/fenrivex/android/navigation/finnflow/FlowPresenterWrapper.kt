/*
 * Adapts a Presenter to ViewPresenter, forwarding takeView and dropView to it before the base
 * class.
 */
package no.fenrivex.android.navigation.finnflow

import android.view.View

class FlowPresenterWrapper<SCREEN : Screen<V, SCREEN, P>, V, P : ViewPresenter<V, SCREEN>>(screen:  SCREEN, val presenter: Presenter<V>) : ViewPresenter<V, SCREEN>(screen) where V :View, V : ViewLifecycle {

    override fun takeView(view: V) {
        presenter.takeView(view)
        super.takeView(view)
    }

    override fun dropView(view: View) {
        presenter.dropView()
        super.dropView(view)
    }

    /**
     * Answers from the wrapped presenter's view rather than from base-class state.
     */
    override fun hasView(): Boolean {
        return presenter.view != null
    }

}
