package no.fenrivex.android.consent

/** A setting's display texts; the same shape as SchConsentSettingContent. */
typealias ConsentSettingContent = SchConsentSettingContent
