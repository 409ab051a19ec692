package com.oblera.nmp.growth.data

/**
 * Challenges the app shows on its own screens, by the last path segment of a challenge link
 * without templateType.
 */
enum class SupportedChallengesTypes(val id: String) {
    AD_BUMP("ad-bump"),
    ADD_LISTINGS("add-listings"),
    ;

    companion object {
        fun fromId(id: String): SupportedChallengesTypes? = entries.firstOrNull { it.id == id }
    }
}
