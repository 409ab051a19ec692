/*
 * Models an ad's seller in three forms that share verification, membership date, overall score and
 * review count. Only Visible adds a user id, alias and avatar. Callers can read the shared fields
 * from the base type, but they must match on the subclass to reach the identity fields.
 */
package com.talvimex.profile.model

import java.util.Date

/**
 * The seller of an ad as the seller card shows it. Only a visible profile tells who the seller is.
 */
sealed class ProfileSummary {
    /**
     * Each shared field is abstract, so every subclass overrides it in its constructor.
     */
    abstract val identityVerified: Boolean
    abstract val memberSince: Date?
    abstract val overallScore: Float?
    abstract val feedbackCount: Int?

    data class Visible(
        val userId: String?,
        val alias: String?,
        val avatarUrl: String?,
        override val identityVerified: Boolean,
        override val memberSince: Date?,
        override val overallScore: Float?,
        override val feedbackCount: Int?,
    ) : ProfileSummary()

    /**
     * Has exactly the same fields as Hidden; only the type tells the two apart for callers that
     * match on it.
     */
    data class Anonymous(
        override val identityVerified: Boolean,
        override val memberSince: Date?,
        override val overallScore: Float?,
        override val feedbackCount: Int?,
    ) : ProfileSummary()

    data class Hidden(
        override val identityVerified: Boolean,
        override val memberSince: Date?,
        override val overallScore: Float?,
        override val feedbackCount: Int?,
    ) : ProfileSummary()
}
