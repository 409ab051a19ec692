/*
 * Displays a banner model's ad view inside the banner_loader frame, moving the view there from
 * wherever it was attached before.
 */
package no.fenrivex.adout.banners.ui

import com.oblera.nmp.foundation.advertising.banners.ui.removeFromParent
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import no.fenrivex.adout.R
import no.fenrivex.adout.banners.model.BannerViewModel
import no.fenrivex.adout.common.ui.AdvertBaseView
import no.fenrivex.androidutils.ui.find

class BannerView(context: Context, attrs: AttributeSet) : AdvertBaseView<BannerViewModel>(
    context,
    attrs
) {

    private val bannerLoader by find<FrameLayout>(R.id.banner_loader)

    override fun bindViewModel(model: BannerViewModel) {
        val adView = model.adView
        // A view may have only one parent, so it is detached first; addView would throw if it were
        // still attached elsewhere.
        adView.removeFromParent()
        bannerLoader.addView(adView)
    }
}
