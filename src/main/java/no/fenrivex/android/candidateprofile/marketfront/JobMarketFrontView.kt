/*
 * Renders the job market front screen: a toolbar, a pull-to-refresh list area whose body switches
 * on the view model's profile state, and a modal bottom sheet with an AI summary of a clicked
 * discovery item. On first composition a launched effect either sends logged-out users to a job
 * search list or loads profile data and the ad total, then listens for navigation events that
 * route by work situation. Clicking a discovery item notifies both view models and sets the local
 * sheet type, which makes the sheet appear; dismissing sets it back to NONE. The grid scroll state
 * is kept on the view model and reused when one is already stored there.
 */
package no.fenrivex.android.candidateprofile.marketfront

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.usercheck.WorkSituation
import no.fenrivex.android.candidateprofile.jobprofile.common.JobProfileToolbar
import no.fenrivex.android.candidateprofile.marketfront.components.AISummarySheetContent
import no.fenrivex.android.candidateprofile.marketfront.components.JobProfileContent
import no.fenrivex.android.candidateprofile.marketfront.components.NoJobProfileContent
import no.fenrivex.android.candidateprofile.marketfront.data.UserJobProfileState
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.android.recommendations.DiscoverRequest.General
import no.fenrivex.android.recommendations.DiscoverViewModel
import no.fenrivex.favorites.ui.rememberFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler
import no.fenrivex.recommendationsapi.EndpointName
import no.fenrivex.recommendationsapi.model.DiscoveryItem
import no.fenrivex.ui.components.compose.result.ComposeLoadingLayout
import no.ralrizo.search.SearchKey
import org.koin.androidx.compose.koinViewModel
import theme.FinnTheme

@Suppress("LongMethod")
@Composable
fun JobMarketFrontView(
    jobMarketFrontViewModel: JobMarketFrontViewModel,
) {
    val context = LocalContext.current
    val discoverViewModel = koinViewModel<DiscoverViewModel>()

    // When the view model holds no state yet, one is remembered and written back to it; later
    // compositions reuse that stored object, so the list position lasts as long as the view model
    // rather than this composable.
    val scrollState = jobMarketFrontViewModel.scrollState ?: rememberLazyStaggeredGridState().also {
        jobMarketFrontViewModel.scrollState = it
    }

    val snackbarHandler = rememberFavoriteSnackbarHandler(
        discoverViewModel.snackbarHostState
    )
    // Not remembered, so a new request with the same fixed values is built on every recomposition.
    val discoverRequest = createDiscoverRequest()
    val isRefreshing by jobMarketFrontViewModel.isRefreshing.collectAsState()
    // Skipping the partial state makes the sheet open straight to full height.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Local to this composition: NONE means no sheet is shown, and the value is lost if the screen
    // leaves composition.
    var activeSheetType by remember { mutableStateOf(JobMarketFrontBottomSheetType.NONE) }

    // Pulling calls refreshData on the view model; the collected isRefreshing flag controls
    // whether the indicator keeps spinning.
    val pullRefreshState = rememberPullRefreshState(isRefreshing, jobMarketFrontViewModel::refreshData)

    // Keyed on Unit, so it runs once each time the screen enters composition. The data loads are
    // requested before the collect starts, because collect suspends for as long as the effect
    // lives and nothing after it would run.
    LaunchedEffect(Unit) {
        if (!jobMarketFrontViewModel.isLoggedIn()) skipToSearchPage(context) else {
            jobMarketFrontViewModel.getExistingProfileData()
            jobMarketFrontViewModel.getTotalAmountOfAds()
        }
        // Each event unpacks into a flag and a work situation; events with the flag false are
        // ignored.
        jobMarketFrontViewModel.navigationEvent.collect { (shouldNavigate, workSituation) ->
            if (shouldNavigate) {
                handleNavigation(context, workSituation)
            }
        }
    }

    // Descendants that handle favorites read this handler, which shows its messages on the
    // discover view model's snackbar host.
    CompositionLocalProvider(LocalFavoriteSnackbarHandler provides snackbarHandler) {
        Column(
            modifier = Modifier.fillMaxSize(),
        ) {
            JobMarketFrontToolbar(context)

            JobMarketFrontListArea(
                jobMarketFrontViewModel = jobMarketFrontViewModel,
                discoverViewModel = discoverViewModel,
                discoverRequest = discoverRequest,
                scrollState = scrollState,
                context = context,
                isRefreshing = isRefreshing,
                pullRefreshState = pullRefreshState,
                onItemClicked = { item ->
                    jobMarketFrontViewModel.showAISummaryClicked(item)
                    discoverViewModel.trackClickEvent(item)

                    activeSheetType = JobMarketFrontBottomSheetType.AI_SUMMARY
                },
            )
        }
        // The last argument is the dismiss callback; resetting the type to NONE is what removes
        // the sheet.
        JobMarketFrontBottomSheet(
            activeSheetType,
            sheetState,
            jobMarketFrontViewModel,
            discoverViewModel,
            context,
            { activeSheetType = JobMarketFrontBottomSheetType.NONE },
        )
    }
}

@Composable
private fun JobMarketFrontListArea(
    jobMarketFrontViewModel: JobMarketFrontViewModel,
    discoverViewModel: DiscoverViewModel,
    discoverRequest: General,
    scrollState: LazyStaggeredGridState,
    context: Context,
    isRefreshing: Boolean,
    pullRefreshState: PullRefreshState,
    onItemClicked: (DiscoveryItem) -> Unit,
) {
    // The pull gesture is detected over the whole box, and the indicator is drawn after the body
    // so it sits above the list at the top centre.
    Box(
        Modifier.pullRefresh(pullRefreshState),
        contentAlignment = Alignment.TopStart,
    ) {
        JobMarketFrontBodyContent(
            jobMarketFrontViewModel = jobMarketFrontViewModel,
            request = discoverRequest,
            discoverViewModel = discoverViewModel,
            scrollState = scrollState,
            context = context,
            onClickDiscoverItem = onItemClicked,
        )

        PullRefreshIndicator(
            isRefreshing,
            pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter),
            contentColor = FinnTheme.warpColors.icon.primary,
        )
    }
}

@Composable
fun JobMarketFrontBodyContent(
    jobMarketFrontViewModel: JobMarketFrontViewModel,
    request: General,
    discoverViewModel: DiscoverViewModel,
    scrollState: LazyStaggeredGridState,
    context: Context,
    onClickDiscoverItem: (DiscoveryItem) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Reading value here recomposes the body when the profile state changes; null means no
        // state has arrived yet and shows the loading layout.
        when (val state = jobMarketFrontViewModel.userJobProfileState.value) {
            is UserJobProfileState.ExistingJobProfile -> {
                // The ad total falls back to 0 until it has been loaded.
                val totalAmountOfAds = jobMarketFrontViewModel.totalAdsAmount.value ?: 0
                JobProfileContent(
                    listState = scrollState,
                    discoverViewModel = discoverViewModel,
                    request = request,
                    userJobProfileState = state,
                    onClickGotoJobProfile = { context.getNavigator().set(context, JobScreens.JobProfileNew) },
                    onGoToSalaryClick = {
                        jobMarketFrontViewModel.trackSalary()
                        context.getNavigator().set(context, JobScreens.SalaryLanding)
                    },
                    totalAds = totalAmountOfAds,
                    onClickDiscoverItem = onClickDiscoverItem,
                    showNotificationToggle = jobMarketFrontViewModel.showEmailToggle,
                    onEmailToggleChange = jobMarketFrontViewModel::updateEmailToggle,
                )
            }
            UserJobProfileState.NoJobProfile -> {
                // Because this effect sits inside the branch, the view is tracked each time the
                // state enters NoJobProfile, including after switching away and back.
                LaunchedEffect(Unit) {
                    jobMarketFrontViewModel.trackHeroWorkSituationView()
                }
                val totalAmountOfAds = jobMarketFrontViewModel.totalAdsAmount.value ?: 0
                NoJobProfileContent(
                    listState = scrollState,
                    discoverViewModel = discoverViewModel,
                    request = request,
                    totalAdsAmount = totalAmountOfAds,
                    onGoToSalaryClick = {
                        jobMarketFrontViewModel.trackSalary()
                        context.getNavigator().set(context, JobScreens.SalaryLanding)
                    },
                    onClickWorkSituation = jobMarketFrontViewModel::getExistingUserProfileData,
                    onClickDiscoverItem = onClickDiscoverItem,
                    onGoToSmartSearchClick = jobMarketFrontViewModel::trackGoToSmartSearch,
                )
            }
            null -> {
                ComposeLoadingLayout()
            }
        }
    }
}

@Composable
private fun JobMarketFrontToolbar(context: Context) {
    // Back pops the navigator; the search action opens the full-time job search.
    JobProfileToolbar(
        title = stringResource(R.string.job_market_front_title),
        showBackButton = true,
        onClickBack = { goBack(context) },
        actions = {
            IconButton(onClick = { navigateToSearchPageWithFilter(context) }) {
                SearchIcon()
            }
        },
    )
}

@Composable
private fun JobMarketFrontBottomSheet(
    type: JobMarketFrontBottomSheetType,
    state: SheetState,
    jobMarketFrontViewModel: JobMarketFrontViewModel,
    discoverViewModel: DiscoverViewModel,
    context: Context,
    onDismiss: () -> Unit,
) {
    // The content below does not check the type, so any value other than NONE shows the AI summary
    // sheet.
    if (type != JobMarketFrontBottomSheetType.NONE) {
        ModalBottomSheet(
            onDismissRequest = onDismiss,
            modifier = Modifier
                .offset(y = FinnTheme.dimensions.paddingLarge),
            sheetState = state,
            shape = RoundedCornerShape(
                topStart = FinnTheme.dimensions.cornerMedium,
                topEnd = FinnTheme.dimensions.cornerMedium,
            ),
            containerColor = FinnTheme.warpColors.background.default,
            contentColor = FinnTheme.warpColors.background.default,
        ) {
            // These are read whenever the sheet content recomposes; aiSummary is read through
            // value, so a summary arriving later redraws the content.
            val adItem = jobMarketFrontViewModel.adItem
            val aiSummary = jobMarketFrontViewModel.aiSummary.value
            val isAiSummaryLoading = jobMarketFrontViewModel.isAiSummaryLoading
            val bannerAudienceTrackingData = jobMarketFrontViewModel.bannerAudienceTrackingData

            AISummarySheetContent(
                onClickNext = {
                    jobMarketFrontViewModel.discoverItem?.let {
                        jobMarketFrontViewModel.trackAISummaryViewAd(it.id)
                        discoverViewModel.onItemClicked(context, it)
                    }
                },
                onClickClose = onDismiss,
                item = adItem,
                data = aiSummary,
                advertisingData = bannerAudienceTrackingData,
                isLoading = isAiSummaryLoading,
            )
        }
    }
}

/**
 * Fixed request for the job profile endpoint under this position string, fetching items in chunks
 * of 20.
 */
fun createDiscoverRequest(): General {
    return General(
        endpointName = EndpointName.JobProfile,
        pos = "android-job-profile",
        chunkSize = 20,
    )
}

private fun navigateToSearchPageWithFilter(context: Context) {
    // Opens the full-time job search with no query parameters and with filters reset.
    context.getNavigator().set(
        context,
        GlobalScreens.SearchList(emptyMap(), SearchKey.SEARCH_ID_JOB_FULLTIME, resetFilters = true),
    )
}

fun handleNavigation(
    context: Context,
    workSituation: WorkSituation,
) {
    // EMPLOYED goes to the employment screen; STUDENT and UNEMPLOYED both go to the next-role
    // screen with true passed in.
    when (workSituation) {
        WorkSituation.EMPLOYED -> context.getNavigator().set(
            context,
            JobScreens.Employment,
        )
        WorkSituation.STUDENT, WorkSituation.UNEMPLOYED -> context.getNavigator().set(
            context,
            JobScreens.NextRole(true),
        )
    }
}

private fun skipToSearchPage(context: Context) {
    // Replaces the HOME tab history rather than pushing a screen, so the stack becomes front page
    // then job search, and going back from search reaches the front page instead of this screen.
    context.getNavigator().setHistory(
        context,
        TabKey.HOME,
        listOf(
            GlobalScreens.FrontpageDefault,
            GlobalScreens.SearchList(
                emptyMap(),
                SearchKey.SEARCH_ID_JOB_FULLTIME,
                resetFilters = true,
            ),
        ),
    )
}

private fun goBack(context: Context) {
    // Lets the navigator decide which screen comes back into view.
    context.getNavigator().goBack(context)
}
