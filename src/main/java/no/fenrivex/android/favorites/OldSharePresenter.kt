/*
 * Gives the sharing code the screen's context, folder id and current share hash, plus callbacks
 * for strings, error snackbars, storing a new hash, disposables and launching intents.
 */
package no.fenrivex.android.favorites

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.annotation.StringRes
import io.reactivex.disposables.Disposable

/**
 * What ShareFavorites needs from the screen that shares a favorites folder.
 */
interface OldSharePresenter {
    val context: Context

    val folderId: Long

    val mySharedHash: String?

    fun getString(@StringRes stringResourceId: Int): String

    fun showErrorSnackBar(@StringRes stringResourceId: Int, parent: ViewGroup? = null)

    fun updateMySharedHash(shareHash: String?)

    fun handleDisposable(disposable: Disposable)

    fun runIntent(intent: Intent)
}
