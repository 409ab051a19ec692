/*
 * Gathers consent settings: a fixed property name, Norwegian message language, and numeric IDs
 * parsed from BuildConfig strings with toInt, which throws NumberFormatException on first access
 * if a value isn't an integer.
 */
package no.fenrivex.androidprivacy.consent

import com.sourcepoint.cmplibrary.model.MessageLanguage

import no.fenrivex.androidprivacy.BuildConfig

object ConsentConfig {

    // if true initilize and apply config for sourcepoint else do nothing
    const val CAN_INITIALIZE = true

    const val PROPERTY_NAME = "FinnAndroid"
    val propertyId = BuildConfig.CONSENT_PROPERTY_ID.toInt()
    val accountId = BuildConfig.CONSENT_ACCOUNT_ID.toInt()
    val gdprManagerId = BuildConfig.CONSENT_GDPR_MANAGER_ID.toInt()
    val gdprGroupManagerId = BuildConfig.CONSENT_GDPR_GROUP_MANAGER_ID.toInt()
    val messageLanguage = MessageLanguage.NORWEGIAN

    fun shouldShowConsentDialog() = true
}
