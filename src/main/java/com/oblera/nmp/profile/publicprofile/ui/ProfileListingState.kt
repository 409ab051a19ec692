/*
 * Pairs a nullable list of listings with its ProfileAds paging data.
 */
package com.oblera.nmp.profile.publicprofile.ui

import com.talvimex.profile.model.ProfileAds

data class ProfileListingState(
    val listings: List<ListingState>?,
    val paging: ProfileAds.AdPaging,
)
