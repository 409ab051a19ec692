/*
 * Shows one AFSh ad in a slot. load clears the frame, asks the linked controller for a populated
 * view and sizes its height by style. If no view comes back, it collapses to zero height.
 */
package no.fenrivex.adout.afsh

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.annotation.Px
import androidx.core.view.children

import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.dna.R

class AFShContainerView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet
) : FrameLayout(context, attrs) {

  var afshAdController: AFShAdController? = null

  fun load(position: Int, style: AFShStyle) {
    // Clearing first means a recycled slot never shows the previous ad, even when no controller is
    // linked and load returns early.
    removeAllViews()

    val controller = afshAdController ?: return
    val afshAdView = controller.getPopulatedAdView(position, style)
    if (afshAdView != null) {
      (afshAdView as? ViewGroup)?.children?.firstOrNull { it is WebView }
        ?.setBackgroundColor(ViewUtil.getColorCompat(this, R.color.bg_primary))

      addView(afshAdView)
      layoutParams.height = getHeight(style)
    } else {
      AssertUtils.sendException(IllegalStateException("Afsh ad not loaded"))
      // Height 0 hides the slot while the failure is reported.
      layoutParams.height = 0
    }
  }

  @Px
  private fun getHeight(style: AFShStyle): Int {
    return context.resources.getDimensionPixelSize(
      when (style) {
        // Tablet and dark variants share the dimension of their list or grid kind.
        AFShStyle.LIST, AFShStyle.LIST_DARK -> no.fenrivex.adout.R.dimen.afsh_list
        AFShStyle.LIST_TABLET, AFShStyle.LIST_TABLET_DARK -> no.fenrivex.adout.R.dimen.afsh_list
        AFShStyle.GRID, AFShStyle.GRID_DARK -> no.fenrivex.adout.R.dimen.afsh_grid
        AFShStyle.GRID_TABLET -> no.fenrivex.adout.R.dimen.afsh_grid
      }
    )
  }

  fun recycle() {
    removeAllViews()
  }
}
