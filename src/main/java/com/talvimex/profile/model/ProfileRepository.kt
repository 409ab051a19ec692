package com.talvimex.profile.model

import arrow.core.Either

/**
 * Repository interface for accessing user profile data.
 *
 * All methods return Either<Throwable, T> for functional error handling.
 */
interface ProfileRepository {
    /**
     * Fetch a user profile by their user ID.
     *
     * @param userId The unique identifier of the user whose profile to fetch
     * @return Either<Throwable, Profile> - Either an error or the profile data
     */
    suspend fun getProfile(userId: String): Either<Throwable, Profile>

    /**
     * Get paginated ads for a profile
     * @param userId User ID
     * @param paging Paging parameters
     * @return Either<Throwable, ProfileAds>
     */
    suspend fun getProfileAds(
        userId: String,
        paging: ProfileAds.AdPaging? = null,
    ): Either<Throwable, ProfileAds>

    /**
     * Get paginated reviews for a profile
     * @param userId User ID
     * @param page Page number
     * @return Either<Throwable, ProfileReviews>
     */
    suspend fun getProfileReviews(
        userId: String,
        page: Int = 0,
    ): Either<Throwable, ProfileReviews>

    /**
     * Get profile summary for a seller given an ad ID
     * @param adId Advertisement ID
     * @return Either<Throwable, ProfileSummary>
     */
    suspend fun getProfileSummary(adId: String): Either<Throwable, ProfileSummary>
}
