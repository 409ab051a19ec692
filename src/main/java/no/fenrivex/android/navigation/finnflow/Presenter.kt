package no.fenrivex.android.navigation.finnflow

import android.content.Context
import android.view.View

/**
 * Drives a view: it takes the view when the view is shown and drops it when the view goes away.
 */
interface Presenter<V> {
    val view: V?

    fun takeView(view: V)

    fun dropView()

    fun hasView(): Boolean = view != null

    /** The context of the view that is taken; call it only while there is one. */
    fun requireContext(): Context = (checkNotNull(view) as View).context
}
