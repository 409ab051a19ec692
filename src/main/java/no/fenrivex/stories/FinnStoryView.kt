/*
 * Shows stories in a coordinator layout that holds a Compose story player and an error layout on
 * black. onCreate saves the status bar colour and blackens it, and onDestroy restores it.
 * setupStoryView supplies the view model that the Compose content renders and that regaining
 * window focus resumes, while showEmptyStateLayout and hideEmptyStateLayout toggle the error
 * layout.
 */
package no.fenrivex.stories

import android.content.Context
import android.util.AttributeSet
import androidx.compose.ui.platform.ComposeView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import com.oblera.nmp.marketmodels.MarketType
import no.fenrivex.android.navigation.finnflow.PresenterContext
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.android.ui.widget.result.EmptyStateLayout
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.dna.util.usePrimaryBackground
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.ui.FavoriteDialogFactory
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.favorites.ui.LegacyFavoriteSnackbarHandler
import no.fenrivex.storiesui.StoryComposable
import no.fenrivex.storiesui.model.StoryListener
import no.fenrivex.storiesui.model.StoryViewModel
import no.fenrivex.storiesui.theming.StoryTheme
import org.koin.core.context.GlobalContext
import theme.FinnTheme

@Suppress("DEPRECATION")
class FinnStoryView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    CoordinatorLayout(context, attributeSet, defStyleAttr), ViewLifecycle {

    /**
     * Created and added as a child on first use, so the order in which this and emptyStateLayout
     * are first touched fixes the child order.
     */
    private val storyView by lazy {
        ComposeView(context).also {
            addView(it)
        }
    }
    private val emptyStateLayout by lazy {
        EmptyStateLayout(context).also {
            addView(it)
        }
    }

    /**
     * Resolved lazily from the Koin root scope on first use, so Koin must be started before
     * onFavoriteTap runs.
     */
    private val favoriteDialogFactory: FavoriteDialogFactory by GlobalContext.get().scopeRegistry.rootScope.inject()
    /**
     * Null until onCreate runs, so onDestroy before onCreate leaves the status bar alone.
     */
    private var oldStatusBarColor: Int? = null
    private var storyViewModel: StoryViewModel? = null

    override fun onCreate() {
        val activity = PresenterContext.getActivity(context)
        oldStatusBarColor = activity.window.statusBarColor
        activity.window.statusBarColor =
            ContextCompat.getColor(context, android.R.color.black)
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.black))
        // Hiding first also creates and adds emptyStateLayout, so the layout params below replace
        // those of an attached child.
        hideEmptyStateLayout()
        emptyStateLayout.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        usePrimaryBackground(emptyStateLayout)
    }

    override fun onDestroy() {
        oldStatusBarColor?.let { PresenterContext.getActivity(context).window.statusBarColor = it }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // Only gaining focus calls unpause, and losing focus does nothing here. Nothing happens
        // until setupStoryView stores a view model.
        if (hasWindowFocus) {
            storyViewModel?.unpause()
        }
    }

    fun onFavoriteTap(adId: Long) {
        val snackbarHandler = LegacyFavoriteSnackbarHandler(this@FinnStoryView)
        val finnCode = FavoriteItemType.AD.serverType
        favoriteDialogFactory.showFavoriteDialog(
            snackbarHandler,
            context,
            adId,
            finnCode,
            FavoritesTrackingParams(
                vertical = PulseVertical(MarketType.UNKNOWN.value),
            )
        )
    }

    fun showEmptyStateLayout(throwable: Throwable, onRetry: () -> Unit) {
        val mode = FinnResultLayout.resolveErrorMode(throwable)
        val buttonLabel = FinnResultLayout.resolveErrorAppendix(context, throwable)
        // The retry action is set before the layout is shown, so the retry button runs onRetry as
        // soon as it becomes visible.
        emptyStateLayout.setRetryAction(onRetry)
        emptyStateLayout.setResultMode(mode, buttonLabel)
        emptyStateLayout.visibility = VISIBLE
    }

    fun hideEmptyStateLayout() {
        emptyStateLayout.visibility = GONE
    }

    internal fun setupStoryView(storyViewModel: StoryViewModel?, storyListener: StoryListener?) {
        // Kept so onWindowFocusChanged can unpause the same model the Compose content uses.
        // Calling this again replaces both the model and the content.
        this@FinnStoryView.storyViewModel = storyViewModel
        storyView.setContent {
            FinnTheme {
                StoryTheme(StoryUiConfig.dimensions) {
                    StoryComposable(storyViewModel, storyListener)
                }
            }
        }
    }
}
