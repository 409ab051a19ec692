package no.fenrivex.storage

import android.content.Context

/**
 * Settings holding the login session (tokens and user ids), kept in a private file of their own,
 * apart from the ordinary settings.
 */
class SecurePreferences(context: Context) : UserPreferences(context, "secure_preferences")
