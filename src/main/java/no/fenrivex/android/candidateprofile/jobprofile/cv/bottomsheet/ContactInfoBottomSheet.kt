/*
 * Renders a bottom-sheet form for editing a full name, email and phone number, seeded from an
 * optional PersonalInformationState, and returns the edited values through callbacks. Each field
 * keeps its own remembered TextFieldValue, and derived validity states read those values to drive
 * the error outlines and whether the save button is enabled. Saving builds a fresh
 * PersonalInformationState from the current texts, while cancel only calls onClickClose. A preview
 * renders the form with every value empty.
 */
package no.fenrivex.android.candidateprofile.jobprofile.cv.bottomsheet

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.androidutils.ui.isValidEmail
import no.fenrivex.androidutils.ui.isValidPhoneNumber
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import no.fenrivex.button.FinnButton
import no.fenrivex.dna.R as DnaR
import theme.FinnTheme

/**
 * A null state seeds all three fields with empty text. The caller decides what happens after save
 * or close, because this composable never hides itself.
 */
@Composable
fun JobProfileContactInfoBottomSheetContent(
    state: PersonalInformationState?,
    onClickClose: () -> Unit,
    onClickSave: (PersonalInformationState) -> Unit,
) {
    // remember has no keys here, so state is read only on first composition; a different state
    // passed in later does not reset what the user has typed.
    val fullName = remember { mutableStateOf(TextFieldValue(state?.fullName ?: "")) }
    val email = remember { mutableStateOf(TextFieldValue(state?.email ?: "")) }
    val phone = remember { mutableStateOf(TextFieldValue(state?.phone ?: "")) }
    // Unlike phone there is no empty-text exception, so email must pass isValidEmail before save
    // can be enabled. derivedStateOf recomputes only when the email text changes.
    val emailIsValid = remember { derivedStateOf { email.value.text.isValidEmail() } }
    // An empty phone number is allowed
    val phoneNumberIsValid = remember {
        derivedStateOf {
            // For example, phone text "" makes this true through the second clause, even if
            // isValidPhoneNumber rejects it.
            phone.value.text.isValidPhoneNumber() || phone.value.text.isEmpty()
        }
    }
    // All three conditions must hold. An empty name blocks saving even with a valid email, but a
    // name of just a space counts as non-empty.
    val enableSaveButton = remember {
        derivedStateOf {
            fullName.value.text.isNotEmpty() && emailIsValid.value && phoneNumberIsValid.value
        }
    }

    Column(
        modifier = Modifier
            .padding(
                bottom = FinnTheme.dimensions.paddingLarge,
            )
    ) {
        // The 1:2:1 weights give the spacer the same width as the cancel button, so the title
        // stays centred in the row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = FinnTheme.dimensions.paddingMedium
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Spacer(
                modifier = Modifier.weight(1f)
            )
            Text(
                modifier = Modifier.weight(2f),
                text = stringResource(id = R.string.contact_info_title_text),
                style = FinnTheme.typography.title3Strong,
                color = FinnTheme.warpColors.text.default,
                textAlign = TextAlign.Center,
            )
            // Arguments are positional; wrapContentSize(CenterEnd) pushes the button to the right
            // edge of its quarter of the row.
            FinnBorderlessButton(
                Modifier
                    .wrapContentSize(Alignment.CenterEnd)
                    .weight(1f),
                ButtonStyle.Primary(),
                true,
                stringResource(id = DnaR.string.cancel),
                onClick = onClickClose
            )
        }
        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = FinnTheme.warpColors.background.subtle
        )
        // Only this inner column scrolls, so the title row and divider stay fixed while the fields
        // and save button scroll beneath them.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(
                    state = rememberScrollState()
                )
        ) {
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = FinnTheme.dimensions.paddingMedium,
                        vertical = FinnTheme.dimensions.paddingMedium,
                    ),
                text = stringResource(id = R.string.cpo_contact_info_detail_text),
                textAlign = TextAlign.Start,
                style = FinnTheme.typography.body,
                color = FinnTheme.warpColors.text.default,
            )
            OutlinedTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = FinnTheme.dimensions.paddingMedium,
                        vertical = FinnTheme.dimensions.paddingSmall,
                    ),
                value = fullName.value,
                onValueChange = { newValue -> fullName.value = newValue },
                singleLine = true,
                label = { Text(text = "Fullt navn *") },
                textStyle = FinnTheme.typography.body
            )
            OutlinedTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = FinnTheme.dimensions.paddingMedium,
                        vertical = FinnTheme.dimensions.paddingSmall,
                    ),
                value = email.value,
                onValueChange = { newValue -> email.value = newValue },
                singleLine = true,
                isError = !emailIsValid.value,
                label = { Text(text = "E-post") },
                textStyle = FinnTheme.typography.body
                )
            OutlinedTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = FinnTheme.dimensions.paddingMedium,
                        vertical = FinnTheme.dimensions.paddingSmall,
                    ),
                value = phone.value,
                onValueChange = { newValue -> phone.value = newValue },
                singleLine = true,
                isError = !phoneNumberIsValid.value,
                label = { Text(text = "Telefonnummer (+47)") },
                textStyle = FinnTheme.typography.body
            )

            FinnButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = FinnTheme.dimensions.paddingMedium,
                        vertical = FinnTheme.dimensions.paddingLarge,
                    ),
                style = ButtonStyle.Primary(),
                enabled = enableSaveButton.value,
                text = stringResource(id = R.string.save_button_text),
                onClick = {
                    onClickSave(
                        PersonalInformationState(
                            fullName = fullName.value.text,
                            email = email.value.text,
                            phone = phone.value.text
                        )
                    )
                }
            )
        }
    }
}

/**
 * With every value empty, the name check keeps the save button disabled in this preview.
 */
@Preview
@Composable
fun JobProfileContactInfoPreview() {
    FinnTheme {
        JobProfileContactInfoBottomSheetContent(
            state = PersonalInformationState(
                fullName = "",
                phone = "",
                email = "",
            ),
            onClickClose = {},
            onClickSave = {}

        )
    }
}
