package no.fenrivex.mypage

import no.fenrivex.android.screen.ScreenFragmentPresenter

/**
 * Holds the debug menu's view while it is shown; the view does its work through DebugViewModel.
 */
class DebugPresenter : ScreenFragmentPresenter<DebugView>()
