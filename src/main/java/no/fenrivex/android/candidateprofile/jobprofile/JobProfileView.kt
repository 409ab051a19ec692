/*
 * Renders the job-profile screen in Compose from a Koin-provided view model that supplies profile
 * state, a refresh flag, settings and navigation events. The screen shows a loading view, an error
 * layout with retry, or the profile content. On success, a pull-to-refresh list holds a header
 * card (completeness ring, animated emoji, preferred roles, locations and skills), an activities
 * section and a tools section. Clicks report events through PulseTrackerHelper and move on through
 * the context's navigator via the private helpers at the end. A single nullable state value
 * records which bottom sheet is open: the settings button and the emoji set it, and
 * JobProfileBottomSheetContainer draws the matching sheet until dismissal sets it to NONE.
 */
package no.fenrivex.android.candidateprofile.jobprofile

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.talvimex.state.State
import com.talvimex.state.view.LoadingStateView
import kotlinx.coroutines.delay
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.android.candidateprofile.data.Profile
import no.fenrivex.android.candidateprofile.data.ProfileField
import no.fenrivex.android.candidateprofile.jobprofile.common.DeleteConfirmationDialog
import no.fenrivex.android.candidateprofile.jobprofile.common.JobProfileToolbar
import no.fenrivex.android.candidateprofile.jobprofile.common.JobProfileTracking
import no.fenrivex.android.candidateprofile.jobprofile.cv.JobProfileComponentsTab
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.candidateprofile.salary.common.ChipGroup
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.ui.components.compose.result.ComposeErrorLayout
import no.fenrivex.ui.components.compose.result.retryButtonConfig
import org.koin.androidx.compose.get
import org.koin.androidx.compose.koinViewModel
import theme.FinnTheme

@OptIn(ExperimentalMaterialApi::class, ExperimentalMaterial3Api::class)
@Composable
public fun JobProfileScreen() {
    val viewModel: JobProfileViewModel = koinViewModel<JobProfileViewModel>()
    // Reading `.value` from collectAsState during composition makes the screen recompose on every
    // emission, and the `when` below then picks the branch again from the new state's type.
    val profileState = viewModel.state.collectAsState().value
    val context = LocalContext.current
    // skipPartiallyExpanded = true makes sheets open straight to full height instead of stopping
    // at a half-expanded position first.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Both null and NONE mean no sheet is shown: null is only the initial value, dismissal writes
    // NONE, and the container call below maps null to NONE.
    var activeBottomSheet by remember { mutableStateOf<ProfileBottomSheetType?>(null) }

    // Only assigns the snapshot state; the sheet appears on the next recomposition, when the
    // container sees a type other than NONE.
    fun setSheetVisible(type: ProfileBottomSheetType) {
        activeBottomSheet = type
    }

    val pulseTrackerHelper = get<PulseTrackerHelper>()
    val isRefreshing by viewModel.isRefreshing.collectAsState()
    // The indicator's refreshing flag is tied to the view model's isRefreshing, so it stays
    // visible for as long as the view model reports a refresh; a pull gesture calls
    // refreshProfileData.
    val pullRefreshState =
        rememberPullRefreshState(
            refreshing = isRefreshing,
            onRefresh = { viewModel.refreshProfileData() },
        )

    // Keyed on Unit, so this runs once each time the screen enters composition, not on each
    // recomposition. Tracking and the refresh are started before `collect`, which suspends for as
    // long as the flow stays open; code placed after it would run only once the flow completes.
    // Every emitted navigation event leads to the job front page, whatever its value.
    LaunchedEffect(Unit) {
        viewModel.trackJobProfilePageView()
        viewModel.refreshProfileData()
        viewModel.navigationEvent.collect { navigateToJobFrontPage(context) }
    }

    // Success shows the profile, Error shows a retry layout, and any other state, including
    // loading, falls through to LoadingStateView.
    when (profileState) {
        is State.Success -> {
            Column(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .background(FinnTheme.warpColors.background.default),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The first lambda is the back action; the trailing lambda fills the toolbar's
                // action slot with the settings button.
                JobProfileToolbar(
                    { goBack(context) },
                    stringResource(R.string.job_profile_title),
                ) {
                    // One click both opens the settings sheet and records the settings page view.
                    IconButton(
                        onClick = {
                            setSheetVisible(ProfileBottomSheetType.SETTINGS)
                            viewModel.trackJobProfileSettingsPageView()
                        },
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.toolbar_settings_icon),
                            contentDescription = "TopAppBar settings",
                            modifier = Modifier.size(FinnTheme.dimensions.paddingMedium),
                            tint = Color.Unspecified,
                        )
                    }
                }
                // pullRefresh sits on the Box around the list, so the pull gesture reaches it when
                // the list is scrolled to the top. The indicator is a later child, so it draws
                // over the list at top center.
                Box(
                    modifier = Modifier.pullRefresh(pullRefreshState),
                ) {
                    // The list has exactly three items: header, activities and tools. Each section
                    // is a single item, so its rows are composed together rather than one by one.
                    LazyColumn(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .padding(horizontal = FinnTheme.dimensions.paddingMedium),
                    ) {
                        item {
                            // Tapping the emoji in the header opens the missing-fields sheet.
                            ProfileHeader(
                                profile = profileState.data,
                                context = context,
                                pulseTrackerHelper = pulseTrackerHelper,
                                onEmojiClick = { setSheetVisible(ProfileBottomSheetType.MISSING_FIELDS) },
                            )
                        }
                        item { ActivitySection(context, pulseTrackerHelper) }
                        item { ToolsSection(context, pulseTrackerHelper) }
                    }
                    PullRefreshIndicator(
                        refreshing = isRefreshing,
                        state = pullRefreshState,
                        modifier = Modifier.align(Alignment.TopCenter),
                        contentColor = FinnTheme.warpColors.icon.primary,
                    )
                }
            }
            // Null settings count as disabled, so the email toggle shows as off until settings are
            // loaded.
            val settings = viewModel.settings.value
            val settingsEnabled = settings?.isActive ?: false

            // Called on every successful composition, but the container returns at once for NONE
            // and draws nothing. A null completeness gives an empty missing-field list and 0
            // percent.
            JobProfileBottomSheetContainer(
                activeBottomSheet = activeBottomSheet ?: ProfileBottomSheetType.NONE,
                sheetState = sheetState,
                onDismiss = { activeBottomSheet = ProfileBottomSheetType.NONE },
                missingFields =
                    profileState.data
                        .completeness
                        ?.missingFields
                        ?: emptyList(),
                progressPercent =
                    profileState.data.completeness?.percentage
                        ?: 0,
                settingsEnabled = settingsEnabled,
                onToggleSetting = { enabled -> viewModel.updateEmailToggle(enabled) },
                onDeleteProfile = {
                    viewModel.deleteJobProfile()
                },
                onClickField = { field ->
                    when (field) {
                        // The preferred role, role type, location and skill fields open the
                        // components screen on the NEXT_ROLE tab. SALARY opens the salary screen,
                        // and every other field opens the CV tab.
                        ProfileField.PREFERRED_ROLE,
                        ProfileField.PREFERRED_ROLE_TYPE,
                        ProfileField.PREFERRED_LOCATION,
                        ProfileField.PREFERRED_SKILL,
                        -> {
                            proceedToCv(context, JobProfileComponentsTab.NEXT_ROLE)
                        }

                        ProfileField.SALARY -> {
                            proceedToJobProfileSalary(context)
                        }

                        else -> {
                            proceedToCv(context, JobProfileComponentsTab.CV)
                        }
                    }
                },
            )
        }

        is State.Error -> {
            // Retry calls getProfileData; the new state comes back through viewModel.state to this
            // same `when`.
            ComposeErrorLayout(
                e = profileState.throwable,
                config =
                    retryButtonConfig(
                        context,
                    ) { viewModel.getProfileData() },
            )
        }

        else -> LoadingStateView()
    }
}

/**
 * Draws the emoji with a second, smaller glyph in its bottom-end corner that slides down three
 * times and then fades out.
 */
@Composable
fun SadEmojiWithSequentialTears(
    emoji: String,
    modifier: Modifier = Modifier,
) {
    // Used as graphicsLayer translationY, so the units are pixels. -15 starts the glyph above its
    // aligned spot and 25 ends it below.
    val tearOffsetY = remember { Animatable(-15f) }
    val tearAlpha = remember { Animatable(1f) }

    LaunchedEffect(Unit) {
        // Each cycle snaps back to -15 at full alpha, slides to 25 over 600 ms and then waits 600
        // ms. The three cycles take about 3.6 s before the 300 ms fade.
        repeat(3) {
            tearOffsetY.snapTo(-15f)
            tearAlpha.snapTo(1f)
            tearOffsetY.animateTo(25f, animationSpec = tween(600))
            delay(600) // short pause before next tear
        }

        // fade out after 3 cycles
        tearAlpha.animateTo(0f, animationSpec = tween(300))
    }

    // TopStart places the emoji at the top-left; the second Text overrides this with its own
    // BottomEnd alignment.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        Text(
            text = emoji,
            style = FinnTheme.typography.title2,
        )

        Text(
            text = "\ud83d\udca7",
            modifier =
                Modifier
                    .graphicsLayer {
                        // Reading the Animatable values inside graphicsLayer applies each frame at
                        // draw time, so the animation does not re-measure or re-lay out the Box.
                        translationY = tearOffsetY.value
                        alpha = tearAlpha.value
                    }.align(Alignment.BottomEnd),
            style = FinnTheme.typography.detail,
        )
    }
}

/**
 * Chooses between a pulsing scale animation and the tear animation, based on scaleEmoji.
 */
@Composable
fun AnimatedEmoji(
    emoji: String,
    scaleEmoji: Boolean = false,
    modifier: Modifier = Modifier,
) {
    if (scaleEmoji) {
        // Remembered inside the `if` branch, so if scaleEmoji changes the Animatable and its
        // effect leave composition, and the scale starts again from 1 when the branch returns.
        val scaleAnim = remember { Animatable(1f) }

        LaunchedEffect(Unit) {
            // Three pulses, each 500 ms up to 1.2 and 500 ms back, take about 3 s and end at scale
            // 1.
            repeat(3) {
                scaleAnim.animateTo(
                    1.2f,
                    animationSpec =
                        tween(
                            durationMillis = 500,
                            easing = FastOutSlowInEasing,
                        ),
                )

                scaleAnim.animateTo(
                    1f,
                    animationSpec =
                        tween(
                            durationMillis = 500,
                            easing = FastOutSlowInEasing,
                        ),
                )
            }
        }

        Text(
            text = emoji,
            modifier =
                modifier.graphicsLayer {
                    scaleX = scaleAnim.value
                    scaleY = scaleAnim.value
                },
            style = FinnTheme.typography.title2,
        )
    } else {
        SadEmojiWithSequentialTears(emoji, modifier)
    }
}

/**
 * Clamps first, then picks one of five 20-point buckets or the exact-100 case. For example, 45
 * falls in 40..59, -5 becomes 0 and takes the first bucket, and 150 becomes 100. The `else` branch
 * exists because a `when` over Int must be exhaustive.
 */
fun emojiForProgress(progressPercent: Int): String {
    val percent = progressPercent.coerceIn(0, 100)
    return when (percent) {
        in 0..19 -> "\ud83d\ude1f"
        in 20..39 -> "\ud83d\ude10"
        in 40..59 -> "\ud83d\ude42"
        in 60..79 -> "\ud83d\ude0a"
        in 80..99 -> "\u263a\ufe0f"
        // Only exactly 100 reaches this branch; 80 to 99 share the previous glyph.
        100 -> "\ud83e\udd29"
        else -> "\ud83d\ude10"
    }
}

/**
 * Draws a completeness ring that fills from 0 to the target, with the progress emoji in its
 * center. A long press swaps in an easter-egg glyph for 3 seconds, and a tap goes to onEmojiClick.
 */
@Suppress("LongMethod")
@Composable
fun CircularProgressWithAnimatedEmoji(
    progress: Int,
    modifier: Modifier = Modifier,
    onEmojiClick: () -> Unit,
) {
    // Clamping keeps the sweep between 0 and 360 degrees: 130 becomes 100, a full circle.
    val safeProgress = progress.coerceIn(0, 100)
    val emoji = emojiForProgress(safeProgress)
    val size: Dp = 50.dp

    // Only trigger animation on first composition
    var animationTriggered by remember { mutableStateOf(false) }

    var showCatEasterEgg by remember { mutableStateOf(false) }
    // The easter-egg glyph replaces the progress emoji only while the flag is set; the progress
    // bucket itself is unchanged.
    val currentEmoji = if (showCatEasterEgg) "\ud83d\udc31" else emoji

    // Animate progress from 0 to target over 1 second
    val animatedProgress by animateFloatAsState(
        targetValue = if (animationTriggered) safeProgress / 100f else 0f,
        animationSpec = tween(durationMillis = 1000, easing = FastOutSlowInEasing),
        label = "progress_animation",
    )

    // Start animation immediately when composed
    LaunchedEffect(Unit) {
        // animateFloatAsState starts at its first target, so the first composition must target 0.
        // Setting the flag here, after that, moves the target to safeProgress/100 and runs the 1 s
        // tween from 0. Later progress changes animate from the current value, because the flag
        // stays true.
        animationTriggered = true
    }

    Box(
        modifier = modifier.size(size),
        contentAlignment = Alignment.Center,
    ) {
        // Read in the composable scope and captured by the draw lambda, which only receives a
        // DrawScope.
        val progressColor = FinnTheme.warpColors.border.primary
        Canvas(modifier = Modifier.matchParentSize()) {
            val arcThickness = 6.dp.toPx()
            // The radius is inset by half the stroke so the stroke stays inside the Box. For a 50
            // dp box and a 6 dp stroke, radius = 25 - 3 = 22 dp (in px), and the outer edge lands
            // at 25 dp.
            val radius = (this.size.minDimension / 2f) - arcThickness / 2f
            // Centers the arc's bounding square. In the 50 dp box, topLeft is (3 dp, 3 dp) and
            // arcSize is 44 dp.
            val topLeft =
                Offset(
                    (this.size.width / 2f) - radius,
                    (this.size.height / 2f) - radius,
                )
            val arcSize = Size(radius * 2f, radius * 2f)

            // The faint full-circle track; drawCircle centers on the canvas by default, so it
            // lines up with the arc.
            drawCircle(
                color = Color.LightGray.copy(alpha = 0.3f),
                radius = radius,
                style = Stroke(width = arcThickness),
            )

            // Starts at -90 degrees (12 o'clock) and sweeps clockwise. For example,
            // animatedProgress 0.45 gives 162 degrees. Round caps extend each end by half the
            // stroke width.
            drawArc(
                color = progressColor,
                startAngle = -90f,
                sweepAngle = 360f * animatedProgress,
                useCenter = false,
                topLeft = topLeft,
                size = arcSize,
                style = Stroke(width = arcThickness, cap = StrokeCap.Round),
            )
        }

        // A raw progress of 30 or more pulses the emoji; anything lower shows the tear animation.
        // Changing the text here, as the easter egg does, keeps the same AnimatedEmoji call, so
        // its running animation is not restarted.
        AnimatedEmoji(
            emoji = currentEmoji,
            scaleEmoji = progress >= 30,
            modifier =
                Modifier.pointerInput(Unit) {
                    // A long press only sets the easter-egg flag; a tap forwards to onEmojiClick,
                    // which JobProfileScreen uses to open the missing-fields sheet.
                    detectTapGestures(
                        onLongPress = { showCatEasterEgg = true },
                        onTap = { onEmojiClick() },
                    )
                },
        )

        // The effect is in composition only while the flag is true. After 3000 ms it clears the
        // flag and leaves. Another long press during those 3 s sets an already-true flag, so the
        // timer is not extended.
        if (showCatEasterEgg) {
            LaunchedEffect(Unit) {
                delay(3000)
                showCatEasterEgg = false
            }
        }
    }
}

/**
 * Shows an icon followed by a chip row. Any selection change in the chips calls onClick; which
 * chip changed and its new state are ignored.
 */
@Composable
fun ProfileInfoItem(
    icon: Int,
    items: List<String>,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingSmall),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(FinnTheme.dimensions.iconSizeSmall),
            tint = FinnTheme.warpColors.icon.default,
        )

        // The chips are rebuilt from the strings on each composition.
        ChipGroup(
            modifier = Modifier.padding(start = FinnTheme.dimensions.paddingSmall),
            chips =
                items.map { title ->
                    ChipItem(title)
                },
            suggestionColor = FinnTheme.warpColors.background.primarySubtleHover,
            onSelectedChanged = { _ -> onClick() },
        )
    }
}

/**
 * The clickable summary card at the top of the list. It shows completeness, name and the preferred
 * roles, locations and skills, and every click on it records the edit-profile event and opens the
 * NEXT_ROLE tab.
 */
@Composable
fun ProfileHeader(
    profile: Profile,
    context: Context,
    pulseTrackerHelper: PulseTrackerHelper,
    onEmojiClick: () -> Unit,
) {
    // Inside this initializer the local val is not yet in scope, so the two-argument call refers
    // to the private top-level proceedToCv.
    val proceedToCv: () -> Unit = {
        pulseTrackerHelper.track(JobProfileTracking.trackEditProfileCard())
        proceedToCv(context, JobProfileComponentsTab.NEXT_ROLE)
    }
    // The card and every chip row share the same lambda, so the tracking event fires whichever is
    // clicked.
    Card(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(vertical = FinnTheme.dimensions.paddingMedium)
                .clickable { proceedToCv() },
        colors =
            CardDefaults.cardColors(
                containerColor = FinnTheme.warpColors.background.infoSubtle,
                contentColor = FinnTheme.warpColors.background.secondary,
            ),
        border =
            BorderStroke(
                width = FinnTheme.dimensions.borderWidth,
                color = FinnTheme.warpColors.icon.invertedHover,
            ),
    ) {
        // Later Box children draw on top, so the bottom-anchored background image, capped at 250
        // dp, sits behind the text column.
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(FinnTheme.warpColors.background.infoSubtle),
            contentAlignment = Alignment.TopCenter,
        ) {
            Image(
                painter = painterResource(id = R.drawable.jobprofile_background),
                contentDescription = null,
                modifier =
                    Modifier
                        .wrapContentHeight()
                        .align(Alignment.BottomCenter)
                        .sizeIn(maxHeight = 250.dp),
            )
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(
                            start = FinnTheme.dimensions.paddingMedium,
                            top = FinnTheme.dimensions.paddingMedium,
                            end = FinnTheme.dimensions.paddingMedium,
                            bottom = FinnTheme.dimensions.paddingSmall,
                        ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center,
                ) {
                    // A null completeness shows as 0: the first emoji bucket, an empty ring and
                    // the tear animation.
                    CircularProgressWithAnimatedEmoji(
                        progress = profile.completeness?.percentage ?: 0,
                        onEmojiClick = onEmojiClick,
                    )
                }

                Text(
                    text = profile.name ?: "",
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(top = FinnTheme.dimensions.paddingMedium),
                    style = FinnTheme.typography.title3Strong,
                    textAlign = TextAlign.Center,
                )

                Text(
                    text = stringResource(R.string.job_profile_desired_next_job),
                    modifier = Modifier.padding(vertical = FinnTheme.dimensions.paddingSmall),
                    style = FinnTheme.typography.bodyStrong,
                )

                // Null lists become empty rows. Null entries become empty strings and still
                // produce a chip.
                val roleTitles = profile.preferredRoles?.map { it?.title ?: "" } ?: emptyList()
                val locationNames = profile.preferredLocations?.map { it?.name ?: "" } ?: emptyList()
                val skillNames = profile.preferredSkills?.map { it?.name ?: "" } ?: emptyList()

                // Locations are capped at two plus a counter chip: five names give [first, second,
                // "+3"]. Skills are capped at three the same way, so four give [a, b, c, "+1"].
                // Roles are not capped.
                val locations =
                    if (locationNames.size > 2) {
                        locationNames.take(2) + "+${locationNames.size - 2}"
                    } else {
                        locationNames
                    }
                val skills =
                    if (skillNames.size > 3) {
                        skillNames.take(3) + "+${skillNames.size - 3}"
                    } else {
                        skillNames
                    }
                // The icons come from the warp design library's resources, not this module's R.
                ProfileInfoItem(
                    com.oblera.nmp.warp.R.drawable.suitcase,
                    roleTitles,
                    onClick = proceedToCv,
                )
                ProfileInfoItem(
                    com.oblera.nmp.warp.R.drawable.pinmarker,
                    locations,
                    onClick = proceedToCv,
                )
                ProfileInfoItem(
                    com.oblera.nmp.warp.R.drawable.productstarred,
                    skills,
                    onClick = proceedToCv,
                )
            }
        }
    }
}

/**
 * The caller supplies the modifier so a Row can apply weight; clickable is appended after it, so
 * any padding the caller passes lies outside the clickable card.
 */
@Composable
fun ToolItemView(
    title: String,
    modifier: Modifier,
    icon: Int,
    onClick: () -> Unit,
) {
    Card(
        modifier = modifier.clickable { onClick() },
        colors =
            CardDefaults.cardColors(
                containerColor = FinnTheme.warpColors.background.default,
                contentColor = FinnTheme.warpColors.background.secondary,
            ),
        border =
            BorderStroke(
                width = FinnTheme.dimensions.borderWidth,
                color = FinnTheme.warpColors.icon.invertedHover,
            ),
    ) {
        Column(
            modifier = Modifier.padding(FinnTheme.dimensions.paddingMedium),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Image(
                painter = painterResource(id = icon),
                modifier =
                    Modifier
                        .padding(bottom = FinnTheme.dimensions.paddingMedium)
                        .size(FinnTheme.dimensions.iconSizeMedium),
                contentDescription = null,
            )
            Text(
                text = title,
                style = FinnTheme.typography.body,
            )
        }
    }
}

/**
 * A full-width card row. The title is cut to one line with an ellipsis; the description has no
 * line limit and is drawn at 0.8 alpha.
 */
@Composable
fun ActivityItemView(
    title: String,
    description: String,
    icon: Int,
    onClick: () -> Unit,
) {
    Card(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(bottom = FinnTheme.dimensions.paddingMediumSmall)
                .clickable { onClick() },
        colors =
            CardDefaults.cardColors(
                containerColor = FinnTheme.warpColors.background.default,
                contentColor = FinnTheme.warpColors.background.secondary,
            ),
        border =
            BorderStroke(
                width = FinnTheme.dimensions.borderWidth,
                color = FinnTheme.warpColors.icon.invertedHover,
            ),
    ) {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = FinnTheme.dimensions.paddingMedium,
                        vertical = FinnTheme.dimensions.paddingSmall,
                    ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Icon(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier.size(FinnTheme.dimensions.iconSizeSmall),
                tint = FinnTheme.warpColors.icon.default,
            )
            Column(
                modifier = Modifier.padding(FinnTheme.dimensions.paddingMedium),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = title,
                    style = FinnTheme.typography.bodyStrong,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                Text(
                    text = description,
                    modifier = Modifier.alpha(0.8f),
                    style = FinnTheme.typography.body,
                )
            }
        }
    }
}

/**
 * The header text and four activity cards that make up the list's second item.
 */
@Composable
fun ActivitySection(
    context: Context,
    pulseTrackerHelper: PulseTrackerHelper,
) {
    Text(
        text = stringResource(R.string.job_profile_activities_header),
        modifier = Modifier.padding(vertical = FinnTheme.dimensions.paddingSmall),
        style = FinnTheme.typography.bodyStrong,
    )

    // The favorites card only records a tracking event.
    ActivityItemView(
        title = stringResource(R.string.job_profile_favorites),
        description = stringResource(R.string.job_profile_favorites_desc),
        icon = com.oblera.nmp.warp.R.drawable.heart,
        onClick = {
            pulseTrackerHelper.track(JobProfileTracking.trackFavoritesClick())
        },
    )
    ActivityItemView(
        title = stringResource(R.string.job_profile_applied_jobs),
        description = stringResource(R.string.job_profile_applied_jobs_desc),
        icon = com.oblera.nmp.warp.R.drawable.checklist,
        onClick = {
            pulseTrackerHelper.track(JobProfileTracking.trackApplicationHistoryClick())
        },
    )
    ActivityItemView(
        title = stringResource(R.string.job_profile_followed_companies),
        description = stringResource(R.string.job_profile_followed_companies_desc),
        icon = com.oblera.nmp.warp.R.drawable.building,
        onClick = {},
    )
    // The CV card records its event and then opens the components screen on the CV tab.
    ActivityItemView(
        title = stringResource(R.string.job_profile_cv),
        description = stringResource(R.string.job_profile_cv_desc),
        icon = com.oblera.nmp.warp.R.drawable.tasklist,
        onClick = {
            pulseTrackerHelper.track(JobProfileTracking.trackYourCvFrontPageClick())
            proceedToCv(context, JobProfileComponentsTab.CV)
        },
    )
}

/**
 * A header and two equal-width tool cards side by side. The salary card's end padding forms the
 * gap between them.
 */
@Composable
fun ToolsSection(
    context: Context,
    pulseTrackerHelper: PulseTrackerHelper,
) {
    Text(
        text = stringResource(R.string.job_profile_tools_header),
        modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMedium, bottom = FinnTheme.dimensions.paddingSmall),
        style = FinnTheme.typography.bodyStrong,
    )
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(bottom = FinnTheme.dimensions.paddingMedium),
    ) {
        ToolItemView(
            title = stringResource(R.string.job_profile_compare_salary),
            modifier =
                Modifier
                    .weight(1f)
                    .padding(end = FinnTheme.dimensions.paddingMedium),
            icon = R.drawable.ic_salary,
            onClick = {
                pulseTrackerHelper.track(JobProfileTracking.trackSalaryComparisonClick())
                proceedToJobProfileSalary(context)
            },
        )
        ToolItemView(
            title = stringResource(R.string.job_profile_upload_cv),
            modifier = Modifier.weight(1f),
            icon = R.drawable.ic_cv,
            onClick = {},
        )
    }
}

/**
 * Draws the modal sheet for the active type; for NONE it returns before creating any state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun JobProfileBottomSheetContainer(
    activeBottomSheet: ProfileBottomSheetType,
    sheetState: SheetState,
    onDismiss: () -> Unit,
    missingFields: List<ProfileField>,
    progressPercent: Int,
    settingsEnabled: Boolean,
    onToggleSetting: (Boolean) -> Unit,
    onDeleteProfile: () -> Unit,
    onClickField: (ProfileField) -> Unit,
) {
    // Because this return comes before `remember`, the dialog flag leaves composition while no
    // sheet is open, so it starts false each time a sheet opens.
    if (activeBottomSheet == ProfileBottomSheetType.NONE) return
    val showConfirmDeleteDialog = remember { mutableStateOf(false) }

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape =
            RoundedCornerShape(
                topStart = FinnTheme.dimensions.cornerMedium,
                topEnd = FinnTheme.dimensions.cornerMedium,
                bottomEnd = 0.dp,
                bottomStart = 0.dp,
            ),
        containerColor = FinnTheme.warpColors.background.default,
        contentColor = FinnTheme.warpColors.background.default,
    ) {
        when (activeBottomSheet) {
            ProfileBottomSheetType.SETTINGS -> {
                // The dialog is composed alongside the settings content while the flag is set.
                // Confirming deletes the profile and closes the sheet; cancelling only hides the
                // dialog.
                if (showConfirmDeleteDialog.value) {
                    DeleteConfirmationDialog(
                        onConfirm = {
                            onDeleteProfile()
                            onDismiss()
                        },
                        onDismiss = { showConfirmDeleteDialog.value = false },
                        messageRes = R.string.profile_delete_action_warning,
                    )
                }
                // The sheet's delete action only raises the dialog flag; onDeleteProfile runs only
                // after confirmation.
                SettingsBottomSheet(
                    onClickClose = onDismiss,
                    enabled = settingsEnabled,
                    onToggle = onToggleSetting,
                    onDeleteProfile = { showConfirmDeleteDialog.value = true },
                )
            }

            ProfileBottomSheetType.MISSING_FIELDS -> {
                // Arguments are positional: missing fields, percent, field click, then dismiss.
                MissingFieldsBottomSheet(missingFields, progressPercent, onClickField, onDismiss)
            }

            else -> {
                // Other sheet types have no content
            }
        }
    }
}

private fun goBack(context: Context) {
    // Delegates back navigation to the navigator found from the context.
    context.getNavigator().goBack(context)
}

private fun proceedToCv(
    context: Context,
    defaultTab: JobProfileComponentsTab,
) {
    // Opens the components screen, with the destination carrying the tab it should open on.
    context.getNavigator().set(
        context = context,
        destination = JobScreens.JobProfileComponents(defaultTab),
    )
}

private fun proceedToJobProfileSalary(context: Context) {
    // Opens the salary comparison screen through the context's navigator.
    context.getNavigator().set(context = context, destination = JobScreens.JobProfileSalary)
}

private fun navigateToJobFrontPage(context: Context) {
    // Replaces the HOME tab's history with the default front page followed by the job-market
    // front. JobScreenScreen calls this for every navigation event from the view model.
    context.getNavigator().apply {
        setHistory(
            context = context,
            tab = TabKey.HOME,
            listOf<GlobalScreens>(GlobalScreens.FrontpageDefault, GlobalScreens.JobMarketFront),
        )
    }
}

internal fun navigateToWorkSituation(context: Context) {
    // Sets the same HOME-tab history as navigateToJobFrontPage, with WorkSituation(true) added
    // after the job-market front.
    context.getNavigator().apply {
        setHistory(
            context = context,
            tab = TabKey.HOME,
            listOf<GlobalScreens>(
                GlobalScreens.FrontpageDefault,
                GlobalScreens.JobMarketFront,
                GlobalScreens.WorkSituation(true),
            ),
        )
    }
}

@Composable
@Preview
fun JobProfileScreenPreview() {
    // Wraps the full screen in FinnTheme so the theme values it reads are provided.
    FinnTheme { JobProfileScreen() }
}
