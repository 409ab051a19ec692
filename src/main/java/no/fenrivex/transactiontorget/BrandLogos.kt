package no.fenrivex.transactiontorget

import androidx.annotation.DrawableRes

/**
 * The logo of a shipping provider, by its name or product code; null for a provider without one.
 */
@DrawableRes
fun getShippingLogoIconResource(provider: String?): Int? = when (provider?.uppercase()) {
    "HELTHJEM" -> R.drawable.ic_helthjem_logo
    "POSTEN" -> R.drawable.ic_posten_logo
    "POSTNORD" -> R.drawable.ic_postnord_logo
    "MATKAHUOLTO" -> R.drawable.ic_matkahuolto_logo
    else -> null
}

/**
 * The logo of a partner (shipping provider, insurer or payment service); null when there is none.
 */
@DrawableRes
fun getBrandLogoIconResource(brand: String?): Int? = getShippingLogoIconResource(brand) ?: when (brand?.uppercase()) {
    "TILLIT" -> R.drawable.ic_tillit_logo
    "VIPPS" -> R.drawable.ic_vipps_logo
    "MOBILEPAY" -> R.drawable.ic_mobile_pay_logo
    else -> null
}
