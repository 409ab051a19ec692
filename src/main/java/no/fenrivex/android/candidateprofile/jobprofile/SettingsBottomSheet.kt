/*
 * Lays out a settings panel as a single column with three rows: a header with a centered title and
 * a close button, a weekly-digest switch, and a tappable profile-deletion row. Closing and
 * deletion are passed straight to the caller's callbacks. The switch is driven by local remembered
 * state, which it updates on each change before reporting the new value through onToggle.
 */
package no.fenrivex.android.candidateprofile.jobprofile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import no.fenrivex.dna.R
import theme.FinnTheme

/**
 * The caller owns the effects of close, toggle and delete; this function only keeps the switch's
 * displayed position.
 */
@Composable
fun SettingsBottomSheet(
	onClickClose: () -> Unit,
	enabled: Boolean,
	onToggle: (Boolean) -> Unit,
	onDeleteProfile: () -> Unit,
) {
	// Local switch state, seeded once from the initial value
	var isEnabled by remember { mutableStateOf(enabled) }

	Column(
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start,
		modifier = Modifier
			.wrapContentSize()
			.padding(bottom = FinnTheme.dimensions.paddingXLarge)
	) {
		Row(
			modifier = Modifier
				.fillMaxWidth()
				.padding(
					horizontal = FinnTheme.dimensions.paddingMedium,
				),
			horizontalArrangement = Arrangement.Start,
			verticalAlignment = Alignment.CenterVertically,

			) {
			// The spacer's weight matches the close button's weight, so the row splits into
			// quarters (1:2:1) and the title stays centered in the middle half whatever width the
			// button text needs.
			Spacer(modifier = Modifier.weight(1f))
			Text(
				text = stringResource(R.string.settings),
				modifier = Modifier.weight(2f),
				color = FinnTheme.warpColors.text.default,
				textAlign = TextAlign.Center,
				style = FinnTheme.typography.title3Strong
			)
			// wrapContentSize(CenterEnd) lets the button take only its natural size, pushed to the
			// trailing edge of its quarter-width slot.
			FinnBorderlessButton(
				modifier = Modifier
					.wrapContentSize(Alignment.CenterEnd)
					.weight(1f),
				style = ButtonStyle.Primary(),
				enabled = true,
				text = stringResource(R.string.close),
				onClick = onClickClose,
			)
		}
		Divider(
			modifier = Modifier.fillMaxWidth(),
			color = FinnTheme.warpColors.background.subtle,
		)

		Row(
			modifier = Modifier
				.fillMaxWidth()
				.padding(FinnTheme.dimensions.paddingMedium),
			horizontalArrangement = Arrangement.SpaceBetween,
			verticalAlignment = Alignment.Top
		) {

			// A 5:1 weight split gives the two text lines five sixths of the row width and the
			// switch the remaining sixth.
			Column(
				verticalArrangement = Arrangement.Top,
				horizontalAlignment = Alignment.Start,
				modifier = Modifier
					.weight(5f)
					.align(Alignment.CenterVertically)
			) {

				Text(
					text = stringResource(no.fenrivex.android.candidateprofile.R.string.weekly_digest),
					color = FinnTheme.warpColors.text.default,
					style = FinnTheme.typography.bodyStrong
				)
				Text(
					text = stringResource(no.fenrivex.android.candidateprofile.R.string.weekly_job_recommendations),
					modifier = Modifier.padding(top = FinnTheme.dimensions.paddingSmall),
					color = FinnTheme.warpColors.text.default,
					style = FinnTheme.typography.body
				)
			}

			// checked reads the local isEnabled rather than the enabled parameter, so the thumb
			// position follows only what this callback writes.
			Switch(
				checked = isEnabled,
				onCheckedChange = remember(onToggle) {
					{
						// Setting local state first makes the switch redraw at the new position;
						// without it the thumb would stay put, because checked is read from
						// isEnabled.
						isEnabled = it
						onToggle(it)
					}
				},
				modifier = Modifier
					.weight(1f)
					.align(Alignment.CenterVertically),
				colors = SwitchDefaults.colors(
					checkedThumbColor = FinnTheme.warpColors.background.primary,
					uncheckedThumbColor = FinnTheme.warpColors.background.disabled,
				)
			)
		}


		// clickable comes before padding, so the padded margin around the text and icon also
		// reacts to taps.
		Row(
			modifier = Modifier
				.fillMaxWidth()
				.clickable(onClick = remember(onDeleteProfile) { { onDeleteProfile() } }
				)
				.padding(FinnTheme.dimensions.paddingMedium),
			horizontalArrangement = Arrangement.SpaceBetween,
			verticalAlignment = Alignment.Top
		) {

			Column(
				verticalArrangement = Arrangement.Top,
				horizontalAlignment = Alignment.Start,
				modifier = Modifier
					.weight(5f)
					.align(Alignment.CenterVertically)
			) {

				Text(
					text = stringResource(no.fenrivex.android.candidateprofile.R.string.profile_delete),
					color = FinnTheme.warpColors.text.default,
					style = FinnTheme.typography.bodyStrong
				)
				Text(
					text = stringResource(no.fenrivex.android.candidateprofile.R.string.profile_delete_subtext),
					modifier = Modifier.padding(top = FinnTheme.dimensions.paddingSmall),
					color = FinnTheme.warpColors.text.default,
					style = FinnTheme.typography.body
				)
			}

			// contentDescription is null because the row's text already states the action, and the
			// icon only adds the negative-tinted visual cue.
			Icon(
				painter = painterResource(id = R.drawable.ic_trashcan),
				contentDescription = null,
				modifier = Modifier
					.size(FinnTheme.dimensions.iconSizeMedium)
					.weight(1f)
					.align(Alignment.CenterVertically),


				tint = FinnTheme.warpColors.icon.negative
			)

		}

	}
}
