/*
 * Previews ProceedButton in the HighlightDone state in portrait orientation, alongside the Done
 * and Skip previews; clicks do nothing.
 */
package no.fenrivex.recommerce.camera.ui.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import no.fenrivex.recommerce.camera.models.ButtonState

@Preview
@Composable
fun ProceedButtonHighlightDonePreview() {
    ProceedButton(buttonState = ButtonState.HighlightDone, rotationState = RotationState.Portrait, onProceedClick = {})
}
