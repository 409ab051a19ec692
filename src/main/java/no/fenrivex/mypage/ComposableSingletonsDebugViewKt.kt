/*
 * Holds reusable composable lambdas that render debug dropdown entries for app hosts and app
 * environments, plus a sample host address hint.
 */
package no.fenrivex.mypage

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import no.fenrivex.android.AppEnvironment
import no.fenrivex.androidutils.ui.capitalize
import no.fenrivex.androidutils.ui.toLowerCase

internal object ComposableSingletonsDebugViewKt {
  /**
   * An empty gateway URL is shown as N/A instead of a blank label.
   */
  val appHostItem: @Composable (AppHost) -> Unit = { item: AppHost ->
    DebugDropdownItem(
        item.name,
        "Proxy: ${item.baseServer}",
        "Gateway: ${if (item.gwServer.isEmpty()) "N/A" else item.gwServer}")
  }
  val appEnvironmentItem: @Composable (AppEnvironment) -> Unit = { item: AppEnvironment ->
    DebugDropdownItem(item.name.toLowerCase().capitalize())
  }
  val hostExample: @Composable () -> Unit = {
    Text("F.ex. http://10.0.2.2:9090 (emulator)")
  }
}
