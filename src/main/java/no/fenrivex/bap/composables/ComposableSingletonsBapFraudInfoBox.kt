package no.fenrivex.bap.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import theme.FinnTheme

// Shared composable lambdas used by BapFraudInfoBox: the text button content and the preview body.
object `ComposableSingletons$BapFraudInfoBoxKt` {
  internal var lambda_1: @Composable RowScope.() -> Unit = {
    Text(
      text = createAnnotatedString(),
      style = FinnTheme.typography.body
    )
  }

  /**
   * Passes an empty handler, so the box renders but its action does nothing here.
   */
  internal var lambda_2: @Composable () -> Unit = {
    BapFraudInfoBox { }
  }
}
