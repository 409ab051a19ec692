package com.oblera.nmp.recommerce.shopprofile.util

import com.oblera.nmp.recommerce.shopprofile.model.ShopAddress

/**
 * "Street 1, 0150 Oslo"; parts that are missing are left out.
 */
internal fun ShopAddress.toDisplayText(): String =
    listOfNotNull(
        address?.takeIf { it.isNotBlank() },
        listOfNotNull(zip, city).joinToString(" ").takeIf { it.isNotBlank() },
    ).joinToString(", ")
