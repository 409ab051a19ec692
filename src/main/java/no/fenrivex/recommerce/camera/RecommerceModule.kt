/*
 * Registers the recommerce camera feature in Koin. Two Retrofit service interfaces are built from
 * the "gw" Retrofit instance and passed to the use-case singletons. Those use cases are bundled
 * into a RecommerceCameraUseCases object that the view model receives. One AdStateManager
 * singleton is shared by the view model and by the create, get and partial-update use cases, so ad
 * state written by one is seen by the others. The view model can only be built when the caller
 * passes RecommerceCameraFragmentArgs as a definition parameter.
 */
package no.fenrivex.recommerce.camera

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.foundation.adinput.admodel.AdInputEditorService
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.camera.utils.UploadImageQueryHandler
import no.fenrivex.recommerce.camera.models.PhotoTipMapper
import no.fenrivex.recommerce.camera.models.createPhotoTipMapper
import no.fenrivex.recommerce.camera.services.ImproveImageService
import no.fenrivex.recommerce.camera.services.ItemCreationFlowService
import no.fenrivex.recommerce.camera.ui.RecommerceCameraFragmentArgs
import no.fenrivex.recommerce.camera.usecases.CreateAdUseCase
import no.fenrivex.recommerce.camera.usecases.GetAdUseCase
import no.fenrivex.recommerce.camera.usecases.GetAttributesSuggestionsUseCase
import no.fenrivex.recommerce.camera.usecases.GetCategoriesSuggestionsUseCase
import no.fenrivex.recommerce.camera.usecases.GetWelcomeMessageUseCase
import no.fenrivex.recommerce.camera.usecases.PartialUpdateUseCase
import no.fenrivex.recommerce.camera.usecases.RecommerceCameraUseCases
import no.fenrivex.recommerce.camera.usecases.UploadPhotoUseCase
import org.koin.android.ext.koin.androidApplication
import org.koin.core.error.DefinitionParameterException
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.koin.ext.getFullName
import retrofit2.Retrofit

val recommerceCameraModule = module {
    // Retrofit services backed by the "gw" Retrofit instance
    single {
        // Because this is a single, Retrofit creates the service proxy once and every consumer
        // shares it.
        get<Retrofit>(named("gw"))
            .create(ImproveImageService::class.java)
    }

    single {
        get<Retrofit>(named("gw"))
            .create(ItemCreationFlowService::class.java)
    }

    // As a factory, every injection calls createPhotoTipMapper again and gets its own mapper.
    factory {
        createPhotoTipMapper()
    }

    factory {
        // This wrapper is a factory, so each request builds a new one, but every use case inside
        // it is a single, so all wrappers hold the same use-case instances.
        RecommerceCameraUseCases(
            createAdUseCase = get(),
            getAdUseCase = get(),
            getWelcomeMessageUseCase = get(),
            uploadPhotoUseCase = get(),
            getCategoriesSuggestionsUseCase = get(),
            getAttributesSuggestionsUseCase = get(),
            partialUpdateUseCase = get()
        )
    }

    single {
        // The single scope is what makes ad state shared. As a factory, each consumer would get
        // its own AdStateManager, and state set by CreateAdUseCase would not reach the view model.
        AdStateManager()
    }

    // getOrNull looks up the parameter by type. If it is absent, resolution fails with
    // DefinitionParameterException rather than building a view model without args.
    factory { parameters ->
        val args = parameters.getOrNull<RecommerceCameraFragmentArgs>()
            ?: throw DefinitionParameterException("No value found for type '${RecommerceCameraFragmentArgs::class.getFullName()}'")

        RecommerceCameraViewModel(
            args = args,
            useCases = get<RecommerceCameraUseCases>(),
            pulseTrackerHelper = get<PulseTrackerHelper>(),
            photoTipMapper = get<PhotoTipMapper>(),
            adStateManager = get<AdStateManager>()
        )
    }

    single {
        CreateAdUseCase(
            adInputEditorService = get<AdInputEditorService>(),
            adStateManager = get<AdStateManager>()
        )
    }

    single {
        GetAdUseCase(
            itemCreationFlowService = get<ItemCreationFlowService>(),
            adStateManager = get<AdStateManager>()
        )
    }

    single {
        GetWelcomeMessageUseCase(
            improveImageService = get<ImproveImageService>()
        )
    }

    single {
        // The application context is taken because this single lives as long as the app. An
        // activity context stored here would outlive its activity.
        val context = androidApplication().applicationContext
        val improveImageService = get<ImproveImageService>()
        val imageQueryHandler = get<UploadImageQueryHandler>()

        UploadPhotoUseCase(
            context = context,
            improveImageService = improveImageService,
            uploadImageQueryHandler = imageQueryHandler
        )
    }

    single {
        val context = androidApplication().applicationContext
        val improveImageService = get<ImproveImageService>()

        GetCategoriesSuggestionsUseCase(
            context = context,
            improveImageService = improveImageService
        )
    }

    single {
        val context = androidApplication().applicationContext
        val improveImageService = get<ImproveImageService>()

        GetAttributesSuggestionsUseCase(
            context = context,
            improveImageService = improveImageService
        )
    }

    single {
        // Partial updates use the same AdStateManager as CreateAdUseCase and GetAdUseCase, so they
        // work on the state those use cases keep.
        PartialUpdateUseCase(
            itemCreationFlowService = get<ItemCreationFlowService>(),
            adStateManager = get<AdStateManager>(),
            logger = get<NmpLogWrapper>()
        )
    }
}
