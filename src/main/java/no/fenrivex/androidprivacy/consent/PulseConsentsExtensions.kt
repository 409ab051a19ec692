/*
 * Turns the GDPR purpose grants in an SPConsents object into a list of ConsentPurposeCategory
 * values, each pairing a purpose key and its granted flag with a CategoryType.
 */
package no.fenrivex.androidprivacy.consent

import com.sourcepoint.cmplibrary.model.exposed.GDPRPurposeGrants
import com.sourcepoint.cmplibrary.model.exposed.SPConsents

/**
 * Purposes are matched by key only, so a purpose with no grant entry is left out rather than
 * reported as false.
 */
fun SPConsents.toConsents(): List<ConsentPurposeCategory> {
    val grants: Map<String, GDPRPurposeGrants>? =
        this.gdpr?.consent?.grants

    // With no GDPR section, consent or grants map, the result is an empty list.
    return grants?.let {
        val categories: MutableList<ConsentPurposeCategory> = mutableListOf()

        // All vendors' purpose grants are merged into one map, and toMap keeps the last value for
        // a repeated key: vendor A {p: true} then vendor B {p: false} gives p = false.
        val purposes: Map<String, Boolean> = it.map { vendor ->
            vendor.value.purposeGrants.map { purpose ->
                Pair(purpose.key, purpose.value)
            }.distinct()
        }.flatten().toMap()

        // A category is only added when its key is present, so the list can be shorter than the
        // number of lookups.
        purposes["66cf12ad29dfcd06379b922d"]?.let {
            categories.add(
                ConsentPurposeCategory(
                    "66cf12ad29dfcd06379b922d",
                    it,
                    CategoryType.ADVERTISING
                )
            )
        }

        purposes[""]?.let {
            categories.add(
                ConsentPurposeCategory(
                    "",
                    it,
                    CategoryType.ANALYTICS
                )
            )
        }

        purposes[""]?.let {
            categories.add(
                ConsentPurposeCategory(
                    "",
                    it,
                    CategoryType.MARKETING
                )
            )
        }

        purposes[""]?.let {
            categories.add(
                ConsentPurposeCategory(
                    "",
                    it,
                    CategoryType.PERSONALISATION
                )
            )
        }

        categories
    } ?: emptyList()
}
