/*
 * Renders one market product row as a title, optional body lines and a trailing tinted icon. The
 * constructor inflates the row and finds the container and icon once. setProduct then sets the
 * row's click listener and rebuilds the contents, so the same view can be bound again to another
 * product.
 */
package com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarketItemInfo
import kotlin.jvm.JvmOverloads
import no.fenrivex.androidutils.ui.DrawableUtils
import no.fenrivex.androidutils.ui.ViewUtil

internal class MarketItemProductLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private val inflater = LayoutInflater.from(context)
    private val containerLayout: LinearLayout
    private val iconView: ImageView

    init {
        inflater.inflate(R.layout.adinput_market_item_product, this)
        containerLayout = findViewById(R.id.market_item_product_container)
        iconView = findViewById(R.id.market_item_product_icon)
    }

    fun setProduct(product: AdInputMarketItemInfo, clickListener: OnClickListener?, isExternal: Boolean) {
        setOnClickListener(clickListener)
        updateViews(isExternal, product)
    }

    private fun updateViews(isExternal: Boolean, product: AdInputMarketItemInfo) {
        // Clearing first stops a reused row from stacking lines left over from an earlier product.
        containerLayout.removeAllViews()
        containerLayout.addView(createTitleView(product.title))
        // A null subtitle or null lines list adds nothing, so a product with only a title yields
        // one child.
        product.subtitle?.also { containerLayout.addView(createLineView(it)) }
        product.lines?.forEach { containerLayout.addView(createLineView(it)) }
        // External products get an external-link icon, others a chevron; if the drawable lookup
        // returns null, the icon view is cleared.
        val icon = ViewUtil.getDrawableCompat(
            this,
            if (isExternal) no.fenrivex.styles.R.drawable.ic_external_link_24dp else no.fenrivex.dna.R.drawable.finn_chevron_right
        )?.let {
            DrawableUtils.tintByRes(
                it,
                context,
                no.fenrivex.dna.R.color.legacy_support_warp_icon_subtle
            )
        }
        iconView.setImageDrawable(icon)
    }

    private fun createTitleView(title: String?): TextView {
        // Passing containerLayout gives the view its layout params without attaching it;
        // updateViews adds it.
        return (inflater.inflate(R.layout.adinput_market_segment_product_title, containerLayout, false) as TextView)
            .apply {
                text = title
            }
    }

    private fun createLineView(line: String?): TextView {
        return (inflater.inflate(R.layout.adinput_market_segment_product_bodyline, containerLayout, false) as TextView)
            .apply {
                text = line
            }
    }
}
