/*
 * Wraps a context so that one object can be fetched from it by a string key through
 * getSystemService, and so that layout inflation through it yields views whose context is this
 * wrapper. getWrapped reads the object back from any context by the same key, and the two
 * getActivity helpers pass straight to ActivityUtils.
 */
package no.fenrivex.android.navigation.finnflow

import android.content.Context
import android.content.ContextWrapper
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import java.lang.ref.WeakReference

import no.fenrivex.androidutils.ActivityUtils

open class BaseContextWrapper<T>(
    base: Context,
    private val key: String,
    private val wrapped: T,
) : ContextWrapper(base) {
    /**
     * Held weakly and rebuilt on demand, so an inflater that has been collected is simply cloned
     * again on the next request.
     */
    private var inflater: WeakReference<LayoutInflater>? = null

    // Exposes the wrapped object under its key and hands out an inflater bound to this context.
    override fun getSystemService(name: String): Any? {
        return when {
            key == name -> wrapped
            LAYOUT_INFLATER_SERVICE == name -> {
                var current = inflater?.get()
                if (current == null) {
                    current = LayoutInflater.from(baseContext).cloneInContext(this)
                    inflater = WeakReference(current)
                }
                current
            }
            else -> super.getSystemService(name)
        }
    }

    companion object {
        fun <P> getWrapped(context: Context, key: String): P {
            @Suppress("UNCHECKED_CAST")
            return context.getSystemService(key) as P
        }

        fun getActivity(view: View): AppCompatActivity {
            return ActivityUtils.getActivity(view)
        }

        fun getActivity(context: Context): AppCompatActivity {
            return ActivityUtils.getActivity(context)
        }
    }
}
