/*
 * Registers the notification objects with Koin: the Room push message database with its DAO and
 * repository, the two services built from the gw Retrofit, and the repositories, preferences,
 * tracking and device handler on top of them. single entries are shared once built, while factory
 * entries are built anew on each lookup. Resolution needs a Retrofit qualified gw and a
 * PulseTrackerHelper to be available.
 */
package no.fenrivex.android.notifications.injection

import androidx.room.Room
import no.fenrivex.android.notifications.data.local.NotificationPreferences
import no.fenrivex.android.notifications.data.remote.NotificationService
import no.fenrivex.android.notifications.data.repository.NotificationRepository
import no.fenrivex.android.notifications.fcm.RegisterDeviceService
import no.fenrivex.android.notifications.push.ClearPushMessageUseCase
import no.fenrivex.android.notifications.push.PushMessageDatabase
import no.fenrivex.android.notifications.push.PushMessageRepository
import no.fenrivex.android.notifications.tracking.NotificationTracking
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.fcm.data.FCMDeviceHandler
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

private const val PUSH_MESSAGE_DATABASE_NAME = "push_messages.db"

val notificationModule = module {
    single {
        // fallbackToDestructiveMigration drops and recreates the tables when the schema version
        // changes without a migration, which loses the stored push messages.
        Room.databaseBuilder(androidContext(), PushMessageDatabase::class.java, PUSH_MESSAGE_DATABASE_NAME)
            .fallbackToDestructiveMigration()
            .build()
    }
    single { get<PushMessageDatabase>().pushMessageDao() }
    single { PushMessageRepository(get()) }
    factory { ClearPushMessageUseCase(androidContext(), get(), get()) }
    single { get<Retrofit>(named("gw")).create(NotificationService::class.java) }
    single { get<Retrofit>(named("gw")).create(RegisterDeviceService::class.java) }
    single { NotificationRepository(get()) }
    factory { NotificationPreferences(get()) }
    factory { NotificationTracking(get<PulseTrackerHelper>()) }
    single { FCMDeviceHandler(get(), get()) }
}
