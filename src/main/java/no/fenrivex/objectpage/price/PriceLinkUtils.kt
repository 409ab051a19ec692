/*
 * Builds the link views of the price section. Each Link is inflated into either a full or a
 * compact layout, chosen by its button type, and appended to the given group. Both layouts fill
 * their text with setTextHideEmpty. They also share one click path, which opens the link's URI
 * through the presenter and then records a tracking event chosen by the link's identifier.
 */
package no.fenrivex.objectpage.price

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import no.fenrivex.android.track.domain.RealestateTracking
import no.fenrivex.android.track.pulse.event.orEmpty
import no.fenrivex.androidutils.ui.setTextHideEmpty
import no.fenrivex.objectpage.ObjectPagePresenter
import no.fenrivex.objectpage.link.Link
import no.fenrivex.objectpage.link.LinkButtonType
import no.fenrivex.verticals.R

/**
 * Adds a view for each [Link] in the price details
 */
fun ViewGroup.createPriceLinks(presenter: ObjectPagePresenter, links: List<Link>) {
    val inflater = LayoutInflater.from(context)

    // An empty list adds nothing, and views are appended in list order.
    links.forEach { link ->
        when (link.buttonType) {
            LinkButtonType.VARIANT_FULL -> createFullLink(this, presenter, inflater, link)
            // REGULAR and VARIANT_COMPACT share the same compact layout.
            LinkButtonType.REGULAR, LinkButtonType.VARIANT_COMPACT -> createRegularOrCompactLink(
                this,
                presenter,
                inflater,
                link
            )
        }
    }
}

@SuppressLint("InflateParams")
private fun createFullLink(
    parent: ViewGroup,
    presenter: ObjectPagePresenter,
    inflater: LayoutInflater,
    link: Link
) {
    // The view is inflated without a parent and is attached only by the addView call at the end.
    val view = inflater.inflate(R.layout.price_link_full, null)
    val heading = view.findViewById<TextView>(R.id.price_full_link_heading)
    val subHeading = view.findViewById<TextView>(R.id.price_full_link_sub_heading)
    val button = view.findViewById<Button>(R.id.link)
    val description = view.findViewById<TextView>(R.id.link_description)

    heading.setTextHideEmpty(link.heading)
    subHeading.setTextHideEmpty(link.subHeading)
    // Only the description lookup is null-checked, so the heading, sub-heading and button must
    // exist in price_link_full.
    description?.setTextHideEmpty(link.subtitle)
    // The button text is set directly here, so an empty title leaves the button visible, unlike in
    // the compact layout.
    button.text = link.title

    button.setOnClickListener {
        presenter.openUri(link.uri, null)
        trackAction(parent.context, presenter, link.identifier, link.uri)
    }

    parent.addView(view)
}

@SuppressLint("InflateParams")
private fun createRegularOrCompactLink(
    parent: ViewGroup,
    presenter: ObjectPagePresenter,
    inflater: LayoutInflater,
    link: Link
) {
    val view = inflater.inflate(R.layout.price_link_compact, null)
    val loanTitle = view.findViewById<TextView>(R.id.price_compact_loan_title)
    val button = view.findViewById<Button>(R.id.price_compact_link)
    val loanDescription = view.findViewById<TextView>(R.id.price_compact_loan_description)

    // The compact layout shows subHeading as its title and has no place for heading.
    loanTitle.setTextHideEmpty(link.subHeading)
    button.setTextHideEmpty(link.title)
    loanDescription.setTextHideEmpty(link.subtitle)

    button.setOnClickListener {
        presenter.openUri(link.uri, null)
        trackAction(parent.context, presenter, link.identifier, link.uri)
    }

    parent.addView(view)
}

private fun trackAction(context: Context, presenter: ObjectPagePresenter, name: String, url: String) {
    // Only "bfft_loan" and "bfft_insurance" are tracked, and any other identifier opens the URI
    // without an event. With no result, hasExtendedProfile counts as false.
    when (name) {
        "bfft_loan" -> RealestateTracking.trackClickPriceOnLoan(
            context, presenter.adId, url,
            presenter.result?.hasExtendedProfile == true, presenter.result?.pulseVertical().orEmpty()
        )
        "bfft_insurance" -> RealestateTracking.trackClickPriceOnInsurance(
            context, presenter.adId, url,
            presenter.result?.hasExtendedProfile == true, presenter.result?.pulseVertical().orEmpty()
        )
    }
}
