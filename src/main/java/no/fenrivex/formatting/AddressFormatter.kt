package no.fenrivex.formatting

import no.fenrivex.kotlinext.isNotNullOrEmpty

/**
 * Format address  [street, postalCode area, country]
 */
fun formatAddress(street: String?, area: String?, postalCode: String?, country: String?  = null): String? {
    // Null or empty parts are dropped before joining, so separators never double, e.g. "Storgata
    // 1", no postal code, area "Oslo" gives "Storgata 1, Oslo".
    val addressList = listOfNotNull(
            street.contentOrNull(),
            postalCodeAndArea(postalCode, area),
            country.contentOrNull()
    )
    // Null, not "", when every part is missing.
    return if (addressList.isNotEmpty()){
        addressList.joinToString(", ")
    } else {
        null
    }
}

/**
 * Formats postalCode and area into string [postalCode area].
 * If both postalCode and area are null or empty the return value is null
 */
fun postalCodeAndArea(postalCode: String?, area: String?): String? {
    return when {
        postalCode.isNotNullOrEmpty() && area.isNotNullOrEmpty() -> "$postalCode $area"
        postalCode.isNotNullOrEmpty() && area.isNullOrEmpty() -> postalCode
        postalCode.isNullOrEmpty() && area.isNotNullOrEmpty() -> area
        else -> null
    }
}

private fun String?.contentOrNull(): String? = takeIf { it.isNotNullOrEmpty() }
