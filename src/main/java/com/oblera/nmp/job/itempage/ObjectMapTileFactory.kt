/*
 * Inflates a map-thumbnail cell into the parent group and fills it from a loosely typed map
 * holding coordinates, name, POI flag, street address and thumbnail template. The map link opens
 * through the presenter. Whether the address shows is decided from two sources: the presenter's
 * login callback combined with restrictedProfileInfo, and the profile-state observer. Both feed
 * setAddressVisible, which switches the segment's TextViews between the address and a prompt. The
 * lazy views bind to the parent's last child, so they must not be read before the cell is
 * inflated.
 */
package com.oblera.nmp.job.itempage

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import java.util.LinkedHashMap

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.networking.HashUtils
import no.fenrivex.androidutils.getColorCompat
import no.fenrivex.legacyimageview.imageview.FinnImageView
import no.fenrivex.users.ObjectPagePresenterState

class ObjectMapTileFactory(private val presenter: JobItemPagePresenter, private val parentViewGroup: ViewGroup) {
    /**
     * Tablets count as two columns; only the single-column case strips the image's side margins
     * below.
     */
    private val noOfColumns = if (AppEnvironment.isTablet()) 2 else 1
    /**
     * Resolved on first access, which happens after the inflate call, so the last child is the
     * newly inflated cell.
     */
    private val baseView: ViewGroup by lazy { parentViewGroup.getChildAt(parentViewGroup.childCount - 1) as ViewGroup }
    private val imageView: FinnImageView by lazy {
        baseView.findViewById<FinnImageView>(R.id.view_object_imageview)
    }
    private val pinContainer: View by lazy {
        baseView.findViewById<View>(R.id.map_pin_container)
    }
    private val externalLink: TextView by lazy {
        baseView.findViewById<TextView>(R.id.external_link)
    }
    /**
     * Stays null until the first hide, so showing before any hide leaves the TextView text as it
     * is.
     */
    private var addressCache: String? = null

    fun buildViewHierarchy(cellObject: LinkedHashMap<*, *>) {
        LayoutInflater.from(parentViewGroup.context).inflate(R.layout.job_itempage_cell_object_map, parentViewGroup)
        // A missing name becomes an empty string; a non-String value makes the cast throw.
        val poiName = cellObject["name"] as String? ?: ""

        val poiLatitude = HashUtils.getDouble(cellObject, "latitude")
        val poiLongitude = HashUtils.getDouble(cellObject, "longitude")

        val displayPoi = HashUtils.getBoolean(cellObject, "display-poi")

        val streetAddress = HashUtils.getString(cellObject, "streetAddress")

        val hasStreetAddress = !streetAddress.isNullOrEmpty()

        // With the POI pin the map opens at zoom 17; otherwise it opens at 14.
        val poiZoom = if (displayPoi) 17 else 14
        // The thumbnail template is required: a missing or non-String value throws here.
        val componentUrlTemplate = cellObject["thumbnail"] as String
        val resources = parentViewGroup.context.resources
        imageView.loadImageNoFallback(MapUrlResolver(componentUrlTemplate, resources))
        // Differs from the image listener only in passing true rather than false as the fifth
        // argument.
        externalLink.setOnClickListener {
            presenter.openMap(poiZoom,
                poiLatitude,
                poiLongitude,
                poiName,
                true,
                displayPoi
            )
        }

        if (noOfColumns == 1) {
            with(imageView.layoutParams as ViewGroup.MarginLayoutParams) {
                this.rightMargin = 0
                this.leftMargin = 0
            }
        }
        // Built now but attached to the image only while the address is shown.
        val imageClickListener: () -> Unit = {
            presenter.openMap(poiZoom,
                poiLatitude,
                poiLongitude,
                poiName,
                false,
                displayPoi
            )
        }
        // Example: restrictedProfileInfo false and logged in gives true; logged out or
        // restrictedProfileInfo true gives false.
        presenter.isLoggedIn { isLoggedIn ->
            // Without restriction info the address is shown; otherwise it requires login and no restriction.
            val isRestrictedVisible = !(presenter.restrictedProfileInfo != null && (!isLoggedIn || presenter.restrictedProfileInfo == true))

            setAddressVisible(isRestrictedVisible, displayPoi, isLoggedIn, hasStreetAddress, imageClickListener)
        }

        // Passes true for isLoggedIn, so the TextViews stay visible here even when showing the
        // prompt.
        presenter.handleState(ObjectPagePresenterState.ObserveProfileState { profileInfoIsVisible ->
            setAddressVisible(profileInfoIsVisible, displayPoi, true, hasStreetAddress, imageClickListener)
        })
    }

    private fun setAddressVisible(showAddress: Boolean, pinVisible: Boolean, isLoggedIn: Boolean, hasStreetAddress: Boolean, clickListener: () -> Unit) {
        // Only TextView children of the segment are updated.

        (parentViewGroup as? LayoutSegment)?.let { layoutSegment ->
            for (i in 0 until layoutSegment.childCount) {
                val textView = layoutSegment.getChildAt(i) as? TextView

                textView?.let { view ->
                    view.setTextIsSelectable(showAddress)

                    // Default text colour for the address, link colour for the tappable prompt.
                    view.setTextColor(view.context.getColorCompat(
                        if (showAddress) no.fenrivex.dna.R.color.legacy_support_warp_text_default else no.fenrivex.dna.R.color.legacy_support_warp_text_link
                    ))

                    if (showAddress) {
                        addressCache?.let { address ->
                            view.text = address
                        }
                        view.setOnClickListener(null)
                    } else {
                        // Only the first text seen is cached, so later hides do not overwrite it
                        // with the prompt.
                        if (addressCache == null) {
                            addressCache = view.text.toString()
                        }
                        view.text = view.resources.getString(no.fenrivex.trust.R.string.show_contact_address)
                        view.setOnClickListener {
                            presenter.handleState(ObjectPagePresenterState.RequestContactInfoAccess)
                        }
                    }

                    // When logged out the text shows only as the address, never as the prompt.
                    view.visibility = if (isLoggedIn || showAddress) View.VISIBLE else View.GONE
                }
            }
            pinContainer.visibility = if (showAddress && pinVisible) View.VISIBLE else View.GONE
            // The link needs both a visible address and a non-empty street address.
            externalLink.visibility = if (showAddress && hasStreetAddress) View.VISIBLE else View.GONE

            if (showAddress) {
                imageView.setOnClickListener { clickListener() }
            } else {
                imageView.setOnClickListener(null)
            }
        }
    }
}
