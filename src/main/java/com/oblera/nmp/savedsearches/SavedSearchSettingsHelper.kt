/*
 * Turns user actions on one existing saved search into repository calls, dialogs and share
 * intents. The public create*Listener methods return closures bound to a saved search, and each
 * closure routes to a private handler when the UI invokes it. The switch and rename handlers both
 * rebuild the notification list from three checkbox states through createNotificationList, so a
 * rename carries the current switch states with it. Every Disposable produced here goes to
 * disposableHandler, which leaves its lifetime to the caller.
 */
package com.oblera.nmp.savedsearches

import android.content.Context
import android.content.Intent
import com.oblera.nmp.savedsearchdata.data.model.SavedSearch
import com.oblera.nmp.savedsearchdata.data.model.SavedSearch.Existing
import com.oblera.nmp.savedsearchdata.repository.SavedSearchesRepository
import com.oblera.nmp.savedsearches.SavedSearchChangeNameDialog.State
import io.reactivex.disposables.Disposable
import no.fenrivex.alertdialog.DestructiveAlertDialogBuilder
import no.fenrivex.androidutils.ActivityUtils

class SavedSearchSettingsHelper(
    private val context: Context,
    private val savedSearchesRepository: SavedSearchesRepository,
    val disposableHandler: (Disposable) -> Unit
) {

    /**
     * Saves the new switch states at once; the repository returns an already subscribed
     * Disposable, so no success or failure callback is attached here.
     */
    fun notificationSwitchChanged(
        pushIsChecked: Boolean,
        mailIsChecked: Boolean,
        notificationCenterIsChecked: Boolean,
        savedSearch: Existing
    ) {
        // List of new notification settings
        val updatedInputNotifications =
            createNotificationList(savedSearch.inputNotifications, pushIsChecked, mailIsChecked, notificationCenterIsChecked)

        val updatedSavedSearch = savedSearch.copy(inputNotifications = updatedInputNotifications)
        val result = savedSearchesRepository.updateSavedSearch(updatedSavedSearch)

        disposableHandler.invoke(result)
    }

    /**
     * The empty error lambda keeps a failed delete from reaching RxJava's default error handler,
     * so onDeleted runs only when the delete succeeds.
     */
    private fun deleteSearch(webStaleId: Long, onDeleted: (() -> Unit)?) {
        val result = savedSearchesRepository.deleteSearch(webStaleId)
            .subscribe({ onDeleted?.invoke() }, {})

        disposableHandler.invoke(result)
    }

    /**
     * Deletion starts only from the positive button; cancelling closes the dialog without calling
     * onDeleted or the repository.
     */
    private fun clickOnItemDelete(savedSearchId: Long, title: String, onDeleted: (() -> Unit)?) {
        DestructiveAlertDialogBuilder(context)
            .setTitle(context.getString(R.string.dialog_saved_search_confirm_delete_title, title))
            .setMessage(context.getString(R.string.dialog_saved_search_confirm_delete_warning))
            .setNegativeButton(context.getString(no.fenrivex.dna.R.string.cancel), null)
            .setPositiveButton(context.getString(no.fenrivex.dna.R.string.delete)) { _, _ -> deleteSearch(savedSearchId, onDeleted) }
            .create()
            .show()
    }

    private fun shareLinkClicked(savedSearch: Existing) {
        val shareIntent = createShareIntent(createWebUrl(savedSearch.id))
        val chooser = Intent.createChooser(
            shareIntent,
            context.getString(R.string.mypage_share_saved_search, savedSearch.description)
        )
        ActivityUtils.safeStartActivity(context, chooser)
    }

    /**
     * Saves nothing: it copies the search with the current switch states and gives that copy to
     * onShowDialog, so the rename dialog starts from what the user sees rather than from the
     * stored notifications.
     */
    private fun changeNameClicked(
        pushNotificationsIsChecked: Boolean,
        emailIsChecked: Boolean,
        notificationCenterIsChecked: Boolean,
        savedSearch: Existing,
        onShowDialog: (Context, State) -> Unit
    ) {
        val notifications = createNotificationList(
            savedSearch.inputNotifications,
            pushNotificationsIsChecked,
            emailIsChecked,
            notificationCenterIsChecked
        )
        val updatedSearch = savedSearch.copy(inputNotifications = notifications)
        onShowDialog.invoke(context, State(updatedSearch))
    }

    /**
     * The returned closure takes its flags in push, mail, notification-center order, matching
     * notificationSwitchChanged.
     */
    fun createSwitchChangedListener(savedSearch: SavedSearch.Existing): (Boolean, Boolean, Boolean) -> Unit =
        { pushIsChecked, mailIsChecked, notificationCenterIsChecked ->
            notificationSwitchChanged(pushIsChecked, mailIsChecked, notificationCenterIsChecked, savedSearch)
        }

    fun createChangeNameListener(
        savedSearch: SavedSearch.Existing,
        onShowDialog: (Context, State) -> Unit
    ): (Boolean, Boolean, Boolean) -> Unit = { pushIsChecked, emailIsChecked, notificationCenterIsChecked ->
        changeNameClicked(
            pushIsChecked,
            emailIsChecked,
            notificationCenterIsChecked,
            savedSearch,
            onShowDialog
        )
    }

    /**
     * With the default null onDeleted, a successful delete triggers no follow-up from this helper.
     */
    fun createDeleteItemClickListener(savedSearch: SavedSearch.Existing, onDeleted: (() -> Unit)? = null): () -> Unit =
        {
            clickOnItemDelete(savedSearch.id, savedSearch.description, onDeleted)
        }

    fun createShareItemClickListener(savedSearch: Existing): () -> Unit =
        {
            shareLinkClicked(savedSearch)
        }
}
