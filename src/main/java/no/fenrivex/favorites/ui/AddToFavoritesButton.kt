/*
 * A heart image view that tracks whether one item is a favorite and opens the favorite dialog for
 * it when clicked. setAdDetails stores the item id, tracking data and type, and installs the click
 * listener. The item id is Compose snapshot state, so while the view is attached, a snapshotFlow
 * follows id changes and switches to the latest isItemFavorite stream. That stream is turned into
 * an Rx observable whose values set isSelected on the main thread. The subscription lives in a
 * CompositeDisposable that is cleared on detach, so each attach starts a fresh subscription.
 */
package no.fenrivex.favorites.ui

import android.content.Context
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.MenuItem
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.marketmodels.MarketType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.rx2.asObservable
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.favorites.data.FavoriteItemType
import org.koin.core.context.GlobalContext

/**
 * ImageView representing a heart; clicking it opens the favorite dialog for the current ad.
 */
public class AddToFavoritesButton : AppCompatImageView {

    public constructor(context: Context) : super(context) {
        init()
    }

    public constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    public constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private var favoriteMenuItem: MenuItem? = null
    private val disposables = CompositeDisposable()

    /**
     * Snapshot state lets the snapshotFlow in onAttachedToWindow re-emit whenever setAdDetails
     * assigns a new id; it stays null until then, and filterNotNull keeps null from reaching the
     * producer.
     */
    private var itemId: Long? by mutableStateOf(null)

    // The vertical is set later through updateVertical()
    private var trackingData: FavoritesTrackingParams = FavoritesTrackingParams(vertical = PulseVertical(MarketType.UNKNOWN.value))
    private var adType: FavoriteItemType = FavoriteItemType.AD

    internal val favoriteButtonStateProducer: FavoriteButtonStateProducer by GlobalContext.get().scopeRegistry.rootScope.inject()
    private val favoriteDialogFactory: FavoriteDialogFactory by GlobalContext.get().scopeRegistry.rootScope.inject()

    /**
     * True whenever the view's tag holds any value.
     */
    public val isAnimating: Boolean
        get() = tag != null

    private fun init() {
        isHapticFeedbackEnabled = true
        contentDescription = resources.getString(R.string.favorites_ui_accessibility_heart_icon)
        this.favoriteMenuItem?.title = this.contentDescription
    }

    public fun setMenuItem(menuItem: MenuItem) {
        alpha = 1f
        favoriteMenuItem = menuItem
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // flatMapLatest drops the stream for the previous id when a new one arrives, so a late
        // value for an old item never overwrites the current selection.
        disposables.add(
            snapshotFlow { this.itemId }
                .filterNotNull()
                .flatMapLatest { id ->
                    favoriteButtonStateProducer.isItemFavorite(id)
                }
                .asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        isSelected = it
                    },
                    { throwable ->
                        NmpLog.e(this, "Failed setting selection state of AddToFavoritesButton")
                    }
                )
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear disposes the subscription but leaves the composite usable, so the next attach can
        // add a new one.
        disposables.clear()
    }

    public fun setAdDetails(
        trackingData: FavoritesTrackingParams,
        itemId: Long?,
        adType: FavoriteItemType,
        parentView: ViewGroup?
    ) {
        // Only a new, non-null id changes anything. Calling again with the same id is a no-op even
        // if trackingData or adType differ, and passing null keeps the previous details and
        // listener.
        if (this.itemId != itemId && itemId != null) {
            this.trackingData = trackingData
            this.itemId = itemId
            this.adType = adType
            // The listener captures the parameters, but trackingData is the same object stored in
            // the field, so later updateVertical calls still reach the dialog.
            this.setOnClickListener {
                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                // Without a parent view a click only gives haptic feedback and opens no dialog.
                parentView?.let {
                    favoriteDialogFactory.showFavoriteDialog(
                        snackbarHandler = LegacyFavoriteSnackbarHandler(viewGroup = it),
                        context = parentView.context,
                        itemId = itemId,
                        itemType = adType.serverType,
                        trackingData = trackingData
                    )
                }
            }
        }
    }

    public fun updateVertical(vertical: PulseVertical) {
        // Mutates the shared params object rather than replacing it, so the already installed
        // click listener sees the new vertical.
        trackingData.vertical = vertical
    }
}
