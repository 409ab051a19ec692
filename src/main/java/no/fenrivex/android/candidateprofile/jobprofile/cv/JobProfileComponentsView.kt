/*
 * Renders the job profile screen from the view model's state flow. On success it shows tabbed
 * content with a snackbar host on top. On error it shows a retry layout that asks the view model
 * to reload, and any other state shows a loading view. The tabbed part keeps the selected tab in
 * local state and switches between the next-role and CV content, handing both the same profile and
 * view model.
 */
package no.fenrivex.android.candidateprofile.jobprofile.cv

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Icon
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.talvimex.state.State
import com.talvimex.state.view.LoadingStateView
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.data.Profile
import no.fenrivex.android.candidateprofile.jobprofile.common.JobProfileToolbar
import no.fenrivex.android.ui.snackbar.FinnSnackbarHost
import no.fenrivex.ui.components.compose.result.ComposeErrorLayout
import no.fenrivex.ui.components.compose.result.retryButtonConfig
import theme.FinnTheme

@Composable
fun JobProfileComponentsView(
    viewModel: JobProfileComponentsViewModel,
    tab: JobProfileComponentsTab = JobProfileComponentsTab.NEXT_ROLE,
) {
    // collectAsState subscribes to the view model's state, so each new emission recomposes this
    // function and re-runs the when below.
    val profileState = viewModel.state.collectAsState().value
    // The context is read during composition and captured by the back and retry lambdas, which run
    // later on user input.
    val context = LocalContext.current
    // Any state that is neither Success nor Error falls to the loading view.
    when (profileState) {
        is State.Success -> {
            Box(
                contentAlignment = Alignment.TopStart,
            ) {
                JobProfileComponents(
                    profileState.data, viewModel, onBackClick = { viewModel.goBack(context) },
                    defaultTab = tab
                )

                // Declared after the content inside the Box, so it is drawn on top of it; its own
                // align modifier pins it to the bottom centre while the content stays at the top
                // start.
                FinnSnackbarHost(
                    viewModel.snackbarHostState,
                    Modifier.align(Alignment.BottomCenter)
                )
            }
        }
        is State.Error -> {
            ComposeErrorLayout(
                e = profileState.throwable,
                config = retryButtonConfig(context) {
                    // Retry only calls getProfileData; the screen changes when the state flow
                    // emits a new value, not as a direct result of this call.
                    viewModel.getProfileData()
                }
            )
        }
        else -> LoadingStateView()
    }
}


@Composable
fun JobProfileComponents(
    profile: Profile?,
    viewModel: JobProfileComponentsViewModel,
    onBackClick: () -> Unit,
    defaultTab: JobProfileComponentsTab,
) {
    // This uses plain remember with no key, so the selection is not restored after recreation and
    // falls back to defaultTab. A later change to defaultTab does not move an existing selection.
    var selectedTab by remember { mutableStateOf(defaultTab) }
    // The list state is held here rather than inside the CV content, so the CV scroll position
    // survives switching to the other tab and back. The saver also keeps it across recreation.
    val listState = rememberSaveable(saver = LazyListState.Saver) { LazyListState() }

    Column(
        modifier = Modifier
            .background(FinnTheme.warpColors.background.default)
            .fillMaxSize()
    ) {
        JobProfileToolbar(onBackClick, stringResource(R.string.job_profile_title))

        // entries come in declaration order, so a tab's position in the row equals its index in
        // this list; the selected index and the indicator position both use indexOf on it.
        val tabs = JobProfileComponentsTab.entries
        TabRow(
            selectedTabIndex = tabs.indexOf(selectedTab),
            backgroundColor = FinnTheme.warpColors.background.default,
            contentColor = FinnTheme.warpColors.text.default,
            indicator = { tabPositions ->
                TabRowDefaults.Indicator(
                    Modifier.tabIndicatorOffset(tabPositions[tabs.indexOf(selectedTab)]),
                    color = FinnTheme.warpColors.components.button.primaryBackground,
                )
            },
            tabs = {
                tabs.forEach { tab ->
                    val isSelected = tab == selectedTab
                    // Clicking sets selectedTab, which recomposes both the row's highlight and the
                    // content chosen below.
                    Tab(
                        selected = isSelected,
                        onClick = { selectedTab = tab },
                        text = {
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingMedium)
                            ) {
                                // The icon has no content description because the text label
                                // beside it names the tab.
                                Icon(
                                    painter = painterResource(tab.iconResId),
                                    contentDescription = null,
                                    modifier = Modifier.size(FinnTheme.dimensions.iconSizeSmall),
                                    tint = if (isSelected) {
                                        FinnTheme.warpColors.icon.primary
                                    } else {
                                        FinnTheme.warpColors.icon.subtle
                                    }
                                )
                                // The label takes the same icon colours as the icon, so both
                                // switch together between primary and subtle.
                                Text(
                                    text = stringResource(tab.titleResId),
                                    color = if (isSelected) {
                                        FinnTheme.warpColors.icon.primary
                                    } else {
                                        FinnTheme.warpColors.icon.subtle
                                    },
                                    style = FinnTheme.typography.bodyStrong
                                )
                            }
                        },
                        selectedContentColor = FinnTheme.warpColors.background.default
                    )
                }
            }
        )

        // The when is exhaustive over the enum, so a new tab entry appears in the row
        // automatically but needs a branch here before this compiles.
        when (selectedTab) {
            JobProfileComponentsTab.NEXT_ROLE -> {
                NextRole(
                    profile = profile,
                    viewModel = viewModel
                )
            }
            JobProfileComponentsTab.CV -> {
                JobProfileCV(
                    profile = profile,
                    listState = listState,
                    viewModel = viewModel
                )
            }
        }
    }
}
