/*
 * Inflates a map cell into the parent group, loads its tile image from the cell's thumbnail URL,
 * and wires taps to open a map at a zoom picked by the display-poi flag. buildViewHierarchy must
 * run before anything touches the lazy views, because they all resolve through the parent's last
 * child, which that inflate appends. Address visibility is applied once from the login check and
 * again on each observed profile state, both through setAddressVisible. That method swaps each
 * text child between the address and a contact-access prompt, caching the address when it is first
 * hidden.
 */
package com.oblera.nmp.mobility.itempage

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.networking.HashUtils
import no.fenrivex.androidutils.getColorCompat
import no.fenrivex.legacyimageview.imageview.FinnImageView
import no.fenrivex.users.ObjectPagePresenterState

class ObjectMapTileFactory(
    private val presenter: MobilityItemPagePresenter,
    private val parentViewGroup: ViewGroup
) {
    private val noOfColumns: Int = if (AppEnvironment.isTablet()) 2 else 1

    /**
     * Reads the parent's last child at first access; on an empty parent getChildAt returns null
     * and the cast throws.
     */
    private val baseView: ViewGroup by lazy {
        parentViewGroup.getChildAt(parentViewGroup.childCount - 1) as ViewGroup
    }

    private val imageView: FinnImageView by lazy {
        baseView.findViewById(R.id.view_object_imageview)
    }

    private val pinContainer: View by lazy {
        baseView.findViewById(R.id.map_pin_container)
    }

    private val externalLink: TextView by lazy {
        baseView.findViewById(R.id.external_link)
    }

    /**
     * Null until the address is first hidden; afterwards it keeps the original text so showing the
     * address can restore it.
     */
    private var addressCache: String? = null

    fun buildViewHierarchy(cellObject: LinkedHashMap<*, *>) {
        // Passing the parent as root attaches the inflated cell, making it the last child that
        // baseView picks up.
        LayoutInflater.from(parentViewGroup.context).inflate(R.layout.mobility_itempage_cell_object_map, parentViewGroup)

        val name: String = cellObject["name"] as String? ?: ""
        val latitude = HashUtils.getDouble(cellObject, "latitude")
        val longitude = HashUtils.getDouble(cellObject, "longitude")
        val displayPoi = HashUtils.getBoolean(cellObject, "display-poi")
        // Only whether a non-empty street address exists is kept; it later gates the external
        // link.
        val streetAddress = HashUtils.getString(cellObject, "streetAddress").isNullOrEmpty().not()

        // Zoom closer when a point of interest is displayed
        fun getZoomLevel(): Int {
            return if (displayPoi) {
                17
            } else {
                14
            }
        }

        // This cast throws if "thumbnail" is absent or not a string, before any listener is set.
        val tiledMapUrl = cellObject["thumbnail"] as String
        imageView.loadImageNoFallback(MapUrlResolver(tiledMapUrl, parentViewGroup.context.resources))

        // This call and the image tap differ only in the fifth argument: true here, false there.
        externalLink.setOnClickListener {
            presenter.openMap(getZoomLevel(), latitude, longitude, name, true, displayPoi)
        }

        // Single column layouts drop the horizontal margins
        if (noOfColumns == 1) {
            val layoutParams = (imageView.layoutParams as ViewGroup.MarginLayoutParams)
            layoutParams.rightMargin = 0
            layoutParams.leftMargin = 0
        }

        val clickListener: () -> Unit = {
            presenter.openMap(getZoomLevel(), latitude, longitude, name, false, displayPoi)
        }

        // Shown when restrictedProfileInfo is null, or false while logged in; e.g. info true gives
        // true != true, so hidden, and info false while logged out gives !false || false = true,
        // also hidden.
        presenter.isLoggedIn { loggedIn ->
            setAddressVisible(
                presenter.restrictedProfileInfo?.let { !loggedIn || it } != true,
                displayPoi,
                loggedIn,
                streetAddress,
                clickListener
            )
        }
        // Later profile states re-apply visibility and always pass true for logged in.
        presenter.handleState(
            ObjectPagePresenterState.ObserveProfileState {
                setAddressVisible(it, displayPoi, true, streetAddress, clickListener)
            }
        )
    }

    fun setAddressVisible(
        showAddress: Boolean,
        pinVisible: Boolean,
        isLoggedIn: Boolean,
        hasStreetAddress: Boolean,
        clickListener: () -> Unit
    ) {
        // Any other parent type leaves every view unchanged.
        if (parentViewGroup is LayoutSegment) {
            // Only direct TextView children of the parent are affected, not views inside the
            // inflated cell.
            parentViewGroup.children
                .filterIsInstance<TextView>()
                .forEach { view ->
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
                    // Showing restores cached text if present and drops the prompt's click
                    // handler.
                    if (showAddress) {
                        addressCache?.let {
                            view.text = it
                        }
                        view.setOnClickListener(null)
                    } else {
                        // Caching only once stops a second hide from overwriting the address with
                        // the prompt text.
                        if (addressCache == null) {
                            addressCache = view.text.toString()
                        }
                        view.text = view.resources.getString(no.fenrivex.trust.R.string.show_contact_address)
                        view.setOnClickListener {
                            presenter.handleState(ObjectPagePresenterState.RequestContactInfoAccess)
                        }
                    }
                    // Logged-out users see the address when it is shown, but never the prompt.
                    view.setVisibility(
                        when (isLoggedIn || showAddress) {
                            true -> View.VISIBLE
                            else -> View.GONE
                        },
                    )
                }
            // The pin needs both a shown address and the display-poi flag.
            pinContainer.visibility = if (showAddress && pinVisible) View.VISIBLE else View.GONE
            // The external link needs both a shown address and a street address.
            externalLink.visibility = if (showAddress && hasStreetAddress) View.VISIBLE else View.GONE
            if (showAddress) {
                imageView.setOnClickListener { clickListener.invoke() }
            } else {
                imageView.setOnClickListener(null)
            }
        }
    }

    companion object
}
