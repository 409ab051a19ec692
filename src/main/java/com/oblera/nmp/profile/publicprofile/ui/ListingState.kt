/*
 * Display fields for one listing; all fields except id and header may be null.
 */
package com.oblera.nmp.profile.publicprofile.ui

data class ListingState(
    val id: String,
    val header: String,
    val location: String?,
    val imageUrl: String?,
    val price: String?,
    val badge: BadgeState?,
    val date: String?,
)
