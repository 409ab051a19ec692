/*
 * Builds price-section link views inside a ViewGroup and reports their clicks. createPriceLinks
 * inflates one layout per link: the full layout for VARIANT_FULL, and the compact layout for
 * REGULAR and VARIANT_COMPACT. It then appends each to the receiver in list order. Each button
 * opens the link's uri through the presenter and then passes the link identifier to trackAction,
 * which sends an event only for the loan and insurance identifiers.
 */
package com.oblera.nmp.realestate.itempage.price

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.realestate.itempage.RealestateItemPagePresenter
import com.oblera.nmp.realestate.itempage.link.Link
import com.oblera.nmp.realestate.itempage.link.LinkButtonType
import no.fenrivex.android.track.domain.RealestateTracking
import no.fenrivex.android.track.pulse.event.orEmpty
import no.fenrivex.androidutils.ui.setTextHideEmpty

/**
 * An empty list adds nothing; new views go after any children already in the group.
 */
fun ViewGroup.createPriceLinks(presenter: RealestateItemPagePresenter, links: List<Link>) {
	val inflater = LayoutInflater.from(context)
	links.forEach { link ->
		when (link.buttonType) {
			LinkButtonType.REGULAR -> createRegularOrCompactLink(presenter, inflater, link)
			LinkButtonType.VARIANT_COMPACT -> createRegularOrCompactLink(presenter, inflater, link)
			LinkButtonType.VARIANT_FULL -> createFullLink(presenter, inflater, link)
		}
	}
}

@SuppressLint("InflateParams")
fun ViewGroup.createFullLink(
	presenter: RealestateItemPagePresenter,
	inflater: LayoutInflater,
	link: Link
) {
	// The layout is inflated with no parent and attached later by addView, which is why the
	// InflateParams lint warning is suppressed.
	val root = inflater.inflate(R.layout.realestate_itempage_price_link_full, null)
	val heading = root.findViewById<TextView>(R.id.price_full_link_heading)
	val subHeading = root.findViewById<TextView>(R.id.price_full_link_sub_heading)
	val linkView = root.findViewById<Button>(R.id.link)
	// Only this lookup is typed nullable, and the let skips setting the subtitle when the layout
	// has no such view.
	val description: TextView? = root.findViewById<TextView>(R.id.link_description)
	heading.setTextHideEmpty(link.heading)
	subHeading.setTextHideEmpty(link.subHeading)
	description?.let { it.setTextHideEmpty(link.subtitle) }
	linkView.text = link.title
	// Each click opens the uri first and only then records the tracking event.
	linkView.setOnClickListener {
		presenter.openUri(link.uri, null)
		trackAction(presenter, link.identifier, link.uri)
	}
	addView(root)
}

@SuppressLint("InflateParams")
fun ViewGroup.createRegularOrCompactLink(
	presenter: RealestateItemPagePresenter,
	inflater: LayoutInflater,
	link: Link
) {
	val root = inflater.inflate(R.layout.realestate_itempage_price_link_compact, null)
	val title = root.findViewById<TextView>(R.id.price_compact_loan_title)
	val button = root.findViewById<Button>(R.id.price_compact_link)
	val description = root.findViewById<TextView>(R.id.price_compact_loan_description)
	// The compact layout shows subHeading as its title; link.heading is not used here.
	title.setTextHideEmpty(link.subHeading)
	button.setTextHideEmpty(link.title)
	description.setTextHideEmpty(link.subtitle)
	button.setOnClickListener {
		presenter.openUri(link.uri, null)
		trackAction(presenter, link.identifier, link.uri)
	}
	addView(root)
}

fun trackAction(presenter: RealestateItemPagePresenter, name: String, url: String) {
	// Any identifier other than these two sends nothing. With a null result, the extended-profile
	// flag is false and the vertical falls back through orEmpty.
	when (name) {
		"bfft_loan" -> presenter.pulseTrackerHelper.track(
			RealestateTracking.trackClickPriceOnLoan(
				presenter.adId,
				url,
				presenter.result?.hasExtendedProfile == true,
				presenter.result?.pulseVertical().orEmpty()
			)
		)
		"bfft_insurance" -> presenter.pulseTrackerHelper.track(
			RealestateTracking.trackClickPriceOnInsurance(
				presenter.adId,
				url,
				presenter.result?.hasExtendedProfile == true,
				presenter.result?.pulseVertical().orEmpty()
			)
		)
	}
}
