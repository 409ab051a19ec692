/*
 * Emits one menu item per entry as a composable lambda over a column scope, for use as a dropdown
 * menu's content. Clicking an item sends an UpdateButtonOrientation event with that entry's value,
 * then sets the shared expanded state to false, which closes the menu.
 */
package no.fenrivex.mypage.contentcardpreview.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.oblera.nmp.warp.components.WarpText
import no.fenrivex.mypage.contentcardpreview.ContentCardEvent
import no.fenrivex.promotions.contentcard.models.ButtonOrientation

internal class OrientationDropdownItems(
    private val entries: Map<String, Enum<*>>,
    private val expanded: MutableState<Boolean>,
    private val onEvent: (ContentCardEvent) -> Unit,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // Each value must be a ButtonOrientation because of the cast on click, while the key is
        // only the shown text.
        entries.forEach { (name: String, orientation: Enum<*>) ->
            DropdownMenuItem(
                text = {
                    WarpText(name)
                },
                onClick = {
                    onEvent(
                        ContentCardEvent.UpdateButtonOrientation(
                            orientation as ButtonOrientation,
                        ),
                    )

                    expanded.value = false
                },
            )
        }
    }
}
