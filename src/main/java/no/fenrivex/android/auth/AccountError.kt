package no.fenrivex.android.auth

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A failed login, handed from AccountRedirectActivity to NmpActivity as an intent extra.
 */
sealed class AccountError : Parcelable {
    abstract val message: String

    @Parcelize
    data class ProfessionalUser(override val message: String) : AccountError()

    @Parcelize
    data class Other(override val message: String) : AccountError()
}
