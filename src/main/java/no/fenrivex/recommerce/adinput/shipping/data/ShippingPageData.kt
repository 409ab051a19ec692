/*
 * Gathers the shipping page's data into one immutable value: flags about the seller's details and
 * shipping terms, header texts, delivery and package choices, address data, providers, and the
 * buy-now and selling sections, plus navigation, validation and terms of service. Lists are
 * PersistentList, so the value's own lists cannot be changed in place.
 */
package no.fenrivex.recommerce.adinput.shipping.data

import kotlinx.collections.immutable.PersistentList
import no.fenrivex.recommerce.adinput.shipping.api.BuyNow
import no.fenrivex.recommerce.adinput.shipping.api.CheckBox
import no.fenrivex.recommerce.adinput.shipping.api.DeliveryOption
import no.fenrivex.recommerce.adinput.shipping.api.Head
import no.fenrivex.recommerce.adinput.shipping.api.NameAndNumber
import no.fenrivex.recommerce.adinput.shipping.api.Navigation
import no.fenrivex.recommerce.adinput.shipping.api.SellFaster
import no.fenrivex.recommerce.adinput.shipping.api.SellingOptions
import no.fenrivex.recommerce.adinput.shipping.api.ShippingProviders
import no.fenrivex.recommerce.adinput.shipping.api.Validation
import no.fenrivex.transactiontorget.Details
import no.fenrivex.transactiontorget.ShipItInfo
import no.fenrivex.transactiontorget.TermsOfService

/**
 * As a data class, equals, hashCode and copy cover every constructor property, so one field can be
 * changed with copy. packageSize, addressHeader, address, providers and sellFaster default to
 * null, while buyNow and sellingOptions are nullable but have no default, so every caller must
 * pass them, even as null.
 */
data class ShippingPageData(
    val hasCompleteSellerInfo: Boolean,
    val addressIsAutoComplete: Boolean,
    val isSellerPayingForShipping: Boolean,
    val isBuyNow: Boolean,
    val packageSize: String? = null,
    val header: Head,
    val deliveryOptions: PersistentList<DeliveryOptionData>,
    val meetup: DeliveryOption,
    val packageSizes: PackageSizesData,
    val nameAndNumberHeader: NameAndNumber,
    val addressHeader: AddressHeaderData? = null,
    val address: Details? = null,
    val saveAddressCheckBox: CheckBox,
    val providers: ShippingProviders? = null,
    val sellFaster: SellFaster? = null,
    val shippingProducts: PersistentList<String>,
    val navigation: Navigation,
    val termsOfService: TermsOfService,
    val validation: Validation,
    val shipItInfo: ShipItInfo,
    val buyNow: BuyNow?,
    val sellingOptions: SellingOptions?
)
