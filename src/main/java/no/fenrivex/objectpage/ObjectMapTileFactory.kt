/*
 * Inflates the map cell into the parent, fills it from a loosely typed cell map, and keeps the
 * address, pin, external link and map click in step with the user's login and profile-restriction
 * state. buildViewHierarchy reads the fields, loads the map thumbnail and wires the external link.
 * It then calls setAddressVisible once from the presenter's login callback, and again whenever the
 * observed profile state changes. The lazy views resolve against the parent's last child, so
 * buildViewHierarchy's inflate must run before any of them is touched. addressCache carries the
 * real address across calls so it can be restored after the prompt has replaced it.
 */
package no.fenrivex.objectpage

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.networking.HashUtils
import no.fenrivex.androidutils.getColorCompat
import no.fenrivex.legacyimageview.imageview.FinnImageView
import no.fenrivex.users.ObjectPagePresenterState
import no.fenrivex.verticals.R

/**
 * Builds the map tile of an object page.
 */
class ObjectMapTileFactory(
    private val presenter: ObjectPagePresenter,
    private val parentViewGroup: ViewGroup
) {
    private val baseView: ViewGroup by lazy {
        // Takes the parent's last child, which is the map cell just appended by the inflate call
        // in buildViewHierarchy.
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
    private val noOfColumns = if (AppEnvironment.isTablet()) 2 else 1
    /**
     * Original address text, saved the first time it is swapped for the access prompt; null until
     * then.
     */
    private var addressCache: String? = null

    @SuppressWarnings("LongMethod")
    fun buildViewHierarchy(cellObject: LinkedHashMap<*, *>) {
        LayoutInflater.from(parentViewGroup.context)
            .inflate(R.layout.cell_object_map, parentViewGroup)

        val name = cellObject["name"] as String? ?: ""
        val lat = HashUtils.getDouble(cellObject, "latitude")
        val long = HashUtils.getDouble(cellObject, "longitude")
        val displayPoi = HashUtils.getBoolean(cellObject, "display-poi")
        val streetAddress = HashUtils.getString(cellObject, "streetAddress").orEmpty()
        val hasStreetAddress = streetAddress.isNotEmpty()

        // A point of interest gets the closer zoom: 17 with displayPoi, 14 without.
        val zoomLevel = if (displayPoi) DEFAULT_ZOOMLEVEL else DEFAULT_ZOOMLEVEL_NOPIN
        val mapUrlResolver = MapUrlResolver(
            cellObject["thumbnail"] as String,
            parentViewGroup.context.resources
        )
        imageView.loadImageNoFallback(mapUrlResolver)

        externalLink.setOnClickListener {
            presenter.openMap(zoomLevel, lat, long, name, true, displayPoi)
        }

        // Remove horizontal margins in a single-column layout
        if (noOfColumns == 1) {
            (imageView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                rightMargin = 0
                leftMargin = 0
            }
        }
        val onClick: () -> Unit = {
            presenter.openMap(zoomLevel, lat, long, name, false, displayPoi)
        }

        with(presenter) {
            // Worked cases: a null restrictedProfileInfo shows the address, false shows it only
            // when logged in, and true hides it either way.
            isLoggedIn { isLoggedIn ->
                // Hide the address if profile info is restricted, or if restriction info is set and the user isn't logged in
                val isVisible = !(restrictedProfileInfo != null && (!isLoggedIn || restrictedProfileInfo == true))
                setAddressVisible(isVisible, displayPoi, isLoggedIn, hasStreetAddress, onClick)
            }
            // Later profile-state updates pass their own visibility and treat the user as logged
            // in, so the prompt stays shown while the address is hidden.
            val observer: (Boolean) -> Unit = {
                setAddressVisible(it, displayPoi, true, hasStreetAddress, onClick)
            }
            handleState(ObjectPagePresenterState.ObserveProfileState(observer))
        }
    }

    @SuppressWarnings("LongMethod", "LongParameterList")
    private fun setAddressVisible(
        isVisible: Boolean,
        showPin: Boolean,
        isLoggedIn: Boolean,
        hasStreetAddress: Boolean,
        onClick: () -> Unit
    ) {
        (parentViewGroup as? LayoutSegment)?.apply {
            for (i in 0 until childCount) {
                (getChildAt(i) as? TextView)?.run {
                    setTextIsSelectable(isVisible)
                    setTextColor(
                        context.getColorCompat(
                            if (isVisible) {
                                no.fenrivex.dna.R.color.legacy_support_warp_text_default
                            } else {
                                no.fenrivex.dna.R.color.legacy_support_warp_text_link
                            }
                        )
                    )
                    if (isVisible) {
                        addressCache?.let {
                            text = it
                        }
                        setOnClickListener(null)
                    } else {
                        // Cached only once, so a later hidden call never stores the prompt text in
                        // place of the address.
                        if (addressCache == null) addressCache = text.toString()
                        text = resources.getString(no.fenrivex.trust.R.string.show_contact_address)
                        setOnClickListener {
                            presenter.handleState(ObjectPagePresenterState.RequestContactInfoAccess)
                        }
                    }
                    // Logged-out users see the address when it is shown, but never the prompt.
                    visibility = if (isLoggedIn || isVisible) View.VISIBLE else View.GONE
                }
            }
            // The pin needs both a visible address and displayPoi; the external link needs a
            // visible address and a non-empty street address.
            pinContainer.visibility = if (isVisible && showPin) View.VISIBLE else View.GONE
            externalLink.visibility = if (isVisible && hasStreetAddress) View.VISIBLE else View.GONE
            // The map image is clickable only while the address is visible.
            if (isVisible) {
                imageView.setOnClickListener {
                    onClick.invoke()
                }
            } else {
                imageView.setOnClickListener(null)
            }
        }
    }

    companion object {
        internal const val DEFAULT_ZOOMLEVEL = 17
        private const val DEFAULT_ZOOMLEVEL_NOPIN = 14
    }
}
