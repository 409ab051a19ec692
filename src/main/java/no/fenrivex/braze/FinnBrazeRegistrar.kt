/*
 * Sends a signed-in user's identity to Braze. register accepts only the FinnBrazeIdentifier
 * variant: it sets the user ID synchronously, then adds an optional spid alias on the io
 * scheduler. The pending alias task is kept in one field, so a later registration or lifecycle
 * destruction disposes the earlier one.
 */
package no.fenrivex.braze

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.braze.Braze
import com.oblera.nmp.android.log.NmpLog
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import no.fenrivex.android.AppEnvironment
import no.fenrivex.androidutils.rx.RxSchedulers

class FinnBrazeRegistrar(
    private val braze: Braze,
    private val schedulers: RxSchedulers,
    private val logger: (tag: String, message: String) -> Unit = { tag: String, message: String ->
        NmpLog.d(tag, message)
    },
) : BrazeRegistrar,
    DefaultLifecycleObserver {
    private var addUserAliasDisposable: Disposable? = null

    override fun register(identifier: BrazeIdentifier) {
        when (identifier) {
            is BrazeIdentifier.FinnBrazeIdentifier -> {
                setIdInBraze(identifier)
                // Runs after changeUser because the alias is attached to whatever
                // braze.currentUser is when the io task runs.
                setAliasInBraze(identifier)
            }

            else -> {
                // Any other identifier subtype fails fast rather than being ignored.
                throw IllegalArgumentException("Unsupported identifier type: $identifier")
            }
        }
    }

    private fun setIdInBraze(identifier: BrazeIdentifier.FinnBrazeIdentifier) {
        if (AppEnvironment.isDebug()) {
            logger(FinnBrazeRegistrar::class.java.simpleName, "Logged in user ID ${identifier.finnUserId} set in Braze")
        }
        braze.changeUser(identifier.finnUserId)
    }

    private fun setAliasInBraze(identifier: BrazeIdentifier) {
        // Without a spid ID there is no alias step, and any earlier alias task is left running.
        val aliasId = identifier.spidUserId ?: return

        // Cancels an unfinished alias task from an earlier register call so that only the latest
        // one runs.
        addUserAliasDisposable?.dispose()
        // A null currentUser yields false instead of throwing, and the empty callbacks discard
        // both the result and any error.
        addUserAliasDisposable =
            Single
                .fromCallable { braze.currentUser?.addAlias(aliasId, "spid_id") ?: false }
                .subscribeOn(schedulers.io)
                .subscribe({ }, { })
    }

    // Disposal happens here only if this registrar was added as an observer of a lifecycle.
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        addUserAliasDisposable?.dispose()
    }
}
