/*
 * Builds the rows of price links inside a ViewGroup from a list of Link values, adding one
 * inflated row per link in list order. createPriceLinks uses the full layout for VARIANT_FULL and
 * the compact layout for REGULAR and VARIANT_COMPACT. Each row's button opens the link's uri
 * through the presenter and then passes the link identifier to trackAction. trackAction sends a
 * Pulse event only for the loan and insurance identifiers.
 */
package com.oblera.nmp.mobility.itempage.price

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.oblera.nmp.mobility.itempage.MobilityItemPagePresenter
import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.link.Link
import no.fenrivex.objectpage.link.LinkButtonType
import no.fenrivex.android.track.domain.RealestateTracking
import no.fenrivex.android.track.pulse.event.orEmpty
import no.fenrivex.androidutils.ui.ViewUtil

/**
 * Rows are added after any children the group already has, so calling this twice with the same
 * list adds duplicate rows.
 */
fun ViewGroup.createPriceLinks(
    presenter: MobilityItemPagePresenter,
    links: List<Link>,
) {
    val layoutInflater = LayoutInflater.from(context)

    links.forEach { link ->
        when (link.buttonType) {
            LinkButtonType.VARIANT_FULL -> createFullLink(presenter, layoutInflater, link)
            LinkButtonType.REGULAR,
            LinkButtonType.VARIANT_COMPACT,
            -> createRegularOrCompactLink(presenter, layoutInflater, link)
        }
    }
}

@SuppressLint("InflateParams")
private fun ViewGroup.createFullLink(
    presenter: MobilityItemPagePresenter,
    layoutInflater: LayoutInflater,
    link: Link,
) {
    // The row is inflated with a null parent, so it gets no layout params from this group; addView
    // then supplies default ones.
    layoutInflater.inflate(R.layout.mobility_itempage_price_link_full, null)
        .also { view ->
            val heading = view.findViewById<TextView>(R.id.price_full_link_heading)
            val subHeading = view.findViewById<TextView>(R.id.price_full_link_sub_heading)
            val button = view.findViewById<Button>(R.id.link)
            val description = view.findViewById<TextView>(R.id.link_description)

            // The heading and sub-heading go through setTextHideEmpty, but the button title below
            // is set directly.
            ViewUtil.setTextHideEmpty(heading, link.heading)
            ViewUtil.setTextHideEmpty(subHeading, link.subHeading)
            // The description view may not exist in the layout, so it is filled only when
            // findViewById finds it.
            description?.let { ViewUtil.setTextHideEmpty(it, link.subtitle) }

            button.text = link.title
            button.setOnClickListener {
                presenter.openUri(link.uri, null)
                trackAction(presenter, link.identifier, link.uri)
            }
            addView(view)
        }
}

@SuppressLint("InflateParams")
private fun ViewGroup.createRegularOrCompactLink(
    presenter: MobilityItemPagePresenter,
    layoutInflater: LayoutInflater,
    link: Link,
) {
    layoutInflater
        .inflate(R.layout.mobility_itempage_price_link_compact, null)
        .also { view ->
            val loanTitle = view.findViewById<TextView>(R.id.price_compact_loan_title)
            val button = view.findViewById<Button>(R.id.price_compact_link)
            val loanDescription = view.findViewById<TextView>(R.id.price_compact_loan_description)

            // The compact row shows subHeading rather than heading, and its button text also goes
            // through setTextHideEmpty.
            ViewUtil.setTextHideEmpty(loanTitle, link.subHeading)
            ViewUtil.setTextHideEmpty(button, link.title)
            ViewUtil.setTextHideEmpty(loanDescription, link.subtitle)

            button.setOnClickListener {
                presenter.openUri(link.uri, null)
                trackAction(presenter, link.identifier, link.uri)
            }

            addView(view)
        }
}

private fun trackAction(
    presenter: MobilityItemPagePresenter,
    name: String,
    url: String,
) {
    // Any identifier other than "bfft_loan" or "bfft_insurance" sends no event. Both branches send
    // the same arguments and differ only in the event type.
    when (name) {
        "bfft_loan" -> {
            // If no result is loaded, extended becomes false because null == true is false, and
            // pulseVertical falls back through orEmpty.
            presenter.pulseTrackerHelper.track(
                pulseEvent = RealestateTracking.trackClickPriceOnLoan(
                    adId = presenter.adId,
                    url = url,
                    extended = presenter.getResult()?.hasExtendedProfile == true,
                    pulseVertical = presenter.getResult()?.pulseVertical().orEmpty(),
                ),
            )
        }
        "bfft_insurance" -> {
            presenter.pulseTrackerHelper.track(
                pulseEvent = RealestateTracking.trackClickPriceOnInsurance(
                    adId = presenter.adId,
                    url = url,
                    extended = presenter.getResult()?.hasExtendedProfile == true,
                    pulseVertical = presenter.getResult()?.pulseVertical().orEmpty(),
                ),
            )
        }
    }
}
