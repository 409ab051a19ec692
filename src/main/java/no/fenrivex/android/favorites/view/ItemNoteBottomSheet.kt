/*
 * Shows a bottom sheet dialog where the user writes a note for one favorited item and saves it
 * through FavoritesQueryHandler. A draft passed in is shown at once. With no draft, a progress bar
 * stays up until the item, fetched when the dialog attaches to its window, is rendered through
 * showFavoriteData, which also keeps the noteDraftItem field current. Saving runs in a
 * coroutine-backed completable: a blank note deletes the comment, any other text creates it, and
 * tracking fires only on success. The fetch and save subscriptions share one CompositeDisposable
 * that is cleared on detach, and getCurrentNoteDraftItem lets a caller keep the typed text as a
 * draft.
 */
package no.fenrivex.android.favorites.view

import android.content.Context
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.compose.material3.SnackbarDuration

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.oblera.nmp.android.log.NmpLog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import kotlinx.coroutines.rx2.rxCompletable

import no.fenrivex.android.favorites.FavoritesTracking
import no.fenrivex.android.favorites.R
import no.fenrivex.android.favorites.models.FavoriteItemViewModel
import no.fenrivex.android.favorites.models.NoteDraftItem
import no.fenrivex.android.favorites.models.favoriteItemDataToViewModel
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.ui.snackbar.FinnSnackbarType
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.ui.hideKeyboard
import no.fenrivex.androidutils.ui.showKeyboard
import no.fenrivex.favorites.data.FavoritesQueryHandler
import no.fenrivex.favorites.ui.FavoriteSnackbar
import no.fenrivex.favorites.ui.FavoriteSnackbarHandler

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ItemNoteBottomSheet(
    private val favoriteSnackbarHandler: FavoriteSnackbarHandler,
    context: Context,
    private val itemId: Long,
    private val itemType: String,
    private var noteDraftItem: NoteDraftItem?,
    private val onSuccess: () -> Unit = {}
) : BottomSheetDialog(context, no.fenrivex.dna.R.style.BottomSheetDialog), KoinComponent {
    // Inflated with a null parent, so the root gets its container only when setContentView adds it
    // below.
    private val sheetView = LayoutInflater.from(context)
        .inflate(R.layout.favorite_item_note_bottom_sheet, null)
    private val editNote = sheetView.findViewById<EditText>(R.id.edit_note)
    // Resolved lazily through Koin on first access, which happens in onAttachedToWindow or save.
    private val favoritesQueryHandler by inject<FavoritesQueryHandler>()
    private val pulseTrackerHelper by inject<PulseTrackerHelper>()

    // Holds the fetch and save subscriptions so that onDetachedFromWindow can dispose all of them
    // in one call.
    private val disposable = CompositeDisposable()

    init {
        // Opens fully expanded instead of at peek height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED

        setContentView(sheetView)

        // A non-null draft renders its item and text right away; with null, the progress bar shows
        // and the ad info view stays hidden until a fetch succeeds.
        noteDraftItem?.let {
            showFavoriteData(it)
        } ?: showProgressBar()

        sheetView.findViewById<ImageView>(R.id.close)
            .setOnClickListener {
                dismiss()
            }

        sheetView.findViewById<TextView>(R.id.save)
            .setOnClickListener {
                save()
            }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The fetch runs on every attach, even when a draft was supplied, and a successful result
        // replaces the shown item while carrying the earlier draft text over. Unsuccessful
        // responses and null bodies are filtered out and leave the view as it is; errors are only
        // logged.
        disposable.add(
            favoritesQueryHandler
                .getSingleFavorite(itemType, itemId)
                .filter { it.isSuccessful && it.body() != null }
                .subscribe(
                    {
                        // The filter above admits only responses with a non-null body.
                        val favoriteItem = it.body()!!
                        val viewModel = favoriteItemDataToViewModel(favoriteItem, context, null)
                        // The draft text comes from the field as it was before this fetch, so a
                        // previous draft wins over the fetched comment when showFavoriteData fills
                        // the text box.
                        showFavoriteData(
                            NoteDraftItem(viewModel, noteDraft = noteDraftItem?.noteDraft)
                        )
                    },
                    { e ->
                        NmpLog.e(this, e)
                    })
        )
    }

    override fun onDetachedFromWindow() {
        // clear disposes the running subscriptions but keeps the container usable, so a later
        // reattach can add a new fetch.
        disposable.clear()
        super.onDetachedFromWindow()
    }

    private fun showProgressBar() {
        sheetView.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
        sheetView.findViewById<AdInfoView>(R.id.ad_info).visibility = View.GONE
    }

    fun showFavoriteData(noteDraftItem: NoteDraftItem) {
        this.noteDraftItem = noteDraftItem
        sheetView.findViewById<AdInfoView>(R.id.ad_info).visibility = View.VISIBLE
        sheetView.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
        val favoriteItem = noteDraftItem.editedItem

        // A non-null draft wins even when it is empty, so a draft of "" clears the field.
        // Otherwise a non-blank stored comment fills it, and a null or blank comment leaves the
        // field untouched.
        if (noteDraftItem.noteDraft != null) {
            editNote.setText(noteDraftItem.noteDraft)
        } else {
            if (!favoriteItem.comment.isNullOrBlank()) editNote.setText(favoriteItem.comment)
        }

        bindFavoriteData(noteDraftItem.editedItem)
    }

    private fun bindFavoriteData(favoriteItem: FavoriteItemViewModel) {
        val adInfo = sheetView.findViewById<AdInfoView>(R.id.ad_info)
        adInfo.bind(favoriteItem)
    }

    private fun save() {
        // The text is read before the coroutine starts, so the value saved is the one present when
        // save was called.
        val comment = editNote.text.toString()
        disposable.add(
            rxCompletable {
                // A blank note removes the existing comment instead of saving it
                if (comment.isBlank()) {
                    val deleteResult = favoritesQueryHandler.deleteComment(itemType, itemId)
                    // Tracking runs only on success. A failed result is thrown, so the
                    // completable errors and the error snackbar is shown.
                    if (deleteResult.isSuccess) pulseTrackerHelper.track(
                        FavoritesTracking.trackDeleteCommentFromFavorite(itemId.toString())
                    ) else error("Deleting the comment failed")
                } else {
                    val createResult =
                        favoritesQueryHandler.createComment(itemType, itemId, comment)
                    if (createResult.isSuccess) pulseTrackerHelper.track(
                        FavoritesTracking.trackAddCommentToFavorite(itemId.toString())
                    ) else error("Creating the comment failed")
                }
            }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // The caller's onSuccess runs before the sheet closes.
                        onSuccess()
                        dismiss()
                    },
                    { e ->
                        AssertUtils.sendException(e)
                        // On failure the exception is reported, the sheet closes, and a long error
                        // snackbar is shown through the handler the caller supplied.
                        dismiss()
                        favoriteSnackbarHandler.show(FavoriteSnackbar.Default(
                            context.getString(R.string.favorites_share_error_message),
                            type = FinnSnackbarType.Error,
                            duration = SnackbarDuration.Long
                        ))
                    }
                )
        )
    }

    fun focusEditTextAndShowKeyboard() {
        // Resize mode lets the window shrink for the keyboard instead of leaving the sheet
        // covered.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        editNote.imeOptions = EditorInfo.IME_ACTION_DONE
        editNote.setRawInputType(InputType.TYPE_CLASS_TEXT)
        // The Done key triggers the same save as the Save button. Returning true consumes Done,
        // and any other action falls through to default handling.
        editNote.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                save()
                true
            } else false
        }
        showKeyboard(editNote)
    }

    // Returns null until an item has been shown. Otherwise it returns a copy whose noteDraft is
    // the current field text, including an empty string.
    fun getCurrentNoteDraftItem(): NoteDraftItem? {
        return noteDraftItem?.copy(noteDraft = editNote.text.toString())
    }

    override fun dismiss() {
        // The close button, save success and save failure all end here, so the keyboard is hidden
        // on each path.
        hideKeyboard(sheetView)
        super.dismiss()
    }
}
