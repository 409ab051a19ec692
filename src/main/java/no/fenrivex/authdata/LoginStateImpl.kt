/*
 * Keeps the logged-in flag in an Rx BehaviorSubject and mirrors it into a StateFlow, so Rx and
 * coroutine callers read the same value. The starting value comes from SpidInfo at construction.
 * After that, only onChanged moves the flag, and each onChanged call also pushes onto the
 * profile-update stream. The user id getters read from SpidInfo and pass an exception to
 * AssertUtils when logged out, but they still return a value. The observe variants send stream
 * errors to AssertUtils and differ in thread and in whether the current value is delivered.
 */
package no.fenrivex.authdata

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import no.fenrivex.android.util.crashes.AssertUtils

class LoginStateImpl(
    private val spidInfo: SpidInfo,
) : LoginState {
    /**
     * Starts false and replays the latest flag to every new subscriber.
     */
    private val state = BehaviorSubject.createDefault(false)
    private val onUpdateProfile = BehaviorSubject.create<Unit>()
    private val _isLoggedInFlow = MutableStateFlow(false)
    override fun isLoggedInFlow(): StateFlow<Boolean> = _isLoggedInFlow

    init {
        // A stored session sets the flag through onChanged, so the profile stream also emits once
        // at startup.
        if (spidInfo.isLoggedIn) {
            onChanged(true)
        } else {
            (isLoggedInFlow() as MutableStateFlow).value = isLoggedIn
        }
    }

    override fun isLoggedInObservable(): Observable<Boolean> {
        return state
    }

    override fun isLoggedInObservableOnMain(): Observable<Boolean> {
        return state.observeOn(AndroidSchedulers.mainThread())
    }

    override fun getOnUpdateProfileObservable(): Observable<Unit> {
        return onUpdateProfile
    }

    override fun isLoggedIn(): Boolean =
        state.value ?: false

    override fun getUserId(): Long {
        if (!isLoggedIn) {
            AssertUtils.sendException(IllegalAccessException("Accessing userId for logged out user"))
        }
        return spidInfo.finnUserId
    }

    override fun getSpidId(): String {
        if (!isLoggedIn) {
            AssertUtils.sendException(IllegalAccessException("Accessing spidId for logged out user"))
        }
        return spidInfo.spidUserId ?: ""
    }

    override fun onChanged(isLoggedIn: Boolean) {
        state.onNext(isLoggedIn)
        _isLoggedInFlow.value = isLoggedIn
        onUserDataChanged()
    }

    override fun onUserDataChanged() {
        onUpdateProfile.onNext(Unit)
    }

    override fun observe(callback: (isLoggedIn: Boolean) -> Unit): Disposable {
        return state.subscribe({ isLoggedIn -> callback(isLoggedIn) }, { throwable ->
            AssertUtils.sendException(throwable)
        })
    }

    override fun observeOnMain(callback: (isLoggedIn: Boolean) -> Unit): Disposable {
        return state.observeOn(AndroidSchedulers.mainThread()).subscribe({ isLoggedIn ->
            callback(isLoggedIn)
        }, { throwable ->
            AssertUtils.sendException(throwable)
        })
    }

    override fun observeChangesOnMain(callback: (isLoggedIn: Boolean) -> Unit): Disposable {
        // skip(1) drops the value replayed on subscribe, so only later real changes arrive:
        // starting from false, onChanged(false) is ignored and onChanged(true) is delivered.
        return state.distinctUntilChanged().skip(1).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ isLoggedIn ->
                callback(isLoggedIn)
            }, { throwable ->
                AssertUtils.sendException(throwable)
            })
    }
}
