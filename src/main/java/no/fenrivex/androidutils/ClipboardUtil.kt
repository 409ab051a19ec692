/*
 * Copies text to the system clipboard as a plain-text clip, using the same text as both the clip's
 * label and its content.
 */
package no.fenrivex.androidutils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipboardUtil {
    /** Puts [text] on the clipboard as plain text. */
    @JvmStatic
    fun setPrimaryClip(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
    }
}
