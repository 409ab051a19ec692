package no.fenrivex.realestate.usefulLinks

/**
 * The ad's useful links, with what their click tracking needs: the ad id, the agency, and whether
 * the agency has an extended profile.
 */
data class UsefulLinksData(
    val links: List<UsefulLinkData>,
    val adId: String,
    val agency: String,
    val hasExtendedProfile: Boolean = false,
)

/**
 * One useful link; external links open outside the app.
 */
data class UsefulLinkData(
    val title: String,
    val url: String,
    val isExternal: Boolean = true,
)
