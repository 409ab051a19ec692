/*
 * Holds a composable lambda that shows the block follower bottom sheet for a fixed sample user,
 * using a newly remembered modal sheet state.
 */
package com.oblera.nmp.follow.page.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable

/**
 * Composable lambdas showing the block follower bottom sheet with sample data.
 */
@OptIn(ExperimentalMaterial3Api::class)
object `ComposableSingletons$BlockFollowerBottomSheetKt` {
  /**
   * An empty trailing lambda is passed, so the sheet's last callback does nothing here.
   */
  internal val blockFollowerBottomSheetPreview: @Composable () -> Unit = {
      val state = rememberModalBottomSheetState()
      val followerState = BlockFollowerState("123", "John Doe")
      BlockFollowerBottomSheet(followerState, state) {}
    }

}
