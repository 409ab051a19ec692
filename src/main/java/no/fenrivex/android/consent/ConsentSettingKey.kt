package no.fenrivex.android.consent

/** A setting's key (id and version); the same shape as SchConsentSettingKey. */
typealias ConsentSettingKey = SchConsentSettingKey
