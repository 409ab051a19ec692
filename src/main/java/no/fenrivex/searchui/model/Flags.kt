/*
 * Three string constants, each holding its own lowercase name as its value, for use as flag keys.
 */
package no.fenrivex.searchui.model

const val FIKS_FERDIG = "fiks_ferdig"

const val SELLER_PAYS_SHIPPING = "seller_pays_shipping"

const val SHIPPING_EXISTS = "shipping_exists"
