package no.fenrivex.android.screen

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.children
import androidx.core.view.get

import java.io.IOException

import kotlin.reflect.full.superclasses

import no.fenrivex.android.navigation.KoinScopeContextWrapper
import no.fenrivex.android.navigation.R
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.json.JsonUtils

import org.koin.androidx.scope.ScopeFragment

/**
 * [ScreenFragment] is a base class for Fragments that show a screen view driven by a [Presenter].
 *
 * [ScreenFragment] glossary:
 *
 * - The State contains the data defining the screen. It is declared in the Koin scope and persisted in the saved instance state.
 * - The StateFactory is a function returning the initial state for the screen.
 * - The Presenter takes the screen view when it is created and drops it when it is destroyed.
 *
 * @param S State class
 * @param V View class
 */
abstract class ScreenFragment<S : Any, V : View> :
    ScopeFragment(R.layout.screen_fragment), BackableFragment where V : ViewLifecycle {

    open var state: S? = null // the stored state for this screen

    open val stateFactory: () -> S? = { null } // override this to provide the initial state

    abstract val presenter: Presenter<V> // The presenter for the view

    open fun declareState() {
        // Registered under its own class and its direct superclasses so lookups by any of them
        // resolve; state must be non-null here.
        scope.declare<Any?>(state, secondaryTypes = state!!::class.superclasses + state!!::class)
    }

    override fun onCreate(inState: Bundle?) {
        super.onCreate(inState)
        scope.declare(viewModelStore)
        // set the state
        state = if (inState != null) {
            (inState.getParcelable<Wrapper>("PERSISTENCE_KEY")?.key ?: stateFactory()) as S?
        } else {
            stateFactory()
        }
        // register the state if present
        state?.let { declareState() }
    }

    abstract fun layoutId(): Int

    private val viewGroup: ViewGroup
        get() = view as ViewGroup

    private val screenView: V
        get() = viewGroup[0] as V

    open fun beforeOnViewCreated() = Unit
    open fun afterOnViewCreated(view: V) = Unit

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        beforeOnViewCreated()
        // Inflating with the scoped inflater into the root makes the layout's first child the
        // screen view, which the screenView getter reads at index 0.
        val screenView = koinScopeLayoutInflater.inflate(layoutId(), viewGroup).run {
            (this as ViewGroup).children.first() as V
        }
        afterOnViewCreated(screenView)
        this.screenView.onCreate()
        presenter.takeView(this.screenView)
    }

    override fun onDestroyView() {
        // Reverse of onViewCreated, and before super while the view still exists.
        presenter.dropView()
        this.screenView.onDestroy()
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        state?.let {
            // Saved as class name plus JSON, so state must serialize to JSON and its class must
            // load by name on restore.
            outState.putParcelable("PERSISTENCE_KEY", Wrapper(it))
        }
    }

    /**
     * Returns a LayoutInflater whose context is a [KoinScopeContextWrapper] around the current scope.
     */
    val koinScopeLayoutInflater: LayoutInflater
        get() = KoinScopeContextWrapper(scope, context).let { LayoutInflater.from(it) }

    // Make a wrapper to persist the state using a class
    class Wrapper(val key: Any) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            try {
                val className = key.javaClass.name
                // A null JSON result ends up as IllegalStateException, so saving fails instead of
                // silently dropping state.
                val json = JsonUtils.toJson(key) ?: throw IOException("Couldn't serialize key: $key")
                out.writeString(className)
                out.writeString(json)
            } catch (e: IOException) {
                throw IllegalStateException(e)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Wrapper> = object : Parcelable.Creator<Wrapper> {
                override fun createFromParcel(parcel: Parcel): Wrapper {
                    return try {
                        val className = parcel.readString()
                        val json = parcel.readString()
                        val clazz = Class.forName(className)
                        // A null read result throws rather than restoring an empty state.
                        Wrapper(JsonUtils.readValue(json!!, clazz)!!)
                    } catch (e: IOException) {
                        throw IllegalStateException(e)
                    } catch (e: ClassNotFoundException) {
                        throw IllegalStateException(e)
                    }
                }

                override fun newArray(size: Int): Array<Wrapper?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    override fun onBackPressedListener(): Boolean = false
}
