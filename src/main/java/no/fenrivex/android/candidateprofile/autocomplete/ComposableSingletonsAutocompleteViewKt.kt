package no.fenrivex.android.candidateprofile.autocomplete

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import no.fenrivex.charcoal.R

/**
 * Holds composable lambdas as object properties so each instance is made once and reused.
 * autoCompleteTextFieldPreview passes arguments by position, so their order must match
 * AutoCompleteTextField's parameters.
 */
internal object ComposableSingletonsAutocompleteViewKt {
    // Clear icon content
    internal val clearIcon: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.ic_clear_24dp),
            contentDescription = ""
        )
    }

    // Preview content of the autocomplete text field
    internal val autoCompleteTextFieldPreview: @Composable () -> Unit = {
        AutoCompleteTextField(
            Modifier,
            listOf(
                AutocompleteItem("Item 1"),
                AutocompleteItem("Item 2"),
                AutocompleteItem("Item 3")
            ),
            "Initial text",
            "Placeholder",
            "Error text",
            false,
            {},
            {},
            {}
        )
    }
}
