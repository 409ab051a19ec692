/*
 * Fills a native advert layout from AdvertNativeViewModel, with its child views resolved by id
 * through ViewUtil.find delegates.
 */
package no.fenrivex.adout.banners.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import no.fenrivex.adout.R
import no.fenrivex.adout.common.model.AdvertNativeViewModel
import no.fenrivex.adout.common.ui.AdvertBaseView
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.legacyimageview.imageview.FinnImageView

class BannerNativeView @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    AdvertBaseView<AdvertNativeViewModel>(context, attrs) {

    private val imageView: FinnImageView by ViewUtil.find(this, R.id.image)
    private val logoView: FinnImageView by ViewUtil.find(this, R.id.logo)
    private val ribbonView: TextView by ViewUtil.find(this, R.id.ribbon)
    private val titleView: TextView by ViewUtil.find(this, R.id.title)
    private val descriptionView: TextView by ViewUtil.find(this, R.id.description)
    private val companyView: TextView by ViewUtil.find(this, R.id.company)

    /**
     * The description is written and made visible only when it is non-blank; otherwise that view
     * keeps whatever text and visibility it already had.
     */
    override fun bindViewModel(model: AdvertNativeViewModel) {
        imageView.loadAdImageWithPlaceholder(model.imageUrl, UrlResolver.AddUrlDim.NONE)
        logoView.loadImageNoFallback(model.logoUrl)
        ribbonView.text = model.ribbon
        titleView.text = model.title
        companyView.text = model.sponsoredBy
        if (model.description.isNullOrBlank().not()) {
            descriptionView.populate(model.description)
        }
    }

    private fun TextView.populate(text: String?) {
        this.text = text
        visibility = View.VISIBLE
    }
}
