/*
 * Creates empty temp JPEG files under cacheDir/images and returns content URIs for them through
 * FileProvider. The authority is packageName plus ".fileprovider" and must match the provider
 * declared in the manifest.
 */
package no.fenrivex.nmpmessaging.conversation.data

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

class AttachmentFileProvider : FileProvider() {

    companion object {

        fun getFileProviderAuthority(context: Context): String = context.packageName + ".fileprovider"

        fun createImageFileUri(context: Context): Uri {
            val folder = File(context.cacheDir, "images")
            folder.mkdirs()
            // createTempFile inserts a unique random part, so each call makes a new file. Nothing
            // here deletes these files.
            val file = File.createTempFile("selected_image_", ".jpg", folder)
            return getUriForFile(context, getFileProviderAuthority(context), file)
        }
    }
}
