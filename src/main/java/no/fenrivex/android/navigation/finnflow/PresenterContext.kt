/*
 * Wraps a context so it carries a presenter under PRESENTER_SERVICE. Views created with it find
 * their presenter by looking that name up through BaseContextWrapper. The companion gives Java
 * callers static entry points.
 */
package no.fenrivex.android.navigation.finnflow

import android.content.Context
import android.view.View

import androidx.appcompat.app.AppCompatActivity

/**
 * The context a screen's view is created with; views reach their presenter through it.
 */
class PresenterContext(
    base: Context,
    presenter: ViewPresenter<*, *>?,
) : BaseContextWrapper<ViewPresenter<*, *>?>(base, PRESENTER_SERVICE, presenter) {

    companion object {
        /**
         * The single name under which the presenter is stored and looked up.
         */
        const val PRESENTER_SERVICE = "presenter"

        /**
         * P is not checked, so the caller must name the presenter type that is actually stored.
         */
        @JvmStatic
        fun <P> getPresenter(context: Context): P = BaseContextWrapper.getWrapped(context, PRESENTER_SERVICE)

        @JvmStatic
        fun getActivity(view: View): AppCompatActivity = BaseContextWrapper.getActivity(view)

        @JvmStatic
        fun getActivity(context: Context): AppCompatActivity = BaseContextWrapper.getActivity(context)
    }
}
