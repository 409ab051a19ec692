/*
 * Gives the privacy settings screen its consent lists and login state, and the actions behind its
 * controls. The screen reads the properties and calls the methods, and most of the methods need a
 * Context.
 */
package no.fenrivex.mypage.settings

import android.content.Context
import no.fenrivex.android.consent.Consent
import no.fenrivex.android.settings.model.setting.PrivacySetting
import no.fenrivex.android.settings.model.setting.Setting

/**
 * What the privacy settings screen shows and can do.
 */
interface PrivacySettingsViewModel {
    val consentsFinn: List<PrivacySetting>
    val brandConsents: List<Consent>
    val consents: List<Consent>
    val isLoggedIn: Boolean

    fun onToggleSetting(context: Context, item: Setting)

    fun onPrivacyStatementClick(context: Context)

    fun onDeleteUser(context: Context)

    fun onDownloadMyData(context: Context)

    /**
     * Pairs with openCookieSettings, as shouldShowAccessibilityStatement pairs with
     * openAccessibilityStatement.
     */
    fun shouldShowCookieSettings(): Boolean

    fun openCookieSettings()

    fun shouldShowAccessibilityStatement(context: Context): Boolean

    fun openAccessibilityStatement(context: Context)

    fun onPartnerAds(context: Context)
}
