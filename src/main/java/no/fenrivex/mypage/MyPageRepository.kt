/*
 * Wraps profile image upload and profile loading for the my page screen, returning Disposables
 * that callers add to their own lifecycle.
 */
package no.fenrivex.mypage

import android.net.Uri

import com.oblera.nmp.android.log.NmpLog

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import no.fenrivex.authdata.LoginState
import no.fenrivex.userdata.UserProfileData
import no.fenrivex.userdata.UserProfileRepository

class MyPageRepository(
    private val loginState: LoginState,
    private val userProfileRepository: UserProfileRepository,
    private val profileImageImporter: ProfileImageImporter
) {

    /**
     * The uri is wrapped in a one-item Observable for the importer; in the importer's callback,
     * login state is told the user data changed before onSuccess runs.
     */
    fun uploadProfileImage(uri: Uri, onSuccess: () -> Unit): Disposable {
        val observable = Observable.just(uri)
        return profileImageImporter.profileImport(observable) {
            loginState.onUserDataChanged()
            onSuccess()
        }
    }

    fun getUserProfile(
        onSuccess: (UserProfileData) -> Unit,
        onError: (Throwable) -> Unit
    ): Disposable {
        // Results are moved to the main thread so callbacks can update views; errors are logged
        // here before onError runs.
        return userProfileRepository.userProfile(true)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onSuccess(it) },
                {
                    NmpLog.e(this, it)
                    onError(it)
                }
            )
    }
}
