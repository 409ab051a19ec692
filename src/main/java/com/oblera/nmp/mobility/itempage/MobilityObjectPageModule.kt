/*
 * Registers in Koin what the mobility item page needs. Five Retrofit services are single
 * instances. Mappers and per-type mapping use cases are factories, so each resolve builds a fresh
 * one. A scope tied to MobilityItemPageFragment holds the dialog controller, the data container,
 * the composite use case and the presenter. Constructors are filled by type with get(), so each of
 * their parameters needs a definition somewhere in the loaded modules.
 */
package com.oblera.nmp.mobility.itempage

import com.oblera.nmp.mobility.itempage.models.MobilityAdViewService
import com.oblera.nmp.mobility.itempage.models.mappers.AgricultureAttributesMapper
import com.oblera.nmp.mobility.itempage.models.mappers.AgricultureMappingUseCase
import com.oblera.nmp.mobility.itempage.models.mappers.AgricultureSpecificationsMapper
import com.oblera.nmp.mobility.itempage.models.mappers.BoatAttributesMapper
import com.oblera.nmp.mobility.itempage.models.mappers.BoatEquipmentUnsafeMapper
import com.oblera.nmp.mobility.itempage.models.mappers.BoatMappingUseCase
import com.oblera.nmp.mobility.itempage.models.mappers.BoatSpecificationsMapper
import com.oblera.nmp.mobility.itempage.models.mappers.BoatUsefulLinksMapper
import com.oblera.nmp.mobility.itempage.models.mappers.BusAttributesMapper
import com.oblera.nmp.mobility.itempage.models.mappers.BusMappingUseCase
import com.oblera.nmp.mobility.itempage.models.mappers.BusSpecificationMapper
import com.oblera.nmp.mobility.itempage.models.mappers.BusUsefulLinksMapper
import com.oblera.nmp.mobility.itempage.models.mappers.CampingAttributesMapper
import com.oblera.nmp.mobility.itempage.models.mappers.CampingMappingUseCase
import com.oblera.nmp.mobility.itempage.models.mappers.CampingSpecificationsMapper
import com.oblera.nmp.mobility.itempage.models.mappers.CampingUsefulLinksMapper
import com.oblera.nmp.mobility.itempage.models.mappers.CarMappingUseCase
import com.oblera.nmp.mobility.itempage.models.mappers.CarSelfDeclarationMapper
import com.oblera.nmp.mobility.itempage.models.mappers.CarUsefulLinksMapper
import com.oblera.nmp.mobility.itempage.models.mappers.ConstructionAttributesMapper
import com.oblera.nmp.mobility.itempage.models.mappers.ConstructionMappingUseCase
import com.oblera.nmp.mobility.itempage.models.mappers.ConstructionSpecificationsMapper
import com.oblera.nmp.mobility.itempage.models.mappers.ConstructionUsefullLinksMapper
import com.oblera.nmp.mobility.itempage.models.mappers.DescriptionMapper
import com.oblera.nmp.mobility.itempage.models.mappers.EquipmentListMapper
import com.oblera.nmp.mobility.itempage.models.mappers.GalleryMapper
import com.oblera.nmp.mobility.itempage.models.mappers.LeasingContractMapper
import com.oblera.nmp.mobility.itempage.models.mappers.MapMapper
import com.oblera.nmp.mobility.itempage.models.mappers.McAttributesMapper
import com.oblera.nmp.mobility.itempage.models.mappers.McMappingUseCase
import com.oblera.nmp.mobility.itempage.models.mappers.McSpecificationsMapper
import com.oblera.nmp.mobility.itempage.models.mappers.McUsefulLinksMapper
import com.oblera.nmp.mobility.itempage.models.mappers.MediaLinksMapper
import com.oblera.nmp.mobility.itempage.models.mappers.MetadataMapper
import com.oblera.nmp.mobility.itempage.models.mappers.MobilityMappingUseCase
import com.oblera.nmp.mobility.itempage.models.mappers.MotorAtributesMapper
import com.oblera.nmp.mobility.itempage.models.mappers.MotorAttributesMapper
import com.oblera.nmp.mobility.itempage.models.mappers.MotorClaimMapper
import com.oblera.nmp.mobility.itempage.models.mappers.MotorEquipmentListMapper
import com.oblera.nmp.mobility.itempage.models.mappers.MotorPriceMapper
import com.oblera.nmp.mobility.itempage.models.mappers.MotorSpecificationsMapper
import com.oblera.nmp.mobility.itempage.models.mappers.PriceMapper
import com.oblera.nmp.mobility.itempage.models.mappers.SafetyElementsMapper
import com.oblera.nmp.mobility.itempage.models.mappers.TitleMapper
import com.oblera.nmp.mobility.itempage.models.mappers.TruckAttributesMapper
import com.oblera.nmp.mobility.itempage.models.mappers.TruckMappingUseCase
import com.oblera.nmp.mobility.itempage.models.mappers.TruckSpecificationsMapper
import com.oblera.nmp.mobility.itempage.models.mappers.TruckUsefulLinksMapper
import com.oblera.nmp.mobility.itempage.models.mappers.UsefulLinksMapper
import com.oblera.nmp.mobility.itempage.models.mappers.UserMapper
import com.oblera.nmp.mobility.itempage.motor.EDialogAvailabilityService
import com.oblera.nmp.mobility.itempage.motor.MotorSalesProcessEntryViewModel
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmBannerService
import com.oblera.nmp.mobility.itempage.organisation.OrgDetailsService
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.finnflow.FlowDialogContainerController
import no.fenrivex.nam2data.Nam2DataContainer
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.factoryOf
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * The mobility item page: its gateway services, the mappers that turn an ad into page cells, and
 * one presenter per open page, scoped to its fragment.
 */
val mobilityObjectPageModule = module {
    // All five services come from the Retrofit named "gw". The first resolve creates the proxy and
    // later resolves reuse it; if no "gw" Retrofit is defined, that first resolve fails.
    single { get<Retrofit>(named("gw")).create(MobilityAdViewService::class.java) }
    single { get<Retrofit>(named("gw")).create(OrgDetailsService::class.java) }
    single { get<Retrofit>(named("gw")).create(TjmBannerService::class.java) }
    single { get<Retrofit>(named("gw")).create(EDialogAvailabilityService::class.java) }
    // ObjectPageService takes its address through @Url, so a full URL from the caller replaces the
    // gw base URL, and a relative one is resolved against it.
    single { get<Retrofit>(named("gw")).create(ObjectPageService::class.java) }

    // factoryOf fills constructor parameters from the graph by type, so each mapper's own
    // dependencies must also be registered.
    factoryOf(::TitleMapper)
    factoryOf(::PriceMapper)
    factoryOf(::MotorPriceMapper)
    factoryOf(::GalleryMapper)
    factoryOf(::UserMapper)
    factoryOf(::DescriptionMapper)
    factoryOf(::EquipmentListMapper)
    factoryOf(::MotorEquipmentListMapper)
    factoryOf(::MapMapper)
    factoryOf(::MetadataMapper)
    factoryOf(::MediaLinksMapper)
    factoryOf(::MotorClaimMapper)
    factoryOf(::SafetyElementsMapper)
    factoryOf(::LeasingContractMapper)
    factoryOf(::UsefulLinksMapper)
    factoryOf(::CarSelfDeclarationMapper)
    factoryOf(::CarUsefulLinksMapper)
    factoryOf(::MotorAttributesMapper)
    // MotorAttributesMapper and MotorAtributesMapper are separate classes; each is resolved by its
    // own type.
    factoryOf(::MotorAtributesMapper)
    factoryOf(::MotorSpecificationsMapper)
    // Koin resolves definitions lazily, so their order in this module does not matter; a type only
    // needs a definition when something asks for it.
    factoryOf(::BoatAttributesMapper)
    factoryOf(::BoatSpecificationsMapper)
    factoryOf(::BoatEquipmentUnsafeMapper)
    factoryOf(::BoatUsefulLinksMapper)
    factoryOf(::McAttributesMapper)
    factoryOf(::McSpecificationsMapper)
    factoryOf(::McUsefulLinksMapper)
    factoryOf(::AgricultureAttributesMapper)
    factoryOf(::AgricultureSpecificationsMapper)
    factoryOf(::CampingAttributesMapper)
    factoryOf(::CampingSpecificationsMapper)
    factoryOf(::CampingUsefulLinksMapper)
    factoryOf(::BusAttributesMapper)
    factoryOf(::BusSpecificationMapper)
    factoryOf(::BusUsefulLinksMapper)
    factoryOf(::TruckAttributesMapper)
    factoryOf(::TruckSpecificationsMapper)
    factoryOf(::TruckUsefulLinksMapper)
    factoryOf(::ConstructionAttributesMapper)
    factoryOf(::ConstructionSpecificationsMapper)
    factoryOf(::ConstructionUsefullLinksMapper)

    // One mapping use case per vehicle type, plus MobilityMappingUseCase; each injection point
    // gets its own instance.
    factoryOf(::CarMappingUseCase)
    factoryOf(::BoatMappingUseCase)
    factoryOf(::McMappingUseCase)
    factoryOf(::AgricultureMappingUseCase)
    factoryOf(::CampingMappingUseCase)
    factoryOf(::BusMappingUseCase)
    factoryOf(::TruckMappingUseCase)
    factoryOf(::ConstructionMappingUseCase)
    factoryOf(::MobilityMappingUseCase)

    // viewModelOf keeps the instance in the asking owner's ViewModelStore, so it survives
    // configuration changes, unlike the factories.
    viewModelOf(::MotorSalesProcessEntryViewModel)

    // Each open item page gets its own presenter, data container and dialog state.
    scope<MobilityItemPageFragment> {
        // Scoped definitions have no root definition, so resolving them outside a
        // MobilityItemPageFragment scope fails.
        scoped { FlowDialogContainerController(DialogStateContainer(null)) }
        // bind adds Nam2DataContainer as a second type, so asking for either type inside the scope
        // returns the same instance.
        scoped { Nam2DataProviderImpl() } bind Nam2DataContainer::class
        scoped {
            // The eight get() calls are matched by inferred parameter type, so this list must
            // change whenever the constructor changes.
            CompositeResultUseCase(get(), get(), get(), get(), get(), get(), get(), get())
        }
        // The eighteen parameters are looked up first among the scoped definitions and then among
        // the root definitions above.
        scoped {
            MobilityItemPagePresenter(
                get(), get(), get(), get(), get(), get(), get(), get(), get(),
                get(), get(), get(), get(), get(), get(), get(), get(), get(),
            )
        }
    }
}
