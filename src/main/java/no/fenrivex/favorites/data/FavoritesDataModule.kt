/*
 * Koin bindings for favorites data: both Retrofit services come from the "gw"-named Retrofit, and
 * the DAO from one shared Room database.
 */
package no.fenrivex.favorites.data

import androidx.room.Room
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val favoritesDataModule = module {
    single { get<Retrofit>(named("gw")).create(FavoriteService::class.java) }
    single { get<Retrofit>(named("gw")).create(FavoriteManagementService::class.java) }
    single {
        Room.databaseBuilder(androidContext(), FavoritesDatabase::class.java, "favorites.db").build()
    }
    // The DAO comes from the single database instance above, so every caller shares it.
    single { get<FavoritesDatabase>().favoritesDao() }
    single { FavoritesQueryHandler(get(), get(), get()) }
}
