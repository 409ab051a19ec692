/*
 * Draws two full-width buttons from a Navigation's actions: a primary save button and a secondary
 * cancel button, each with an empty label when its text is null. A save click either calls onSave
 * at once or, when showConfirmation is true and the save action has a Confirmation, sets a local
 * showModal flag. That flag shows a modal built from the Confirmation. Closing or aborting the
 * modal clears the flag, and its positive button calls onSave.
 */
package no.fenrivex.recommerce.adinput.shipping.page.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpModal
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.recommerce.adinput.shipping.api.Navigation
import no.fenrivex.recommerce.adinput.shipping.api.Action
import no.fenrivex.transactiontorget.Confirmation

@Preview(
    device = "spec:id=reference_phone,shape=Normal,width=411,height=891,unit=dp,dpi=420",
    showBackground = true,
    name = "NavigationPreview"
)
@Composable
private fun NavigationPreview() {
    NMPTheme {
        NavigationView(
            navigation = previewData,
            showConfirmation = true,
            onSave = {},
            onCancel = {}
        )
    }
}

private val previewData = Navigation(
    Action("Gå videre"),
    Action("Tilbake")
)

@Composable
internal fun NavigationView(
    navigation: Navigation,
    showConfirmation: Boolean,
    onSave: (() -> Unit)? = null,
    onCancel: (() -> Unit)? = null
) {
    // The flag survives recomposition but is reset when NavigationView leaves the composition.
    // Only the save click sets it to true, and only the modal's dismiss callback sets it to false.
    var showModal by remember { mutableStateOf(false) }

    // The click lambda is remembered with navigation, showConfirmation and onSave as keys, so it
    // is rebuilt whenever any value it reads changes.
    WarpButton(
        modifier = Modifier
            .padding(bottom = WarpTheme.dimensions.space1)
            .fillMaxWidth(),
        text = navigation.save.text ?: "",
        style = WarpButtonStyle.Primary,
        onClick = remember(navigation, showConfirmation, onSave) {
            {
                // Ask for confirmation first when one is configured, otherwise save right away
                if (showConfirmation && navigation.save.confirmation != null) {
                    // Saving is deferred, and onSave runs later only from the modal's positive
                    // button.
                    showModal = true
                } else {
                    onSave?.invoke()
                }
            }
        }
    )

    WarpButton(
        modifier = Modifier
            .padding(bottom = WarpTheme.dimensions.space3)
            .fillMaxWidth(),
        text = navigation.cancel.text ?: "",
        style = WarpButtonStyle.Secondary,
        onClick = remember(onCancel) {
            {
                onCancel?.invoke()
            }
        }
    )

    if (showModal) {
        // The confirmation is read again from the current navigation, so the modal shows its
        // latest title, text and actions.
        navigation.save.confirmation?.let {
            // The close button and the negative button both hide the modal, while onProceed only
            // calls onSave.
            ChangePackageSizeAlertModal(
                it,
                onDismiss = remember { { showModal = false } },
                onProceed = remember(onSave) { { onSave?.invoke() } })
        }
    }
}

@Composable
private fun ChangePackageSizeAlertModal(
    confirmation: Confirmation,
    onDismiss: () -> Unit,
    onProceed: () -> Unit
) {
    // The positive button text is null when the confirmation has no confirm action, whereas a null
    // title becomes an empty string.
    WarpModal(
        title = confirmation.title ?: "",
        text = confirmation.text,
        onDismiss = onDismiss,
        positiveButtonText = confirmation.actions.confirm?.text,
        onPositiveClick = onProceed,
        negativeButtonText = confirmation.actions.abort.text,
        onNegativeClick = onDismiss,
        closeButton = true,
    )
}
