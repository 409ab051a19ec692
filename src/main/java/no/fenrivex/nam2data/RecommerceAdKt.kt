/*
 * Maps two response types onto one RecommerceAd, copying shared fields by name and falling back
 * from generalText to generalTextUnsafe. The two mappers differ only in the dealer flag, how
 * categories are built, and brand and size.
 */
@file:JvmName("RecommerceAdKt")

package no.fenrivex.nam2data

/**
 * This response has no brand or size here, so both stay null, and categories pass through
 * unchanged.
 */
fun BapAdResponse.toAd(): RecommerceAd {
    return RecommerceAd(
        price = price,
        title = title,
        description = description,
        generalText = generalText ?: generalTextUnsafe,
        isDisposed = isDisposed,
        isDealerAd = isDealerAd,
        isAnonymous = isAnonymous,
        adViewType = adViewType,
        adViewTypeLabel = adViewTypeLabel,
        location = location,
        disposedText = disposedText,
        categories = categories,
        images = images,
        extras = extras,
        color = colour,
        brand = null,
        size = null
    )
}

/**
 * The dealer flag stays null, while brand and size take the men's clothing value first and the
 * women's only when that is null.
 */
fun RecommerceAdResponse.toAd(): RecommerceAd {
    return RecommerceAd(
        price = price,
        title = title,
        description = description,
        generalText = generalText ?: generalTextUnsafe,
        isDisposed = isDisposed,
        isDealerAd = null,
        isAnonymous = isAnonymous,
        adViewType = adViewType,
        adViewTypeLabel = adViewTypeLabel,
        location = location,
        disposedText = disposedText,
        categories = getCategoryPath(category),
        images = images,
        extras = extras,
        color = colour,
        brand = menClothingBrand ?: womenClothingBrand,
        size = menClothingSize ?: womenClothingSize
    )
}

// Grandparent, parent and own category values, skipping missing ones.
private fun getCategoryPath(category: RecommerceCategory?): List<String> {
    return if (category == null) {
        emptyList()
    } else {
        // With no grandparent, parent "A" and own "B", the result is [A, B]; a null parent also
        // drops the grandparent.
        listOfNotNull(category.parent?.parent?.value, category.parent?.value, category.value)
    }
}
