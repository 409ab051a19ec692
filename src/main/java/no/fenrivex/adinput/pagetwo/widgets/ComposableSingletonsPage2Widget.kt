/*
 * Holds three reusable composable lambdas: an empty one, one that shows BackButtonAppBar, and one
 * that draws the back-arrow icon.
 */
package no.fenrivex.adinput.pagetwo.widgets

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import no.fenrivex.dna.R

object `ComposableSingletons$Page2WidgetKt` {
  internal var lambda_1: @Composable () -> Unit = @Composable {
  }

  internal var lambda_2: @Composable () -> Unit = @Composable {
    BackButtonAppBar()
  }

  internal var lambda_3: @Composable () -> Unit = @Composable {
    // The content description comes from string resources, so accessibility services announce the
    // icon in the user's language.
    Icon(painter = painterResource(R.drawable.ic_arrow_back_primary_24dp), contentDescription =
        stringResource(R.string.back))
  }
}
