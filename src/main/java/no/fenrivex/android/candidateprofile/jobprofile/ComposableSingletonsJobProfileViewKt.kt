/*
 * Holds two composable lambdas as single shared instances. One draws the settings cog icon with a
 * localized content description, small size and default icon tint. The other just shows
 * JobProfileScreen.
 */
package no.fenrivex.android.candidateprofile.jobprofile

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import theme.FinnTheme

internal object ComposableSingletonsJobProfileViewKt {
  /**
   * Built once with the object, so every caller gets this same lambda instance.
   */
  public val settingsIcon: @Composable () -> Unit = {
    Icon(
      painter = painterResource(id = com.oblera.nmp.warp.R.drawable.cog),
      contentDescription = stringResource(id = no.fenrivex.dna.R.string.settings),
      modifier = Modifier.size(size = FinnTheme.dimensions.iconSizeSmall),
      tint = FinnTheme.warpColors.icon.default,
    )
  }

  public val jobProfileScreen: @Composable () -> Unit = { JobProfileScreen() }
}
