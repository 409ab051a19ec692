package no.fenrivex.braze

import com.braze.Braze
import no.fenrivex.android.AppEnvironment

/**
 * The registrar of the flavors without a FINN user id: the user is known to Braze by the spid id.
 */
class NmpBrazeRegistrar(
    private val braze: Braze,
    private val logger: (tag: String, message: String) -> Unit,
) : BrazeRegistrar {

    override fun register(identifier: BrazeIdentifier) {
        // Without a spid id there is no user to set.
        val userId = identifier.spidUserId ?: return
        if (AppEnvironment.isDebug()) {
            logger(NmpBrazeRegistrar::class.java.simpleName, "Logged in user ID $userId set in Braze")
        }
        braze.changeUser(userId)
    }
}
