/*
 * Deletes favorite folders through FavoriteService and shows the confirmation dialog that usually
 * precedes the deletion. The deletion wraps the suspending service call in an Rx Single, starts it
 * on the IO scheduler and delivers either callback on the main thread. The caller owns the
 * returned Disposable and must keep or dispose it; disposing before completion drops both
 * callbacks.
 */
package no.fenrivex.android.favorites

import android.content.Context
import android.content.DialogInterface

import com.oblera.nmp.android.log.NmpLog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.rxSingle

import no.fenrivex.alertdialog.DestructiveAlertDialogBuilder
import no.fenrivex.favorites.data.FavoriteFolderDeleteRequest
import no.fenrivex.favorites.data.FavoriteService

import retrofit2.Response

class DeleteFavoriteFolder(private val favoriteService: FavoriteService) {

    fun deleteFavoriteFolderFromApi(
        favoriteFolderDeleteRequest: FavoriteFolderDeleteRequest,
        onSuccess: () -> Unit,
        onError: (() -> Unit)? = null,
    ): Disposable {
        @Suppress("OPT_IN_USAGE")
        val single =
            rxSingle(Dispatchers.Unconfined) {
                favoriteService.deleteFavoriteFolders(
                    favoriteFolderDeleteRequest = favoriteFolderDeleteRequest,
                )
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        // Only a thrown error reaches the second lambda; the success lambda fires for any emitted
        // Response without reading it.
        val disposable =
            single.subscribe(
                { result: Response<Unit> ->
                    onSuccess()
                    NmpLog.i(
                        this,
                        "Folder deleted",
                    )
                },
                { t ->
                    onError?.invoke()
                    NmpLog.e(
                        this,
                        "Failed to delete the folder: $t",
                    )
                },
            )
        return disposable
    }

    fun showDeleteConfirmationDialog(
        context: Context,
        positiveAction: () -> Unit,
        negativeAction: (() -> Unit)? = null,
    ) {
        DestructiveAlertDialogBuilder(context)
            .setMessage(
                context.getString(R.string.favorites_delete_confirmation_body),
            )
            .setTitle(
                context.getString(R.string.favorites_delete_confirmation_title),
            )
            .setPositiveButton(
                context.getString(
                    R.string.favorites_delete_confirmation_dialog_positive_button_text,
                ),
            ) { dialogInterface: DialogInterface, _ ->
                positiveAction()
                // Dismissing does not cancel, so the cancel listener and negativeAction are
                // skipped after a confirm; the negative button or a back press cancels and thus
                // runs negativeAction.
                dialogInterface.dismiss()
            }
            .setNegativeButton(context.getString(R.string.favorites_delete_confirmation_negative_button_text)) { dialogInterface, _ ->
                dialogInterface.cancel()
            }
            .setOnCancelListener { negativeAction?.invoke() }
            .show()
    }
}
