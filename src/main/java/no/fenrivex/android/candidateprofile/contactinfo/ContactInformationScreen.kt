/*
 * Screen binding its view type to the contact_info_view layout through ViewModelScreen.
 */
package no.fenrivex.android.candidateprofile.contactinfo

import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.navigation.finnflow.ViewModelScreen

class ContactInformationScreen : ViewModelScreen<CPOContactInformationView, ContactInformationScreen>() {

    override fun getViewResource(): Int = R.layout.contact_info_view
}
