/*
 * Shows one native discover item. Each constructor inflates the same layout into this view, and
 * bindViewModel fills the view's image, logo and text views from an AdvertNativeViewModel.
 */
package no.fenrivex.adout.native_.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import no.fenrivex.adout.R
import no.fenrivex.adout.common.model.AdvertNativeViewModel
import no.fenrivex.adout.common.ui.AdvertBaseView
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.legacyimageview.imageview.FinnImageView

class NativeDiscoverItemView : AdvertBaseView<AdvertNativeViewModel> {

    /**
     * These delegated views are read only in bindViewModel, after a constructor has inflated the
     * layout that holds these ids.
     */
    private val imageView: FinnImageView by ViewUtil.find(this, R.id.image)
    private val logoView: FinnImageView by ViewUtil.find(this, R.id.logo)
    private val ribbonView: TextView by ViewUtil.find(this, R.id.ribbon)

    private val titleView: TextView by ViewUtil.find(this, R.id.title)
    private val companyView: TextView by ViewUtil.find(this, R.id.company)

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.native_discover_item, this)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        inflate(context, R.layout.native_discover_item, this)
    }

    constructor(
        context: Context,
        attributeSet: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr) {
        inflate(context, R.layout.native_discover_item, this)
    }

    override fun bindViewModel(model: AdvertNativeViewModel) {
        // The main image passes AddUrlDim.NONE, while the logo uses the method's default dimension
        // argument.
        imageView.loadAdImageWithPlaceholder(model.imageUrl, UrlResolver.AddUrlDim.NONE)
        logoView.loadAdImageWithPlaceholder(model.logoUrl)

        // The texts are assigned straight from the model with no fallback.
        ribbonView.text = model.ribbon
        titleView.text = model.title
        companyView.text = model.sponsoredBy
    }
}
