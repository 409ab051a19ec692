/*
 * Bundles the camera feature's use cases into one object so they can be injected and passed around
 * together.
 */
package no.fenrivex.recommerce.camera.usecases

internal class RecommerceCameraUseCases(
    val createAdUseCase: CreateAdUseCase,
    val getAdUseCase: GetAdUseCase,
    val getWelcomeMessageUseCase: GetWelcomeMessageUseCase,
    val uploadPhotoUseCase: UploadPhotoUseCase,
    val getCategoriesSuggestionsUseCase: GetCategoriesSuggestionsUseCase,
    val getAttributesSuggestionsUseCase: GetAttributesSuggestionsUseCase,
    val partialUpdateUseCase: PartialUpdateUseCase,
)
