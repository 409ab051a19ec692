/*
 * Shows a banner taken from a shared BannerPool instead of owning its own loader. bannerPool and
 * setup must be set before load, which asks the pool for a loader by position, data and sidebar
 * flag and binds this view to it. addBannerView swaps in the delivered view, and recycle clears
 * the views and drops the loader reference.
 */
package no.fenrivex.adout.banners.ui

import com.oblera.nmp.foundation.advertising.banners.ui.removeFromParent
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import no.fenrivex.adout.banners.IBannerContainer
import no.fenrivex.adout.banners.model.BannerContainerViewModel

class BannerContainerView(context: Context, attrs: AttributeSet) :
  FrameLayout(context, attrs), IBannerContainer<BannerContainerViewModel> {

  override lateinit var model: BannerContainerViewModel
  private var bannerLoader: BannerLoader? = null
  /**
   * Must be assigned before load, or the lateinit access throws.
   */
  lateinit var bannerPool: BannerPool

  override fun setup(model: BannerContainerViewModel) {
    super.setup(model)
  }

  override fun addBannerView(childView: View) {
    visibility = VISIBLE
    removeAllViews()
    // A pooled view may still sit in another container, and addView throws for a child that
    // already has a parent.
    childView.removeFromParent()
    addView(childView)
  }

  override fun load() {
    bannerLoader = bannerPool.lazyLoad(model.position, model.appNexusData, model.isSidebar)
    bannerLoader?.bindContainer(this)
  }

  override fun recycle() {
    removeAllViews()
    // Only forgets the reference; the loader itself is not recycled here.
    bannerLoader = null
  }
}
