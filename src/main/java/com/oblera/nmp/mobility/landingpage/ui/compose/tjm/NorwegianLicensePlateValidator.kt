/*
 * Checks plates against regex rules picked once per instance from the sub-vertical: car and mc get
 * their own patterns, and any other value gets none.
 */
package com.oblera.nmp.mobility.landingpage.ui.compose.tjm

class NorwegianLicensePlateValidator(subVertical: String) : LicensePlateValidator {
    /**
     * Patterns ignore case, so for mc "ab 1234" passes, but "AB0123" fails because its first digit
     * must be 1-9.
     */
    private val validators = when (subVertical) {
        "car" -> listOf(
            Regex("^[A-Za-z]{2}[1-9]\\d{4}$", RegexOption.IGNORE_CASE),
            Regex("^([A-Z][- ]?\\d{3,4}|[A-Z]{1,2}\\s?(0{1,3}.+)|[A-Z][- ]?\\d{5,6})$", RegexOption.IGNORE_CASE),
        )

        "mc" -> listOf(
            Regex("^[A-Z]{2}[-\\s]?[1-9]\\d{3}$", RegexOption.IGNORE_CASE),
        )

        else -> emptyList()
    }

    // With no rules for the sub-vertical, every plate is accepted.
    override fun isLicensePlateValid(licensePlate: String): Boolean {
        return validators.isEmpty() || validators.any { it.matches(licensePlate) }
    }
}
