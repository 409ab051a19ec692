/*
 * Debug screen fragment with an empty screen state that inflates the debug layout.
 */
package no.fenrivex.mypage

import no.fenrivex.android.screen.EmptyScreenState
import no.fenrivex.android.screen.ScreenFragment
import org.koin.android.ext.android.inject

class DebugFragment : ScreenFragment<EmptyScreenState, DebugView>() {

  /**
   * The presenter is resolved from Koin lazily, on first access.
   */
  override val presenter by inject<DebugPresenter>()

  override fun layoutId() = R.layout.debug_screen

}
