package no.fenrivex.android.settings.model

/**
 * Settings that need their own handling when chosen.
 */
enum class SettingId {
    ABOUT,
    DELETE,
    DOWNLOAD_GDPR,
    FOLLOWING,
    HELP,
    MESSAGING_EMAIL_COPY,
    PARTNER_ADS,
    PRICE_CHANGED,
    PRIVACY,
    THEME_MODE,
}
