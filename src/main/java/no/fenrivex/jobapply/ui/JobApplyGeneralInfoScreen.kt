/*
 * Renders the general-info step of a job application: a title, first-name, last-name, email and
 * phone fields, and a bottom next button. The public composable collects the view model's state
 * and passes it down with the view model's update functions, so the private content composable
 * never touches the view model directly. Field contents flow from state into each text field, and
 * edits flow back as StringWithValidityInfo through the update callbacks. Error labels stay off
 * until the next button is pressed while state.areGeneralInfoFieldsValid is false.
 */
package no.fenrivex.jobapply.ui

import android.widget.Toast
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import no.fenrivex.jobapply.data.model.StringWithValidityInfo
import no.fenrivex.jobapply.ui.components.EmailTextFieldComposable
import no.fenrivex.jobapply.ui.components.JobLayoutWithButtonOnBottom
import no.fenrivex.jobapply.ui.components.JobScreenTitle
import no.fenrivex.jobapply.ui.components.NameTextFieldComposable
import no.fenrivex.jobapply.ui.components.PhoneNumberTextFieldComposable
import no.fenrivex.jobapply.utils.ValidateInitialData
import no.fenrivex.jobapply.viewmodel.JobApplyState
import no.fenrivex.jobapply.viewmodel.JobApplyViewModel
import org.orbitmvi.orbit.compose.collectAsState
import theme.FinnTheme

/**
 * Binds the view model to the content, turning each update function and onNextClick into a plain
 * callback.
 */
@Composable
fun JobApplyGeneralInfoScreen(
    viewModel: JobApplyViewModel,
) {
    // Reading value inside composition means each new state emission recomposes the content with
    // fresh field values.
    val state = viewModel.collectAsState().value
    JobApplyGeneralInfoScreenContent(
        state = state,
        updateFirstName = viewModel::updateUserFirstName,
        updateLastName = viewModel::updateUserLastName,
        updateEmail = viewModel::updateUserEmail,
        updatePhoneNumber = viewModel::updateUserPhoneNumber,
        onNextClicked = viewModel::onNextClick,
    )
}

/**
 * Besides the state it receives, this holds only the four error-label flags, so it can be driven
 * by any state and callbacks.
 */
@Composable
private fun JobApplyGeneralInfoScreenContent(
    state: JobApplyState,
    updateFirstName: (StringWithValidityInfo) -> Unit,
    updateLastName: (StringWithValidityInfo) -> Unit,
    updateEmail: (StringWithValidityInfo) -> Unit,
    updatePhoneNumber: (StringWithValidityInfo) -> Unit,
    onNextClicked: () -> Unit,
) {
    val context = LocalContext.current
    // Every flag starts false so no field shows an error label on first display, and remember
    // keeps it across recompositions; the flags are only ever set to true, in the next button's
    // else branch.
    val allowFirstNameErrorLabel = remember { mutableStateOf(false) }
    val allowLastNameErrorLabel = remember { mutableStateOf(false) }
    val allowEmailErrorLabel = remember { mutableStateOf(false) }
    val allowPhoneNumberErrorLabel = remember { mutableStateOf(false) }
    // Each initial value is taken from the current content of the matching state field and is
    // given both to ValidateInitialData and to the matching text field.
    val initialFirstNameValue = state.userFirstName.content.takeIf { it.isNotBlank() } ?: state.userFirstName.content
    val initialLastNameValue = state.userLastName.content.takeIf { it.isNotBlank() } ?: state.userLastName.content
    val initialEmailValue = state.userEmail.content.takeIf { it.isNotBlank() } ?: state.userEmail.content
    val initialPhoneNumberValue = state.userPhoneNumber.content.takeIf { it.isNotBlank() } ?: state.userPhoneNumber.content
    // Resolved here because stringResource must be called during composition, while the Toast is
    // shown later from the click lambda.
    val errorMessage = stringResource(id = no.fenrivex.android.jobapply.R.string.job_error_fix_highlighted_fields)

    // One modifier shared by all four fields gives them equal vertical spacing and full width.
    val textFieldModifier = Modifier
        .padding(vertical = FinnTheme.dimensions.paddingSmall)
        .fillMaxWidth()
    // Receives the four initial values, the first- and last-name labels and all four update
    // callbacks, and is called on each composition before the layout.
    ValidateInitialData(
        initialFirstName = initialFirstNameValue,
        initialLastName = initialLastNameValue,
        initialEmail = initialEmailValue,
        initialPhone = initialPhoneNumberValue,
        labelFirstName = stringResource(id = no.fenrivex.android.jobapply.R.string.job_label_first_name),
        labelLastName = stringResource(id = no.fenrivex.android.jobapply.R.string.job_label_last_name),
        updateFirstName = updateFirstName,
        updateLastName = updateLastName,
        updateEmail = updateEmail,
        updatePhoneNumber = updatePhoneNumber,
    )
    // The fields go into the content slot and the validity check into btnActionNext, which the
    // layout wires to its bottom button.
    JobLayoutWithButtonOnBottom(
        content = {
            JobScreenTitle(title = stringResource(no.fenrivex.android.jobapply.R.string.job_screen_title_general_info))
            //Name TextField
            NameTextFieldComposable(
                modifier = textFieldModifier,
                userName = state.userFirstName.content,
                allowNameErrorLabel = allowFirstNameErrorLabel.value,
                initialNameValue = initialFirstNameValue,
                label = stringResource(id = no.fenrivex.android.jobapply.R.string.job_label_first_name),
                hint = stringResource(id = no.fenrivex.android.jobapply.R.string.job_hint_first_name),
                updateName = updateFirstName,
            )
            //Last Name TextField
            NameTextFieldComposable(
                modifier = textFieldModifier,
                userName = state.userLastName.content,
                allowNameErrorLabel = allowLastNameErrorLabel.value,
                initialNameValue = initialLastNameValue,
                label = stringResource(id = no.fenrivex.android.jobapply.R.string.job_label_last_name),
                hint = stringResource(id = no.fenrivex.android.jobapply.R.string.job_hint_last_name),
                updateName = updateLastName,
            )

            //Email TextField
            EmailTextFieldComposable(
                modifier = textFieldModifier,
                userEmail = state.userEmail.content,
                allowEmailErrorLabel = allowEmailErrorLabel.value,
                initialEmailValue = initialEmailValue,
                updateEmail = updateEmail,
            )

            //Phone Number TextField
            PhoneNumberTextFieldComposable(
                modifier = textFieldModifier,
                userPhoneNumber = state.userPhoneNumber.content,
                allowPhoneNumberErrorLabel = allowPhoneNumberErrorLabel.value,
                initialPhoneNumberValue = initialPhoneNumberValue,
                updatePhoneNumber = updatePhoneNumber,
            )
        },
        btnActionNext = {
            if (state.areGeneralInfoFieldsValid) {
                // Navigation is left to the view model and only happens when state reports every
                // general-info field valid.
                onNextClicked()
            } else {
                // Because these flags are MutableState, setting them recomposes the fields with
                // their error labels enabled; each field still decides from its own content
                // whether to show an error.
                allowFirstNameErrorLabel.value = true
                allowLastNameErrorLabel.value = true
                allowEmailErrorLabel.value = true
                allowPhoneNumberErrorLabel.value = true
                // Uses the context and message captured during composition, since the click lambda
                // runs outside composition.
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
            }
        },
    )
}
