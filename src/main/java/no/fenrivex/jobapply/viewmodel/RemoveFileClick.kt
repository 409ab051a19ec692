/*
 * Removes an attached file from the state's file list and can also clear the stored CV-screen
 * choice.
 */
package no.fenrivex.jobapply.viewmodel

import no.fenrivex.jobapply.data.model.FileSource
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

/**
 * @param fileSource - FileSource of the file to be deleted
 * @param fileId - fileId of the file to be deleted
 */
internal suspend fun onRemoveFileClick(
    syntax: SimpleSyntax<JobApplyState, JobApplySideEffect>,
    isCVFileSource: Boolean,
    fileSource: FileSource,
    fileId: String,
    resetCVScreenState: Boolean
) {
    val list = syntax.state.fileList.toMutableList()
    if (isCVFileSource) {
        // For CV removals, the three CV sources are tested against the fileSource argument, and
        // the entry's own sourceForFile is never compared. Any entry with this fileId is removed,
        // and any other fileSource removes nothing.
        list.removeIf {
            (fileSource == FileSource.CVGeneratedFromJobProfile || fileSource == FileSource.CVUploadedToJobProfile || fileSource == FileSource.CVNotFromJobProfile)
                    && it.fileId == fileId
        }
    } else {
        // Here an entry must match both sourceForFile and fileId, and every match is removed, not
        // just the first.
        list.removeIf { fileSource == it.sourceForFile && it.fileId == fileId }
    }

    // When resetCVScreenState is true, userChoiceCVForJobProfileScreen is set to null; when false,
    // the current choice is kept.
    syntax.reduce {
        state.copy(
            fileList = list,
            userChoiceCVForJobProfileScreen = if (resetCVScreenState) null else state.userChoiceCVForJobProfileScreen
        )
    }
}
