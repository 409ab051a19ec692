package no.fenrivex.android.ui.util.file

import android.content.Context
import android.net.Uri
import no.fenrivex.android.navigation.finnflow.PresenterContext

/**
 * What getFileMetaData finds out about a file: its name, its size in bytes (-1 when unknown) and
 * its MIME type.
 */
class FileMetaData {
    var displayName: String? = null
    var size: Long = 0
    var mimeType: String? = null
}

/** The file the user picked: where it is, its MIME type and its name. */
data class FilePickerData(
    val uri: Uri,
    val mediaType: String?,
    val fileName: String?,
)

/** An activity that owns the FileController its screens pick, upload and download files with. */
interface FileControllerProvider {
    val fileController: FileController
}

/** The FileController of the activity [context] belongs to. */
fun getFileController(context: Context): FileController =
    (PresenterContext.getActivity(context) as FileControllerProvider).fileController
