/*
 * Shows a bottom sheet that lets the user add an item to, or remove it from, one of their favorite
 * folders. showAddToFavoritesBottomSheet inflates the layout, wires the adapter, search box,
 * buttons and sheet height, then shows AddToFavoritesBottomSheet. Once attached to a window, the
 * dialog streams folders from the view model into the adapter and turns folder taps into add or
 * remove calls. Each result is reported through FavoriteSnackbarHandler, after which the sheet
 * dismisses itself. The folder subscription lives only between window attach and detach.
 */
package no.fenrivex.android.togglefavorites.bottomsheet

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.material3.SnackbarDuration
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.oblera.nmp.android.log.NmpLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.rx2.rxSingle
import no.fenrivex.android.favorites.R
import no.fenrivex.android.favorites.view.ItemNoteBottomSheet
import no.fenrivex.android.navigation.finnflow.PresenterContext
import no.fenrivex.android.pacman.PacManHelper
import no.fenrivex.android.togglefavorites.FavoritesCreateFolderDialog
import no.fenrivex.android.ui.snackbar.FinnSnackbarType
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.favorites.ui.FavoriteSnackbar
import no.fenrivex.favorites.ui.FavoriteSnackbarHandler
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.recyclerview.LegacyRecyclerView
import no.fenrivex.toolbar.SearchView
import org.koin.androidx.viewmodel.ext.android.getViewModel

class AddToFavoritesBottomSheet(
    private val favoriteSnackbarHandler: FavoriteSnackbarHandler,
    context: Context,
    private val itemId: Long,
    private val itemType: String,
    private val trackingData: FavoritesTrackingParams
) : BottomSheetDialog(context, no.fenrivex.dna.R.style.BottomSheetDialog) {

    /**
     * Resolved through Koin against the hosting FragmentActivity, so it belongs to that activity
     * rather than to this dialog. The cast throws if the context does not lead to a
     * FragmentActivity.
     */
    private val viewModel: FavoriteBottomSheetViewModel =
        (ActivityUtils.getActivity(context) as FragmentActivity).getViewModel()

    /**
     * Cleared on detach, so only the folder subscription from onAttachedToWindow is held here.
     */
    val disposables = CompositeDisposable()

    /**
     * Looks the adapter up on each call, so it returns null until setContentView has supplied the
     * layout, or if the RecyclerView holds another adapter type.
     */
    private fun getAdapter(): AddToFavoritesFolderAdapter? {
        return findViewById<LegacyRecyclerView>(R.id.folder_recyclerview)?.adapter as? AddToFavoritesFolderAdapter
    }

    private fun toggleFavorite(folderId: Long) {
        // The block first checks the folder's current state and then either adds or removes the
        // item. With Unconfined, the coroutine starts on the subscribing main thread and resumes
        // wherever each suspending call resumes.
        rxSingle(Dispatchers.Unconfined) {
            if (!viewModel.isFavorite(itemId, folderId)) {
                addFavorite(folderId)
            } else {
                removeFavorite(folderId)
            }
            // Reached after either outcome, because failures are reported through onFailure rather
            // than thrown. An exception thrown inside the block skips dismiss and goes to the log
            // callback instead.
            dismiss()
        }.subscribeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, { NmpLog.e(this, "Error toggling favorite $it") })
    }

    private suspend fun removeFavorite(folderId: Long) {
        // A missing folder name is formatted as an empty string, so the success message is still
        // shown.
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
                    type = FinnSnackbarType.Error,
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

    /**
     * Public because the create-folder callback in showAddToFavoritesBottomSheet also calls it.
     * The snackbar action opens an ItemNoteBottomSheet for the same item with its keyboard already
     * raised. Dismissing the snackbar asks the view model to show its tooltip.
     */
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
        // Set here rather than at construction, because the adapter only exists after
        // showAddToFavoritesBottomSheet has set the content view.
        getAdapter()?.folderClickedListenerListener = { folderId ->
            toggleFavorite(folderId)
        }
        // Each emission of the folder flow replaces the adapter's contents on the main thread.
        // Errors are only logged.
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
        // clear() rather than dispose() keeps the CompositeDisposable usable, so a later reattach
        // can add a new subscription.
        disposables.clear()
        super.onDetachedFromWindow()
    }
}

fun showAddToFavoritesBottomSheet(favoriteSnackbarHandler: FavoriteSnackbarHandler, context: Context, itemId: Long, itemType: String, trackingData: FavoritesTrackingParams): BottomSheetDialog {
    // Inflated without a parent; setContentView below places the view inside the dialog's own
    // bottom-sheet container.
    val view = LayoutInflater.from(context).inflate(R.layout.favorite_folder_bottomsheet, null)
    val recyclerView = view.findViewById<LegacyRecyclerView>(R.id.folder_recyclerview)
    val createButton = view.findViewById<FrameLayout>(R.id.create_new_favorite)
    val searchView = view.findViewById<SearchView>(R.id.search_view)
    val close = view.findViewById<ImageButton>(R.id.close)
    val emptyStateView = view.findViewById<LinearLayout>(R.id.empty_state_view)
    val emptyText = emptyStateView.findViewById<TextView>(R.id.create_new_folder_empty_text)
    val createFolderInlineButton = emptyStateView.findViewById<Button>(R.id.create_new_folder_button)

    val dialog = AddToFavoritesBottomSheet(favoriteSnackbarHandler, context, itemId, itemType, trackingData)
    dialog.setContentView(view)

    // Pass a name to prefill the dialog, or null to leave it empty. When a folder is created, the
    // success snackbar is shown and this sheet closes.
    fun createFolderClickedListener(createFolderName: String?) {
        val createNewFavoriteFolderDialog = FavoritesCreateFolderDialog.createDialog(createFolderName, itemId, itemType, trackingData.vertical) { folderName ->
            dialog.showAddFavoriteSuccess(folderName)
            dialog.dismiss()
        }

        createNewFavoriteFolderDialog.show((PresenterContext.getActivity(context) as FragmentActivity).supportFragmentManager, null)
    }

    val adapter = AddToFavoritesFolderAdapter(context).apply {
        // Shows the empty state whenever the adapter reports zero folders, which is where the
        // inline create button sits.
        foldersUpdatedListener = { itemCount ->
            if (itemCount == 0) {
                emptyStateView.visibility = View.VISIBLE
            } else {
                emptyStateView.visibility = View.GONE
            }
        }

        createFolderClicked = {
            createFolderClickedListener(null)
        }
    }

    recyclerView.adapter = adapter

    // Only valid after setContentView: the parent is then the dialog's sheet container, which
    // carries the BottomSheetBehavior. Before that call, the parent is null and this cast throws.
    val parent = view.parent as View
    val behavior = BottomSheetBehavior.from(parent)
    behavior.peekHeight = context.resources.getDimension(R.dimen.add_folder_bottom_sheet_peekheight).toInt()

    // The empty-state text echoes the query. For example, typing "Cars" with no matching folder
    // offers to create a list with that name, and the inline button passes "Cars" on as the new
    // folder's name. An empty query clears the text.
    searchView.searchTextUpdatedListener = { searchText: String ->
        if (searchText.isNotEmpty()) {
            emptyText.text = context.getString(R.string.favorites_add_to_list_with_name, searchText)
        } else {
            emptyText.text = null
        }

        adapter.filter.filter(searchText)
    }
    // Focusing the search box expands the sheet and stops it fitting to its content, so the list
    // keeps room above the keyboard. Losing focus does not undo either change.
    searchView.searchViewFocusChangedListener = { hasFocus ->
        if (hasFocus) {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.isFitToContents = false
        }
    }

    createFolderInlineButton.setOnClickListener {
        createFolderClickedListener(searchView.getSearchText())
    }
    close.setOnClickListener {
        dialog.dismiss()
    }
    createButton.setOnClickListener {
        createFolderClickedListener(null)
    }

    PacManHelper().handlePacManButton(recyclerView, createButton, context)

    // Runs before show() so the sheet is first laid out with the stretched height.
    fixHeightHack(view, context)
    dialog.show()
    return dialog
}

// Stretches the bottom layout to the full display height.
private fun fixHeightHack(sheetView: View, context: Context) {
    val bottomLayout = sheetView.findViewById<FrameLayout>(R.id.bottom_layout)
    // Uses the full display height in pixels, so the bottom layout is at least as tall as the
    // screen.
    val deviceHeight = context.resources.displayMetrics.heightPixels
    bottomLayout.layoutParams.height = deviceHeight
    // Needed because changing layoutParams.height on the existing object does not by itself
    // trigger a new layout pass.
    bottomLayout.requestLayout()
}
