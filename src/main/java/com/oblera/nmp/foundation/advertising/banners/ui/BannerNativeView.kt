/*
 * Binds a native advert model onto a fixed set of child views looked up by id. The main image
 * loads with a placeholder and no added URL dimensions, and the logo loads with no fallback.
 * Ribbon, title and sponsor text are assigned directly.
 */
package com.oblera.nmp.foundation.advertising.banners.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.oblera.nmp.foundation.advertising.R
import com.oblera.nmp.foundation.advertising.common.model.AdvertNativeViewModel
import com.oblera.nmp.foundation.advertising.common.ui.AdvertBaseView
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.androidutils.ui.find
import no.fenrivex.legacyimageview.imageview.FinnImageView

public class BannerNativeView(
    context: Context,
    attrs: AttributeSet
) : AdvertBaseView<AdvertNativeViewModel>(context, attrs) {

    private val imageView: FinnImageView by find(R.id.image)
    private val logoView: FinnImageView by find(R.id.logo)
    private val ribbonView: TextView by find(R.id.ribbon)
    private val titleView: TextView by find(R.id.title)
    private val descriptionView: TextView by find(R.id.description)
    private val companyView: TextView by find(R.id.company)

    override fun bindViewModel(model: AdvertNativeViewModel) {
        imageView.loadAdImageWithPlaceholder(model.imageUrl, UrlResolver.AddUrlDim.NONE)
        logoView.loadImageNoFallback(model.logoUrl)
        ribbonView.text = model.ribbon
        titleView.text = model.title
        companyView.text = model.sponsoredBy
        // The description is shown only when it has non-blank text. When it is null or blank, the
        // description view is left as it was, keeping its earlier text and visibility.
        if (model.description?.isNotBlank() == true && descriptionView != null) {
            descriptionView.populate(model.description)
        }
    }

    /**
     * Sets the text and forces the view visible in one step, for fields that can stay hidden when
     * they have no content.
     */
    private fun TextView.populate(text: String?) {
        this.text = text
        visibility = VISIBLE
    }
}
