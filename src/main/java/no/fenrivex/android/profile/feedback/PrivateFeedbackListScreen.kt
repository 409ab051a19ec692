/*
 * Flow screen for the private feedback list that supplies its layout resource and a presenter. The
 * presenter is resolved from Koin once, lazily, and wrapped together with this screen in a
 * FlowPresenterWrapper. The same wrapper is then returned on every getPresenterInstance call.
 */
package no.fenrivex.android.profile.feedback

import android.content.Context

import no.fenrivex.android.navigation.finnflow.FlowPresenterWrapper
import no.fenrivex.android.navigation.finnflow.Screen
import no.fenrivex.android.navigation.finnflow.ViewPresenter
import no.fenrivex.android.profile.R

import org.koin.core.component.KoinScopeComponent

class PrivateFeedbackListScreen : Screen<PrivateFeedbackListView, PrivateFeedbackListScreen, ViewPresenter<PrivateFeedbackListView, PrivateFeedbackListScreen>>() {

    val privateFeedbackListPresenter: FlowPresenterWrapper<PrivateFeedbackListScreen, PrivateFeedbackListView, ViewPresenter<PrivateFeedbackListView, PrivateFeedbackListScreen>> by lazy {
        // Resolve from the component's own scope if it has one, otherwise from the root scope
        val presenter = (if (this is KoinScopeComponent) scope else getKoin().scopeRegistry.rootScope)
            .get<PrivateFeedbackListPresenter>()
        // Wrapping pairs the resolved presenter with this screen instance for the flow.
        return@lazy FlowPresenterWrapper(this, presenter)
    }

    override fun getViewResource(): Int = R.layout.private_feedback_list_screen

    /**
     * The context is not consulted; the cached wrapper is returned regardless of which context is
     * passed.
     */
    override fun getPresenterInstance(context: Context): FlowPresenterWrapper<PrivateFeedbackListScreen, PrivateFeedbackListView, ViewPresenter<PrivateFeedbackListView, PrivateFeedbackListScreen>> {
        return privateFeedbackListPresenter
    }
}
