/*
 * Stores and reads the user's last postal code as a single string preference.
 */
package com.oblera.nmp.foundation.adinput.ad.service

import no.fenrivex.storage.UserPreferences

class AdInputEditorPreferences(private val userPreferences: UserPreferences) {
    companion object {
        @Deprecated("")
        const val PREVIOUS_POSTAL_CODE = "adinput_user_previous_postal_code"
    }

    /**
     * Returns null when no postal code has been saved yet.
     */
    fun getPostalCode(): String? {
        return userPreferences.getPref(PREVIOUS_POSTAL_CODE, null)
    }

    fun setPostalCode(postalCode: String) {
        userPreferences.setPref(PREVIOUS_POSTAL_CODE, postalCode)
    }
}
