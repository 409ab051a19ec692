/*
 * Builds a business card block on the item page from a loosely typed map. buildView reads the
 * colours, inflates a detached container, then appends a separator before each person, a separator
 * and the company block, and a closing separator. It attaches the container to the parent only if
 * the container has more than one child. Each block is inflated straight into the container and
 * then read back as its last child. Click handlers on phones, contacts, the homepage and more-ads
 * links call the presenter, and some of them also send tracking events.
 */
package com.oblera.nmp.mobility.itempage

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout

import androidx.compose.runtime.internal.StabilityInferred

import no.fenrivex.android.networking.HashUtils
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.domain.CommonTracking
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.legacyimageview.imageview.FinnImageView
import no.fenrivex.legacytext.text.FinnTextView
import no.fenrivex.legacytext.text.TextViewFormatter
import no.fenrivex.urlcommon.MutableFinnUrlSet

import org.koin.mp.KoinPlatformTools

@StabilityInferred(parameters = 0)
class ObjectBusinesscardFactory(
    private val presenter: MobilityItemPagePresenter,
    private val parentViewGroup: ViewGroup
) {
    private val inflater = LayoutInflater.from(parentViewGroup.context)

    /**
     * Resolved on first use, which is the first tracked click. The Koin scope of the parent's
     * context is tried first, and the root scope of the default Koin context is used when that
     * scope is absent.
     */
    private val pulseTrackerHelper: PulseTrackerHelper by lazy {
        parentViewGroup.context.getKoinScope()?.get<PulseTrackerHelper>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    private var textColor = 0
    private var profileColor = 0
    /**
     * Set by buildView. Every build* helper appends into it and reads it back with !!, so they
     * must only run after buildView has inflated it.
     */
    private var businessCardContainer: ViewGroup? = null

    fun buildView(data: Map<*, *>) {

        // A colour of 0 is replaced by a default, so fully transparent cannot be chosen.
        // profileColor must be set before any separator is built, since buildSeparator reads it.
        textColor = HashUtils.getColor(data, "textcolor")
        if (textColor == 0) {
            textColor = Color.WHITE
        }

        profileColor = HashUtils.getColor(data, "profilecolor")
        if (profileColor == 0) {
            profileColor = Color.BLACK
        }

        // Inflated with attachToRoot false so the card can be filled before deciding whether to
        // show it.
        businessCardContainer = inflater.inflate(
            R.layout.mobility_itempage_cell_object_businesscard,
            parentViewGroup,
            false
        ) as ViewGroup
        // This order fixes the children. For two persons the container gains separator, person 0,
        // separator, person 1, separator, company, separator: 7 views after any the layout already
        // holds.
        buildPersons(data["persons"] as List<Map<*, *>>?)
        buildCompany(data["company"] as Map<*, *>?)
        buildSeparator()
        // A container holding only a single view is never added to the parent.
        if ((businessCardContainer?.childCount ?: 0) > 1) {
            parentViewGroup.addView(businessCardContainer)
        }
    }

    private fun buildPersons(persons: List<Map<*, *>>?) {
        persons?.forEachIndexed { index, item -> buildPerson(item, index) }
    }

    private fun buildSeparator() {
        inflater.inflate(
            R.layout.mobility_itempage_cell_object_businesscard_separator,
            businessCardContainer
        )
        // inflate with a root attaches the new view and returns the root, not the new view, so the
        // separator is read back as the last child.
        val separator = businessCardContainer?.getChildAt(businessCardContainer!!.childCount - 1)
        separator?.setBackgroundColor(profileColor)
    }

    private fun setupPhonenumber(
        viewLabel: FinnTextView,
        viewValue: FinnTextView,
        phone: Map<*, *>?
    ) {
        if (phone == null) return

        // A null map, or a type other than fax, mobile or landline, leaves both views untouched,
        // so that phone slot stays free.
        val type = phone["type"] as String?
        val label = phone["label"] as String?
        val value = phone["value"] as String?

        if ("fax" == type ||
            "mobile" == type ||
            "landline" == type) {
            viewLabel.visibility = View.VISIBLE
            viewValue.visibility = View.VISIBLE
            viewLabel.text = label
            viewValue.text = if (value != null) TextViewFormatter.getPhoneSpannable(viewValue, value) else null
            // The value is tappable for all three types, but fax numbers and null values open
            // nothing.
            viewValue.setOnClickListener {
                if ("fax" != type && value != null) {
                    presenter.openPhoneNumber(value)
                }
            }
        }
    }

    private fun setupMoreads(textView: FinnTextView, data: List<Map<*, *>>) {
        // Built once here and reused on every click.
        val urlSet = MutableFinnUrlSet.newUrlSetFromLinks(data)
        textView.visibility = View.VISIBLE
        textView.setOnClickListener {
            // Tracking runs only when the presenter has a result, but the search opens either way.
            presenter.getResult()?.also { result ->
                pulseTrackerHelper.track(
                    CommonTracking.trackClickMoreAdsFromOrganization(
                        presenter.adId.toString(),
                        result.pulseVertical(),
                        result.hasExtendedProfile
                    )
                )
            }
            presenter.openSearch(urlSet)
        }
    }

    private fun buildCompany(company: Map<*, *>?) {
        buildSeparator()

        inflater.inflate(
            R.layout.mobility_itempage_cell_object_businesscard_company,
            businessCardContainer
        )
        val companyView =
            businessCardContainer?.getChildAt(businessCardContainer!!.childCount - 1) as GridLayout

        val image = companyView.findViewById<FinnImageView>(R.id.image)
        val name = companyView.findViewById<FinnTextView>(R.id.name)
        val homepage = companyView.findViewById<FinnTextView>(R.id.homepage)
        val moreads = companyView.findViewById<FinnTextView>(R.id.moreads)
        val phoneALabel = companyView.findViewById<FinnTextView>(R.id.phone_a_label)
        val phoneAValue = companyView.findViewById<FinnTextView>(R.id.phone_a_value)

        // A null company still yields a company block with an empty name. The optional parts below
        // appear only for keys present in the map.
        name.text = company?.get("name") as String?

        if (company != null && company.containsKey("other-prospects")) {
            val otherProspects = company["other-prospects"] as List<Map<*, *>>?
            if (otherProspects != null) {
                setupMoreads(moreads, otherProspects)
            }
        }

        // The company has a single phone slot, filled by the same type rules as a person's.
        setupPhonenumber(
            phoneALabel,
            phoneAValue,
            company?.get("phone") as Map<*, *>?
        )

        if (company != null && company.containsKey("logo")) {
            image.loadImageNoFallback(company["logo"] as String?)
            image.visibility = View.VISIBLE
        }

        if (company != null && company.containsKey("homepage")) {
            homepage.visibility = View.VISIBLE
            homepage.setOnClickListener {
                // The click is tracked only when the container has a context and the result has a
                // pulse vertical. The homepage opens only if its value is a non-null String.
                val hasExtendedProfile = presenter.getResult()?.hasExtendedProfile
                businessCardContainer?.context?.let {
                    presenter.getResult()?.pulseVertical()?.let {
                        pulseTrackerHelper.track(
                            CommonTracking.trackClickGoToHomepageFromAds(
                                presenter.adId.toString(),
                                hasExtendedProfile,
                                company["homepage"].toString(),
                                company["name"].toString(),
                                it
                            )
                        )
                    }
                }
                val homepageUrl = company["homepage"] as String?
                if (homepageUrl != null) {
                    presenter.openCompanyHomepage(homepageUrl)
                }
            }
        }
    }

    private fun buildPerson(person: Map<*, *>, personIndex: Int) {
        buildSeparator()

        inflater.inflate(
            R.layout.mobility_itempage_cell_object_businesscard_person,
            businessCardContainer
        )
        val personView =
            businessCardContainer?.getChildAt(businessCardContainer!!.childCount - 1) as GridLayout

        val image = personView.findViewById<FinnImageView>(R.id.image)
        val name = personView.findViewById<FinnTextView>(R.id.name)
        val title = personView.findViewById<FinnTextView>(R.id.title)
        val contact = personView.findViewById<FinnTextView>(R.id.contact)
        val phoneALabel = personView.findViewById<FinnTextView>(R.id.phone_a_label)
        val phoneAValue = personView.findViewById<FinnTextView>(R.id.phone_a_value)
        val phoneBLabel = personView.findViewById<FinnTextView>(R.id.phone_b_label)
        val phoneBValue = personView.findViewById<FinnTextView>(R.id.phone_b_value)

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
            // personIndex is the person's position in the persons list.
            contact.setOnClickListener { presenter.openContact(personIndex) }
        }

        // Fill phone slot A first, then slot B; stop once both are in use
        (person["phones"] as List<Map<*, *>>?)?.forEach { phone ->
            val labelView = if (phoneALabel.visibility == View.GONE) {
                phoneALabel
            } else {
                phoneBLabel
            }

            // Label and value are chosen by their own visibility. setupPhonenumber always shows
            // both together, so they stay paired.
            val valueView = if (phoneAValue.visibility == View.GONE) {
                phoneAValue
            } else {
                phoneBValue
            }

            // A slot is free while its label is GONE. For the phones [pager, mobile, landline,
            // fax], pager is ignored and leaves A free, mobile fills A, and landline fills B. Fax
            // then finds B in use, so return leaves buildPerson.
            if (labelView.visibility == View.GONE) {
                setupPhonenumber(labelView, valueView, phone)
            } else {
                return
            }
        }
    }
}
