/*
 * Decides whether a download may write to shared storage and requests the legacy
 * WRITE_EXTERNAL_STORAGE permission through a Compose activity-result launcher. It also offers a
 * dialog and a settings shortcut for when the user has denied it. On API levels above P (28) the
 * check reports true without asking, so requests happen only on 28 and lower.
 */
package no.fenrivex.nmpmessaging.conversation

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import no.fenrivex.nmpmessaging.utils.FinnAlertDialog

object PermissionHelper {

    /**
     * On API 28 or lower the result is checkSelfPermission compared with PERMISSION_GRANTED. Above
     * 28 it is always true.
     */
    fun hasPermissionToDownloadFile(
        context: Context,
        permission: String = Manifest.permission.WRITE_EXTERNAL_STORAGE
    ) =
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            true
        } else {
            ContextCompat.checkSelfPermission(
                context,
                permission
            ) == PackageManager.PERMISSION_GRANTED
        }

    fun requestPermission(
        launcher: ManagedActivityResultLauncher<String, Boolean>,
        permission: String = Manifest.permission.WRITE_EXTERNAL_STORAGE
    ) {
        // The granted/denied Boolean reaches whatever callback the launcher was registered with.
        launcher.launch(permission)
    }

    @Composable
    fun ShowPermissionDeniedDialog(
        onDismissRequest: () -> Unit,
        onConfirmClicked: () -> Unit,
    ) {
        // These strings come from the R class of no.fenrivex.dna, not this module's R.
        val dialogTitle = stringResource(no.fenrivex.dna.R.string.settings)
        val dialogMessage = stringResource(no.fenrivex.dna.R.string.branded_storage_permission_dialog_message)

        FinnAlertDialog(
            onDismissRequest = onDismissRequest,
            title = dialogTitle,
            onConfirm = onConfirmClicked,
            confirmText = stringResource(no.fenrivex.dna.R.string.back),
            onCancel = onDismissRequest,
            cancelText = "",
            text = dialogMessage
        )
    }

    /**
     * Opens this app's details screen in system settings through a "package:" URI, where the user
     * can grant a permission the dialog no longer requests.
     */
    fun openAppSetting(context: Context) {
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).also {
            val uri = Uri.fromParts("package", context.packageName, null)
            it.data = uri
            context.startActivity(it)
        }
    }
}
