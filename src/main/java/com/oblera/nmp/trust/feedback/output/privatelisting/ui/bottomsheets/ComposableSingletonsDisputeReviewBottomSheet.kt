/*
 * Supplies three composable lambdas that render the same Icon with a localized content description
 * and a theme-based size. As vals on an object, each lambda is created once when the object
 * initializes, and the same instance is returned on every access.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting.ui.bottomsheets

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import theme.FinnTheme

/**
 * Composable lambdas for the dispute review bottom sheet, each drawing the back arrow icon.
 */
internal object `ComposableSingletons$DisputeReviewBottomSheetKt` {
  internal val `lambda-1`: @Composable () -> Unit = @Composable {
    // The size modifier overrides the painter's intrinsic size, so the icon follows the theme's
    // medium icon dimension.
    Icon(
      painter = painterResource(no.fenrivex.dna.R.drawable.ic_arrow_back_primary_24dp),
      contentDescription = stringResource(no.fenrivex.dna.R.string.back),
      modifier = Modifier.size(FinnTheme.dimensions.iconSizeMedium)
    )
  }
  internal val `lambda-2`: @Composable () -> Unit = @Composable {
    Icon(
      painter = painterResource(no.fenrivex.dna.R.drawable.ic_arrow_back_primary_24dp),
      contentDescription = stringResource(no.fenrivex.dna.R.string.back),
      modifier = Modifier.size(FinnTheme.dimensions.iconSizeMedium)
    )
  }
  /**
   * All three lambdas have the same body, so any change to the icon, label or size must be
   * repeated in each.
   */
  internal val `lambda-3`: @Composable () -> Unit = @Composable {
    Icon(
      painter = painterResource(no.fenrivex.dna.R.drawable.ic_arrow_back_primary_24dp),
      contentDescription = stringResource(no.fenrivex.dna.R.string.back),
      modifier = Modifier.size(FinnTheme.dimensions.iconSizeMedium)
    )
  }
}
