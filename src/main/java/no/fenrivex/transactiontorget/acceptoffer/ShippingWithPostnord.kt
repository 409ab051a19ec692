/*
 * Shows the accept-offer screen for shipping. It fills an inflated layout from an
 * AcceptOfferResponse and turns a submit tap into an AcceptOfferData callback. setData must be
 * called after construction: it fills the texts, logo, drop-off points and terms links, and
 * setPersonalInfo hands the name and phone fields to a Compose view. The Compose inputs and the
 * submit handler share the fullName, phone and validity MutableState fields, so edits made in the
 * fields are what submit reads. On submit, the handler either fires both callbacks and disables
 * the button, or writes the validity flags back for the fields to show.
 */
package no.fenrivex.transactiontorget.acceptoffer

import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.core.widget.TextViewCompat
import com.oblera.nmp.inputvalidation.PhoneNumberValidator
import com.oblera.nmp.warp.NMPTheme
import io.reactivex.disposables.CompositeDisposable
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.legacytext.text.FinnCheckedTextView
import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.getBrandLogoIconResource
import no.fenrivex.transactiontorget.hasValidName
import no.fenrivex.transactiontorget.parseInlineLinks
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView
import org.koin.core.context.GlobalContext

class ShippingWithPostnord(context: Context) : LinearLayout(context) {

    /**
     * These delegates look up children of this view, so they only resolve to views once init has
     * inflated the layout.
     */
    private val dropOffTitle: TextView by ViewUtil.find(this, R.id.dropOff_title)
    private val markAdAsSoldCheckedTextView: FinnCheckedTextView by ViewUtil.find(this, R.id.mark_as_sold)
    private val termsAndConditions: TextView by ViewUtil.find(this, R.id.terms_and_conditions_info)
    private val submitButton: Button by ViewUtil.find(this, R.id.submit_button)

    internal val fullName: MutableState<String> = mutableStateOf("")
    internal val phone: MutableState<String> = mutableStateOf("")

    /**
     * Both flags start true, so no error shows before the first failed submit; only the submit
     * handler and the Compose fields receive them.
     */
    internal val isNameValid: MutableState<Boolean> = mutableStateOf(true)
    internal val isMobilePhoneValid: MutableState<Boolean> = mutableStateOf(true)

    private val disposables = CompositeDisposable()
    /**
     * Resolved from the Koin root scope; the same instance goes to the Compose fields and to the
     * submit check, so both judge the phone number alike.
     */
    internal val phoneNumberValidator: PhoneNumberValidator by GlobalContext.get().scopeRegistry.rootScope.inject()

    init {
        // With this view as root, the layout's children are attached directly to this
        // LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.shipping_with_postnord, this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.clear()
    }

    fun setData(
        acceptOfferResponse: AcceptOfferResponse,
        onSubmitClicked: (AcceptOfferData) -> Unit,
        onAcceptOffer: () -> Unit
    ) {
        val sections = acceptOfferResponse.sections

        findViewById<TextView>(R.id.sending_title).text = sections.sending.title
        findViewById<TextView>(R.id.sending_text).text = sections.sending.text

        val shippingProviderLogo: ImageView = findViewById(R.id.shipping_provider_logo)
        // The logo and its description are set only when the provider maps to a drawable;
        // otherwise the image keeps whatever the layout gives it.
        getBrandLogoIconResource(acceptOfferResponse.context.shippingProvider)?.let { drawableResId ->
            shippingProviderLogo.setImageDrawable(
                ViewUtil.getDrawableCompat(
                    shippingProviderLogo,
                    drawableResId
                )
            )
            shippingProviderLogo.contentDescription = shippingProviderLogo.resources.getString(
                R.string.brand_logo_content_desc,
                acceptOfferResponse.context.shippingProvider
            )
        }

        setPersonalInfo(sections, acceptOfferResponse)

        // A null dropOff and an empty service point list both take the else branch, which shows
        // fallback text in caption style.
        if (sections.dropOff?.servicePoints.isNotNullOrEmpty()) {
            dropOffTitle.text = sections.dropOff?.title
            // Each service point becomes a new text view appended to the container, so calling
            // setData again adds a second set of rows.
            sections.dropOff?.servicePoints?.forEach { servicePoint ->
                val servicePointTextView = AppCompatTextView(context).apply {
                    TextViewCompat.setTextAppearance(this, no.fenrivex.dna.R.style.FinnType_Body)
                    text = resources.getString(R.string.drop_off_service_point_name, servicePoint.text)
                }
                findViewById<LinearLayout>(R.id.dropOff_options_container).addView(servicePointTextView)
            }
        } else {
            dropOffTitle.text = resources.getString(R.string.postnord_no_drop_off_options_text)
            TextViewCompat.setTextAppearance(dropOffTitle, no.fenrivex.dna.R.style.FinnType_Caption)
        }

        markAdAsSoldCheckedTextView.text = sections.markAsSold.text
        // The checked state is toggled by hand here and read at submit as markAsSold.
        markAdAsSoldCheckedTextView.setOnClickListener {
            markAdAsSoldCheckedTextView.isChecked = !markAdAsSoldCheckedTextView.isChecked
        }

        parseInlineLinks(termsAndConditions, sections.termsOfService.textWithLinks)

        submitButton.text = sections.bookShipping.actions.submit.text
        // Falls back to the visible label when no alternative text is given.
        submitButton.contentDescription = sections.bookShipping.actions.submit.altText ?: sections.bookShipping.actions.submit.text

        submitButton.setOnClickListener {
            handleSubmitButtonClickListener(acceptOfferResponse, onSubmitClicked, onAcceptOffer, sections)
        }
    }

    private fun setPersonalInfo(
        sections: AcceptOfferSections,
        acceptOfferResponse: AcceptOfferResponse
    ) {
        val personalInfo = sections.sender.personalInfo
        fullName.value = personalInfo.name
        // A missing phone becomes an empty string, so the shared state never holds null.
        phone.value = personalInfo.mobilePhone ?: ""

        val fullNameAndMobilePhoneView = findViewById<SingleItemRecyclerComposeView>(R.id.name_and_mobile_phone)
        fullNameAndMobilePhoneView.setContent {
            NMPTheme {
                NameAndMobilePhoneInputFields(
                    fullName,
                    phone,
                    isNameValid,
                    isMobilePhoneValid,
                    acceptOfferResponse.validation.nameRules,
                    acceptOfferResponse.validation.phoneNumberRules,
                    phoneNumberValidator
                )
            }
        }

        findViewById<TextView>(R.id.email).text = personalInfo.email
    }

    private fun handleSubmitButtonClickListener(
        acceptOfferResponse: AcceptOfferResponse,
        onSubmitClicked: (AcceptOfferData) -> Unit,
        onAcceptOffer: () -> Unit,
        sections: AcceptOfferSections
    ) {
        // Submit goes ahead only when both the name rules and the phone validator pass. For
        // example, a valid name with a bad phone takes the else branch, which sets isNameValid
        // true and isMobilePhoneValid false.
        if (hasValidName(
                fullName.value,
                acceptOfferResponse.validation.nameRules
            ) && phoneNumberValidator.isValidNumber(phone.value)
        ) {
            // onAcceptOffer runs first. The button is then disabled to block repeated taps, and
            // nothing here enables it again.
            onAcceptOffer()
            submitButton.isEnabled = false
            // productId becomes an empty string when the sending options have no drop-off option.
            onSubmitClicked(
                AcceptOfferData(
                    fullName = fullName.value,
                    mobilePhone = phone.value,
                    productId = sections.sendingOptions.dropOff?.shippingProviderProductId ?: "",
                    markAsSold = markAdAsSoldCheckedTextView.isChecked
                )
            )
        } else {
            // Each flag is computed again on its own, so each field shows an error only for its
            // own failing check.
            isNameValid.value = hasValidName(
                fullName.value,
                acceptOfferResponse.validation.nameRules
            )
            isMobilePhoneValid.value = phoneNumberValidator.isValidNumber(phone.value)
        }
    }
}
