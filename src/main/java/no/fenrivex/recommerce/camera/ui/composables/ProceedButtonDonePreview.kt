/*
 * Previews ProceedButton in the Done state in portrait orientation, with a click handler that does
 * nothing.
 */
package no.fenrivex.recommerce.camera.ui.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import no.fenrivex.recommerce.camera.models.ButtonState

@Preview
@Composable
fun ProceedButtonDonePreview() {
    ProceedButton(buttonState = ButtonState.Done, rotationState = RotationState.Portrait, onProceedClick = {})
}
