/*
 * Keeps the view passed to takeView until dropView clears it back to null.
 */
package no.fenrivex.android.screen

import android.view.View

import no.fenrivex.android.navigation.finnflow.Presenter

open class ScreenFragmentPresenter<V: View> : Presenter<V> {
    override var view: V? = null
    override fun takeView(view: V) { this.view = view }
    override fun dropView() { this.view = null }
}
