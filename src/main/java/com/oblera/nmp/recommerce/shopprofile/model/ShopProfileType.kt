/*
 * Two shop profile kinds, each holding a fixed trackingName string.
 */
package com.oblera.nmp.recommerce.shopprofile.model

enum class ShopProfileType(val trackingName: String) {
    Boost("DBA Boost"),
    ToriShop("Tori Kaupat")
}
