/*
 * Maps a folder-creation error code to a message: 409 Conflict means the name is taken, and null
 * or any other code gives the generic error.
 */
package no.fenrivex.android.favorites.favoritefolder

import java.net.HttpURLConnection

import no.fenrivex.android.favorites.R

fun getErrorMessage(errorCode: Int? = null): Int {
    return when (errorCode) {
        HttpURLConnection.HTTP_CONFLICT -> R.string.favorites_folder_name_already_exists
        else -> R.string.favorites_folder_create_error
    }
}
