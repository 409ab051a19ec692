/*
 * Shows a large add-to-favorites button with a favorite count beside it, as a horizontal layout
 * bound to a view model resolved from the context's Koin scope. While the view is attached to a
 * window, it subscribes to the view model's favorite-state and count flows, converted to Rx and
 * delivered on the main thread. Detaching clears those subscriptions. setAdDetails must be called
 * to give the view model an item; until then neither flow emits, because both drop a null config.
 * A click opens a favorite dialog through a factory, with a snackbar handler that shows on this
 * layout.
 */
package no.fenrivex.favorites.ui

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.marketmodels.MarketType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.rx2.asObservable
import no.fenrivex.android.navigation.ViewUtil
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.androidutils.ui.find
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.ui.components.button.FinnDrawableButton
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.mp.KoinPlatformTools

@StabilityInferred(parameters = 0)
class LargeAddToFavoritesButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {
    // Resolves the view model from the screen's Koin scope, handing it a SavedStateHandle when it needs one
    private val favoritesButtonViewModel: LargeFavoriteButtonViewModel = run {
        // Both non-null assertions throw if the context has no Koin scope, so this view can only
        // be built with a scoped context.
        val koinScope: Scope = getContext()!!.getKoinScope()!!
        val parameters: ParametersDefinition? =
            if (ViewUtil.needSavedStateHandle(LargeFavoriteButtonViewModel::class.java)) {
                val canonicalName = LargeFavoriteButtonViewModel::class.java.canonicalName
                    ?: throw IllegalArgumentException("T must have a name")
                // The handle is looked up under a qualifier built from the view model's canonical
                // class name.
                val handle = koinScope.get<SavedStateHandle>(named(canonicalName))
                val definition: ParametersDefinition = { parametersOf(handle) }
                definition
            } else {
                null
            }
        // The ViewModelStore comes from the same Koin scope that supplies the parameters.
        ViewUtil.resolveScreenViewModel(
            LargeFavoriteButtonViewModel::class,
            koinScope.get<ViewModelStore>(),
            null,
            CreationExtras.Empty,
            null,
            koinScope,
            parameters,
        )
    }

    /**
     * The delegated views are only read in onAttachedToWindow and in setAdDetails, both of which
     * run after init has inflated the layout.
     */
    private val addToFavoritesButtonDelegate = find<FinnDrawableButton>(R.id.add_to_favorites_button)
    private val addToFavoritesButton by addToFavoritesButtonDelegate
    private val favoriteCountViewDelegate = find<AppCompatTextView>(R.id.favorite_count)
    private val favoriteCountView by favoriteCountViewDelegate

    /**
     * The click listener reads this when the dialog opens, so a later change still applies to the
     * next click.
     */
    var vertical: PulseVertical = PulseVertical(
        MarketType.UNKNOWN.toString()
    )

    private val disposables = CompositeDisposable()

    init {
        // Passing true attaches the inflated children directly to this layout.
        LayoutInflater.from(context).inflate(R.layout.favorite_large_add_button, this, true)
        orientation = HORIZONTAL
        // Animates the count label when its visibility toggles between VISIBLE and GONE.
        layoutTransition = LayoutTransition()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        disposables.add(
            favoritesButtonViewModel.isItemFavorite.asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // setSelected on a ViewGroup is also dispatched to its children, so the
                        // button's selected state follows the favorite state.
                        this.isSelected = it
                        addToFavoritesButton.setText(if (it) R.string.favorites_ui_remove_from_favorites else R.string.favorites_ui_add_to_favorites)
                    },
                    {
                        NmpLog.e(this, "Error getting favorite status $it")
                    },
                ),
        )
        disposables.add(
            favoritesButtonViewModel.numberOfFavorites
                .asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // A failed count fetch arrives as a failed Result rather than an error, so
                        // it only hides the label. For example, success(5) shows the label with 5
                        // formatted in.
                        if (it.isSuccess) {
                            favoriteCountView.visibility = View.VISIBLE
                            favoriteCountView.text = context.getString(R.string.favorites_ui_favorite_number, it.getOrThrow())
                        } else {
                            favoriteCountView.visibility = View.GONE
                        }
                    },
                    { NmpLog.e(this, "Error getting number of favorites", it) },
                ),
        )
    }

    /**
     * Each call replaces the click listener. A null pulseVertical keeps the previous vertical.
     */
    fun setAdDetails(pulseVertical: PulseVertical?, itemId: Long, adType: FavoriteItemType) {
        pulseVertical?.let { vertical = it }
        addToFavoritesButton.setOnClickListener {
            // Checks the enabled flag of this layout, not of the button, so disabling the layout
            // ignores clicks.
            if (isEnabled) {
                // Falls back to the root scope when the context has no Koin scope
                (
                    context.getKoinScope()?.get<FavoriteDialogFactory>()
                        ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<FavoriteDialogFactory>()
                    )
                    .showFavoriteDialog(
                        snackbarHandler = LegacyFavoriteSnackbarHandler(viewGroup = this),
                        context = context,
                        itemId = itemId,
                        itemType = adType.serverType,
                        trackingData = FavoritesTrackingParams(
                            vertical = vertical,
                        ),
                    )
            }
        }
        // Setting the config starts emissions on both flows subscribed in onAttachedToWindow.
        favoritesButtonViewModel.favoriteConfig = FavoriteConfig(itemId, adType.serverType)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear() rather than dispose() keeps the composite usable, so the next attach can
        // subscribe again.
        disposables.clear()
    }
}
