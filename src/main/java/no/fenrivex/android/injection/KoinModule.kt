/*
 * Combines every dependency-injection module the app loads into one Koin module, so startup code
 * can hand Koin a single value instead of 56 separate ones. The private list mixes modules from
 * this package, such as navigationModule, with feature modules imported from other packages.
 * koinModules wraps that list with includes and defines no bindings of its own. Each listed module
 * supplies its own definitions.
 */
package no.fenrivex.android.injection

import com.oblera.nmp.tooltipModule
import com.oblera.nmp.android.log.finnLogModule
import com.oblera.nmp.frontpage.di.frontpageModule
import com.oblera.nmp.frontpagedata.frontPageDataModule
import com.oblera.nmp.frontpagedomain.di.frontPageDomainModule
import com.oblera.nmp.savedsearchdata.savedSearchDataModule
import com.oblera.nmp.savedsearches.savedSearchModule

import no.fenrivex.loginModule
import no.fenrivex.adinput.adInputModule
import no.fenrivex.adout.adOutModule
import no.fenrivex.android.auth.authModule
import no.fenrivex.android.bottombar.bottomBarModule
import no.fenrivex.android.candidateprofile.candidateProfileModule
import no.fenrivex.android.consent.consentModule
import no.fenrivex.android.customerservice.chatbot.chatBotModule
import no.fenrivex.android.favorites.favoritesModule
import no.fenrivex.android.networking.networkModule
import no.fenrivex.android.notifications.injection.notificationModule
import no.fenrivex.android.profile.profileModule
import no.fenrivex.android.recommendations.recommendationsModule
import no.fenrivex.android.sdk.imageLoaderModule
import no.fenrivex.android.search.searchModule
import no.fenrivex.android.track.trackingModule
import no.fenrivex.android.ui.globalsearch.globalSearchModule
import no.fenrivex.bapexplore.bapExploreModule
import no.fenrivex.bottomsheetfilter.bottomSheetFilterModule
import no.fenrivex.braze.brazeModule
import no.fenrivex.broadcast.broadcastModule
import no.fenrivex.camera.cameraModule
import no.fenrivex.dbcommon.dbModule
import no.fenrivex.favorites.data.favoritesDataModule
import no.fenrivex.favorites.ui.favoritesUiComponentsModule
import no.fenrivex.finance.financeModule
import no.fenrivex.marketdata.marketDataModule
import no.fenrivex.messaging.finnbox.messagingModule
import no.fenrivex.messaging.finnbox.finnboxModule
import no.fenrivex.mypage.myPageModule
import no.fenrivex.notificationcenter.notificationCenterModule
import no.fenrivex.objectpage.objectPageModule
import no.fenrivex.objectpage.gallery.galleryModule
import no.fenrivex.poimap.poiMapModule
import no.fenrivex.promotions.promotionsModule
import no.fenrivex.reportad.reportAdModule
import no.fenrivex.searchdata.searchDataModule
import no.fenrivex.sharedbap.sharedBapModule
import no.fenrivex.storage.storageModule
import no.fenrivex.stories.storiesModule
import no.fenrivex.transactionmotor.transactionMotorModule
import no.fenrivex.transactiontorget.transactionTorgetModule
import no.fenrivex.trust.trustModule
import no.fenrivex.userdata.userDataModule
import no.fenrivex.users.userModule

import org.koin.dsl.module

// ------- MODULES TO BE LOADED ---------

private val allModules = listOf(
    rootModule,
    bottomBarModule,
    networkModule,
    trackingModule,
    authModule,
    servicesModule,
    sharedBapModule,
    userDataModule,
    finnSingletonModule,
    storageModule,
    dbModule,
    messagingModule,
    objectPageModule,
    storiesModule,
    navigationModule,
    consentModule,
    cameraModule,
    frontPageDomainModule,
    marketDataModule,
    frontPageDataModule,
    finnLogModule,
    notificationModule,
    notificationCenterModule,
    broadcastModule,
    adInputModule,
    adOutModule,
    frontpageModule,
    imageLoaderModule,
    loginModule,
    globalSearchModule,
    candidateProfileModule,
    chatBotModule,
    favoritesModule,
    favoritesUiComponentsModule,
    favoritesDataModule,
    profileModule,
    transactionTorgetModule,
    trustModule,
    bottomSheetFilterModule,
    searchModule,
    searchDataModule,
    bapExploreModule,
    savedSearchModule,
    savedSearchDataModule,
    finnboxModule,
    recommendationsModule,
    galleryModule,
    myPageModule,
    transactionMotorModule,
    promotionsModule,
    reportAdModule,
    poiMapModule,
    brazeModule,
    userModule,
    financeModule,
    tooltipModule,
)

/**
 * This is the public entry point: a module whose only content is the included list, so loading it
 * registers all 56 modules at once. Because allModules is private, a new feature's bindings must
 * be added to that list, not to this block.
 */
val koinModules = module {
    // The list is passed as written, so its order is the order in which the modules' definitions
    // are registered. When two modules bind the same type, that order decides which definition
    // wins, or whether Koin rejects the clash, depending on how Koin's override setting is
    // configured.
    includes(allModules)
}
