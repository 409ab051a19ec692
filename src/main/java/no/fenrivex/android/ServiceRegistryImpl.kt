/*
 * Connects ServiceRegistry to navigation. initialize assigns anonymous implementations to its
 * objectPage and jobProfile fields, so it must run before anything uses the registry;
 * FinnApplication calls it during onCreate, after Koin has started. The object-page path resolves
 * AdSummaryService from Koin and navigates through the context's navigator. The job-profile path
 * reads the context's Flow history to choose a destination.
 */
package no.fenrivex.android

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.oblera.nmp.frontpage.navigation.FrontPageScreens
import no.fenrivex.adinput.data.adSummary.AdSummaryService
import no.fenrivex.adinput.navigation.AdInputScreens
import no.fenrivex.android.candidateprofile.skills.SkillsScreen
import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.android.navigation.flow.Flow
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.search.navigation.SearchScreens
import no.fenrivex.android.serviceregistry.ServiceRegistry
import no.fenrivex.android.serviceregistry.services.JobProfile
import no.fenrivex.android.serviceregistry.services.ObjectPage
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.mypage.MyPageScreen
import no.fenrivex.mypage.navigation.SettingsScreens
import no.fenrivex.objectpage.navigation.ObjectPageScreens
import no.fenrivex.urlcommon.MutableFinnUrl
import no.ralrizo.search.SearchKey
import org.koin.mp.KoinPlatformTools

@StabilityInferred(parameters = 0)
object ServiceRegistryImpl {
    fun initialize() {
        ServiceRegistry.objectPage = object : ObjectPage {
            // A null adId becomes -1. A null url is built from AppEnvironment.apiServer followed
            // by "ad/" and the id, so adId 123 gives apiServer plus "ad/123".
            private fun show(context: Context, adId: Long?, url: MutableFinnUrl? = null) {
                val obj = ObjectPageScreens.ObjectPage(
                    adId ?: -1,
                    url ?: MutableFinnUrl("${AppEnvironment.apiServer}ad/$adId")
                )
                context.getNavigator().set(context, obj)
            }

            @SuppressLint("CheckResult")
            override fun showOrManageAd(context: Context, adId: Long?) {
                if (adId == null) {
                    show(context, -1)
                } else {
                    // Prefers the Koin scope attached to the context, falling back to the global
                    // root scope.
                    val adSummaryService: AdSummaryService = context.getKoinScope()?.get<AdSummaryService>()
                        ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<AdSummaryService>()
                    adSummaryService.getUserAd(adId)
                        .subscribe({ summary ->
                            context.getNavigator().set(
                                context,
                                AdInputScreens.AdManagement(
                                    summary.id,
                                    summary.data?.title,
                                    summary.data?.image
                                )
                            )
                        },
                        {
                            show(context, adId)
                        })
                }
            }
        }
        ServiceRegistry.jobProfile = object : JobProfile {
            override fun showFallBackPage(
                context: Context,
                searchKey: SearchKey,
                showFilter: Boolean
            ) {
                // When the entry at position size - 2 is MyPageScreen, this navigates to MyPage.
                // Otherwise the HOME tab history is replaced by the front page followed by a
                // search list filtered by searchKey, with no query parameters.
                if (isFromMinnFinnOnboarding(context)) {
                    context.getNavigator().set(context, SettingsScreens.MyPage)
                } else {
                    context.getNavigator().setHistory(
                        context,
                        TabKey.HOME,
                        listOf<NavigationDestination>(
                            FrontPageScreens.FrontPageDefault,
                            SearchScreens.SearchList(
                                queryParams = mapOf(),
                                filters = searchKey,
                                showQuickFilters = showFilter
                            )
                        )
                    )
                }
            }

            override fun isFromMinnFinn(context: Context): Boolean {
                val history = Flow.get(context).history
                // Requires at least two entries, with the one at position size - 2 being a
                // MyPageScreen, and returns false when SkillsScreen is on top.
                return history.size > 1 && history.peek(history.size - 2) is MyPageScreen && history.top() !is SkillsScreen
            }
            // Same check without the SkillsScreen exclusion, so it is also true when SkillsScreen
            // is on top.
            override fun isFromMinnFinnOnboarding(context: Context): Boolean {
                val history = Flow.get(context).history
                return history.size > 1 && history.peek(history.size - 2) is MyPageScreen
            }
        }
    }
}
