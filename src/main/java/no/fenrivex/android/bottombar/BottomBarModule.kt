package no.fenrivex.android.bottombar

import no.fenrivex.android.bottombar.events.badge.BottomBarBadgeEventPublisher
import no.fenrivex.android.bottombar.events.badge.providers.NotificationCountProvider
import no.fenrivex.android.bottombar.events.tooltip.BottomBarTooltipPublisher
import no.fenrivex.android.bottombar.tracking.BottomBarTracker

import org.koin.dsl.module

/**
 * The badge and tooltip publishers are shared by the activity and the screens that feed them.
 */
val bottomBarModule = module {
    single { NotificationCountProvider() }
    single { BottomBarBadgeEventPublisher(get(), get()) }
    single { BottomBarTooltipPublisher() }
    factory { BottomBarTracker(get()) }
}
