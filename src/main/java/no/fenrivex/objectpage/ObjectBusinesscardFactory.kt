/*
 * Builds the seller business-card section of an object page from a loosely typed map. buildView
 * sets the text and profile colours and inflates a detached container. It then adds a separator
 * and card for each person, a separator and card for the company, and a closing separator. Each
 * builder inflates into the shared container and reads back its last child, so the order of
 * inflation is what ties each view to its data. Clicks on phone numbers, homepage, more-ads,
 * prospect and contact go to the presenter, some after a tracking event.
 */
package no.fenrivex.objectpage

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
import no.fenrivex.verticals.R
import org.koin.mp.KoinPlatformTools

class ObjectBusinesscardFactory(
    private val presenter: ObjectPagePresenter,
    private val parentViewGroup: ViewGroup
) {

    /**
     * Null until buildView inflates it. Every builder inflates into it and reads its newest child,
     * so builders may only run after that inflation.
     */
    private var businessCardContainer: ViewGroup? = null

    /**
     * Background colour for every separator. A value of 0 from the data is replaced by black.
     */
    private var profileColor: Int = 0

    /**
     * Applied only to the order-prospect text. A value of 0 from the data falls back to white.
     */
    private var textColor: Int = 0

    private val inflater: LayoutInflater = LayoutInflater.from(parentViewGroup.context)

    /**
     * Lazy, so the tracker is resolved on the first tracked click rather than when the factory is
     * created.
     */
    private val pulseTrackerHelper: PulseTrackerHelper by lazy {
        // Resolve from the context's Koin scope, falling back to the root scope
        parentViewGroup.context.getKoinScope()?.get<PulseTrackerHelper>()
            ?: KoinPlatformTools.defaultContext().get().get()
    }

    /**
     * Must be called before any card is built, because it sets the colours and the container that
     * every builder uses.
     */
    fun buildView(data: Map<*, *>) {

        // A result of 0 is treated as absent, so a fully transparent colour in the data also
        // becomes white.
        textColor = HashUtils.getColor(data, "textcolor")
        if (textColor == 0) {
            textColor = Color.WHITE
        }

        profileColor = HashUtils.getColor(data, "profilecolor")
        if (profileColor == 0) {
            profileColor = Color.BLACK
        }

        // Inflated without attaching, so the parent receives the container only after all cards
        // exist and the child-count check below passes.
        businessCardContainer =
            inflater.inflate(R.layout.cell_object_businesscard, parentViewGroup, false) as ViewGroup

        // There should be a business card for each person
        val persons = data["persons"] as List<Map<*, *>>?
        buildPersons(persons)

        // And a card for the company
        val company = data["company"] as Map<*, *>?
        buildCompany(company)

        // Add separator at end
        buildSeparator()

        if ( businessCardContainer != null && businessCardContainer!!.childCount > 1 ) {
            parentViewGroup.addView(businessCardContainer)
        }

    }

    /**
     * Passes each person's list position along, so that person's contact click can name them to
     * the presenter. A null list adds no person cards.
     */
    private fun buildPersons(persons: List<Map<*, *>>?) {
        if (persons == null) {
            return
        }

        persons.forEachIndexed { index, person ->
            buildPerson(person, index)
        }

    }

    /**
     * Inflating with a root appends the new view and returns the root, so the separator is reached
     * as the container's last child. With a null container, the inflated view is dropped and no
     * colour is set.
     */
    private fun buildSeparator() {
        inflater.inflate(R.layout.cell_object_businesscard_separator, businessCardContainer)

        businessCardContainer?.getChildAt((businessCardContainer?.childCount ?: 0) - 1)
            ?.setBackgroundColor(profileColor)
            
    }

    /**
     * Only the types fax, mobile and landline make the two views visible. A null map or any other
     * type leaves them untouched, and buildPerson relies on that to find a still-free slot.
     */
    private fun setupPhonenumber(viewLabel: FinnTextView, viewValue: FinnTextView, phone: Map<*, *>?) {
        if (phone == null) {
            return
        }

        val type = phone["type"] as String?
        val label = phone["label"] as String?
        var value = phone["value"] as String?

        if ("fax" == type || "mobile" == type || "landline" == type) {

            viewLabel.visibility = View.VISIBLE
            viewValue.visibility = View.VISIBLE

            viewLabel.text = label
            // A null value clears the text instead of formatting it.
            viewValue.text = if (value != null) TextViewFormatter.getPhoneSpannable(viewValue, value) else null

            // Fax numbers are shown but not dialable
            viewValue.setOnClickListener {
                // The type and value are captured when the card is built. A null value makes the
                // click do nothing for every type.
                if ("fax" != type && value != null) {
                    presenter.openPhoneNumber(value)
                }
            }
        }
    }

    /**
     * The URL set is built once from the link maps, not on each click. A click tracks only when
     * the presenter has a result, then always opens the search.
     */
    private fun setupMoreads(textView: FinnTextView, data: List<Map<*, *>>) {

        // This should only open UrlSet
        val urlSet = MutableFinnUrlSet.newUrlSetFromLinks(data)

        textView.visibility = View.VISIBLE
        textView.setOnClickListener {
            val result = presenter.result
            if (result != null) {
                pulseTrackerHelper.track(
                    CommonTracking.trackClickMoreAdsFromOrganization(
                        adId = presenter.adId.toString(),
                        vertical = result.pulseVertical(),
                        hasExtendedProfile = result.hasExtendedProfile
                    )
                )
            }
            presenter.openSearch(urlSet)
        }
    }

    /**
     * Runs even when company is null. The separator and a company card are still added, the name
     * is cleared, and this code makes none of the optional rows visible.
     */
    private fun buildCompany(company: Map<*,*>?) {

        buildSeparator()

        inflater.inflate(R.layout.cell_object_businesscard_company, businessCardContainer)

        // The cast throws if the container is null or the company layout's root is not a
        // GridLayout.
        val businessCardView = businessCardContainer?.getChildAt((businessCardContainer?.childCount ?: 0) - 1) as GridLayout

        val logo = businessCardView.findViewById<FinnImageView>(R.id.image)
        val companyNameTextView = businessCardView.findViewById<FinnTextView>(R.id.name)
        val homepageTextView = businessCardView.findViewById<FinnTextView>(R.id.homepage)
        val moreadsTextView = businessCardView.findViewById<FinnTextView>(R.id.moreads)
        val orderProspectTextView = businessCardView.findViewById<FinnTextView>(R.id.order_prospect)
        val orderProspectLabel = businessCardView.findViewById<FinnTextView>(R.id.order_prospect_label)
        val phoneALabel = businessCardView.findViewById<FinnTextView>(R.id.phone_a_label)
        val phoneAValue = businessCardView.findViewById<FinnTextView>(R.id.phone_a_value)

        companyNameTextView.text = company?.get("name") as String?
        orderProspectTextView.setTextColor(textColor)

        // Only the key's presence is checked, so a key mapped to null passes. The null check below
        // then skips the more-ads row.
        if ( company != null && company.containsKey("other-prospects") ) {
            val moreads= company["other-prospects"] as List<Map<*,*>>?
            if ( moreads != null ) {
                setupMoreads(moreadsTextView, moreads)
            }
        }

        // A company without a phone map leaves phone slot A untouched.
        val phone = company?.get("phone") as Map<*, *>?
        setupPhonenumber(phoneALabel, phoneAValue, phone)

        if ( company != null && company.containsKey("logo")) {
            logo.loadImageNoFallback(company["logo"] as String?)
            logo.visibility = View.VISIBLE
        }

        if ( company != null && company.containsKey("prospect") ) {
            orderProspectTextView.visibility = View.VISIBLE
            orderProspectLabel.visibility = View.VISIBLE
            // The prospect value is read from the company map at click time, not when the card is
            // built.
            orderProspectTextView.setOnClickListener {
                presenter.openOrderProspect(company["prospect"] as String)
            }
        }

        if ( company != null && company.containsKey("homepage")) {
            homepageTextView.visibility = View.VISIBLE
            homepageTextView.setOnClickListener {

                // Read at click time, so it reflects whatever result the presenter holds at that
                // moment.
                val hasExtendedProfile = presenter.result?.hasExtendedProfile

                // Tracking needs both a context on the container and a vertical from the result.
                // If either is missing, the event is skipped but the homepage still opens.
                businessCardContainer?.context?.let { _ ->
                    presenter.result?.pulseVertical()?.let { vertical ->
                        pulseTrackerHelper.track(
                            CommonTracking.trackClickGoToHomepageFromAds(
                                adId = presenter.adId.toString(),
                                hasExtendedProfile = hasExtendedProfile,
                                homepageUrl = company["homepage"].toString(),
                                businessName = company["name"].toString(),
                                vertical = vertical
                            )
                        )
                    }
                }

                val homepage = company["homepage"] as String?

                if (homepage != null) {
                    presenter.openCompanyHomepage(homepage)
                }
            }
        }
    }

    /**
     * personIndex is this person's position in the persons list. It is passed unchanged to
     * openContact.
     */
    private fun buildPerson(person: Map<*,*>, personIndex: Int) {
        buildSeparator()

        inflater.inflate(R.layout.cell_object_businesscard_person, businessCardContainer)

        // As in buildCompany, this must run right after inflating the person layout, before
        // anything else is added to the container.
        val businessCardView = businessCardContainer?.getChildAt((businessCardContainer?.childCount ?: 0) - 1) as GridLayout

        val portrait = businessCardView.findViewById<FinnImageView>(R.id.image)
        val personNameTextView = businessCardView.findViewById<FinnTextView>(R.id.name)
        val personTitleTextView = businessCardView.findViewById<FinnTextView>(R.id.title)
        val profileButton = businessCardView.findViewById<FinnTextView>(R.id.contact)
        val phoneALabel = businessCardView.findViewById<FinnTextView>(R.id.phone_a_label)
        val phoneAValue = businessCardView.findViewById<FinnTextView>(R.id.phone_a_value)
        val phoneBLabel = businessCardView.findViewById<FinnTextView>(R.id.phone_b_label)
        val phoneBValue = businessCardView.findViewById<FinnTextView>(R.id.phone_b_value)

        personNameTextView.text = person["name"] as String?

        if ( person.containsKey("title")) {
            personTitleTextView.visibility = View.VISIBLE
            personTitleTextView.text = person["title"] as String?
        }

        if ( person.containsKey("image")) {
            portrait.loadImageNoFallback(person["image"] as String?)
            portrait.visibility = View.VISIBLE
        }

        // Only the key's presence is checked. The link itself is not read here, because the
        // presenter receives the index.
        if ( person.containsKey("contactlink")) {
            profileButton.visibility = View.VISIBLE
            profileButton.setOnClickListener {
                presenter.openContact(personIndex)
            }
        }

        val phones = person["phones"] as List<Map<*,*>>?

        if ( phones != null ) {

            // Fill phone slot A first, then B; stop once both are used
            phones.forEach {

                var currentLabel: FinnTextView
                var currentValue: FinnTextView

                // Label and value slots are chosen separately by visibility: A while it is still
                // GONE, otherwise B. Example: a first mobile phone fills A, a second fills B, and
                // a third finds B's label visible and ends the loop. A phone of an unlisted type
                // leaves its slot GONE, so the next phone takes the same slot.
                currentLabel = if (phoneALabel.visibility == View.GONE) {
                    phoneALabel
                } else {
                    phoneBLabel
                }

                currentValue = if( phoneAValue.visibility == View.GONE ) {
                    phoneAValue
                } else {
                    phoneBValue
                }

                if (currentLabel.visibility == View.GONE) {
                    setupPhonenumber(currentLabel, currentValue, it)
                } else {
                    // This is a non-local return from the inline forEach. It exits buildPerson and
                    // skips the remaining phones, which is harmless because nothing follows the
                    // loop.
                    return
                }
            }
        }

    }
}
