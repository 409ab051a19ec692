/*
 * Displays snackbars. FinnSnackbarHost reads the host state's current snackbar and does two things
 * with it. A LaunchedEffect keyed on it times out non-indefinite snackbars, and AnimatedContent
 * cross-fades from the old snackbar to the new one. Its snackbar slot defaults to FinnSnackbar.
 * FinnSnackbar picks colours and an icon by type through SnackbarLook and wires its buttons to
 * performAction and dismiss. For FinnSnackbarDataImpl, those calls resume the waiting
 * showFinnSnackbar with ActionPerformed or Dismissed.
 */
package no.fenrivex.android.ui.snackbar

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.delay

/**
 * Delays used by the timer effect below; Indefinite has no delay because it never times out.
 */
private const val SHORT_DURATION_MS = 4000L
private const val LONG_DURATION_MS = 10000L

/**
 * Shows the snackbar of [hostState] while there is one, fading between them. A snackbar without
 * Indefinite duration dismisses itself after 4 (Short) or 10 (Long) seconds.
 */
@Composable
fun FinnSnackbarHost(
    hostState: FinnSnackbarHostState,
    modifier: Modifier = Modifier,
    snackbar: @Composable (FinnSnackbarData) -> Unit = { FinnSnackbar(it) },
) {
    // The timer and the animation are both keyed on this one value, so they always refer to the
    // same snackbar.
    val current = hostState.currentSnackbarData
    // When current changes, Compose cancels the previous coroutine, so an old snackbar's pending
    // delay can never dismiss a newer one.
    LaunchedEffect(current) {
        if (current != null) {
            val duration = when (current.visuals.duration) {
                SnackbarDuration.Short -> SHORT_DURATION_MS
                SnackbarDuration.Long -> LONG_DURATION_MS
                // Leaves the effect without a timer: an Indefinite snackbar stays until its action
                // or dismiss button ends it.
                SnackbarDuration.Indefinite -> return@LaunchedEffect
            }
            delay(duration)
            // For a Short snackbar, this runs 4000 ms after it appeared and ends it with
            // Dismissed. FinnSnackbarDataImpl ignores the call if the continuation was already
            // resumed by a button.
            current.dismiss()
        }
    }
    // The outgoing content stays composed while it fades out, so a null target fades the last
    // snackbar away instead of removing it at once.
    AnimatedContent(
        targetState = current,
        modifier = modifier,
        transitionSpec = { fadeIn() togetherWith fadeOut() },
        label = "FinnSnackbarHost",
    ) { data ->
        if (data != null) {
            // data is the state this content slot draws, old or new, not necessarily current.
            Box(Modifier.padding(WarpTheme.dimensions.space2)) { snackbar(data) }
        }
    }
}

/**
 * A snackbar with an icon for its type (confirmation or error), its message, and its action and
 * dismiss buttons when it has them.
 */
@Composable
fun FinnSnackbar(data: FinnSnackbarData, modifier: Modifier = Modifier) {
    val colors = WarpTheme.colors
    val visuals = data.visuals
    // Destructured by position. Background and border are both Color, so reordering the fields of
    // SnackbarLook would swap them without a compile error.
    val (background, border, icon, iconColor) = when (visuals.type) {
        FinnSnackbarType.Confirmation -> SnackbarLook(
            colors.background.positiveSubtle,
            colors.border.positiveSubtle,
            WarpTheme.resources.icons.success,
            colors.icon.positive,
        )
        FinnSnackbarType.Error -> SnackbarLook(
            colors.background.negativeSubtle,
            colors.border.negativeSubtle,
            WarpTheme.resources.icons.error,
            colors.icon.negative,
        )
    }
    // Background and border use the same rounded shape, so the border follows the filled corners.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(background, WarpTheme.shapes.roundedMedium)
            .border(WarpTheme.dimensions.borderWidth1, border, WarpTheme.shapes.roundedMedium)
            .padding(horizontal = WarpTheme.dimensions.space2, vertical = WarpTheme.dimensions.space1),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        WarpIcon(icon = icon, size = WarpTheme.dimensions.icon.small, color = iconColor)
        // The weighted message takes the width left over, so the action and close controls keep
        // their size at the end of the row.
        WarpText(text = visuals.message, modifier = Modifier.weight(1f), style = WarpTextStyle.Caption)
        // FinnSnackbarVisuals makes a snackbar with an action label Indefinite by default, so this
        // button or the close icon is then the only way it ends.
        visuals.actionLabel?.let { label ->
            TextButton(onClick = data::performAction) {
                WarpText(text = label, color = colors.text.link, style = WarpTextStyle.CaptionStrong)
            }
        }
        // clickable comes before padding, so the tap area includes the padding around the icon.
        if (visuals.withDismissAction) {
            WarpIcon(
                modifier = Modifier
                    .clickable(onClick = data::dismiss)
                    .padding(WarpTheme.dimensions.space05),
                icon = WarpTheme.resources.icons.close,
                size = WarpTheme.dimensions.icon.small,
            )
        }
    }
}

/**
 * Holds the colours and icon of one snackbar type, for destructuring above.
 */
private data class SnackbarLook(
    val background: Color,
    val border: Color,
    val icon: WarpIconResource,
    val iconColor: Color,
)
