package com.oblera.nmp.foundation.adinput.managead

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue

/**
 * The actions the ad management screen can offer; names the app does not know read as UNKNOWN.
 */
enum class AdActionName {
    EDIT,
    OBJECT_PAGE,
    PAUSE,
    PLAY,
    DISPOSE,
    UNDISPOSE,
    SMIDIG_BANK_ID,
    TRUST_REVIEW,
    DELETE,
    @JsonEnumDefaultValue
    UNKNOWN;

    companion object {
        /**
         * The sections of the action list, in display order; an action named in no section is
         * not shown.
         */
        val sectionedIds: List<List<AdActionName>> = listOf(
            listOf(EDIT, OBJECT_PAGE),
            listOf(TRUST_REVIEW, SMIDIG_BANK_ID),
            listOf(PAUSE, PLAY, DISPOSE, UNDISPOSE),
            listOf(DELETE),
        )

        @JvmName("sectionedIdsInOrder")
        fun getSectionedIds(): List<List<AdActionName>> = sectionedIds
    }
}
