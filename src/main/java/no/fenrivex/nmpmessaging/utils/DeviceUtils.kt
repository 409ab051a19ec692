/*
 * Compose helpers that report device traits: the tablet flag comes from a resource, landscape
 * comes from the current configuration, and keyboard visibility is exposed as State.
 * keyboardAsState registers a global layout listener on the host view. On each layout, the
 * listener calls isKeyboardVisible and updates the state, and the listener is removed when the
 * effect is disposed.
 */
package no.fenrivex.nmpmessaging.utils

import android.content.res.Configuration
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.booleanResource
import java.lang.ref.WeakReference
import no.fenrivex.dna.R

@Composable
fun isTablet(): Boolean {
  return booleanResource(R.bool.isTablet)
}

@Composable
fun isLandscape(): Boolean {
  return LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
}

@Composable
fun keyboardAsState(): State<KeyboardState> {
  val keyboardState = remember { mutableStateOf(KeyboardState.Closed) }
  val viewRef: WeakReference<View?> = WeakReference(LocalView.current)
  DisposableEffect(viewRef) {
    val listener = ViewTreeObserver.OnGlobalLayoutListener {
      val view: View? = viewRef.get()

      // A view that is gone counts as a closed keyboard
      val newState = if (view != null && view.isKeyboardVisible()) {
        KeyboardState.Opened
      } else {
        KeyboardState.Closed
      }

      if (keyboardState.value != newState) {
        keyboardState.value = newState
      }
    }

    viewRef.get()?.viewTreeObserver?.addOnGlobalLayoutListener(listener)

    // Removing the listener on dispose stops it from firing after the composition leaves. If the
    // view was already collected, removal is skipped.
    onDispose {
      viewRef.get()?.viewTreeObserver?.removeOnGlobalLayoutListener(listener)
    }
  }

  return keyboardState
}

fun View.isKeyboardVisible(): Boolean {
  val r = Rect()
  // r is filled with the part of the window that is still visible.
  getWindowVisibleDisplayFrame(r)

  val heightDiff = rootView.height - r.bottom
  // Example: a 2000 px root whose visible frame ends at 1200 hides 800 px, which is above the 300
  // px threshold, so the keyboard counts as open.
  return heightDiff > rootView.height * 0.15
}
