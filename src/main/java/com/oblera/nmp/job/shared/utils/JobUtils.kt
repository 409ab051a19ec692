package com.oblera.nmp.job.shared.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.oblera.nmp.job.shared.R

/**
 * Puts [value] on the clipboard under [label]; with [toastMessage] a short "copied" toast confirms
 * it.
 */
fun copyTextToClipboard(context: Context, label: String, value: String, toastMessage: Boolean) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText(label, value))
    if (toastMessage) {
        Toast.makeText(context, R.string.job_copied, Toast.LENGTH_SHORT).show()
    }
}

/**
 * The height of the screen in dp.
 */
fun getScreenHeight(context: Context): Dp = context.resources.configuration.screenHeightDp.dp
