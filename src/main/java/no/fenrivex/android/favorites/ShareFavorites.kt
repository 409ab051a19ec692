/*
 * Handles sharing for a favorites folder and for single favorite items, with the presenter acting
 * as the UI side. The share switch enables or disables folder sharing through the service. The
 * resulting hash is stored on the presenter, or an error snackbar is shown. shareLinkClicked
 * builds a web link from that stored hash and opens a chooser. Items are shared by type: hotels
 * use their hotel URL and ads use the web server base plus the ad id. Both go through
 * createShareIntent with a vertical.
 */
package no.fenrivex.android.favorites

import android.content.Intent
import androidx.annotation.StringRes
import com.oblera.nmp.android.log.NmpLog
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.favorites.misc.getHotelUrl
import no.fenrivex.android.track.createShareIntent
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.data.FavoriteService

class ShareFavorites(
    val presenter: OldSharePresenter,
    private val favoriteService: FavoriteService
) {

    /**
     * Enabling stores the hash only once the server returns a shareId. Disabling clears the hash
     * only once the server confirms, and a server failure is shown to the user.
     */
    fun shareListSwitchClicked(checked: Boolean) {
        val folderId = presenter.folderId.toString()
        // The presenter takes the subscription, so it owns its disposal.
        presenter.handleDisposable(
            when {
                checked -> {
                    favoriteService
                        .shareFolder(folderId)
                        .subscribe({
                            // Both checks have to pass before the body is read with !!. A success
                            // with an empty body counts as a failure.
                            if (it.isSuccessful && it.body() != null) {
                                presenter.updateMySharedHash(it.body()!!.shareId)
                            } else {
                                presenter.showErrorSnackBar(R.string.favorites_share_error_message)
                            }
                        }, {
                            NmpLog.e(this, it)
                            presenter.showErrorSnackBar(R.string.favorites_share_error_message)
                        })
                }
                else -> {
                    favoriteService
                        .disableSharingFolder(folderId)
                        .subscribe({
                            if (it.isSuccessful) {
                                presenter.updateMySharedHash(null)
                            } else {
                                presenter.showErrorSnackBar(R.string.favorites_share_error_message)
                            }
                        }, { error ->
                            NmpLog.e(this, "Error while disabling sharing folder", error)
                            presenter.showErrorSnackBar(R.string.favorites_share_error_message)
                        })
                }
            }
        )
    }

    /**
     * User has clicked the share link button. Will show the list of possible places to post the link.
     */
    fun shareLinkClicked() {
        // A null hash shows the error snackbar and returns before any chooser opens.
        val sharedHash = presenter.mySharedHash ?: run {
            presenter.showErrorSnackBar(R.string.favorites_share_error_message)
            return
        }
        // The link is the web server base, then "sharedfavoritelist/", then the hash. For example,
        // the hash abc gives webServer + "sharedfavoritelist/abc".
        val intent = createIntent("${AppEnvironment.webServer}sharedfavoritelist/$sharedHash")
        presenter.runIntent(Intent.createChooser(intent, presenter.getString(R.string.favorites_share_list_copy)))
    }


    fun shareItemClicked(
        itemId: Long,
        itemType: FavoriteItemType,
        adType: String?
    ) {
        when (itemType) {
            FavoriteItemType.HOTEL -> shareHotelItem(itemId)
            FavoriteItemType.AD -> shareAdItem(itemId, adType)
        }
    }

    private fun shareHotelItem(hotelId: Long) {
        runItemShareIntent(
            adId = hotelId,
            intent = createIntent(hotelId.getHotelUrl()),
            stringResourceId = R.string.favorites_share_hotel,
            vertical = PulseVerticalHelper.Travel.hotel
        )
    }

    private fun shareAdItem(adId: Long, adType: String?) {
        // The ad URL is the web server base followed directly by the id. For example, id 123 gives
        // webServer + "123".
        runItemShareIntent(
            adId = adId,
            intent = createIntent(AppEnvironment.webServer + adId),
            stringResourceId = no.fenrivex.dna.R.string.share_the_classified_ad,
            vertical = PulseVerticalHelper.verticalFromAdType(adType)
        )
    }

    /**
     * adId carries the hotel id as well when a hotel is shared.
     */
    private fun runItemShareIntent(
        adId: Long,
        intent: Intent,
        @StringRes stringResourceId: Int,
        vertical: PulseVertical
    ) {
        val shareIntent = intent.createShareIntent(
            presenter.context,
            adId,
            presenter.getString(stringResourceId),
            vertical
        )
        presenter.runIntent(shareIntent)
    }

    /**
     * This builds a plain-text ACTION_SEND intent whose only content is the URL in EXTRA_TEXT.
     */
    private fun createIntent(url: String) = Intent().apply {
        action = Intent.ACTION_SEND
        putExtra(Intent.EXTRA_TEXT, url)
        type = "text/plain"
    }

}
