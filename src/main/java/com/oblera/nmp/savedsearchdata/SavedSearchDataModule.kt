/*
 * Registers the saved-search data layer with Koin. One Room database is built per container, and
 * DAOs are taken from it. SavedSearchesRepository is shared as a singleton, SavedSearchTracking is
 * created fresh per request, and the Retrofit service is built once from the client bound under
 * the "gw" qualifier.
 */
package com.oblera.nmp.savedsearchdata

import androidx.room.Room
import com.oblera.nmp.savedsearchdata.data.remote.SavedSearchesService
import com.oblera.nmp.savedsearchdata.db.SavedSearchesDatabase
import com.oblera.nmp.savedsearchdata.repository.SavedSearchesRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val savedSearchDataModule = module {
    /** DATA ACCESS OBJECTS */
    single { Room.databaseBuilder(androidContext(), SavedSearchesDatabase::class.java, "SavedSearchDatabase").fallbackToDestructiveMigration().build() }

    // A factory only creates the DAO object anew each time; every DAO still comes from the single
    // shared database.
    factory { get<SavedSearchesDatabase>().savedSearchesDao() }

    /** REPOSITORIES */
    singleOf(::SavedSearchesRepository)
    factoryOf(::SavedSearchTracking)

    /** SERVICE */
    single {
        // Resolution fails at runtime if no Retrofit instance is bound under this exact qualifier
        // name.
        val retrofit: Retrofit = get(qualifier = named("gw"))
        retrofit.create(SavedSearchesService::class.java)
    }
}
