/*
 * Formats an address as "street, zip city" or, without street, "zip city"; null if all absent.
 */
package com.oblera.nmp.companyprofile.util

import com.oblera.nmp.companyprofile.Address

internal fun Address.formattedString(): String? = if (street != null || city != null || zipCode != null) {
    street?.let { "$street, ${zipCode.orEmpty()} ${city.orEmpty()}" }
        ?: "${zipCode.orEmpty()} ${city.orEmpty()}"
} else {
    null
}
