package no.fenrivex.transactiontorget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import no.fenrivex.androidutils.ui.fromHtmlToSpannable

/**
 * One shipping provider in the item page's shipping info: its logo, name and price text (which may
 * carry HTML, such as a struck-out price).
 */
class ShippingProviderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.tjt_shipping_provider_view, this)
        orientation = HORIZONTAL
    }

    fun setupView(shippingProvider: ShippingProvider) {
        val logo = findViewById<ImageView>(R.id.shipping_provider_logo)
        // An unknown provider gets no logo.
        val logoResource = getShippingLogoIconResource(shippingProvider.provider)
        logo.isVisible = logoResource != null
        logoResource?.let { logo.setImageResource(it) }
        findViewById<TextView>(R.id.shipping_provider_title).text = shippingProvider.title
        findViewById<TextView>(R.id.shipping_provider_text).text = shippingProvider.text.fromHtmlToSpannable(context)
    }
}
