/*
 * Defines one reusable composable lambda that renders a support section: a heading styled as
 * strong body text, then four icon-and-label rows, stacked top to bottom and aligned to the start
 * edge inside a column.
 */
package no.fenrivex.transactiontorget.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * A top-level value holds a single lambda instance, so every caller shares the same content.
 */
val commonComposablesLambda1: @Composable () -> Unit =
  {
    Column(
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      WarpText(
        text = "Support",
        style = WarpTextStyle.BodyStrong,
        modifier = Modifier.padding(vertical = WarpTheme.dimensions.space05),
      )
      IconWithText(
        text = "Cancel transaction",
        icon = WarpIconResources.cancel,
        onClick = {},
      )
      IconWithText(
        text = "Process for complaints",
        icon = WarpIconResources.warning,
        onClick = {},
      )
      IconWithText(
        text = "Shipping related issues",
        icon = WarpIconResources.shipping,
        onClick = {},
      )
      IconWithText(
        text = "Go to the help center",
        icon = WarpIconResources.question,
        onClick = {},
      )
    }
  }
