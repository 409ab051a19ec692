package no.fenrivex.android.profile.verifieduser

import android.os.Bundle
import no.fenrivex.userdata.UserVerification

/**
 * The verify-user screen: the contact option to go on with afterwards, the verification page once
 * fetched, and the web view's state between views.
 */
class VerifyUserState(
    val contactIndex: Int = 0,
) {
    var userVerification: UserVerification? = null
    var webviewState: Bundle? = null
}
