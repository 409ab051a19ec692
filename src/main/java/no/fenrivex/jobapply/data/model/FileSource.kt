package no.fenrivex.jobapply.data.model

/**
 * Where an attached file comes from. The three CV sources are the choices on the CV step.
 */
sealed class FileSource {
    data object CVNotFromJobProfile : FileSource()
    data object CVGeneratedFromJobProfile : FileSource()
    data object CVUploadedToJobProfile : FileSource()
    data object CoverLetter : FileSource()
    data object Other : FileSource()
}
