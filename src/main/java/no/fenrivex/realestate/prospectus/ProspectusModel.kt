package no.fenrivex.realestate.prospectus

/**
 * The ad's prospectus link; [thirdPartyAdvertiser] tells whether someone other than the broker
 * advertises it.
 */
class ProspectusModel(
    val prospectusUrl: String,
    val thirdPartyAdvertiser: Boolean,
    private val openProspectusLinkListener: (String) -> Unit,
) {
    fun openProspectus() = openProspectusLinkListener(prospectusUrl)
}
