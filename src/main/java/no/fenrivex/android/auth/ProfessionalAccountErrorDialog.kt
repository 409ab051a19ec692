/*
 * Shows a one-button alert for professional users. Pressing that button runs the supplied openWeb
 * callback, and the dialog offers no other button.
 */
package no.fenrivex.android.auth

import android.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import no.fenrivex.auth.R

fun   AppCompatActivity.showErrorForProfessionalUser(openWeb: () -> Unit) {
    AlertDialog.Builder(this)
        .setTitle(R.string.pro_user_error_title)
        .setMessage(R.string.pro_user_error_message)
        .setPositiveButton(R.string.pro_user_error_button) { _, _ ->
            openWeb()
        }.show()
}
