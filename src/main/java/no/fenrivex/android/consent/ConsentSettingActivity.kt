package no.fenrivex.android.consent

/** One activity of a setting; the same shape as SchConsentSettingActivity. */
typealias ConsentSettingActivity = SchConsentSettingActivity
