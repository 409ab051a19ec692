/*
 * Publishes the signed-in user's avatar bitmap as a StateFlow. A login-state observer fetches the
 * profile on sign-in and passes its avatar URL to load, and it resets the state to no bitmap on
 * sign-out. Bitmaps are fetched on the IO scheduler and applied on the main thread. All
 * subscriptions share one CompositeDisposable, which is cleared in onCleared.
 */
package no.fenrivex.ui.components.avatar

import androidx.lifecycle.ViewModel
import com.oblera.nmp.android.log.NmpLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Optional
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import no.fenrivex.android.sdk.FinnImageLoader
import no.fenrivex.authdata.LoginState
import no.fenrivex.userdata.UserProfileRepository

class AvatarViewModel(
  private val loginState: LoginState,
  private val userProfileRepository: UserProfileRepository,
  private val imageLoader: FinnImageLoader
) : ViewModel() {

  private val subscriptions = CompositeDisposable()
  private val _state: MutableStateFlow<AvatarViewState> = MutableStateFlow(AvatarViewState())

  val state: StateFlow<AvatarViewState>
    get() = _state

  init {
    listenToLoginStateChange()
  }

  override fun onCleared() {
    super.onCleared()
    subscriptions.clear()
  }

  private fun listenToLoginStateChange() {
    subscriptions.add(loginState.observeOnMain { loggedIn ->
      if (loggedIn) {
        requestProfilePicture()
      } else {
        _state.value = AvatarViewState(imageBitmap = null)
      }
    })
  }

  fun load(url: String?) {
    url?.takeIf { !isDefaultAvatarUrl(it) }?.let { url ->
      subscriptions.add(
        imageLoader.loadBitmapSkipCache(url)
          .map {
            Optional.of(it)
          }
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread()).doOnSuccess { result ->
            result.ifPresent { bitmap ->
              if (_state.value.imageBitmap == null || _state.value.imageBitmap?.sameAs(bitmap) == false) {
                _state.value = AvatarViewState(imageBitmap = bitmap)
              }
            }
          }.subscribe({

          }, {
            NmpLog.e(this, it)
          })
      )
    }
  }

  fun requestProfilePicture() {
    // Callers outside the observer may call this while signed out, and then nothing is fetched.
    if (!loginState.isLoggedIn()) return

    subscriptions.add(userProfileRepository.userProfile().subscribe({
      load(it.avatar)
    }, {
      NmpLog.e(this, it)
    }))
  }

  companion object {
    fun isDefaultAvatarUrl(url: String?): Boolean {
      // For example, a URL ending in default.png gives true, one ending in default.jpg gives
      // false, and null gives false.
      return url != null && (url.endsWith("default") || url.endsWith("default.png"))
    }
  }
}
