/*
 * Builds the form a seller fills in to book Helthjem shipping while accepting an offer: it
 * inflates a layout into itself, fills it from an AcceptOfferResponse, and hosts two Compose
 * pieces, one for name and phone input and one for picking a pickup option. The view and the
 * composables share state through the mutableStateOf fields: the composables write to them as the
 * user types or picks, and the submit handler reads them. setData must run after construction to
 * fill the views and wire the submit button. On submit, name and phone are checked again; if both
 * pass, an AcceptOfferData goes to the caller and the button is disabled, otherwise the validity
 * flags are updated so the fields show errors.
 */
package no.fenrivex.transactiontorget.acceptoffer

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.mutableStateOf
import androidx.core.view.isVisible
import com.oblera.nmp.inputvalidation.PhoneNumberValidator
import com.oblera.nmp.warp.NMPTheme
import io.reactivex.disposables.CompositeDisposable
import kotlinx.collections.immutable.toPersistentList
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.androidutils.ui.capitalizeWords
import no.fenrivex.androidutils.ui.toLowerCase
import no.fenrivex.legacytext.text.FinnCheckedTextView
import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.hasValidName
import no.fenrivex.transactiontorget.parseInlineLinks
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView
import org.koin.core.context.GlobalContext
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.ArrowDropUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextField
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.collections.immutable.PersistentList
import no.fenrivex.transactiontorget.ValidationRules
import no.fenrivex.transactiontorget.getErrorMessage
import no.fenrivex.transactiontorget.getPhoneNumberRules

class ShippingWithHelthjem(context: Context) : LinearLayout(context) {

    private val submitButton: Button by ViewUtil.find(this, R.id.submit_button)
    private val markAdAsSoldCheckedTextView: FinnCheckedTextView by ViewUtil.find(
        this,
        R.id.mark_as_sold
    )

    private val termsAndConditions: TextView by ViewUtil.find(
        this,
        R.id.terms_and_conditions_info
    )

    /**
     * These fields are shared with the composables below, which recompose when they change. The
     * validity flags start true so no error shows before the user edits a field or taps submit.
     */
    internal val fullName = mutableStateOf("")
    internal val phone = mutableStateOf("")
    internal val isNameValid = mutableStateOf(true)
    internal val isMobilePhoneValid = mutableStateOf(true)
    /**
     * Stays null unless setData finds a non-empty options list; in that case submit sends a null
     * shippingMethod.
     */
    internal val pickUpOption = mutableStateOf<PickupOption?>(null)

    private val disposables = CompositeDisposable()

    /**
     * Resolved lazily from the Koin root scope on first access, so the Koin context must be
     * started before a name, phone or submit check runs.
     */
    internal val phoneNumberValidator: PhoneNumberValidator by GlobalContext.get().scopeRegistry.rootScope.inject()

    init {
        // Passing this as the root attaches the inflated children directly to this LinearLayout,
        // which is what the by-delegated child view lookups above rely on.
        LayoutInflater.from(context).inflate(R.layout.shipping_with_helthjem, this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear() disposes the current subscriptions but leaves the container usable, so the view
        // can be reattached and reused.
        disposables.clear()
    }

    /**
     * Calling this again replaces the Compose content and the click listeners; the two callbacks
     * are captured by the submit listener and run only on a valid submit.
     */
    fun setData(
        acceptOfferResponse: AcceptOfferResponse,
        onSubmitClicked: (AcceptOfferData) -> (Unit),
        onAcceptOffer: () -> (Unit)
    ) {
        val sections = acceptOfferResponse.sections

        findViewById<TextView>(R.id.sending_title).text = sections.sending.title
        val logo = findViewById<ImageView>(R.id.provider_logo)
        logo.contentDescription =
            resources.getString(
                R.string.brand_logo_content_desc,
                acceptOfferResponse.context.shippingProvider
            )
        findViewById<TextView>(R.id.sending_text).text = sections.sending.text
        // Besides showing the sender, this seeds fullName and phone, which the submit handler
        // reads.
        setupSenderPersonalInfo(sections.sender, acceptOfferResponse.validation)
        setupReceiverPersonalInfo(sections.receiver)
        // The first option is preselected so shippingMethod is filled even if the user never opens
        // the menu.
        sections.pickup?.let { pickup ->
            if (pickup.options?.isNotEmpty() == true) {
                pickUpOption.value = pickup.options!!.first()
                val view = findViewById<SingleItemRecyclerComposeView>(R.id.pickup_options_dropdown)
                view.setContent {
                    NMPTheme {
                        PickUpDropDown(
                            pickup.title,
                            pickUpOption, pickup.options!!.toPersistentList(),
                            { selectedOption ->
                                pickUpOption.value = selectedOption
                            }
                        )
                    }
                }
                view.isVisible = true
            }
        }
        // Location details are set up for any non-null pickup, including one with no options.
        sections.pickup?.let { pickup -> setupPickupLocationDetails(pickup) }
        markAdAsSoldCheckedTextView.text = sections.markAsSold.text
        markAdAsSoldCheckedTextView.setOnClickListener {
            // The checked state is toggled by hand here and read only at submit time as
            // markAsSold.
            markAdAsSoldCheckedTextView.isChecked = !markAdAsSoldCheckedTextView.isChecked
        }
        parseInlineLinks(termsAndConditions, sections.termsOfService.textWithLinks)
        submitButton.text = sections.bookShipping.actions.submit.text
        val contentDesc = sections.bookShipping.actions.submit.altText
        // Falls back to the visible label when no alternative text is given.
        submitButton.contentDescription =
            contentDesc ?: sections.bookShipping.actions.submit.text

        submitButton.setOnClickListener {
            handleSubmitButtonClickListener(
                acceptOfferResponse,
                onSubmitClicked,
                onAcceptOffer,
                sections
            )
        }
    }

    /**
     * Name and phone are checked again at click time instead of trusting the flags, because the
     * flags only change on edits; a prefilled invalid phone that was never edited would still have
     * a true flag.
     */
    private fun handleSubmitButtonClickListener(
        acceptOfferResponse: AcceptOfferResponse,
        onSubmitClicked: (AcceptOfferData) -> Unit,
        onAcceptOffer: () -> Unit,
        sections: AcceptOfferSections
    ) {
        if (hasValidName(
                fullName.value,
                acceptOfferResponse.validation.nameRules
            ) &&
            phoneNumberValidator.isValidNumber(
                phone.value
            )
        ) {
            // onAcceptOffer runs first, then the button is disabled so further taps cannot send
            // the same data again.
            onAcceptOffer()
            submitButton.isEnabled = false
            onSubmitClicked(
                AcceptOfferData(
                    fullName = this.fullName.value,
                    mobilePhone = this.phone.value,
                    productId = sections.sendingOptions.pickup?.shippingProviderProductId
                        ?: "",

                    markAsSold = markAdAsSoldCheckedTextView.isChecked,
                    shippingMethod = this.pickUpOption.value?.value

                )
            )
        } else {
            // Both flags are recomputed, so a field that is now valid drops its error while the
            // invalid one shows it. Example: valid name, invalid phone gives isNameValid true and
            // isMobilePhoneValid false.
            isNameValid.value = hasValidName(
                this.fullName.value,
                acceptOfferResponse.validation.nameRules
            )
            isMobilePhoneValid.value = phoneNumberValidator.isValidNumber(
                this.phone.value
            )
        }
    }


    private fun setupSenderPersonalInfo(sender: Sender, validation: Validation) {
        findViewById<TextView>(R.id.send_from_title).text = sender.title

        val personalInfo = sender.personalInfo

        // The text is street, ", ", postal code, " ", then city, with an empty city when it is
        // null; since it always contains ", ", it is never empty.
        ViewUtil.setTextHideEmpty(
            findViewById(R.id.seller_address_info),
            personalInfo.streetInfo.toLowerCase().capitalizeWords()
                .plus(", ")
                .plus(personalInfo.postalCode)
                .plus(" ")
                .plus(personalInfo.city?.toLowerCase()?.capitalizeWords() ?: "")
        )
        fullName.value = personalInfo.name
        // A missing phone becomes an empty string, which the validator then judges on submit.
        phone.value = personalInfo.mobilePhone ?: ""
        val view = findViewById<SingleItemRecyclerComposeView>(R.id.name_and_mobile_phone)
        // The composable gets the same MutableState objects, so edits land directly in the fields
        // that submit reads.
        view.setContent {
            NMPTheme {
                NameAndMobilePhoneInputFields(
                    fullName,
                    phone,
                    isNameValid,
                    isMobilePhoneValid,
                    validation.nameRules,
                    validation.phoneNumberRules,
                    phoneNumberValidator
                )
            }
        }
    }

    private fun setupReceiverPersonalInfo(receiver: Receiver) {
        findViewById<TextView>(R.id.send_to_title).text = receiver.title

        val personalInfo = receiver.personalInfo
        val nameText = findViewById<TextView>(R.id.name_info)
        nameText.text = personalInfo.name

        val phoneText = findViewById<TextView>(R.id.buyer_address_info)
        phoneText.text = personalInfo.address
    }

    private fun setupPickupLocationDetails(pickup: Pickup) {
        // Only DOOR and MAILBOX map to an icon; any other location yields null and the elvis
        // branch hides the whole location container.
        when (pickup.location) {
            Pickup.Location.DOOR -> R.drawable.ic_delivery_door
            Pickup.Location.MAILBOX -> R.drawable.ic_mailbox
            else -> null
        }?.let {
            findViewById<ImageView>(R.id.package_placement_icon).apply {
                setImageResource(it)
                contentDescription = when (pickup.location) {
                    Pickup.Location.MAILBOX -> resources.getString(R.string.mailbox_icon_content_desc)
                    Pickup.Location.DOOR -> resources.getString(R.string.door_delivery_icon_content_desc)
                    else -> null
                }
            }
            // The placement text is set only when an icon was found.
            findViewById<TextView>(R.id.package_placement_text).text = pickup.text
        } ?: findViewById<View>(R.id.location_container).run { visibility = View.GONE }
    }
}

/**
 * Read-only dropdown for pickup options: the caller owns the selected value, and this composable
 * owns only whether the menu is open.
 */
@Composable
internal fun PickUpDropDown(
    label: String,
    pickUpOption: MutableState<PickupOption?>,
    pickUpOptions: PersistentList<PickupOption>,
    onPickUpDateSelected: (PickupOption) -> Unit,
) {
    // Used to drop focus after a pick, so the focus listener below also sees the field lose focus.
    var focusManager = LocalFocusManager.current
    // remember keeps the open state across recompositions; it is local and starts closed.
    val expanded = remember { mutableStateOf(false) }

    ExposedDropdownMenuBox(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = WarpTheme.dimensions.space2,
                end = WarpTheme.dimensions.space2,
                bottom = WarpTheme.dimensions.space3
            ),
        expanded = expanded.value,
        onExpandedChange = {
            expanded.value = !expanded.value
        }
    ) {
        // The field is read-only and shows the selected option's text, or nothing when no option
        // is set.
        WarpTextField(
            modifier = Modifier
                .fillMaxWidth()
                .onFocusChanged {
                    // Losing focus always closes the menu, so it cannot stay open after the user
                    // moves on.
                    if (!it.isFocused) {
                        expanded.value = false
                    }
                },
            value = pickUpOption.value?.text ?: "",
            label = label,
            onValueChange = {
                if (it.isNotEmpty()) {
                    expanded.value = true
                }
            },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Done
            ),
            readOnly = true,
            trailingIcon = {
                Icon(
                    imageVector = if (expanded.value) {
                        Icons.Filled.ArrowDropUp
                    } else {
                        Icons.Filled.ArrowDropDown
                    },
                    contentDescription = "",
                    tint = WarpTheme.colors.icon.default
                )
            },
        )
        // exposedDropdownSize(true) makes the menu as wide as the anchoring text field.
        ExposedDropdownMenu(
            modifier = Modifier
                .exposedDropdownSize(true)
                .background(WarpTheme.colors.background.default),
            expanded = expanded.value,
            onDismissRequest = {
                expanded.value = false
            }
        ) {
            // One item per option; a tap hands the option to the callback, which in the view
            // writes pickUpOption, then closes the menu and clears focus.
            pickUpOptions.forEach { option ->
                DropdownMenuItem(
                    modifier = Modifier
                        .fillMaxWidth(),
                    onClick = {
                        onPickUpDateSelected(option)
                        expanded.value = false
                        focusManager.clearFocus()
                    }
                ) {
                    // The item label uses option.toString(), while the field shows option.text.
                    WarpText(
                        text = option.toString()
                    )
                }
            }
        }
    }
}

/**
 * Each edit writes the new value and recomputes its validity flag right away, so errors follow the
 * typing.
 */
@Composable
internal fun NameAndMobilePhoneInputFields(
    fullName: MutableState<String>,
    mobilePhone: MutableState<String>,
    isNameValid: MutableState<Boolean>,
    isMobilePhoneValid: MutableState<Boolean>,
    nameValidationRules: ValidationRules,
    phoneValidationRules: ValidationRules,
    phoneNumberValidator: PhoneNumberValidator,
) {
    Column(
        modifier = Modifier.padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        WarpTextField(
            modifier = Modifier
                .padding(bottom = WarpTheme.dimensions.space2),
            value = fullName.value,
            label = stringResource(id = R.string.your_name_hint),
            onValueChange = {
                fullName.value = it
                isNameValid.value = hasValidName(
                    name = fullName.value,
                    nameRules = nameValidationRules
                )
            },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                capitalization = KeyboardCapitalization.Words,
                imeAction = ImeAction.Done
            ),
            isError = !isNameValid.value,
            supportingText = if (!isNameValid.value) {
                // While the name is invalid, the supporting text is the rule-specific message for
                // the current name; otherwise it is the general helper text.
                getErrorMessage(
                    name = fullName.value,
                    nameRules = nameValidationRules
                )
            } else {
                stringResource(
                    id = R.string.your_name_helper_text
                )
            }
        )

        WarpTextField(
            value = mobilePhone.value,
            label = stringResource(id = R.string.your_phone_hint),
            onValueChange = {
                mobilePhone.value = it
                isMobilePhoneValid.value = phoneNumberValidator.isValidNumber(mobilePhone.value)
            },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done
            ),
            isError = !isMobilePhoneValid.value,
            supportingText = if (!isMobilePhoneValid.value) {
                // Only the message comes from phoneValidationRules (the third element of
                // getPhoneNumberRules); whether the number is valid is decided by
                // phoneNumberValidator alone.
                phoneValidationRules.getPhoneNumberRules().third
            } else {
                // A valid phone shows no supporting text.
                null
            },
        )
    }
}
