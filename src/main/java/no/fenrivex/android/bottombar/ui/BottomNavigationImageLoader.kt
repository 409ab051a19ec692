/*
 * Puts the logged-in user's avatar on the my-page item of a bottom navigation view. Each profile
 * update from the login state starts the flow. When logged in, the profile is fetched on the io
 * scheduler and its avatar URL reaches the main thread. A missing or default-looking URL restores
 * the stock icon. Any other URL is loaded by Glide as a circle-cropped bitmap and wrapped in an
 * inset drawable. When logged out, the stock icon is restored. Rx subscriptions share one
 * container that is cleared in onDestroy, so this must be added as a lifecycle observer for that
 * cleanup to run.
 */
package no.fenrivex.android.bottombar.ui

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.view.MenuItem
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import no.fenrivex.android.navigation.R
import no.fenrivex.authdata.LoginState
import no.fenrivex.userdata.UserProfileRepository

class BottomNavigationImageLoader(
    private val userProfileRepository: UserProfileRepository,
    private val loginState: LoginState
) : DefaultLifecycleObserver {

    private val disposables = CompositeDisposable()

    fun setupWithBottomBar(navigationView: BottomNavigationView) {
        // The error handler is empty, so an error ends this subscription and later profile updates
        // are no longer handled.
        loginState.getOnUpdateProfileObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                when {
                    // Login is checked again inside the callback because the profile fetch returns
                    // later, and the user may have logged out in between.
                    loginState.isLoggedIn() -> loadUserProfile { imageUrl: String? ->
                        when {
                            // No avatar URL, or one ending in "default" or "default.png", means no
                            // avatar.
                            !loginState.isLoggedIn() || imageUrl == null || imageUrl.endsWith("default") || imageUrl.endsWith("default.png") -> clearProfileImage(navigationView)
                            else -> loadProfileImage(navigationView, imageUrl)
                        }
                    }
                    else -> clearProfileImage(navigationView)
                }
            }, {})
            .also { disposables.add(it) }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        disposables.clear()
    }

    private fun loadUserProfile(onProfileImageUrl: (String?) -> Unit) {
        userProfileRepository.userProfile()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ userProfile -> onProfileImageUrl(userProfile.avatar) }, {})
            .also { disposables.add(it) }
    }

    private fun loadProfileImage(navigationView: BottomNavigationView, imageUrl: String) {
        // findItem returns null when the menu has no such item, so the icon update is skipped.
        val item: MenuItem? = navigationView.menu.findItem(R.id.mypage_graph)
        Glide.with(navigationView)
            .asBitmap()
            .load(imageUrl)
            .apply(
                RequestOptions.circleCropTransform()
                    .placeholder(R.drawable.ic_bb_mypage)
            )
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // Checked again because the image arrives asynchronously, after a possible
                    // logout.
                    if (loginState.isLoggedIn()) item?.setIcon(createAvatarItemDrawable(navigationView, resource))
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    // No need to handle
                }
            })
    }

    internal fun createAvatarItemDrawable(navigationView: BottomNavigationView, bitmap: Bitmap): Drawable {
        val bounds: Int = navigationView.resources.getDimensionPixelSize(R.dimen.bb_icon_size)
        // Fraction of the bitmap to inset on each side so the avatar fills avatar size within icon
        // size. For example, with an icon size of 24 and an avatar size of 20, scale is (24 - 20)
        // / 24 / 2 ≈ 0.083. A 96 px bitmap then gets 8 px per side, leaving 80 of 96, which
        // matches 20 of 24.
        val scale: Double = (bounds - navigationView.resources.getDimensionPixelSize(R.dimen.bb_avatar_size)) / bounds.toDouble() / 2
        // toInt truncates, so insets round down.
        val horizontalInset = (bitmap.width * scale).toInt()
        val verticalInset = (bitmap.height * scale).toInt()
        return InsetDrawable(
            BitmapDrawable(navigationView.resources, bitmap),
            horizontalInset,
            verticalInset,
            horizontalInset,
            verticalInset
        )
    }

    private fun clearProfileImage(navigationView: BottomNavigationView) {
        navigationView.menu
            .findItem(R.id.mypage_graph)
            ?.setIcon(AppCompatResources.getDrawable(navigationView.context, R.drawable.ic_bb_mypage))
    }
}
