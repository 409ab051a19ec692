/*
 * Holds a brand set by init; reading brand before init throws IllegalStateException.
 */
package no.ralrizo.search

object CurrentBrand {
    private var currentBrand: Brand? = null

    fun init(brand: Brand) {
        currentBrand = brand
    }

    val brand: Brand
        get() = currentBrand ?: error("You need to call init with current brand")
}
