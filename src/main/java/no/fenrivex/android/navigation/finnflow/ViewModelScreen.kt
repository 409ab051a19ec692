/*
 * Screen base whose presenter is an empty ViewPresenter subclass, and which stores a
 * back-interception flag.
 */
package no.fenrivex.android.navigation.finnflow

import android.content.Context
import android.view.View

public abstract class ViewModelScreen<V, S: ViewModelScreen<V, S>>(): Screen<V, ViewModelScreen<V, S>, ViewPresenter<V, ViewModelScreen<V, S>>>(), BackPressInterceptor where V : View, V : ViewLifecycle {
    override var willHandleBackPress: Boolean = false
    /**
     * Created on the first request, so repeated calls return the same instance.
     */
    private val defaultPresenter by lazy {
        object: ViewPresenter<V,
                ViewModelScreen<V, S>>(this) {

        }
    }

    override fun getPresenterInstance(context: Context): ViewPresenter<V, ViewModelScreen<V, S>> {
        return defaultPresenter
    }
}
