/*
 * Holds, as one immutable value, everything the shipping page shows: header, delivery options,
 * package sizes, an address section, a save-address checkbox, providers, shipping products,
 * navigation, terms of service and validation.
 */
package no.fenrivex.adinput.ad.editor.shipping.data

import no.fenrivex.adinput.ad.editor.shipping.api.ApiContext
import no.fenrivex.adinput.ad.editor.shipping.api.CheckBox
import no.fenrivex.adinput.ad.editor.shipping.api.Head
import no.fenrivex.adinput.ad.editor.shipping.api.Navigation
import no.fenrivex.adinput.ad.editor.shipping.api.ShippingProviders
import no.fenrivex.adinput.ad.editor.shipping.api.Validation
import no.fenrivex.transactiontorget.TermsOfService
import no.fenrivex.transactiontorget.makeoffer.api.Details

/**
 * Only addressHeader, address and providers default to null, so callers may leave them out; every
 * other field must be passed.
 */
data class ShippingPageData(
    val context: ApiContext,
    val header: Head,
    val deliveryOptions: List<DeliveryOptionData>,
    val packageSizes: PackageSizesData,
    val addressHeader: AddressHeaderData? = null,
    val address: Details? = null,
    val saveAddressCheckBox: CheckBox,
    val providers: ShippingProviders? = null,
    val shippingProducts: List<String>,
    val navigation: Navigation,
    val termsOfService: TermsOfService,
    val validation: Validation,
)
