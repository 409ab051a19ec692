package no.fenrivex.android.navigation.finnflow

/**
 * Drives a view: it takes the view when the view is shown and drops it when the view goes away.
 */
interface Presenter<V> {
    val view: V?

    fun takeView(view: V)

    fun dropView()

    fun hasView(): Boolean = view != null
}
