package com.oblera.nmp.growth.data

/**
 * Challenge templates the app shows on its own challenge details screen, by the templateType a
 * challenge link carries.
 */
enum class SupportChallengeType(val id: String) {
    ADD_LISTINGS_CHALLENGE("ADD_LISTINGS_CHALLENGE"),
    ;

    companion object {
        fun fromId(id: String): SupportChallengeType? = entries.firstOrNull { it.id == id }
    }
}
