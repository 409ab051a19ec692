package com.oblera.nmp.realestate.itempage.overview.model

/**
 * Tags of a shop: open on Sundays, and the parcel services it hands out.
 */
enum class AttrTagUI {
    SUNDAY,
    HELTHJEM,
    DHL,
    POSTEN,
    POSTNORD;

    companion object {
        fun map(tag: String): AttrTagUI? = entries.firstOrNull { it.name.equals(tag, ignoreCase = true) }
    }
}
