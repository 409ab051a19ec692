package no.fenrivex.android.togglefavorites.bottomsheet

import android.content.Context
import androidx.compose.material3.SnackbarDuration
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.oblera.nmp.android.log.NmpLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.rx2.rxSingle
import no.fenrivex.android.favorites.R
import no.fenrivex.android.favorites.view.ItemNoteBottomSheet
import no.fenrivex.android.ui.snackbar.FinnSnackbarType
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.favorites.ui.FavoriteSnackbar
import no.fenrivex.favorites.ui.FavoriteSnackbarHandler
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.recyclerview.LegacyRecyclerView
import org.koin.androidx.viewmodel.ext.android.getViewModel

class AddToFavoritesBottomSheet(
    private val favoriteSnackbarHandler: FavoriteSnackbarHandler,
    context: Context,
    private val itemId: Long,
    private val itemType: String,
    private val trackingData: FavoritesTrackingParams
) : BottomSheetDialog(context, no.fenrivex.dna.R.style.BottomSheetDialog) {

    /**
     * Resolved from the hosting activity, so every sheet opened from that activity shares one view
     * model. The cast throws if the context does not lead to a FragmentActivity.
     */
    private val viewModel: FavoriteBottomSheetViewModel =
        (ActivityUtils.getActivity(context) as FragmentActivity).getViewModel()

    val disposables = CompositeDisposable()

    private fun getAdapter(): AddToFavoritesFolderAdapter? {
        // Null when the recycler view is missing or holds another adapter type. Callers then skip
        // silently.
        return findViewById<LegacyRecyclerView>(R.id.folder_recyclerview)?.adapter as? AddToFavoritesFolderAdapter
    }

    private fun toggleFavorite(folderId: Long) {
        // Unconfined starts the body on the subscribing thread, which subscribeOn makes the main
        // thread. The body then continues wherever the suspend calls resume.
        rxSingle(Dispatchers.Unconfined) {
            // Membership is checked per folder at click time, so a tap adds to a folder that lacks
            // the item and removes from one that has it.
            if (!viewModel.isFavorite(itemId, folderId)) {
                addFavorite(folderId)
            } else {
                removeFavorite(folderId)
            }
            // Reached after either outcome because failures are turned into snackbars rather than
            // thrown. Only an exception from the view model reaches the error log.
            dismiss()
        }.subscribeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, { NmpLog.e(this, "Error toggling favorite $it") })
    }

    private suspend fun removeFavorite(folderId: Long) {
        viewModel.removeFavorite(itemId, itemType, folderId, trackingData).onSuccess { folderName ->
            favoriteSnackbarHandler.show(
                FavoriteSnackbar.Default(
                    message = context.getString(
                        R.string.favorites_removed_from_list,
                        folderName ?: ""
                    ),
                    type = FinnSnackbarType.Confirmation,
                    duration = SnackbarDuration.Long
                )
            )
        }.onFailure {
            favoriteSnackbarHandler.show(
                FavoriteSnackbar.Default(
                    message = context.getString(R.string.favorites_unable_to_delete_favourite),
                    type = FinnSnackbarType.Confirmation,
                    duration = SnackbarDuration.Long
                )
            )
        }
    }

    private suspend fun addFavorite(folderId: Long) {
        viewModel.addFavorite(itemId, itemType, folderId, trackingData).onSuccess { folderName ->
            showAddFavoriteSuccess(folderName)
        }.onFailure {
            showAddFavoriteError()
        }
    }

    fun showAddFavoriteSuccess(folderName: String) {
        favoriteSnackbarHandler.show(
            FavoriteSnackbar.WithAction(
                message = context.getString(R.string.favorites_added_to_list, folderName),
                type = FinnSnackbarType.Confirmation,
                actionLabel = context.getString(R.string.favorites_create_note),
                duration = SnackbarDuration.Long,
                action = {
                    val sheet = ItemNoteBottomSheet(
                        favoriteSnackbarHandler,
                        context,
                        itemId,
                        itemType,
                        null,
                    )
                    sheet.show()
                    sheet.focusEditTextAndShowKeyboard()
                },
                dismissCallback = {
                    viewModel.showTooltip()
                }
            )
        )
    }

    private fun showAddFavoriteError() {
        favoriteSnackbarHandler.show(
            FavoriteSnackbar.Default(
                message = context.getString(R.string.favorites_unable_to_save_favourite),
                duration = SnackbarDuration.Long,
                type = FinnSnackbarType.Error,
            )
        )
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The click listener and the folder stream are set up on every attach. The stream is
        // delivered on the main thread for the adapter.
        getAdapter()?.folderClickedListenerListener = { folderId ->
            toggleFavorite(folderId)
        }
        viewModel.getFolders(itemId).asObservable().observeOn(AndroidSchedulers.mainThread()).also {
            disposables.add(
                it.subscribe(
                    { folders ->
                        getAdapter()?.update(folders)
                    },
                    { NmpLog.e(this, "Error getting folders $it") }
                )
            )
        }
    }

    override fun onDetachedFromWindow() {
        // clear() rather than dispose(), so the same container can accept subscriptions again
        // after a later re-attach.
        disposables.clear()
        super.onDetachedFromWindow()
    }
}
