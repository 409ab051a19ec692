/*
 * Groups the job-apply use cases into one object. Its ten read-only properties are set once
 * through the constructor, and it has no behaviour of its own.
 */
package no.fenrivex.jobapply.usecases

/**
 * Each property holds one use-case instance, and callers take the one they need from this holder.
 */
class JobApplyUseCases(
    val postJobApplyApplicationUseCase: PostJobApplyApplicationUseCase,
    val getUploadUrlUseCase: GetUploadUrlUseCase,
    val getAllAdInfoUseCase: GetAllAdInfoUseCase,
    val getCheckUploadedFilesExistenceUseCase: GetCheckUploadedFilesExistenceUseCase,
    val getJobProfileUploadedCVUseCase: GetJobProfileUploadedCVUseCase,
    val getJobProfileGeneratedCVUseCase: GetJobProfileGeneratedCVUseCase,
    val postSaveDraftUseCase: PostSaveDraftUseCase,
    val getRecommendationsUseCase: GetRecommendationsUseCase,
    val postFeedbackUseCase: PostFeedbackUseCase,
    val getAiApplicationLetterUseCase: GetAiApplicationLetterUseCase,
)
