/*
 * Maps service responses and search result entries into the profile model: a full profile with
 * sorted category scores, a summary variant chosen by anonymity and access, an optional review per
 * participant, and listing data for result entries. The class holds no state, so its methods can
 * be called in any order. Missing nested fields mostly become null or false rather than causing an
 * error. responseToProfile uses scoreCategoryFromString to drop category keys it does not
 * recognize.
 */
package com.oblera.nmp.trust.profile

import com.oblera.nmp.trust.service.response.ItemWithProfileResponse
import com.oblera.nmp.trust.service.response.Participant
import com.oblera.nmp.trust.service.response.UserProfile
import com.talvimex.profile.model.Profile
import com.talvimex.profile.model.ProfileSummary
import java.util.Date
import no.ralrizo.search.quest.resultitem.BapResultEntry
import no.ralrizo.search.quest.resultitem.ResultEntry
import no.ralrizo.search.quest.resultitem.util.LabelType

class ProfileConverter {

    fun responseToProfile(response: UserProfile): Profile {
        // Feedback is built only when receivedCount is present and above zero. A count of 0 or
        // null gives null feedback, so the profile carries no score even if overallScore is set.
        val feedback =
            response.reputation?.feedback?.let { feedback ->
                feedback.receivedCount?.let {
                    if (it > 0) {
                        val score = feedback.overallScore
                        // Entries with a null score, or with a key that scoreCategoryFromString
                        // does not know, are dropped, and the rest are sorted by category. For
                        // example, COMMUNICATION with a score, PAYMENT with null and an unknown
                        // key with a score leave one entry, COMMUNICATION.
                        val scores =
                            feedback.categoryScores
                                .map { (category, score) ->
                                    score?.let {
                                    scoreCategoryFromString(category)?.let {
                                        category ->
                                        Profile.CategoryScore(
                                            score = score,
                                            category = category,
                                        )
                                    }
                                    }
                                }.filterNotNull()
                                .sortedBy { it.category }
                        Profile.Feedback(
                            score = score,
                            count = it,
                            categoryScores = scores,
                        )
                    } else {
                        null
                    }
                }
            }

        // Without identity, the alias, avatar, memberSince and about fields are null and
        // identityVerified is false. feedbackOptOut comes from settings.followOptOut and defaults
        // to false.
        return Profile(
            alias = response.identity?.name,
            avatarUrl = response.identity?.profileImageUrl,
            memberSince = response.identity?.memberSince,
            identityVerified = response.identity?.verified ?: false,
            about = response.identity?.description,
            feedback = feedback,
            feedbackOptOut = response.settings?.followOptOut ?: false,
        )
    }

    /**
     * The anonymous flag is checked first, so an anonymous response is never Visible even when
     * access is "ALLOWED". Only the exact string "ALLOWED" exposes userId, alias and avatar. Any
     * other value, including null, gives Hidden.
     */
    fun responseToSummary(response: ItemWithProfileResponse): ProfileSummary =
        if (response.anonymous) {
            ProfileSummary.Anonymous(
                identityVerified = response.profile?.identity?.verified == true,
                memberSince = response.profile?.identity?.memberSince,
                overallScore = response.profile?.reputation?.feedback?.overallScore,
                feedbackCount = response.profile?.reputation?.feedback?.receivedCount,
            )
        } else if (response.profileAccess == "ALLOWED") {
            ProfileSummary.Visible(
                userId = response.owner,
                alias = response.profile?.identity?.name,
                avatarUrl = response.profile?.identity?.profileImageUrl,
                identityVerified = response.profile?.identity?.verified == true,
                memberSince = response.profile?.identity?.memberSince,
                overallScore = response.profile?.reputation?.feedback?.overallScore,
                feedbackCount = response.profile?.reputation?.feedback?.receivedCount,
            )
        } else {
            ProfileSummary.Hidden(
                identityVerified = response.profile?.identity?.verified == true,
                memberSince = response.profile?.identity?.memberSince,
                overallScore = response.profile?.reputation?.feedback?.overallScore,
                feedbackCount = response.profile?.reputation?.feedback?.receivedCount,
            )
        }

    /**
     * A review is returned only when feedback, its normalizedScore, its feedbackId and the
     * participant role are all non-null. Otherwise the result is null.
     */
    fun participantToReview(participant: Participant): Profile.Review? {
        val text = participant.feedback?.reply?.text
        val timestamp = participant.feedback?.reply?.givenAt
        val role = participant.role
        val feedback = participant.feedback

        return if (feedback != null &&
            feedback.normalizedScore != null && role != null && feedback.feedbackId != null
        ) {
            Profile.Review(
                feedbackId = feedback.feedbackId,
                reviewerUserId = participant.localId,
                reviewerAlias = participant.name,
                textReview = feedback.textReview,
                role = role.name,
                score = feedback.normalizedScore,
                createdAt = feedback.givenAt,
                reply =
                    if (timestamp != null && text != null) {
                        Profile.Reply(
                            alias = participant.feedback.reply.name,
                            avatarUrl = participant.feedback.reply.avatarUrl,
                            content = text,
                            createdAt = timestamp,
                        )
                    } else {
                        null
                    },
            )
        } else {
            null
        }
    }

    /**
     * Entries without a heading give null. Only a BapResultEntry supplies a price. The timestamp
     * goes through toLong and is passed to Date, which reads it as epoch milliseconds.
     */
    fun resultEntryToListingData(resultEntry: ResultEntry): Profile.ListingData? =
        resultEntry.heading?.let { h ->
            Profile.ListingData(
                id = resultEntry.id,
                title = h,
                thumbnailUrl = resultEntry.image?.url,
                price = if (resultEntry is BapResultEntry) resultEntry.price.amount else null,
                location = resultEntry.location,
                updatedAt = resultEntry.timestamp?.toLong()?.let { ts -> Date(ts) },
                badge =
                    resultEntry.labels?.firstOrNull { it.type == LabelType.PRIMARY }?.let {
                        Profile.Badge(
                            text = it.text,
                            type = it.id,
                        )
                    },
            )
        }

    /**
     * Matching is exact and case-sensitive, so "payment" or null map to null, and
     * responseToProfile then drops that score.
     */
    fun scoreCategoryFromString(category: String?): Profile.ScoreCategory? =
        when (category) {
            "PAYMENT" -> Profile.ScoreCategory.PAYMENT
            "TRANSACTION" -> Profile.ScoreCategory.TRANSACTION
            "AS_ADVERTISED" -> Profile.ScoreCategory.AS_ADVERTISED
            "COMMUNICATION" -> Profile.ScoreCategory.COMMUNICATION
            else -> null
        }
}
