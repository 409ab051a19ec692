package no.fenrivex.mypage.settings

import android.content.Context
import no.fenrivex.android.settings.model.setting.Setting

/**
 * What the privacy settings tell their screen: the account was deleted or could not be, or a
 * consent needs the bottom sheet to be changed.
 */
sealed class PrivacySettingsEvents {
    data object DeleteUserAccountSuccess : PrivacySettingsEvents()

    data object DeleteUserAccountError : PrivacySettingsEvents()

    data class ShouldShowConsentBottomSheet(val setting: Setting) : PrivacySettingsEvents()
}

/**
 * The screen that handles the privacy settings' events.
 */
interface PrivacySettingsEvent {
    fun handleEvent(context: Context, event: PrivacySettingsEvents)
}
