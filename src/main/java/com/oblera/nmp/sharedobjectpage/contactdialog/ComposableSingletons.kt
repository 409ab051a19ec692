/*
 * Holds one composable lambda that draws a close icon at the theme's default icon size and tint,
 * labelled with the shared cancel string for accessibility.
 */
package com.oblera.nmp.sharedobjectpage.contactdialog

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.theme.WarpResources
import com.oblera.nmp.warp.theme.WarpTheme

internal object ComposableSingletons {
  val closeIcon: @Composable () -> Unit =  {
		Icon(
			modifier = Modifier.size(WarpTheme.dimensions.icon.default),
			imageVector = WarpResources.icons.close.vector,
			contentDescription = stringResource(id = no.fenrivex.dna.R.string.cancel),
			tint = WarpTheme.colors.icon.default
		)
	}
}
