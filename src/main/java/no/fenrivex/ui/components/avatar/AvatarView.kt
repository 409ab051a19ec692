/*
 * Shows a circular avatar image: a placeholder drawable first, then a bitmap fetched by URL
 * through FinnImageLoader, unless the URL names a default avatar. Every setImageResource call
 * cancels the pending fetch and restores the original tint, so the placeholder keeps its tint
 * while a loaded bitmap is shown untinted. The loader subscription is kept in disposable, so a new
 * load or a resource change can dispose of it.
 */
package no.fenrivex.ui.components.avatar

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.RelativeCornerSize
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapeAppearanceModel
import com.oblera.nmp.android.log.NmpLog
import io.reactivex.disposables.Disposable
import no.fenrivex.android.sdk.FinnImageLoader
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.ui.components.R

class AvatarView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : ShapeableImageView(context, attrs) {

  val imageLoader: FinnImageLoader by lazy {
    FinnImageLoader(context)
  }

  private var url: String? = null
  private var disposable: Disposable? = null
  private var bitmapLoaded = false

  private val noImagePlaceHolders = R.drawable.ic_avatar_default

  /**
   * Read after the superclass constructor has run, so it holds the tint the view got from its
   * attributes.
   */
  private val initTintList: ColorStateList? = imageTintList

  init {
    scaleType = ImageView.ScaleType.CENTER_CROP
    // Corners at half of the relative size round a square view into a circle.
    shapeAppearanceModel = ShapeAppearanceModel()
      .toBuilder()
      .setAllCorners(RoundedCornerTreatment())
      .setAllCornerSizes(RelativeCornerSize(0.5f))
      .build()

    setImageResource(noImagePlaceHolders)
  }

  fun load(url: String?) {
    if (url != null && url == this.url) return

    this.url = url
    cancelRequest()
    setImageResource(noImagePlaceHolders)

    url?.takeIf { !AvatarViewModel.isDefaultAvatarUrl(url) }?.let {
      disposable = imageLoader.loadBitmap(
        UrlResolver(url = url, addUrlDim = UrlResolver.AddUrlDim.NONE),
        imageView = this,
        makeRounded = false,
        loadSkipMemCache = false,
        placeHolder = ResourcesCompat.getDrawable(context.resources, noImagePlaceHolders, context.theme),
        fitCenter = true
      ).subscribe({
        // Clears the tint so the photo is not coloured like the placeholder.
        imageTintList = null
        bitmapLoaded = true
      }, {
        NmpLog.e(this, it)
      })
    }
  }

  override fun setImageResource(resId: Int) {
    cancelRequest()
    super.setImageResource(resId)
    imageTintList = initTintList
  }

  fun cancelRequest() {
    url = null
    disposable?.dispose()
    disposable = null
  }
}
