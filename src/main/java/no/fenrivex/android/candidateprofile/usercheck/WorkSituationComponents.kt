/*
 * Builds a Compose screen where the user sees their account and picks one work situation before
 * moving on. UserCheckSuccess stacks Header, a weighted BodyView and NavigationView, and only
 * passes callbacks and values down. It holds no selection state: selectedOption comes in from the
 * caller, and a tap only reports the tapped item through onOptionSelected, so the caller must
 * recompose with the new value for the radio to move. BodyView turns the nullable UserProfileData
 * into plain strings for UserAccountView and draws one card for each WorkSituation in the list it
 * gets.
 */
package no.fenrivex.android.candidateprofile.usercheck

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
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
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.button.ButtonSize
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import no.fenrivex.ui.components.avatar.AvatarView
import no.fenrivex.userdata.UserProfileData
import theme.FinnTheme

/**
 * Shows avatar, name and email in a raised card with a button that calls onClickSwitchAccount.
 * Modifier order sets the look: padding comes before shadow and background, so the card surface
 * and its shadow sit inset by paddingMedium inside the clipped box.
 */
@Composable
fun UserAccountView(
    name: String,
    email: String,
    profilePicture: String,
    onClickSwitchAccount: () -> Unit
) {
    // This row contains user data (profile picture, name and email) and button to switch account
    Box(
        modifier = Modifier
            .wrapContentSize(align = Alignment.Center)
            .fillMaxWidth()
            .clip(shape = RoundedCornerShape(FinnTheme.dimensions.paddingSmall))
            .padding(FinnTheme.dimensions.paddingMedium)
            .shadow(
                elevation = FinnTheme.dimensions.elevationSmall,
                shape = RoundedCornerShape(FinnTheme.dimensions.paddingSmall)
            )
            .background(color = FinnTheme.colors.bgPrimaryProminent),
        contentAlignment = Alignment.TopStart
    ) {
        // The avatar and button are measured first at their own size, and the weighted Column gets
        // the width that is left, so the button stays at the end even with a long name or email.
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
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Profile picture
            AndroidView(
                modifier = Modifier.size(40.dp),
                factory = { context ->
                    AvatarView(context)
                },
                // The update block loads the current profilePicture, also when it changes later.
                update = { avatarView ->
                    avatarView.load(profilePicture)
                }
            )

            // weight(1f) is what gives this column the leftover width; without it the texts could
            // push the switch-account button out of the row.
            Column(
                modifier = Modifier
                    .wrapContentSize(align = Alignment.CenterStart)
                    .weight(1f)
                    .padding(
                        start = FinnTheme.dimensions.paddingSmall,
                        top = 0.dp,
                        end = FinnTheme.dimensions.paddingSmall,
                        bottom = 0.dp
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // User name
                Text(
                    text = name,
                    color = FinnTheme.colors.textPrimary,
                    style = FinnTheme.typography.bodyStrong
                )
                // User email
                Text(
                    text = email,
                    color = FinnTheme.colors.textPrimary,
                    style = FinnTheme.typography.detail
                )
            }

            // Logout button
            FinnButton(
                text = stringResource(id = R.string.login_from_another_account_button_text),
                modifier = Modifier.wrapContentSize(Alignment.CenterEnd),
                onClick = { onClickSwitchAccount() },
                style = ButtonStyle.Secondary(ButtonSize.Small)
            )
        }
    }
}

/**
 * Stateless screen. A null data shows empty name, email and avatar, and onLogoutClick reaches the
 * switch-account button inside BodyView.
 */
@Composable
fun UserCheckSuccess(
    data: UserProfileData?,
    onBackClick: () -> Unit,
    onLogoutClick: () -> Unit,
    onClickNext: () -> Unit,
    selectedOption: WorkSituation,
    onOptionSelected: (WorkSituation) -> Unit
) {
    // Header and NavigationView take their natural height, and the weighted Box takes whatever
    // height remains, which keeps the Next button at the bottom.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Header(
            onBackClick = onBackClick
        )

        Box(
            modifier = Modifier
                .background(FinnTheme.colors.bgPrimary)
                .fillMaxSize()
                .weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            // values().toList() yields one option card per WorkSituation constant, in declaration
            // order.
            BodyView(
                data = data,
                workSituation = WorkSituation.values().toList(),
                selectedOption = selectedOption,
                onOptionSelected = onOptionSelected,
                onLogoutClick = onLogoutClick
            )
        }
        // Placed after the weighted Box, so it is laid out below the scrolling body rather than
        // inside it.
        NavigationView(
            onClickNext = onClickNext
        )
    }
}

/**
 * Bottom bar with one primary Next button that only forwards the click.
 */
@Composable
fun NavigationView(onClickNext: () -> Unit) {
    // The shadow is applied before the background, so it is drawn around the whole bar.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(elevation = FinnTheme.dimensions.elevationMedium)
            .background(color = FinnTheme.colors.bgPrimaryProminent)
            .padding(FinnTheme.dimensions.paddingMedium),
        contentAlignment = Alignment.TopStart
    ) {
        // Next button
        FinnButton(
            text = stringResource(id = R.string.next_button_text),
            onClick = onClickNext,
            style = ButtonStyle.Primary()
        )
    }
}

/**
 * Scrolling body: account card, picture, question title, one selectable card per item in
 * workSituation and a closing description. A card shows as checked when its item equals
 * selectedOption, so at most one is checked if the list holds no duplicates. An empty list shows
 * no cards, and a selectedOption missing from the list leaves every card unchecked.
 */
@Composable
fun BodyView(
    data: UserProfileData?,
    workSituation: List<WorkSituation>,
    selectedOption: WorkSituation,
    onOptionSelected: (WorkSituation) -> Unit,
    onLogoutClick: () -> Unit
) {
    // rememberScrollState keeps the scroll position across recompositions, for example when a new
    // selectedOption arrives.
    val state = rememberScrollState()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(state),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        // Each missing field becomes an empty string, so UserAccountView never gets null.
        UserAccountView(
            data?.fullName ?: "",
            data?.email ?: "",
            data?.avatar ?: "",
            onLogoutClick
        )
        // Image
        Image(
            modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
            painter = painterResource(id = R.drawable.job_position),
            contentDescription = null,
        )

        // info text
        Text(
            modifier = Modifier.padding(FinnTheme.dimensions.paddingMedium),
            text = stringResource(id = R.string.job_situation),
            color = FinnTheme.colors.textPrimary,
            textAlign = TextAlign.Center,
            style = FinnTheme.typography.title3Strong
        )

        // Options in the RadioButton
        workSituation.forEach { item ->
            // Job situation option card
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
                shape = RoundedCornerShape(size = FinnTheme.dimensions.cornerSmall),
                border = BorderStroke(
                    width = FinnTheme.dimensions.strokeSmall,
                    color = FinnTheme.colors.decorationSubtle
                ),
                elevation = FinnTheme.dimensions.elevationNone,
            ) {
                // selectable on the whole Row lets a tap anywhere on the card choose the item, not
                // only on the small radio circle. Tapping the option that is already selected
                // calls onOptionSelected again with the same value.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .selectable(
                            selected = (item == selectedOption),
                            onClick = { onOptionSelected(item) }
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Uses the same equality test and callback as the Row, so both tap targets
                    // stay in step.
                    RadioButton(
                        selected = (item == selectedOption),
                        onClick = { onOptionSelected(item) },
                        colors = RadioButtonDefaults.colors(
                            selectedColor = FinnTheme.colors.decorationPrimaryBlue,
                            unselectedColor = FinnTheme.colors.decorationSubtle
                        )
                    )

                    // The label comes from getWorkSituationText, which maps the item to a string
                    // resource.
                    Text(
                        modifier = Modifier.padding(FinnTheme.dimensions.paddingMedium),
                        text = getWorkSituationText(item),
                        color = FinnTheme.colors.textPrimary,
                        textAlign = TextAlign.Start,
                        style = FinnTheme.typography.bodyStrong
                    )
                }
            }
        }

        // info text
        Text(
            modifier = Modifier.padding(
                start = FinnTheme.dimensions.paddingMedium,
                top = FinnTheme.dimensions.paddingSmall,
                end = FinnTheme.dimensions.paddingMedium,
                bottom = FinnTheme.dimensions.paddingMedium
            ),
            text = stringResource(id = R.string.job_situation_description),
            color = FinnTheme.colors.textPrimary,
            textAlign = TextAlign.Start,
            style = FinnTheme.typography.detail
        )
    }
}

@Composable
private fun getWorkSituationText(situation: WorkSituation) = when (situation) {
    WorkSituation.EMPLOYED -> {
        stringResource(id = R.string.job_situation_employed)
    }
    WorkSituation.STUDENT -> {
        stringResource(id = R.string.job_situation_student)
    }
    WorkSituation.UNEMPLOYED -> {
        stringResource(id = R.string.job_situation_unemployed)
    }
}

/**
 * Top bar with an empty title and a back arrow that calls onBackClick.
 */
@Composable
fun Header(onBackClick: () -> Unit) {
    // header
    TopAppBar(
        title = { },
        navigationIcon = {
            IconButton(onClick = onBackClick) {
                // contentDescription is what accessibility services announce for the arrow.
                Icon(
                    painter = painterResource(id = R.drawable.ic_arrow_left_icon),
                    contentDescription = "Up button"
                )
            }
        },
        backgroundColor = FinnTheme.colors.bgPrimaryProminent,
        contentColor = FinnTheme.colors.textPrimary,
        elevation = FinnTheme.dimensions.elevationMedium,
    )
}

/**
 * Preview that copies the screen layout with fixed sample data and STUDENT preselected. All
 * callbacks do nothing, so tapping another option in the preview does not move the selection.
 */
@Preview
@Composable
fun UserCheckComposePreview() {
    // Everything else is built inside the FinnTheme block.
    FinnTheme {
        // SpaceBetween spreads the three children over the height, pushing NavigationView to the
        // bottom when the body is short.
        Column(
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start,
        ) {
            // The trailing empty lambda is onBackClick, so the back arrow does nothing here.
            Header {}
            // weight(1f, false) caps the body at the remaining height but, with fill off, lets it
            // be shorter; SpaceBetween then places the leftover space between the children.
            Box(
                modifier = Modifier
                    .background(FinnTheme.colors.bgPrimary)
                    .fillMaxHeight()
                    .weight(1f, false),
                contentAlignment = Alignment.TopStart
            ) {
                // Sample profile data, so the account card shows a name, an email and an avatar
                // address instead of empty strings.
                BodyView(
                    data = UserProfileData(
                        fullName = "Test User",
                        email = "test.user@mail.example",
                        avatar = "https://images.example/avatar_4.jpg"
                    ),
                    workSituation = WorkSituation.values().toList(),
                    selectedOption = WorkSituation.STUDENT,
                    onOptionSelected = {},
                    onLogoutClick = {}
                )
            }
            // Empty onClickNext, so the Next button has no effect in the preview.
            NavigationView {

            }
        }
    }
}
