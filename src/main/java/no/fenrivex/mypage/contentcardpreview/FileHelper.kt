/*
 * Serialises a ContentCard with JsonUtils and then either writes it through MediaStore on the IO
 * dispatcher or passes it as text to an email app. Only the download path reports back, through
 * its callback.
 */
package no.fenrivex.mypage.contentcardpreview

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.json.JsonUtils
import no.fenrivex.promotions.contentcard.models.ContentCard

/**
 * Shares a content card made in the editor as JSON: saved to Downloads or sent by email.
 */
internal object FileHelper {

    /**
     * Writes the card as a JSON file in Downloads and reports the outcome as a message.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    suspend fun downloadContentCard(context: Context, contentCard: ContentCard, onResult: (String) -> Unit) {
        // If serialising fails, the callback gets an error message and nothing is written.
        val json = JsonUtils.toJson(contentCard) ?: return onResult("Could not write the card")
        // An empty id gives content-card-new.json, and id abc gives content-card-abc.json.
        val fileName = "content-card-${contentCard.id.ifEmpty { "new" }}.json"
        val saved = withContext(Dispatchers.IO) {
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                put(MediaStore.MediaColumns.MIME_TYPE, "application/json")
            }
            val resolver = context.contentResolver
            // insert may yield null, and so may openOutputStream, and either makes saved false.
            // Only a stream that was opened, written and closed by use gives true.
            resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)?.let { uri ->
                resolver.openOutputStream(uri)?.use { it.write(json.toByteArray()) } != null
            } ?: false
        }
        onResult(if (saved) "Saved $fileName to Downloads" else "Could not save $fileName")
    }

    fun sendContentCardEmail(context: Context, contentCard: ContentCard) {
        // A card that cannot be serialised sends nothing and shows no message.
        val json = JsonUtils.toJson(contentCard) ?: return
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "message/rfc822"
            putExtra(Intent.EXTRA_SUBJECT, "Content card ${contentCard.id}")
            putExtra(Intent.EXTRA_TEXT, json)
        }
        // The chooser lets the user pick any app that takes message/rfc822.
        ActivityUtils.safeStartActivity(context, Intent.createChooser(intent, null))
    }
}
