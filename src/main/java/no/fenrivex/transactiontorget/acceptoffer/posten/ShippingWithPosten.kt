/*
 * A LinearLayout that inflates the shipping form and fills it from an AcceptOfferResponse, in
 * either a pickup flow or a drop-off flow. setData fills the shared texts, the name and phone
 * fields, the size reminder, the mark-as-sold box and the terms, then lets setupSendingOptions
 * show either the shipping-method list or the drop-off view. Name, phone and the two validity
 * flags are Compose states shared by the input fields composable and the submit listeners, and
 * they are prefilled only when empty, so user edits survive repeated calls. Each show*View call
 * runs resetViews first, so views from a previous flow are hidden before the new flow shows its
 * own. On submit, the listeners check name and phone, then either disable the button and hand an
 * AcceptOfferData to the callback, or update the validity flags.
 */
package no.fenrivex.transactiontorget.acceptoffer.posten

import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.compose.runtime.mutableStateOf
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.oblera.nmp.inputvalidation.PhoneNumberValidator
import com.oblera.nmp.warp.NMPTheme

import kotlinx.collections.immutable.toPersistentList

import no.fenrivex.androidutils.ui.capitalizeWords
import no.fenrivex.androidutils.ui.find
import no.fenrivex.androidutils.ui.renderBulletList
import no.fenrivex.androidutils.ui.setTextHideEmpty
import no.fenrivex.androidutils.ui.toLowerCase
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.legacytext.text.FinnCheckedTextView
import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.hasValidName
import no.fenrivex.transactiontorget.parseInlineLinks
import no.fenrivex.transactiontorget.acceptoffer.AcceptOfferData
import no.fenrivex.transactiontorget.acceptoffer.AcceptOfferPresenter
import no.fenrivex.transactiontorget.acceptoffer.AcceptOfferResponse
import no.fenrivex.transactiontorget.acceptoffer.AcceptOfferSections
import no.fenrivex.transactiontorget.acceptoffer.NameAndMobilePhoneInputFields
import no.fenrivex.transactiontorget.acceptoffer.PickUpDropDown
import no.fenrivex.transactiontorget.acceptoffer.PickupOption
import no.fenrivex.transactiontorget.acceptoffer.SenderPersonalInfo
import no.fenrivex.transactiontorget.acceptoffer.SendingOptions
import no.fenrivex.transactiontorget.acceptoffer.Validation
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView

import org.koin.core.context.GlobalContext

class ShippingWithPosten(context: Context) : LinearLayout(context) {
    private val markAdAsSoldCheckedTextView: FinnCheckedTextView by find(R.id.mark_as_sold)
    private val termsAndConditions: TextView by find(R.id.terms_and_conditions_info)
    private val shippingMethodView: SingleItemRecyclerComposeView by find(R.id.shipping_methods_view)
    private val dropOffOptionsView: TextView by find(R.id.dropOff_options)
    private val sendFromToView: ConstraintLayout by find(R.id.send_from_to_view)
    private val submitButton: Button by find(R.id.submit_button)
    /**
     * Selected pickup option, read as shippingMethod on submit; resetViews clears it and only the
     * pickup dropdown sets it, so in the drop-off flow it stays null.
     */
    private val pickUpOption = mutableStateOf<PickupOption?>(null)
    /**
     * Written by the input fields composable and read by the submit listeners; an empty value
     * means not yet prefilled from the response.
     */
    internal val fullName = mutableStateOf("")
    internal val phone = mutableStateOf("")
    /**
     * Both start true; in this class they are written only after a failed submit, each set from
     * its own check.
     */
    internal val isNameValid = mutableStateOf(true)
    internal val isMobilePhoneValid = mutableStateOf(true)
    /**
     * GlobalContext.get() runs at construction, so Koin must be started before this view is
     * created; the validator itself is resolved lazily on first use.
     */
    private val phoneNumberValidator: PhoneNumberValidator by GlobalContext.get().inject()

    init {
        // Passing this as root attaches the layout's children here, so the find delegates and
        // findViewById calls only resolve after this line.
        LayoutInflater.from(context).inflate(R.layout.shipping_with_posten, this)
    }

    /**
     * Drop-off flow: prefills sender fields, lists service points, shows mark-as-sold and a submit
     * button that passes true as the callback's second argument.
     */
    fun showDropoffView(
        acceptOfferResponse: AcceptOfferResponse,
        productId: String,
        onSubmitClicked: (AcceptOfferData, Boolean) -> Unit
    ) {
        resetViews()

        val sections = acceptOfferResponse.sections

        // Runs before the checks in setData, so in the drop-off case this is the call that
        // prefills name and phone.
        setupSenderPersonalInfo(
            personalInfo = sections.sender.personalInfo,
            validation = acceptOfferResponse.validation
        )

        dropOffOptionsView.isVisible = true
        // A null dropOff and an empty or null service point list both fall through to the fallback
        // text.
        if (sections.dropOff?.servicePoints.isNotNullOrEmpty()) {
            sections.dropOff?.let {
                it.servicePoints?.let { servicePoints ->
                    val convertedViewNodes = servicePoints.map { item ->
                        item.text
                    }
                    // One bullet per service point text, under the drop-off title; with two points
                    // A and B the view shows the title followed by two bullets.
                    dropOffOptionsView.text = renderBulletList(
                        heading = it.title,
                        items = convertedViewNodes.toTypedArray(),
                        context = dropOffOptionsView.context
                    )
                }
            }
        } else {
            dropOffOptionsView.text = dropOffOptionsView.resources.getString(R.string.posten_no_delivery_points)
        }

        markAdAsSoldCheckedTextView.apply {
            isVisible = true
            text = sections.markAsSold.text
            // The checked state is only toggled here and read at submit time as markAsSold.
            setOnClickListener {
                isChecked = !isChecked
            }
        }

        submitButton.apply {
            isVisible = true
            text = sections.bookShipping.actions.submit.text
            // Falls back to the visible text when the response gives no altText.
            contentDescription = sections.bookShipping.actions.submit.altText
                ?: sections.bookShipping.actions.submit.text
            setOnClickListener {
                onDropOffSubmitButtonClickListener(acceptOfferResponse, onSubmitClicked, productId)
            }
        }
    }

    /**
     * Covers only views that one flow shows and the other does not, and clears the pickup
     * selection. The pickup dropdown has no delegate, so it is looked up by id.
     */
    private fun resetViews() {
        pickUpOption.value = null
        findViewById<SingleItemRecyclerComposeView>(R.id.pickup_options_dropdown).isVisible = false
        dropOffOptionsView.isVisible = false
        submitButton.isVisible = false
        sendFromToView.isVisible = false
    }

    /**
     * Pickup or drop-off is chosen inside setupSendingOptions; the rest fills views that both
     * flows share.
     */
    fun setData(
        acceptOfferResponse: AcceptOfferResponse,
        presenter: AcceptOfferPresenter,
        onSelected: (String, Boolean) -> Unit = { _, _ -> },
        onSubmitClicked: (AcceptOfferData, Boolean) -> Unit
    ) {
        val sections = acceptOfferResponse.sections

        findViewById<TextView>(R.id.sending_title).text = sections.sending.title
        findViewById<TextView>(R.id.sending_text).text = sections.sending.text
        findViewById<ImageView>(R.id.posten_logo).contentDescription =
            resources.getString(
                R.string.brand_logo_content_desc,
                acceptOfferResponse.context.shippingProvider
            )

        // In the drop-off case this calls showDropoffView, which already builds the name and phone
        // fields and the mark-as-sold box; the lines below rebuild them with the same values, and
        // the prefill checks then see non-empty values and skip.
        setupSendingOptions(sections, presenter, onSelected, acceptOfferResponse, onSubmitClicked)
        val senderPersonalInfo = sections.sender.personalInfo
        // Only fills an empty field, so a name the user typed is not overwritten when setData is
        // called again.
        if (fullName.value.isEmpty()) fullName.value = senderPersonalInfo.name
        if (phone.value.isEmpty()) phone.value = senderPersonalInfo.mobilePhone ?: ""
        findViewById<SingleItemRecyclerComposeView>(R.id.name_and_mobile_phone).setContent {
            NMPTheme {
                NameAndMobilePhoneInputFields(
                    fullName = fullName, mobilePhone = phone, isNameValid = isNameValid,
                    isMobilePhoneValid = isMobilePhoneValid, nameValidationRules = acceptOfferResponse.validation.nameRules,
                    phoneValidationRules = acceptOfferResponse.validation.phoneNumberRules,
                    phoneNumberValidator = phoneNumberValidator
                )
            }
        }

        // The size reminder content is set only when the response includes one; otherwise that
        // view is left untouched.
        sections.sizeReminder?.let { sizeReminderPoForm ->
            findViewById<SingleItemRecyclerComposeView>(R.id.size_reminder).setContent {
                NMPTheme {
                    SizeReminder(sizeReminderPoForm)
                }
            }
        }

        markAdAsSoldCheckedTextView.apply {
            isVisible = true
            text = sections.markAsSold.text
            setOnClickListener {
                isChecked = !isChecked
            }
        }

        termsAndConditions.apply {
            isVisible = true
            // The terms text is rendered with its inline links by parseInlineLinks.
            parseInlineLinks(this, sections.termsOfService.textWithLinks)
        }
    }

    private fun setupSendingOptions(
        section: AcceptOfferSections,
        presenter: AcceptOfferPresenter,
        onSelected: (String, Boolean) -> Unit,
        acceptOfferResponse: AcceptOfferResponse,
        onSubmitClicked: (AcceptOfferData, Boolean) -> Unit
    ) {
        // Pickup wins when both are present; with neither, nothing is shown, and a drop-off
        // without shippingProviderProductId shows no drop-off view either.
        section.sendingOptions.run {
            if (pickup != null) {
                populateShippingMethods(this, presenter, onSelected)
            } else if (dropOff != null) {
                dropOff.shippingProviderProductId?.let {
                    showDropoffView(acceptOfferResponse, it, onSubmitClicked)
                }
            }
        }
    }

    /**
     * Pickup flow: shows sender and receiver addresses, a dropdown of pickup options when there
     * are any, and a submit button that sends the chosen option.
     */
    fun showPickupView(
        acceptOfferResponse: AcceptOfferResponse,
        productId: String,
        onSubmitClicked: (AcceptOfferData) -> Unit
    ) {
        resetViews()

        val section = acceptOfferResponse.sections

        sendFromToView.apply {
            isVisible = true
            findViewById<TextView>(R.id.send_from_title).text = section.sender.title
            val senderPersonalInfo = section.sender.personalInfo

            // A null city leaves only an empty string after the postal code, so street "A 1" and
            // postal code "0150" give "A 1, 0150 " with a trailing space.
            findViewById<TextView>(R.id.seller_address_info).setTextHideEmpty(
                "${senderPersonalInfo.streetInfo.toLowerCase().capitalizeWords()}, ${senderPersonalInfo.postalCode} ${
                    senderPersonalInfo.city?.let {
                        it.toLowerCase().capitalizeWords()
                    } ?: ""
                }"
            )
            findViewById<TextView>(R.id.send_to_title).text = section.receiver.title
            val receiverPersonalInfo = section.receiver.personalInfo
            findViewById<TextView>(R.id.name_info).text = receiverPersonalInfo.name
            findViewById<TextView>(R.id.buyer_address_info).text = receiverPersonalInfo.address
        }

        val pickup = section.pickup
        // Without options the dropdown stays hidden from resetViews and pickUpOption stays null,
        // so the submitted shippingMethod is null.
        if (pickup != null && !pickup.options.isNullOrEmpty()) {
            findViewById<SingleItemRecyclerComposeView>(R.id.pickup_options_dropdown).apply {
                setContent {
                    // Preselects the first option, so a submit without touching the dropdown still
                    // sends a shipping method.
                    pickUpOption.value = section.pickup?.options?.firstOrNull()
                    NMPTheme {
                        PickUpDropDown(
                            label = pickup.title,
                            pickUpOption = pickUpOption,
                            pickUpOptions = pickup.options.toPersistentList(),
                            onPickUpDateSelected = { pickUpOption.value = it }
                        )
                    }
                }
                isVisible = true
            }
        }

        submitButton.apply {
            isVisible = true
            text = section.bookShipping.actions.submit.text
            contentDescription = section.bookShipping.actions.submit.altText
                ?: section.bookShipping.actions.submit.text
            setOnClickListener {
                onSubmitButtonClickListener(acceptOfferResponse, onSubmitClicked, productId)
            }
        }
    }

    /**
     * Pickup submit: both checks must pass before the callback runs; the drop-off variant below
     * differs only in passing true.
     */
    private fun onSubmitButtonClickListener(
        acceptOfferResponse: AcceptOfferResponse,
        onSubmitClicked: (AcceptOfferData) -> Unit,
        productId: String
    ) {
        // The checks are combined here, but the else branch runs each one again on its own, so
        // only the failing field is flagged.
        if (
            hasValidName(fullName.value, acceptOfferResponse.validation.nameRules) &&
            phoneNumberValidator.isValidNumber(phone.value)
        ) {
            // Disabled before the callback so that repeated taps do not submit twice; nothing in
            // this class enables it again.
            submitButton.isEnabled = false
            onSubmitClicked(
                AcceptOfferData(
                    fullName = fullName.value,
                    mobilePhone = phone.value,
                    productId = productId,
                    markAsSold = markAdAsSoldCheckedTextView.isChecked,
                    shippingMethod = pickUpOption.value?.value
                )
            )
        } else {
            isNameValid.value =
                hasValidName(fullName.value, acceptOfferResponse.validation.nameRules)
            isMobilePhoneValid.value = phoneNumberValidator.isValidNumber(phone.value)
        }
    }

    /**
     * Same checks and data as the pickup submit, but the callback also receives true;
     * shippingMethod is null here because pickUpOption is cleared in resetViews.
     */
    private fun onDropOffSubmitButtonClickListener(
        acceptOfferResponse: AcceptOfferResponse,
        onSubmitClicked: (AcceptOfferData, Boolean) -> Unit,
        productId: String
    ) {
        if (
            hasValidName(fullName.value, acceptOfferResponse.validation.nameRules) &&
            phoneNumberValidator.isValidNumber(phone.value)
        ) {
            submitButton.isEnabled = false
            onSubmitClicked(
                AcceptOfferData(
                    fullName = fullName.value,
                    mobilePhone = phone.value,
                    productId = productId,
                    markAsSold = markAdAsSoldCheckedTextView.isChecked,
                    shippingMethod = pickUpOption.value?.value
                ),
                true
            )
        } else {
            isNameValid.value =
                hasValidName(fullName.value, acceptOfferResponse.validation.nameRules)
            isMobilePhoneValid.value = phoneNumberValidator.isValidNumber(phone.value)
        }
    }

    /**
     * Prefills name and phone only when empty, then builds the input fields bound to the shared
     * states and the response's validation rules.
     */
    private fun setupSenderPersonalInfo(personalInfo: SenderPersonalInfo, validation: Validation) {
        if (fullName.value.isEmpty()) fullName.value = personalInfo.name
        // A missing mobile phone becomes an empty string, which leaves the field empty for the
        // user to fill in.
        if (phone.value.isEmpty()) phone.value = personalInfo.mobilePhone ?: ""
        findViewById<SingleItemRecyclerComposeView>(R.id.name_and_mobile_phone).setContent {
            NMPTheme {
                NameAndMobilePhoneInputFields(
                    fullName = fullName, mobilePhone = phone, isNameValid = isNameValid,
                    isMobilePhoneValid = isMobilePhoneValid, nameValidationRules = validation.nameRules,
                    phoneValidationRules = validation.phoneNumberRules,
                    phoneNumberValidator = phoneNumberValidator
                )
            }
        }
    }

    /**
     * Shows the shipping-method composable; selections go straight to onSelected, which defaults
     * to a no-op when setData is called without one.
     */
    private fun populateShippingMethods(
        sendingOptions: SendingOptions,
        presenter: AcceptOfferPresenter,
        onSelected: (String, Boolean) -> Unit = { _, _ -> }
    ) {
        shippingMethodView.apply {
            isVisible = true
            setContent {
                NMPTheme {
                    ShowShippingMethods(
                        sendingOptions = sendingOptions,
                        presenter = presenter,
                        onSelected = onSelected
                    )
                }
            }
        }
    }
}
