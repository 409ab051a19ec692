/*
 * Maps selling-point ids between JSON strings and enum constants through Jackson, and maps each
 * constant to a drawable icon. When the mapper enables
 * READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE, unrecognized id strings become Unknown.
 */
package com.oblera.nmp.recommerce.shopprofile.model

import androidx.annotation.DrawableRes
import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.recommerce.shopprofile.R

enum class ShopProfileUspId {
    @JsonProperty("usp.counselling")
    Counselling,

    @JsonProperty("usp.creditcard")
    Creditcard,

    @JsonProperty("usp.mobilepay")
    Mobilepay,

    @JsonProperty("usp.return")
    ReturnGuarantee,

    @JsonProperty("usp.shipping")
    Shipping,

    @JsonProperty("usp.store")
    Store,

    @JsonProperty("usp.usedgoods")
    UsedGoods,

    @JsonProperty("usp.warranty")
    Warranty,

    @JsonProperty("usp.webshop")
    Webshop,

    /**
     * This is the fallback for unrecognized ids, so iconId still returns a drawable for them.
     */
    @JsonProperty("usp.unknown")
    @JsonEnumDefaultValue
    Unknown;

    @DrawableRes
    fun iconId(): Int = when (this) {
        Counselling -> R.drawable.ic_usp_counselling
        Creditcard -> R.drawable.ic_usp_creditcard
        Mobilepay -> R.drawable.ic_usp_mobilepay
        ReturnGuarantee -> R.drawable.ic_usp_return_guarantee
        Shipping -> R.drawable.ic_usp_shipping
        Store -> R.drawable.ic_usp_store
        UsedGoods -> R.drawable.ic_usp_used_goods
        Warranty -> R.drawable.ic_usp_warranty
        Webshop -> R.drawable.ic_usp_webshop
        Unknown -> R.drawable.ic_usp_unknown
    }
}
