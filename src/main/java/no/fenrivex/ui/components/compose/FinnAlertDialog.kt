/*
 * Renders a themed modal alert dialog: a card with a title, a replaceable body and a right-aligned
 * row of cancel and confirm buttons. The public function builds the Dialog, Card and Column shell
 * and passes its texts and callbacks to private helpers. A back press or outside tap goes to
 * onDismissRequest, while the two buttons call onCancel and onConfirm separately.
 */
package no.fenrivex.ui.components.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import theme.FinnTheme

/**
 * The default body shows text; if the caller passes its own body, text goes unused. The button
 * callbacks do not close the dialog themselves, so the caller must stop composing it.
 */
@Composable
fun FinnAlertDialog(
	onDismissRequest: () -> Unit,
	confirmText: String,
	onConfirm: () -> Unit,
	cancelText: String,
	onCancel: () -> Unit,
	title: String,
	text: String = "",
	confirmIsDestructive: Boolean = false,
	body: @Composable () -> Unit = { FinnAlertDialogText(text) },
) {
	Dialog(onDismissRequest = onDismissRequest) {
		Card(
			modifier = Modifier.padding(horizontal = FinnTheme.dimensions.paddingMedium),
			shape = FinnTheme.shapes.roundedCornerSmall,
			backgroundColor = FinnTheme.warpColors.background.default,
		) {
			// Children are spaced by medium padding, and the bottom padding is smaller than the
			// top, so the button row sits closer to the card's lower edge.
			Column(
				modifier = Modifier
					.padding(horizontal = FinnTheme.dimensions.paddingMedium)
					.padding(
						top = FinnTheme.dimensions.paddingMedium,
						bottom = FinnTheme.dimensions.paddingSmall,
					),
				verticalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingMedium, Alignment.CenterVertically),
				horizontalAlignment = Alignment.Start,
			) {
				FinnAlertDialogTitle(title)
				body()
				FinnAlertDialogButtonRow(
					confirmText,
					onConfirm,
					cancelText,
					onCancel,
					confirmIsDestructive,
				)
			}
		}
	}
}

@Composable
private fun FinnAlertDialogButtonRow(
	confirmText: String,
	onConfirm: () -> Unit,
	cancelText: String,
	onCancel: () -> Unit,
	confirmIsDestructive: Boolean,
) {
	// Arrangement.End packs the buttons to the right, so cancel sits left of confirm.
	Row(
		modifier = Modifier.fillMaxWidth(),
		horizontalArrangement = Arrangement.End,
		verticalAlignment = Alignment.CenterVertically,
	) {
		FinnAlertDialogDismissButton(cancelText, onCancel)
		Spacer(Modifier.width(FinnTheme.dimensions.paddingXSmall))
		FinnAlertDialogConfirmButton(confirmText, confirmIsDestructive, onConfirm)
		// This trailing spacer leaves a small gap between the confirm button and the right edge.
		Spacer(Modifier.width(FinnTheme.dimensions.paddingXSmall))
	}
}

@Composable
private fun FinnAlertDialogTitle(text: String) {
	Text(
		text = text,
		style = FinnTheme.typography.title3Strong,
		color = FinnTheme.warpColors.text.default,
	)
}

@Composable
private fun FinnAlertDialogText(text: String) {
	Text(
		text = text,
		style = FinnTheme.typography.body,
		color = FinnTheme.warpColors.text.default,
	)
}

@Composable
private fun FinnAlertDialogDismissButton(
	text: String,
	onClick: () -> Unit,
) {
	FinnBorderlessButton(text = text, style = ButtonStyle.Primary(), onClick = onClick)
}

@Composable
private fun FinnAlertDialogConfirmButton(
	text: String,
	isDestructive: Boolean = false,
	onClick: () -> Unit,
) {
	// Only the confirm button changes style here; the cancel button always uses Primary.
	if (isDestructive) {
		FinnBorderlessButton(text = text, style = ButtonStyle.Destructive(), onClick = onClick)
	} else {
		FinnBorderlessButton(text = text, style = ButtonStyle.Primary(), onClick = onClick)
	}
}
