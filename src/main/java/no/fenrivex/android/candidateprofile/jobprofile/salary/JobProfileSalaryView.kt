/*
 * Shows the candidate's recorded salaries from the view model's state, with separate loading,
 * error and success layouts. On success, a falling-emoji animation is drawn under the salary list
 * the first time; the view model's flag then suppresses it. The list's edit callback stores the
 * chosen employment id in shared state and opens a bottom sheet. The sheet's edit, delete and
 * compare actions read that id when they fire. FallingMoneyBackground builds random particles once
 * and animates each with its own delay. It reports completion after the longest delay plus fall
 * time.
 */
package no.fenrivex.android.candidateprofile.jobprofile.salary

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvimex.state.State
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.jobprofile.common.JobProfileToolbar
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.candidateprofile.salary.jobtype.JobType
import no.fenrivex.android.navigation.navigator
import no.fenrivex.ui.components.compose.result.ComposeErrorLayout
import no.fenrivex.ui.components.compose.result.ComposeLoadingLayout
import no.fenrivex.ui.components.compose.result.retryButtonConfig
import org.koin.androidx.compose.koinViewModel
import theme.FinnTheme
import no.fenrivex.android.candidateprofile.profile.salary.SalaryEditBottomSheetContent

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun JobProfileSalaryScreen() {
    val viewModel = koinViewModel<JobProfileSalaryViewModel>()
    // collectAsState makes the screen recompose on each new state emitted by the view model.
    val state = viewModel.state.collectAsState().value
    val context = LocalContext.current
    // showSheet and selectedEmploymentId are written by the list callbacks and read by the sheet,
    // so both must be remembered outside the state branches.
    val showSheet = remember { mutableStateOf(false) }
    // Passing true skips the partially expanded position, so the sheet opens fully.
    val sheetState = rememberModalBottomSheetState(true)
    // Starts at 0 and also receives 0 when an employment has a null id, so sheet actions then act
    // on id 0.
    val selectedEmploymentId = remember { mutableLongStateOf(0L) }

    if (state is State.Success) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // Falling money animation behind the content, played once
            if(!viewModel.hasPlayedAnimation) {
                // Composed first inside the Box, so the Column drawn after it sits on top.
                FallingMoneyBackground(
                    onAnimationEnd = { viewModel.hasPlayedAnimation = true },
                )
            }

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Transparent), // Make background transparent for animation
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                JobProfileToolbar(
                    onClickBack = { context.goBack() },
                    title = stringResource(id = R.string.salary_item_title_text)
                )

                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(FinnTheme.dimensions.paddingMedium),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    val profile = state.data
                    // Keeps only employments that have a salary; a null profile or employment list
                    // yields null rather than an empty list.
                    val employments = profile?.employments?.filter { it.salary != null }

                    JobProfileSalaryItem(
                        employments = employments,
                        onClickAddSalary = { context.navigator.set(context, JobScreens.JobProfileCheck) },
                        onClickViewSalaryComparison = { employment ->
                            context.navigator.set(context,
                                JobScreens.SalaryResult(employment.id ?: 0L)
                            )
                        },
                        onClickEditSalary = { employment ->
                            showSheet.setSheetVisible(true, selectedEmploymentId, employment.id ?: 0L)
                        }
                    )
                }
            }
        }
    } else if (state is State.Error) {
        // The retry button asks the view model to load the profile again.
        ComposeErrorLayout(
            e = state.throwable,
            config = retryButtonConfig(context) { viewModel.getProfileData() }
        )
    } else {
        // Any state other than Success or Error, including an initial one, shows the loading
        // layout.
        ComposeLoadingLayout()
    }

    // Placed outside the state branches, so an open sheet stays visible even if the state leaves
    // Success.
    if (showSheet.value) {
        ModalBottomSheet(
            onDismissRequest = { showSheet.value = false },
            sheetState = sheetState,
            shape = RoundedCornerShape(
                topStart = FinnTheme.dimensions.cornerMedium,
                topEnd = FinnTheme.dimensions.cornerMedium
            ),
            containerColor = FinnTheme.warpColors.background.default,
            contentColor = FinnTheme.warpColors.background.default
        ) {
            // Every action closes the sheet. Edit always passes JobType.PART_TIME whatever the
            // employment, and delete calls the view model before hiding the sheet.
            SalaryEditBottomSheetContent(
                onClickEdit = {
                    showSheet.value = false
                    context.navigator.set(context,
                        JobScreens.SalaryInfo(selectedEmploymentId.longValue, JobType.PART_TIME)
                    )
                },
                onClickDelete = {
                    viewModel.deleteSalary(selectedEmploymentId.longValue)
                    showSheet.value = false
                },
                onClickCompare = {
                    showSheet.value = false
                    context.navigator.set(context, JobScreens.SalaryResult(selectedEmploymentId.longValue))
                }
            )
        }
    }
}

/**
 * Sets visibility first and then the id; both are snapshot state, so the sheet sees the new id on
 * its next composition.
 */
private fun MutableState<Boolean>.setSheetVisible(value: Boolean, selectedEmploymentId: MutableLongState, id: Long) {
    this.value = value
    selectedEmploymentId.longValue = id
}

/**
 * Back navigation is handed to the Context-based navigator.
 */
private fun Context.goBack() {
    navigator.goBack(this)
}

// Money emojis falling from above the top edge
@Composable
fun FallingMoneyBackground(
    modifier: Modifier = Modifier,
    onAnimationEnd: () -> Unit
) {
    // Parent scope for the particle coroutines; it is cancelled when this composable leaves
    // composition.
    val scope = rememberCoroutineScope()

    // Define emoji options
    val moneyEmojis = listOf("💵", "💰", "💶", "💴", "💷", "💰", "💰", "💰", "🪙", "💳", "🏦", "💲", "💸", "💎", "🤑", "🪙", "💲", "📈", "💹", "🤑", "💷", "💰", "💴", "💶", "💵", "🤑", "💰", "🪙", "✨")

    // Generate random falling emoji data
    val particleCount = 15
    // Remembered so the random values are drawn only once; without remember, each recomposition
    // would reshuffle positions and timings. For example, one particle might get x = 120dp, start
    // y = -80, a 3000ms fall and a 500ms delay.
    val particles = remember {
        List(particleCount) {
            // Pick a random emoji from the list
            val emoji = moneyEmojis.random()
            Coin(
                emoji = emoji,
                xPosition = (0..400).random().dp,
                initialY = -(50..200).random(),
                fallDuration = (2000..4000).random(),
                delay = (0..2000L).random()
            )
        }
    }

    // Animation states for each particle
    val animationStates = remember {
        // One Animatable per particle, holding the y value in dp units and starting at the
        // negative initialY, which is above the top edge.
        particles.map { Animatable(it.initialY.toFloat()) }
    }

    // Start animations
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) runs this block once per entry into composition.
        scope.launch {
            // Each particle gets its own child coroutine, so its delay and fall run independently
            // of the others.
            animationStates.forEachIndexed { index, animatable ->
                launch {
                    // Delay start of each particle
                    delay(particles[index].delay)
                    // Animate downwards to 1000dp
                    animatable.animateTo(
                        targetValue = 1000f,
                        animationSpec = tween(
                            durationMillis = particles[index].fallDuration,
                            easing = LinearEasing
                        )
                    )
                }
            }

            // Wait for animation to complete before removing background
            delay(particles.maxOf { it.delay + it.fallDuration })
            // Children launched above run concurrently, so this wait starts together with them
            // rather than after them, and lasts for the longest particle delay plus fall.
            onAnimationEnd()
        }
    }

    // The ending callback fires after the maximum delay plus fall time across all particles. For
    // example, a particle with a 1800ms delay and a 3900ms fall forces a 5700ms wait even if every
    // other particle lands sooner.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        animationStates.forEachIndexed { index, animatable ->
            val particle = particles[index]

            Text(
                text = particle.emoji,
                modifier = Modifier
                    .offset {
                        // The offset lambda reads animatable.value during placement, so each
                        // animation frame moves the emoji without recomposing the Text. The float
                        // is taken as dp, so the 1000f target lands 1000dp down.
                        IntOffset(
                            particles[index].xPosition.roundToPx(),
                            animatable.value.dp.roundToPx()
                        )
                    },
                fontSize = 30.sp,
            )
        }
    }
}
