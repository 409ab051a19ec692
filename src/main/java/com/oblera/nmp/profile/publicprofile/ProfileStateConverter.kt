/*
 * Converts Profile model data into the UI state objects used by the public profile screen. Every
 * date goes through the injected TrustDateFormatter, and loginState is read only to flag reviews
 * written by the current user. Each method maps its input independently and returns new state, so
 * the methods can be called in any order.
 */
package com.oblera.nmp.profile.publicprofile

import com.oblera.nmp.profile.publicprofile.ui.BadgeState
import com.oblera.nmp.profile.publicprofile.ui.CategoryScoreState
import com.oblera.nmp.profile.publicprofile.ui.FollowButtonState
import com.oblera.nmp.profile.publicprofile.ui.ListingState
import com.oblera.nmp.profile.publicprofile.ui.PublicProfileEvent
import com.oblera.nmp.profile.publicprofile.ui.ReplyState
import com.oblera.nmp.profile.publicprofile.ui.ReviewState
import com.oblera.nmp.profile.publicprofile.ui.TrustSummaryState
import com.oblera.nmp.profile.publicprofile.ui.UserSummaryState
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.talvimex.profile.model.Profile
import no.fenrivex.android.profile.R
import no.fenrivex.authdata.LoginState
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.trustcomponent.R as TrustR
import no.fenrivex.trustcomponent.model.Role
import no.fenrivex.trustcomponent.utils.FormatUtils
import no.fenrivex.trustcomponent.utils.TrustDateFormatter

internal class ProfileStateConverter(
    private val trustDateFormatter: TrustDateFormatter,
    private val loginState: LoginState
) {
    /**
     * Maps listings one to one and keeps their order. A null or zero price becomes null instead of
     * a formatted amount, so 0 shows no price while 1500 goes through formatBrandCurrency.
     */
    fun createListings(listings: List<Profile.ListingData>) = listings.map { listingData ->
        val price = listingData.price
        ListingState(
            id = listingData.id,
            header = listingData.title,
            location = listingData.location,
            imageUrl = listingData.thumbnailUrl,
            price = if (price == null || price == 0) null else price.formatBrandCurrency(),
            badge = listingData.badge?.let { badgeData ->
                BadgeState(
                    text = badgeData.text,
                    type = badgeData.type
                )
            },
            date = trustDateFormatter.formatDate(listingData.updatedAt, FormatUtils.DateType.FULL),
        )
    }

    /**
     * reviewerUserId is compared with loginState.userId converted to a string. Role.valueOf throws
     * IllegalArgumentException when review.role matches no Role constant name, which aborts
     * mapping of the whole list.
     */
    fun createReviews(reviews: List<Profile.Review>) = reviews.map { review ->
        ReviewState(
            id = review.feedbackId,
            userId = review.reviewerUserId,
            isCurrentUser = review.reviewerUserId == loginState.userId.toString(),
            authorName = review.reviewerAlias,
            text = review.textReview,
            rating = review.score,
            date = trustDateFormatter.formatDate(review.createdAt, dateType = FormatUtils.DateType.FULL),
            role = Role.valueOf(review.role),
            reply = review.reply?.let { reply ->
                ReplyState(
                    authorName = reply.alias,
                    avatarUrl = reply.avatarUrl,
                    text = reply.content,
                    date = trustDateFormatter.formatDate(reply.createdAt, dateType = FormatUtils.DateType.FULL)
                )
            }
        )
    }

    /**
     * Both branches pass userId and showPopup through unchanged, so a click always sends the event
     * that reverses the current state. Following gives the unfollow label, the UnfollowUser event
     * and Secondary style; not following gives the follow label, FollowUser and Primary.
     */
    fun createFollowButtonState(isFollowing: Boolean, userId: String, showPopup: Boolean): FollowButtonState =
        if (isFollowing) {
            FollowButtonState(
                following = isFollowing,
                text = R.string.unfollow_button_label,
                onClickEvent = PublicProfileEvent.UnfollowUser(userId),
                style = WarpButtonStyle.Secondary,
                showPopup = showPopup
            )
        } else {
            FollowButtonState(
                following = isFollowing,
                text = R.string.follow_button_label,
                onClickEvent = PublicProfileEvent.FollowUser(userId),
                style = WarpButtonStyle.Primary,
                showPopup = showPopup
            )
        }

    fun createTrustSummaryState(feedback: Profile.Feedback?): TrustSummaryState? {
        // A missing feedback object, or a count of zero or below, yields no summary at all, so
        // callers must handle null.
        if (feedback == null || feedback.count <= 0) return null
        val rating = feedback.score
        val numberOfReviews = feedback.count
        // Only well-rated categories are shown; a good overall rating is the fallback badge
        val goodCategories = feedback.categoryScores.asSequence().filter { it.score >= 0.75f }
            .map {
                // This when is used as a value, so it must cover every ScoreCategory constant; a
                // new constant needs a branch here. A score of exactly 0.75f passes the filter
                // above, while 0.74f does not.
                when (it.category) {
                    Profile.ScoreCategory.COMMUNICATION -> CategoryScoreState(
                        icon = TrustR.drawable.ic_score_category_communication,
                        label = TrustR.string.trust_badge_communication
                    )
                    Profile.ScoreCategory.TRANSACTION -> CategoryScoreState(
                        icon = TrustR.drawable.ic_score_category_transaction,
                        label = TrustR.string.trust_badge_transaction
                    )
                    Profile.ScoreCategory.AS_ADVERTISED -> CategoryScoreState(
                        icon = TrustR.drawable.ic_score_category_as_advertised,
                        label = TrustR.string.trust_badge_description
                    )
                    Profile.ScoreCategory.PAYMENT -> CategoryScoreState(
                        icon = TrustR.drawable.ic_score_category_payment,
                        label = TrustR.string.trust_badge_payment
                    )
                }
            }
            .toList()
            .ifEmpty {
                // Runs only when no category passed the filter, and a null overall score counts as
                // 0. For example, with categories at 0.6 and 0.7, an overall 0.8 gives just the
                // good-reviews badge, while an overall 0.7 gives an empty list.
                if ((feedback.score ?: 0f) >= 0.75f) {
                    listOf(
                        CategoryScoreState(
                            icon = TrustR.drawable.ic_score_category_reputation,
                            label = TrustR.string.trust_badge_good_reviews
                        )
                    )
                } else {
                    emptyList()
                }
            }
        // A summary is still returned with an empty categoryScores list, so count alone decides
        // whether one exists.
        return TrustSummaryState(
            rating = rating,
            numberOfReviews = numberOfReviews,
            categoryScores = goodCategories
        )
    }

    /**
     * memberSince is formatted with the YEAR date type, unlike the FULL dates used for listings,
     * reviews and replies. The other fields are copied straight from the profile.
     */
    fun createUserSummaryState(profile: Profile) = UserSummaryState(
        name = profile.alias,
        avatarUrl = profile.avatarUrl,
        memberSince = trustDateFormatter.formatDate(date = profile.memberSince, dateType = FormatUtils.DateType.YEAR),
        verified = profile.identityVerified,
        description = profile.about
    )

}
