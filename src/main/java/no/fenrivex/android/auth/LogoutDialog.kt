/*
 * Defines a confirmation dialog for logging out, built through its nested dialog state. Confirming
 * records a tracking event and then starts the logout, showing a toast if the logout fails.
 * Cancelling only closes the dialog.
 */
package no.fenrivex.android.auth

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.widget.Toast
import com.oblera.nmp.android.log.NmpLog
import no.fenrivex.alertdialog.FinnAlertDialogBuilder
import no.fenrivex.android.navigation.finnflow.DialogContainer
import no.fenrivex.android.navigation.finnflow.DialogState
import no.fenrivex.android.navigation.finnflow.FlowAlertDialogBuilder
import no.fenrivex.auth.R

class LogoutDialog(context: Context, dialogContainer: DialogContainer) :
    FinnAlertDialogBuilder(context, dialogContainer) {
    class LogoutDialogState : DialogState() {
        @SuppressLint("CheckResult", "RxLeakedSubscription")
        override fun createDialog(context: Context, dialogContainer: DialogContainer): FlowAlertDialogBuilder =
            LogoutDialog(context, dialogContainer).apply {
                setTitle(R.string.logout_auth_are_you_sure)
                setMessage(R.string.logout_auth_confirmation_message)
                // A null listener means the cancel button just dismisses the dialog.
                setNegativeButton(
                    no.fenrivex.dna.R.string.cancel,
                    null,
                )
                // The tracking event is sent before the logout starts, so it is recorded whether
                // or not the logout succeeds.
                setPositiveButton(
                    R.string.logout_auth_log_out,
                ) { _: DialogInterface?, _: Int ->
                    LogoutTracking.trackViewLogoutRedirect(context)
                    // Errors are logged in doOnError and then reach the subscriber's error
                    // callback, which shows the toast. A successful logout does nothing further
                    // here.
                    AccountHelper.logout()
                    .doOnError { throwable ->
                        NmpLog.e("Unable to sign out from dialog", throwable)
                    }
                    .subscribe(
                        {},
                        {
                            Toast.makeText(context, R.string.log_out_error, Toast.LENGTH_SHORT).show()
                        },
                    )
                }
            }
    }
}
