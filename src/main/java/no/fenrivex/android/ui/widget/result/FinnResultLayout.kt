/*
 * Switches one content view among progress, empty, error, offline and logged-out states inside a
 * frame. The constructor inflates the state views and reads the styled attributes. onFinishInflate
 * hands those attributes to the empty-state view, recycles them, and takes the last child as the
 * content. Each mode change goes through adjustVisibility to show exactly one view. It then tells
 * the optional toolbar manager whether the toolbar may hide, and swaps the CoordinatorLayout
 * behavior. The mode field is the shared state, and both setters skip all updates when the mode
 * does not change.
 */
package no.fenrivex.android.ui.widget.result

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.compose.ui.platform.ComposeView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.oblera.nmp.warp.NMPTheme
import com.talvimex.state.view.ErrorStateView
import com.talvimex.state.view.OfflineStateView
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.networking.NetworkError
import no.fenrivex.android.networking.getErrorDescriptionWithCode
import no.fenrivex.android.ui.widget.result.FinnResultLayout.FinnResultLayoutMode.*
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.loggedout.LoggedOutStateLayout
import no.fenrivex.styles.R
import no.fenrivex.toolbar.ToolbarManager
import org.koin.mp.KoinPlatformTools

@Deprecated(message = "Use the states from foundation/shared/state instead to visually represent your state.")
open class FinnResultLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    companion object {
        /**
         * Maps a throwable to CONNECTION_ERROR when NetworkError classifies it as a connection
         * problem, otherwise to SERVER_ERROR; a null throwable is handed to NetworkError as is.
         */
        fun resolveErrorMode(throwable: Throwable?) =
                if (NetworkError(throwable).type == NetworkError.Type.CONNECTION) FinnResultLayoutMode.CONNECTION_ERROR
                else FinnResultLayoutMode.SERVER_ERROR

        fun resolveErrorAppendix(context: Context, throwable: Throwable): String? {
            val networkError = NetworkError(throwable)
            return if (networkError.type == NetworkError.Type.CONNECTION) {
                // Connection errors get no appendix, so the empty state shows only its own text.
                null
            } else {
                // A code of -1 means NetworkError found no code, so the exception class's simple
                // name is used instead; a code of 503 would put the text 503 into the
                // provide_error_code string.
                val errorCode = if (networkError.code != -1) networkError.code.toString() else throwable.javaClass.simpleName
                context.getString(no.fenrivex.dna.R.string.provide_error_code, errorCode)
            }
        }
    }

    enum class FinnResultLayoutMode {
        RESULT, PROGRESS, EMPTY, ERROR, CONNECTION_ERROR, SERVER_ERROR, LOGGED_OUT
    }

    /**
     * Looked up by id in the inflated layout; this Compose host is the one setErrorState fills
     * with content.
     */
    val errorStateView: ComposeView by ViewUtil.find(this, R.id.result_layout_error_state)
    val emptyStateLayout: EmptyStateLayout by ViewUtil.find(this, R.id.result_layout_empty_state)
    val loggedOutState: LoggedOutStateLayout by ViewUtil.find(this, R.id.result_layout_loggedout_state)
    private val progressView: View by ViewUtil.find(this, R.id.result_layout_progress)
    private val scrollingViewBehavior = AppBarLayout.ScrollingViewBehavior()
    private val fixedBehavior = FixedBehavior()
    /**
     * Held only from construction until onFinishInflate, where it is recycled; it must not be read
     * after that.
     */
    private val attrsArray: TypedArray
    /**
     * Starts in PROGRESS, so a first setResultMode(PROGRESS) counts as no change and updates
     * nothing.
     */
    private var resultMode = FinnResultLayoutMode.PROGRESS
    private lateinit var resultView: View // Content to show in RESULT mode
    private var toolbarManager: ToolbarManager? = null

    init {
        inflate(context, R.layout.result_layout, this)

        attrsArray = context.theme.obtainStyledAttributes(attrs, R.styleable.FinnResultLayout, 0, 0)

        if (attrsArray.getBoolean(R.styleable.FinnResultLayout_toolbar_integration, false)) {
            // Only looked up when the toolbar_integration attribute is true; the context's Koin
            // scope is tried first, and the global root scope is used when the context has no
            // scope.
            toolbarManager = context.getKoinScope()?.get(ToolbarManager::class)
                ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get(ToolbarManager::class)
        }

        // Layout previews show the content view rather than the progress view.
        if (isInEditMode) {
            resultMode = FinnResultLayoutMode.RESULT
        }
    }

    public override fun onFinishInflate() = super.onFinishInflate().also {
        validateChildViews()

        try {
            // The empty-state view reads its custom attributes here, before the finally block
            // recycles the array, even if this call throws.
            emptyStateLayout.applyCustomAttributes(attrsArray)
        } finally {
            attrsArray.recycle()
        }

        // Children declared in XML are added after the views inflated in init, so the last child
        // is the caller's content.
        resultView = getChildAt(childCount - 1) // Get the real content view as the last child
        adjustVisibility()

        if (isInEditMode) {
            setResultMode(FinnResultLayoutMode.RESULT)
        }
    }

    @JvmOverloads
    fun setResultMode(
            mode: FinnResultLayoutMode,
            appendText: String? = null
    ) {
        // Visibility, empty-state text, toolbar and behavior are only refreshed on a real change,
        // so a second call with the same mode but a different appendText keeps the old text.
        val changed = resultMode != mode
        resultMode = mode

        if (changed) {
            adjustVisibility()
            emptyStateLayout.setResultMode(mode, appendText)
            notifyShyAllowed()
            adjustBehavior()
        }
    }

    /**
     * @param throwable The error thrown
     */
    @Deprecated(
        message = "Use setErrorState instead.",
        replaceWith = ReplaceWith("setErrorState(throwable, onRetry)"),
        level = DeprecationLevel.WARNING
    )
    fun setError(throwable: Throwable) {
        // Debug builds also show the raw message as a toast.
        if (AppEnvironment.isDebug()) Toast.makeText(context, throwable.message, Toast.LENGTH_LONG).show()
        setResultMode(resolveErrorMode(throwable), resolveErrorAppendix(context, throwable))
    }

    /**
     * @param throwable The error thrown
     * */
    fun setErrorState(throwable: Throwable?, onRetry: () -> Unit = {}) {
        // While already in ERROR the call does nothing, so the first throwable and onRetry remain
        // displayed.
        if (resultMode != FinnResultLayoutMode.ERROR) {
            resultMode = FinnResultLayoutMode.ERROR
            adjustVisibility()
            errorStateView.setContent {
                NMPTheme {
                    // Connection failures show the offline view; any other failure shows the error
                    // view with a description that includes the code.
                    if (NetworkError.isConnectionError(throwable)) {
                        OfflineStateView(
                            onButtonClick = onRetry
                        )
                    } else {
                        ErrorStateView(
                            message = context.getErrorDescriptionWithCode(throwable),
                            onButtonClick = onRetry
                        )
                    }
                }
            }
            notifyShyAllowed()
            adjustBehavior()
        }
    }

    private fun validateChildViews() {
        // Only enforced in debug builds; release builds continue and take whatever the last child
        // is as content.
        if (AppEnvironment.isDebug() && childCount != 3) {
            throw IllegalStateException("FinnResultLayout must have one (and only one) child view.")
        }
    }

    private fun adjustVisibility() {
        // Each branch makes one view visible and hides the other four; EMPTY, CONNECTION_ERROR and
        // SERVER_ERROR share the empty-state layout.
        when (resultMode) {
            RESULT -> {
                resultView.visibility = View.VISIBLE
                ViewUtil.hideViews(emptyStateLayout, progressView, errorStateView, loggedOutState)
            }
            PROGRESS -> {
                progressView.visibility = View.VISIBLE
                ViewUtil.hideViews(emptyStateLayout, errorStateView, loggedOutState, resultView)
            }
            EMPTY,
            CONNECTION_ERROR,
            SERVER_ERROR -> {
                emptyStateLayout.visibility = View.VISIBLE
                ViewUtil.hideViews(progressView, errorStateView, loggedOutState, resultView)
            }
            ERROR -> {
                errorStateView.visibility = View.VISIBLE
                ViewUtil.hideViews(emptyStateLayout, progressView, loggedOutState, resultView)
            }
            LOGGED_OUT -> {
                loggedOutState.visibility = View.VISIBLE
                ViewUtil.hideViews(emptyStateLayout, progressView, errorStateView, resultView)
            }
        }
    }

    /**
     * Only takes effect inside a CoordinatorLayout; in RESULT mode the content scrolls with the
     * app bar, and in every other mode FixedBehavior pins it below the bar.
     */
    private fun adjustBehavior() {
        (layoutParams as? CoordinatorLayout.LayoutParams)?.behavior = when (resultMode) {
            RESULT -> scrollingViewBehavior
            else -> fixedBehavior
        }
    }

    private fun notifyShyAllowed() {
        // The toolbar may hide on scroll only while real content is visible; without toolbar
        // integration this does nothing.
        toolbarManager?.setAllowShy(resultMode == RESULT)
    }

}
