/*
 * Hosts the saved-searches screen by binding its layout and a Koin-injected presenter to
 * SavedSearchesViewModel.
 */
package com.oblera.nmp.savedsearches

import android.net.Uri
import no.fenrivex.android.screen.EmptyScreenState
import no.fenrivex.android.screen.ScreenFragmentWithViewModel
import org.koin.android.ext.android.inject

class SavedSearchesFragment : ScreenFragmentWithViewModel<EmptyScreenState, SavedSearchesView>(SavedSearchesViewModel::class) {

  override fun layoutId(): Int = R.layout.saved_searches_view

  override val presenter: SavedSearchesPresenter by inject()

  companion object {
    // This is the deep link that opens this screen.
    fun createDeeplink(): Uri = Uri.parse("app://search/saved_searches")
  }
}
