/*
 * Inflates a map tile for a real estate item page from a loosely typed cell map, loads its
 * thumbnail and sends taps to the presenter's openMap. Its views are looked up lazily inside the
 * parent's last child, so buildViewHierarchy must inflate the layout before any of them is read.
 * Whether the address, pin, external link and image tap are live depends on login and profile
 * restriction. setAddressVisible applies this both from a login check and from a profile-state
 * observer, and addressCache keeps the real address while a prompt replaces it.
 */
package com.oblera.nmp.realestate.itempage

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred

import java.util.LinkedHashMap

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.networking.HashUtils
import no.fenrivex.androidutils.getColorCompat
import no.fenrivex.legacyimageview.imageview.FinnImageView
import no.fenrivex.users.ObjectPagePresenterState

@StabilityInferred(parameters = 0)
class ObjectMapTileFactory(private val presenter: RealestateItemPagePresenter, private val parentViewGroup: ViewGroup) {

    /**
     * Holds the address text captured the first time a TextView is masked, so that a later shown
     * state can restore it.
     */
    var addressCache: String? = null
    /**
     * Read once at construction: 2 on tablets, otherwise 1.
     */
    val noOfColumns = if (AppEnvironment.isTablet) 2 else 1

    /**
     * Bound on first access to whichever child is last at that moment, which is only the freshly
     * inflated tile if this is first read after the inflate call.
     */
    private val baseView: ViewGroup by lazy { parentViewGroup.getChildAt(parentViewGroup.childCount - 1) as ViewGroup }
    private val imageView: FinnImageView by lazy { baseView.findViewById(R.id.view_object_imageview) }
    private val pinContainer: View by lazy { baseView.findViewById(R.id.map_pin_container) }
    private val externalLink: TextView by lazy { baseView.findViewById(R.id.external_link) }

    fun buildViewHierarchy(cellObject: LinkedHashMap<*, *>, adId: Long) {
        LayoutInflater.from(parentViewGroup.context).inflate(R.layout.realestate_itempage_cell_object_map, parentViewGroup)

        // A missing or null name becomes "". The thumbnail cast below has no such fallback and
        // throws if the key is absent.
        val poiName: String = cellObject["name"] as String? ?: ""
        val latitude = HashUtils.getDouble(cellObject, "latitude")
        val longitude = HashUtils.getDouble(cellObject, "longitude")
        val isPoi = HashUtils.getBoolean(cellObject, "display-poi")
        val poiAddress = HashUtils.getString(cellObject, "streetAddress")
        // An empty or missing street address hides the external link in setAddressVisible.
        val showPoiBtn = !poiAddress.isNullOrEmpty()

        val imgUrl = cellObject["thumbnail"] as String
        imageView.loadImageNoFallback(MapUrlResolver(imgUrl, parentViewGroup.context.resources))
        externalLink.setOnClickListener { presenter.openMap(latitude, longitude, poiName, true, adId) }

        if (noOfColumns == 1) {
            // On tablet it is always 2 columns.
            val params: ViewGroup.MarginLayoutParams =
                imageView.layoutParams as ViewGroup.MarginLayoutParams
            // In a single column, the image's horizontal margins are cleared.
            params.rightMargin = 0
            params.leftMargin = 0
        }

        val clickListener = {
            presenter.openMap(latitude, longitude, poiName, false, adId)
        }

        // The address is shown unless the profile info is restricted or the user is logged out
        fun getIsUserLoggedIn(isUserLoggedIn: Boolean) {
            // With restrictedProfileInfo null, the address is shown even for a logged-out user.
            // Otherwise it is shown only when logged in and not restricted; for example, logged in
            // with restriction true gives false.
            setAddressVisible(
                presenter.restrictedProfileInfo?.let { shouldShow ->
                    isUserLoggedIn && !shouldShow
                } ?: true, isPoi, isUserLoggedIn, showPoiBtn, clickListener
            )
        }

        presenter.isLoggedIn { getIsUserLoggedIn(it) }

        // The observer's value becomes showAddress, and isLoggedIn is fixed to true, so every
        // TextView stays visible on this path. Whichever of the two calls runs last sets the final
        // state.
        presenter.handleState(ObjectPagePresenterState.ObserveProfileState(
            observer = { isUserLoggedIn -> setAddressVisible(isUserLoggedIn, isPoi, true, showPoiBtn, clickListener) }))
    }

    /**
     * Does nothing unless the parent is a LayoutSegment. It walks only the parent's direct
     * children and restyles each TextView among them.
     */
    fun setAddressVisible(showAddress: Boolean, pinVisible: Boolean, isLoggedIn: Boolean, hasStreetAddress: Boolean, clickListener: () -> Unit) {
        if (parentViewGroup is LayoutSegment) {

            var i = 0
            while (i < parentViewGroup.childCount) {
                val view = parentViewGroup.getChildAt(i)

                if (view is TextView) {
                    view.setTextIsSelectable(showAddress)

                    view.setTextColor(
                        view.context.getColorCompat(
                            if (showAddress) {
                                no.fenrivex.dna.R.color.legacy_support_warp_text_default
                            } else {
                                no.fenrivex.dna.R.color.legacy_support_warp_text_link
                            }
                        )
                    )

                    if (showAddress) {
                        addressCache?.let {
                            view.text = it
                        }

                        view.setOnClickListener(null)
                    } else {
                        // Only the first masking captures the text. For example, hide stores "X",
                        // a second hide keeps "X" rather than the prompt, and show writes "X"
                        // back. A show with an empty cache leaves the text unchanged.
                        if (addressCache == null) {
                            addressCache = view.text.toString()
                        }

                        view.text = view.resources.getString(no.fenrivex.trust.R.string.show_contact_address)

                        view.setOnClickListener {
                            // A tap on the masked prompt asks the presenter for contact-info
                            // access.
                            presenter.handleState(ObjectPagePresenterState.RequestContactInfoAccess)
                        }
                    }

                    // Logged-out users see the address when it is shown, but never the prompt.
                    view.visibility = if (isLoggedIn || showAddress) View.VISIBLE else View.GONE
                }

                i++
            }

            // The pin needs both a shown address and the display-poi flag. The external link needs
            // a shown address and a non-empty street address.
            pinContainer.visibility = if(showAddress && pinVisible) View.VISIBLE else View.GONE
            externalLink.visibility = if(showAddress && hasStreetAddress) View.VISIBLE else View.GONE

            if (showAddress) {
                // Image taps open the map with the flag false, while the external link passes
                // true.
                imageView.setOnClickListener { clickListener.invoke() }
            } else {
                imageView.setOnClickListener(null)
            }
        }
    }
}
