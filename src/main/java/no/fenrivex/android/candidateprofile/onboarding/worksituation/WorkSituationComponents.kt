/*
 * Builds the onboarding screen where a signed-in user sees their account and picks one work
 * situation. UserCheckSuccess stacks a toolbar, a scrollable body and a next button; BodyView
 * fills the body with an image, the account row from UserAccountView, two headings and one
 * selectable card per WorkSituation value. No selection state is held here: the caller passes
 * selectedOption in and receives choices through onOptionSelected, so the marked card changes only
 * when the caller recomposes with a new value. Back, logout and next actions are forwarded to
 * caller callbacks.
 */
package no.fenrivex.android.candidateprofile.onboarding.worksituation

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.common.NextButton
import no.fenrivex.android.candidateprofile.usercheck.WorkSituation
import no.fenrivex.android.candidateprofile.jobprofile.common.JobProfileToolbar
import no.fenrivex.button.ButtonSize
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import no.fenrivex.ui.components.avatar.AvatarView
import no.fenrivex.userdata.UserProfileData
import theme.FinnTheme

/**
 * Top-level screen that only wires callbacks and layout. The body gets every WorkSituation entry
 * and the current selection, while the next action is passed straight through, with no check on
 * the selection at this level.
 */
@Composable
fun UserCheckSuccess(
    data: UserProfileData?,
    onBackClick: () -> Unit,
    onLogoutClick: () -> Unit,
    onClickNext: () -> Unit,
    selectedOption: WorkSituation,
    onOptionSelected: (WorkSituation) -> Unit,
) {
    Column {
        JobProfileToolbar(onClickBack = { onBackClick() })
        // A weighted child is measured after the unweighted toolbar and NextButton, so the body
        // gets only the height they leave and the next button stays on screen below it. With fill
        // set to false, the weight does not force the body to take more height than its content
        // needs.
        Box(
            modifier = Modifier.background(FinnTheme.warpColors.background.default).fillMaxSize().weight(1f, false)
        ) {
            // WorkSituation.entries lists every enum constant in declaration order, so the cards
            // follow that order, and a new constant appears as a card without changes here.
            BodyView(
                data = data,
                workSituation = WorkSituation.entries,
                selectedOption = selectedOption,
                onOptionSelected = onOptionSelected,
                onLogoutClick = { onLogoutClick() }
            )
        }
        NextButton {
            onClickNext()
        }
    }
}

/**
 * Shows the account's avatar, name and email in one row, with a button at the end that asks to
 * switch to another account. All values come from the caller, and the view keeps no state of its
 * own.
 */
@Composable
fun UserAccountView(
    name: String,
    email: String,
    profilePicture: String,
    onClickSwitchAccount: () -> Unit
) {
    // The box is clipped to rounded corners whose radius reuses the small padding size, and the
    // shadow uses the same shape so the outline matches.
    Box(
        modifier = Modifier
            .wrapContentSize(align = Alignment.Center)
            .fillMaxWidth()
            .padding(top = FinnTheme.dimensions.paddingMedium)
            .clip(RoundedCornerShape(FinnTheme.dimensions.paddingSmall))
            .shadow(
                elevation = FinnTheme.dimensions.elevationNone,
                shape = RoundedCornerShape(FinnTheme.dimensions.paddingSmall)
            )
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = FinnTheme.dimensions.paddingMedium,
                    top = FinnTheme.dimensions.paddingSmall,
                    end = FinnTheme.dimensions.paddingMedium,
                    bottom = FinnTheme.dimensions.paddingSmall
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The factory runs only when the view is first created. The update block loads the
            // current profilePicture, so later recompositions with another value reuse the same
            // view and show the new picture.
            AndroidView(
                factory = { context ->
                    AvatarView(context)
                },
                update = { avatarView ->
                    avatarView.load(profilePicture)
                },
                modifier = Modifier.size(40.dp)
            )
            // weight(1f) gives this column the row width left after the 40 dp avatar and the
            // button. Long names or emails stay between them, and the button keeps its place at
            // the end.
            Column(
                modifier = Modifier
                    .wrapContentSize(align = Alignment.CenterStart)
                    .weight(1f)
                    .padding(
                        start = FinnTheme.dimensions.paddingSmall,
                        end = FinnTheme.dimensions.paddingSmall
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = name,
                    color = FinnTheme.warpColors.text.default,
                    style = FinnTheme.typography.bodyStrong,
                )
                Text(
                    text = email,
                    color = FinnTheme.warpColors.text.default,
                    style = FinnTheme.typography.detail,
                )
            }
            // The label comes from a string resource. Clicking only calls onClickSwitchAccount,
            // which BodyView connects to its onLogoutClick.
            FinnBorderlessButton(
                modifier = Modifier.wrapContentSize(align = Alignment.CenterEnd),
                style = ButtonStyle.Secondary(ButtonSize.Small),
                text = stringResource(id = R.string.login_from_another_account_button_text),
                onClick = { onClickSwitchAccount() }
            )
        }
    }
}

/**
 * Scrollable content of the screen. It maps a nullable profile and a list of options to the image,
 * account row, headings and radio cards, and it reports every choice through onOptionSelected
 * instead of storing it.
 */
@Composable
fun BodyView(
    data: UserProfileData?,
    workSituation: List<WorkSituation>,
    selectedOption: WorkSituation,
    onOptionSelected: (WorkSituation) -> Unit,
    onLogoutClick: () -> Unit
) {
    // rememberScrollState keeps the scroll offset across recompositions, so selecting an option
    // does not jump the list back to the top.
    val scrollState = rememberScrollState()
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(scrollState)
    ) {
        Image(
            painter = painterResource(id = R.drawable.work_situation),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth
        )
        // When data is null, or a field is null, each field falls back to an empty string, so the
        // row is still drawn before the profile is available.
        UserAccountView(
            name = data?.fullName ?: "",
            email = data?.email ?: "",
            profilePicture = data?.avatar ?: "",
            onClickSwitchAccount = { onLogoutClick() }
        )
        Text(
            text = stringResource(id = R.string.job_situation),
            Modifier.padding(
                start = FinnTheme.dimensions.paddingMedium,
                top = FinnTheme.dimensions.paddingSmall,
                end = FinnTheme.dimensions.paddingMedium
            ),
            style = FinnTheme.typography.title2Strong,
            color = FinnTheme.warpColors.text.default,
            textAlign = TextAlign.Start
        )
        Text(
            text = stringResource(id = R.string.job_situation_description),
            Modifier.padding(
                start = FinnTheme.dimensions.paddingMedium,
                top = FinnTheme.dimensions.paddingSmall,
                end = FinnTheme.dimensions.paddingMedium,
                bottom = FinnTheme.dimensions.paddingMedium
            ),
            style = FinnTheme.typography.caption,
            color = FinnTheme.warpColors.text.default,
            textAlign = TextAlign.Start
        )
        // One card per list item. Each card compares its value with selectedOption, so when the
        // list holds selectedOption exactly one radio button is shown as selected. With
        // WorkSituation.entries and a non-null selection, that is always the case.
        workSituation.forEach { situation ->
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(
                        start = FinnTheme.dimensions.paddingMedium,
                        top = FinnTheme.dimensions.paddingSmall,
                        end = FinnTheme.dimensions.paddingMedium,
                        bottom = FinnTheme.dimensions.paddingSmall
                    ),
                shape = RoundedCornerShape(FinnTheme.dimensions.cornerSmall),
                border = BorderStroke(FinnTheme.dimensions.strokeSmall, FinnTheme.warpColors.border.default),
                elevation = FinnTheme.dimensions.elevationNone
            ) {
                // selectable on the whole row lets a tap on the label select the option too and
                // marks the row as a selectable item for accessibility. Tapping the option that is
                // already selected still calls onOptionSelected with the same value.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .selectable(
                            selected = situation == selectedOption,
                            onClick = { onOptionSelected(situation) }
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The radio button calls the same callback as the row, so either tap target
                    // leads to the same result. Selected and unselected colours are taken from the
                    // theme's background colours.
                    RadioButton(
                        selected = situation == selectedOption,
                        onClick = { onOptionSelected(situation) },
                        colors = RadioButtonDefaults.colors(
                            selectedColor = FinnTheme.warpColors.background.primary,
                            unselectedColor = FinnTheme.warpColors.background.disabled
                        )
                    )
                    Text(
                        text = situation.getWorkSituationText(),
                        Modifier.padding(FinnTheme.dimensions.paddingMedium),
                        style = FinnTheme.typography.bodyStrong,
                        color = FinnTheme.warpColors.text.default,
                        textAlign = TextAlign.Start
                    )
                }
            }
        }
    }
}

@Composable
private fun WorkSituation.getWorkSituationText(): String {
    // Because the when is used as a return value, it must cover every WorkSituation constant.
    // Adding a constant to the enum stops this file compiling until a string resource is mapped
    // for it here.
    return when (this) {
        WorkSituation.EMPLOYED -> stringResource(id = R.string.job_situation_employed)
        WorkSituation.STUDENT -> stringResource(id = R.string.job_situation_student)
        WorkSituation.UNEMPLOYED -> stringResource(id = R.string.job_situation_unemployed)
    }
}

@Composable
@Preview
fun UserCheckComposePreview() {
    FinnTheme {
    }
}
