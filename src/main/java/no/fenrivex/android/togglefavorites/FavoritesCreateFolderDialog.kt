/*
 * Shows a dialog that asks for a folder name, creates that favorites folder, adds one item to it
 * and sends tracking events. createDialog stores the item id, type, optional starting name and
 * vertical in the fragment arguments, and keeps the success callback on the instance. onCreate
 * refreshes the query handler, and onCreateView reads the arguments and builds a Compose dialog
 * whose confirm action runs the create-then-add steps in a coroutine. Any failure is written to a
 * shared mutable error state that the composable shows.
 */
package no.fenrivex.android.togglefavorites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import no.fenrivex.android.favorites.R
import no.fenrivex.android.favorites.view.FavoriteCreateFolderDialog
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.android.favorites.FavoritesTracking
import no.fenrivex.favorites.data.FavoritesQueryHandler
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import theme.FinnTheme

class FavoritesCreateFolderDialog : DialogFragment(), KoinComponent {
    /**
     * Kept as a field rather than in the arguments; when it is null the call after a successful
     * save is skipped.
     */
    private var onSuccess: ((folderName: String) -> Unit)? = null
    private val favoritesQueryHandler: FavoritesQueryHandler by inject()
    private val favoriteTracker: FavoriteTracker by inject()
    private val pulseTrackerHelper: PulseTrackerHelper by inject()

    companion object {
        private const val INITIAL_FOLDER_NAME = "INITIAL_FOLDER_NAME"
        private const val ITEM_ID = "ITEM_ID"
        private const val ITEM_TYPE = "ITEM_TYPE"
        private const val VERTICAL = "VERTICAL"

        // The vertical is stored as a Serializable, so onCreateView reads it back with a safe
        // cast.
        fun createDialog(
            initialFolderName: String?,
            itemId: Long,
            itemType: String,
            vertical: PulseVertical?,
            onSuccess: (folderName: String) -> Unit
        ): FavoritesCreateFolderDialog {
            return FavoritesCreateFolderDialog().apply {
                val args = Bundle()
                args.putString(INITIAL_FOLDER_NAME, initialFolderName)
                args.putLong(ITEM_ID, itemId)
                args.putString(ITEM_TYPE, itemType)
                args.putSerializable(VERTICAL, vertical)
                arguments = args
                this.onSuccess = onSuccess
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once for each fragment creation, before the view is built.
        favoritesQueryHandler.refresh()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val dialog = this
        // Only the two failure paths set this, and the composable recomposes when it changes; on
        // success the dialog is dismissed without clearing it.
        val error = mutableStateOf<String?>(null)
        val initialFolderName = arguments?.getString(INITIAL_FOLDER_NAME)
        // getLong returns 0 for a missing key, so this throws only when arguments itself is null.
        val itemId = arguments?.getLong(ITEM_ID)
            ?: throw IllegalArgumentException("Item id is required")
        // getString returns null for a missing key, so a missing type throws here.
        val itemType = arguments?.getString(ITEM_TYPE)
            ?: throw IllegalArgumentException("Item type is required")
        // Null when createDialog was given none (or a value of any other type); tracking allows that.
        val vertical = arguments?.getSerializable(VERTICAL) as? PulseVertical

        return ComposeView(context = requireContext()).apply {
            setContent {
                fun createFolderAndAddListingToFolder(folderName: String) {
                    // Uses the view's lifecycle scope, so work still running is cancelled when the
                    // dialog's view is destroyed.
                    dialog.viewLifecycleOwner.lifecycleScope.launch {
                        // The first lambda handles a failed creation and names the folder in the
                        // message; the second receives the new folder id.
                        favoritesQueryHandler.createFavoriteFolder(folderName).fold(
                            { error.value = context.getString(R.string.favorites_folder_create_error, folderName) },
                            { folderId ->
                                try {
                                    dialog.addToFavoriteAndTrack(
                                        folderId = folderId,
                                        itemId = itemId,
                                        itemType = itemType,
                                        trackingData = FavoritesTrackingParams(pageType = vertical)
                                    )
                                    // Dismisses before calling back, so the caller gets the folder
                                    // name after the dialog is closed.
                                    dialog.dismiss()
                                    dialog.onSuccess?.invoke(folderName)
                                } catch (e: Exception) {
                                    // Covers exceptions from tracking or from adding the favorite;
                                    // the folder created above is not removed.
                                    error.value = context.getString(R.string.favorites_unable_to_save_favourite)
                                }
                            }
                        )
                    }
                }

                FinnTheme {
                    FavoriteCreateFolderDialog(
                        errorMessage = error.value,
                        onConfirm = { folderName -> createFolderAndAddListingToFolder(folderName) },
                        onDismiss = { dialog.dismiss() },
                        initialValue = initialFolderName
                    )
                }
            }
        }
    }

    /**
     * Steps run in order: if addFavorite throws, the list-creation event has already been sent and
     * trackAddFavorite is skipped.
     */
    private suspend fun addToFavoriteAndTrack(
        folderId: Long,
        itemId: Long,
        itemType: String,
        trackingData: FavoritesTrackingParams
    ) {
        pulseTrackerHelper.track(FavoritesTracking.trackCreateNewFavoriteList(folderId, trackingData.pageType))
        favoritesQueryHandler.addFavorite(itemId, itemType, folderId)
        favoriteTracker.trackAddFavorite(itemId, folderId, trackingData)
    }
}
