/*
 * Builds a business card section for a real estate ad from a loosely typed map: one card per
 * person, then a company card, with a separator before each card and one at the end, all stacked
 * into a container inflated from a layout. buildView is the only entry point, and it sets the
 * colors and the container that the builder methods read, so those methods must run after it. Card
 * buttons hand navigation to the presenter, and the more-ads and homepage clicks send a tracking
 * event first.
 */
package com.oblera.nmp.realestate.itempage

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import no.fenrivex.android.networking.HashUtils
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.domain.CommonTracking
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.legacyimageview.imageview.FinnImageView
import no.fenrivex.legacytext.text.FinnTextView
import no.fenrivex.legacytext.text.TextViewFormatter
import no.fenrivex.urlcommon.MutableFinnUrlSet
import org.koin.mp.KoinPlatformTools

class ObjectBusinesscardFactory(private val presenter: RealestateItemPagePresenter, private val parentViewGroup: ViewGroup) {
    private val inflater: LayoutInflater = LayoutInflater.from(parentViewGroup.context)
    /**
     * This is resolved on first use, which happens only inside a click handler. It comes from the
     * Koin scope attached to the context, or from the root scope of the global Koin context when
     * the context has none.
     */
    private val pulseTrackerHelper: PulseTrackerHelper by lazy { parentViewGroup.context.getKoinScope()?.get() ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get() }

    /**
     * This is used only as the text color of the order-prospect button.
     */
    private var textColor = 0
    private var profileColor = 0
    /**
     * buildView creates this; buildSeparator forces the child count with !!, so it needs the
     * container to exist.
     */
    private var businessCardContainer: ViewGroup? = null

    fun buildView(data: Map<*, *>) {
        // A result of 0 counts as absent, so a color of exactly 0 in the data also falls back to
        // the default.
        textColor = HashUtils.getColor(data, "textcolor")
        if (textColor == 0) {
            textColor = Color.WHITE
        }
        profileColor = HashUtils.getColor(data, "profilecolor")
        if (profileColor == 0) {
            profileColor = Color.BLACK
        }
        // The container is inflated detached, so it is added to the parent only after the content
        // check below.
        businessCardContainer = inflater.inflate(R.layout.realestate_itempage_cell_object_businesscard, parentViewGroup, false) as ViewGroup
        buildPersons((data["persons"] as List<Map<*, *>>?))
        buildCompany((data["company"] as Map<*, *>?))
        buildSeparator()
        // Elvis binds tighter than >, so this compares the child count, or 0 without a container,
        // against 1.
        if (businessCardContainer?.childCount ?: 0 > 1) {
            // only add businesscard if there is any content in it. because no content = no value separator alone
            parentViewGroup.addView(businessCardContainer)
        }
    }

    private fun buildPersons(persons: List<Map<*, *>>?) {
        // A missing list adds no person cards; each card's index in this list is what openContact
        // later receives.
        persons ?: return
        persons.forEachIndexed { index, person ->
            buildPerson(person, index)
        }
    }

    private fun buildSeparator() {
        // Passing the container as root attaches the separator as its last child, which is why the
        // next line finds it at childCount - 1.
        inflater.inflate(R.layout.realestate_itempage_cell_object_businesscard_separator, businessCardContainer)
        businessCardContainer?.getChildAt(businessCardContainer?.childCount!! - 1)?.setBackgroundColor(profileColor)
    }

    private fun setupPhonenumber(viewLabel: FinnTextView, viewValue: FinnTextView, phone: Map<*, *>?) {
        phone ?: return
        // Only fax, mobile and landline make the pair visible; any other type, or a null map,
        // leaves both views untouched, and buildPerson relies on that to reuse the slot.
        val type: String? = phone["type"] as String?
        val label: String? = phone["label"] as String?
        val value: String? = phone["value"] as String?
        if ("fax" == type || "mobile" == type || "landline" == type) {
            viewLabel.visibility = View.VISIBLE
            viewValue.visibility = View.VISIBLE
            viewLabel.text = label
            viewValue.text = if (value == null) null else TextViewFormatter.getPhoneSpannable(viewValue, value)
            // A fax number is shown, but tapping it does nothing.
            viewValue.setOnClickListener { if (("fax" != type) && value != null) presenter.openPhoneNumber(value) }
        }
    }

    private fun setupMoreads(textView: FinnTextView, data: List<Map<*, *>?>) {
        // The URL set is built once, when the card is made, not on each click.
        val otherAdsUrlSet = MutableFinnUrlSet.newUrlSetFromLinks(data)
        textView.visibility = View.VISIBLE
        textView.setOnClickListener {
            // Tracking needs a loaded result, but the search opens either way.
            presenter.result?.let {
                pulseTrackerHelper.track(
                    CommonTracking.trackClickMoreAdsFromOrganization(
                        presenter.adId.toString(),
                        it.pulseVertical(),
                        it.hasExtendedProfile
                    )
                )
            }
            presenter.openSearch(otherAdsUrlSet)
        }
    }

    private fun buildCompany(company: Map<*, *>?) {
        // This runs even when company is null, so the company card and its separator are always
        // added, with a null name and every optional view left as inflated.
        buildSeparator()
        inflater.inflate(R.layout.realestate_itempage_cell_object_businesscard_company, businessCardContainer)
        // The card just inflated is the container's last child, and the cast expects the layout's
        // root to be a GridLayout.
        val cardView = businessCardContainer?.getChildAt(businessCardContainer!!.childCount - 1) as GridLayout

        val image = cardView.findViewById<FinnImageView>(R.id.image)
        val name = cardView.findViewById<FinnTextView>(R.id.name)
        val homepage = cardView.findViewById<FinnTextView>(R.id.homepage)
        val btnMoreads = cardView.findViewById<FinnTextView>(R.id.moreads)
        val orderProspect = cardView.findViewById<FinnTextView>(R.id.order_prospect)
        val orderProspectLabel = cardView.findViewById<FinnTextView>(R.id.order_prospect_label)
        val phoneALabel = cardView.findViewById<FinnTextView>(R.id.phone_a_label)
        val phoneAValue = cardView.findViewById<FinnTextView>(R.id.phone_a_value)

        name.text = company?.get("name") as String?
        orderProspect.setTextColor(textColor)
        if (company != null && company.containsKey("other-prospects")) {
            val otherANprospects = company["other-prospects"] as List<Map<*, *>?>?
            if (otherANprospects != null) {
                setupMoreads(btnMoreads, otherANprospects)
            }
        }
        setupPhonenumber(phoneALabel!!, phoneAValue!!, company?.get("phone") as Map<*, *>?)
        if (company != null && company.containsKey("logo")) {
            image.loadImageNoFallback(company["logo"] as String?)
            image.visibility = View.VISIBLE
        }
        if (company != null && company.containsKey("prospect")) {
            orderProspect.visibility = View.VISIBLE
            orderProspectLabel.visibility = View.VISIBLE
            orderProspect.setOnClickListener { presenter.openOrderProspect(company["prospect"] as String) }
        }
        if (company != null && company.containsKey("homepage")) {
            homepage.visibility = View.VISIBLE
            homepage.setOnClickListener {
                val hasExtendedProfile = presenter.result?.hasExtendedProfile
                if (businessCardContainer != null && businessCardContainer!!.context != null) {
                    presenter.result?.let {
                        // The event is sent only when both a result and its pulse vertical exist;
                        // the homepage opens regardless, unless the stored value is null.
                        it.pulseVertical()?.let { vertical ->
                            pulseTrackerHelper.track(
                                CommonTracking.trackClickGoToHomepageFromAds(
                                    presenter.adId.toString(),
                                    hasExtendedProfile,
                                    company["homepage"].toString(),
                                    company["name"].toString(),
                                    vertical
                                )
                            )
                        }
                    }
                }
                company["homepage"]?.let { presenter.openCompanyHomepage(it as String) }
            }
        }
    }

    private fun buildPerson(person: Map<*, *>, personIndex: Int) {
        buildSeparator()
        inflater.inflate(R.layout.realestate_itempage_cell_object_businesscard_person, businessCardContainer)
        val cardView = businessCardContainer?.getChildAt(businessCardContainer!!.childCount - 1) as GridLayout

        val image = cardView.findViewById<FinnImageView>(R.id.image)
        val name = cardView.findViewById<FinnTextView>(R.id.name)
        val title = cardView.findViewById<FinnTextView>(R.id.title)
        val contact = cardView.findViewById<FinnTextView>(R.id.contact)
        val phoneALabel = cardView.findViewById<FinnTextView>(R.id.phone_a_label)
        val phoneAValue = cardView.findViewById<FinnTextView>(R.id.phone_a_value)
        val phoneBLabel = cardView.findViewById<FinnTextView>(R.id.phone_b_label)
        val phoneBValue = cardView.findViewById<FinnTextView>(R.id.phone_b_value)

        name.text = person["name"] as String?
        if (person.containsKey("title")) {
            title.visibility = View.VISIBLE
            title.text = person["title"] as String?
        }
        if (person.containsKey("image")) {
            image.loadImageNoFallback(person["image"] as String?)
            image.visibility = View.VISIBLE
        }
        if (person.containsKey("contactlink")) {
            contact.visibility = View.VISIBLE
            contact.setOnClickListener { presenter.openContact(personIndex) }
        }
        val phones = person["phones"] as List<Map<*, *>?>?
        phones?.forEach { // phone in response can be A or B, so we need to try filling both A & B number, and stop when possible
            // Label and value each pick their slot by their own visibility, but setupPhonenumber
            // shows them together, so they stay paired; a slot is free while its label is GONE.
            val phoneLabel = if (phoneALabel.visibility == View.GONE) phoneALabel else phoneBLabel
            val phoneValue = if (phoneAValue.visibility == View.GONE) phoneAValue else phoneBValue
            if (phoneLabel.visibility != View.GONE) {
                // Because forEach is inline, this leaves buildPerson itself. For example, phones
                // mobile, fax and landline fill A with mobile and B with fax, and the landline
                // finds both slots taken; a phone of unknown type fills nothing, so the next phone
                // retries the same slot.
                return
            }
            setupPhonenumber(phoneLabel, phoneValue!!, it)
        }
    }
}
