package no.fenrivex.android.navigation.finnflow

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.IdRes
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonTypeInfo
import java.util.UUID
import kotlin.jvm.JvmField
import kotlin.reflect.full.superclasses
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.Check
import no.fenrivex.android.navigation.flow.ClassKey
import no.fenrivex.json.JsonUtils
import org.koin.core.component.KoinScopeComponent
import org.koin.core.component.getScopeName
import org.koin.core.scope.Scope
import org.koin.ext.getFullName

/**
 * Serialized together with its class name so the concrete screen can be restored
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, property = "class")
abstract class Screen<VIEW, SCREEN : Screen<VIEW, SCREEN, PRESENTER>, PRESENTER : ViewPresenter<VIEW, SCREEN>> :
    ClassKey(), KoinScopeComponent, ViewModelStoreOwner where VIEW : View, VIEW : ViewLifecycle {

    private var _presenter: PRESENTER? = null

    @JvmField
    @JsonProperty
    var dialogState: DialogState? = null

    override val viewModelStore = ViewModelStore()

    /**
     * Unique id of this screen instance
     */
    @JsonProperty
    val screenId: String = UUID.randomUUID().toString()

    /**
     * this value is used as disambiguation if more than one of the same screen is on the back stack
     */
    val scopeId: String = this::class.getFullName() + "@" + screenId

    override val scope: Scope by lazy {
        // Looking up the existing scope first lets a screen whose scope is already open reuse it.
        // A second scope is created only when none exists under this id.
        val scopeOrNull = getKoin().getScopeOrNull(scopeId)
        scopeOrNull ?: run {
            val name = getScopeName()
            getKoin().createScope(scopeId, name)
        }
    }

    val savedStateHandle = SavedStateHandle()

    @get:JsonProperty
    @set:JsonProperty
    private var serializableSavedStateHandle: List<WrappedSavedStateHandleItem>
        get() {
            // Null values are dropped, so those keys are absent after restore. Only the outer
            // class name is stored, so element types of an iterable could not be rebuilt. Debug
            // builds fail here, while other builds silently skip such values.
            return savedStateHandle.keys().mapNotNull { key ->
                val value = savedStateHandle.get<Any>(key)
                when {
                    value is Iterable<*> -> {
                        if (AppEnvironment.isDebug) {
                            throw IllegalStateException(
                                "You cannot use iterable types directly in SavedStateHandle in the FINN app. Use a wrapper class instead"
                            )
                        }
                        null
                    }
                    value == null -> null
                    else -> WrappedSavedStateHandleItem(
                        className = value::class.java.name,
                        content = JsonUtils.toJson(value),
                        key = key
                    )
                }
            }
        }
        set(value) {
            value.forEach {
                // Items without content are skipped and leave their key unset.
                if (null != it.content) {
                    // Class.forName throws if the stored class name no longer resolves, so
                    // renaming or moving a class stored in the handle breaks restoring older saved
                    // state.
                    val clazz = Class.forName(it.className)
                    val objectValue: Any = JsonUtils.readValue(it.content, clazz)
                    savedStateHandle[it.key] = objectValue
                }
            }
        }

    internal var shouldShowBottomBar = true

    open fun isBottombarVisible(): Boolean {
        return shouldShowBottomBar
    }

    /**
     * Creates the presenter for this screen
     *
     * @param context
     * @return
     */
    abstract fun getPresenterInstance(context: Context): PRESENTER

    /**
     * Creates the presenter if it does not exist yet
     *
     * @param context
     */
    fun ensurePresenter(context: Context) {
        // The presenter is created and sent onCreate only once per screen instance, however often
        // this is called.
        if (_presenter == null) {
            _presenter = getPresenterInstance(context)

            Check.isNonNull(_presenter)
            _presenter!!.onCreate()
        }
    }

    fun getSafePresenter() = _presenter

    val presenter: PRESENTER
        get() {
            return _presenter ?: throw IllegalStateException("Presenter is not set")
        }

    /**
     * ensurePresenter must have run before this, and context must not be null.
     */
    fun createView(context: Context?, container: ViewGroup?): View {

        Check.isNonNull(_presenter)

        val newView = onCreateView(
            PresenterContext(context!!, _presenter), container
        )

        // The presenter receives the view on every attach and loses it on every detach, so it may
        // take and drop views repeatedly.
        newView.addOnAttachStateChangeListener(AttachChangeListener(_presenter))

        return newView
    }

    open fun getViewResource(): Int {
        return 0
    }

    /**
     * Creates the view of this screen, by default from [getViewResource].
     *
     * @param context
     * @param container
     * @return
     */
    protected open fun onCreateView(context: Context, container: ViewGroup?): View {

        // Only debug builds fail early when neither method was overridden.
        if (this.getViewResource() == 0 && AppEnvironment.isDebug) {
            throw RuntimeException(
                "Looks like you forgot to override Screen.getViewResource() or Screen.onCreateView()"
            )
        }

        return LayoutInflater.from(context).inflate(this.getViewResource(), container, false)
    }

    open fun onPause() {
    }

    open fun onResume() {
    }

    open fun scrollToTop() {
    }

    /**
     * Stub for screens to react on when the user presses the back button
     *
     * @return true if the screen what to react on the back button
     */
    open fun onBackPressed(): Boolean {
        return false
    }

    /**
     * Screens can override this if they want full control of the window
     */
    open fun handlesBottombarLayout(isMasterDetailView: Boolean): Boolean {
        return false
    }

    open fun getWindowSoftInputMode(): Int {
        return if (isBottombarVisible()) {
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        } else {
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        }
    }

    /**
     * Hides the bottom bar for this screen.
     */
    fun noBottombar(): Screen<VIEW, SCREEN, PRESENTER> {
        // Returns this screen so the call can be chained where the screen is built.
        shouldShowBottomBar = false
        return this
    }

    /**
     * Children are closed depth first, before this screen's own scope.
     */
    open fun closeScopes() {
        getChildrenWhoseScopeNeedsClosing()
            .forEach { it.closeScopes() }

        scope.close()
    }

    open fun getChildren(): List<Screen<*, *, *>> = emptyList()

    open fun getChildrenWhoseScopeNeedsClosing(): List<Screen<*, *, *>> = emptyList()

    /**
     * Return the container view id for the given child.
     *
     * @param child
     * @return
     */
    @IdRes
    open fun getChildContainerResource(child: Screen<*, *, *>): Int {
        return 0
    }

    /**
     * Hands the view to the presenter while it is attached to a window
     */
    private class AttachChangeListener<VIEW, SCREEN : Screen<*, *, *>, PRESENTER : ViewPresenter<VIEW, SCREEN>>(
        private val presenter: PRESENTER?
    ) : View.OnAttachStateChangeListener where VIEW : View, VIEW : ViewLifecycle {
        /**
         * The view must implement the VIEW type. The view's onCreate runs before the presenter
         * takes it, and onDestroy runs before the presenter drops it.
         */
        override fun onViewAttachedToWindow(v: View) {
            (v as VIEW).onCreate()
            presenter!!.takeView(v)

            Log.d("Screen", "onViewAttachedToWindow " + v.javaClass.simpleName)
        }

        override fun onViewDetachedFromWindow(v: View) {
            (v as VIEW).onDestroy()

            Log.d("Screen", "onViewDetachedFromWindow " + v.javaClass.simpleName)
            presenter!!.dropView(v)
        }
    }

    /**
     * The whole point here is to unwrap the java object that the SavedStateHandle uses
     * any creates a more controlled JSON POJO
     * @property className: The fully qualified path to the class
     * @property content: The serialized content of the saved state handle object
     * @property key: The key for the savedStateHandle object
     */
    data class WrappedSavedStateHandleItem(@field:JsonProperty val className: String, @field:JsonProperty val content: String?, @field:JsonProperty val key: String)

    /**
     * Registers this screen in its scope under its own class and all its superclasses
     */
    open fun declare() {
        /**
         * Registering under the concrete class and its direct superclasses lets lookups by any of
         * these types find this screen. Overriding permits declaring again into the same scope.
         */
        scope.declare<Screen<*, *, *>>(
            this,
            secondaryTypes = this::class.superclasses + this::class,
            allowOverride = true
        )
    }

    /**
     * ViewModels resolved from this scope receive this screen's state handle and store.
     */
    fun declareViewModelStore() {
        scope.declare(savedStateHandle, allowOverride = true)

        scope.declare(viewModelStore, allowOverride = true)

        scope.declare<ViewModelStoreOwner>(this, allowOverride = true)
    }

    /**
     * Absent children are dropped so optional children can be passed directly.
     */
    protected fun asChildren(vararg screens: Screen<*, *, *>?): List<Screen<*, *, *>> =
        screens.filterNotNull()
}
