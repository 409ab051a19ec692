/*
 * Banner container contract whose default setup only assigns the model; the rest is left to
 * implementers.
 */
package no.fenrivex.adout.banners

import android.view.View

import no.fenrivex.adout.banners.model.IBannerContainerModel

interface IBannerContainer<T: IBannerContainerModel> {
  var model: T

  fun setup(model: T) {
    this.model = model
  }

  fun load()
  fun addBannerView(childView: View)
  fun recycle()
}
