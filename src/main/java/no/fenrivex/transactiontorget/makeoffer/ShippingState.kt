/*
 * Holds the buyer's shipping address as Compose snapshot state, filled in one of two ways. The
 * stepwise way runs putStreet, then putStreetNumber, replaceFloor and selectHousehold, and each
 * step wipes the steps after it. The wholesale way, initShippingAddress, copies a stored address
 * in one go. All setters are private, so these methods are the only writers. The address is read
 * back through toShippingAddress for the summary and toAddressDetails for the offer.
 */
package no.fenrivex.transactiontorget.makeoffer

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import no.fenrivex.transactiontorget.Details
import no.fenrivex.transactiontorget.makeoffer.api.AddressDetails
import no.fenrivex.transactiontorget.makeoffer.api.Floor
import no.fenrivex.transactiontorget.makeoffer.api.Household
import no.fenrivex.transactiontorget.makeoffer.api.Street
import no.fenrivex.transactiontorget.makeoffer.api.StreetNumber
import no.fenrivex.transactiontorget.makeoffer.data.ShippingAddress
import no.fenrivex.transactiontorget.makeoffer.api.Details as MakeOfferDetails

/**
 * The address picked with the address helper: street, street number (with its delivery point,
 * postal code and city), and for buildings with several households the floor and flat. Picking a
 * part drops the parts that depend on it. Backed by snapshot state so Compose and snapshotFlow see
 * the changes. Each part reads both as a property and through its getter function.
 */
@Stable
class ShippingState {
    /**
     * The JvmName renames the generated getter, which would otherwise compile to getStreetName()
     * and clash with the explicit getter function below. Every property here does the same.
     */
    @get:JvmName("streetNameValue")
    var streetName: String? by mutableStateOf(null)
        private set
    /**
     * Kept private and exposed only as the comma-joined streetIds. clear and initShippingAddress
     * empty it, so a stored address carries no street ids.
     */
    private var streetIdList: List<Long> by mutableStateOf(emptyList())
    @get:JvmName("streetNumberValue")
    var streetNumber: String? by mutableStateOf(null)
        private set
    /**
     * 0L stands for "no delivery point"; deliveryPointIdString turns it into null.
     */
    @get:JvmName("deliveryPointIdValue")
    var deliveryPointId: Long by mutableStateOf(0L)
        private set
    @get:JvmName("postalCodeValue")
    var postalCode: String? by mutableStateOf(null)
        private set
    @get:JvmName("cityValue")
    var city: String? by mutableStateOf(null)
        private set
    @get:JvmName("houseTypeValue")
    var houseType: String? by mutableStateOf(null)
        private set
    @get:JvmName("floorValue")
    var floor: Floor? by mutableStateOf(null)
        private set
    @get:JvmName("floorTypeValue")
    var floorType: String? by mutableStateOf(null)
        private set
    /**
     * An empty string, not null, means no floor number. The same holds for flatNo, and
     * toAddressDetails maps "" back to null.
     */
    @get:JvmName("floorNumberValue")
    var floorNumber: String by mutableStateOf("")
        private set
    @get:JvmName("householdValue")
    var household: Household? by mutableStateOf(null)
        private set
    @get:JvmName("flatNoValue")
    var flatNo: String by mutableStateOf("")
        private set

    fun getStreetName(): String? = streetName
    fun getStreetIds(): String = streetIds

    /**
     * For ids [12, 34] this gives "12,34"; an empty list gives "".
     */
    @get:JvmName("streetIdsValue")
    val streetIds: String get() = streetIdList.joinToString(",")
    fun getStreetNumber(): String? = streetNumber
    fun getDeliveryPointId(): Long = deliveryPointId
    /**
     * 0L gives null, and 4711 gives "4711".
     */
    fun deliveryPointIdString(): String? = deliveryPointId.takeIf { it != 0L }?.toString()
    fun getPostalCode(): String? = postalCode
    fun getCity(): String? = city
    /**
     * The household's houseType wins when a household is picked and its houseType is non-null.
     * Otherwise this falls back to the value from the street number or the stored address.
     */
    fun getHouseType(): String? = household?.houseType ?: houseType
    fun getFloor(): Floor? = floor
    fun getFloorType(): String? = floorType
    fun getFloorNumber(): String = floorNumber
    fun getHousehold(): Household? = household
    fun getFlatNo(): String = flatNo

    fun putStreet(street: Street) {
        // Clearing first means a street number, floor or flat from the previous street cannot
        // survive under the new one.
        clear()
        streetName = street.streetName
        streetIdList = street.streetIds
    }

    fun putStreetNumber(streetNumber: StreetNumber) {
        // This reset clears the floor and household, which the assignments below do not touch.
        resetDueToStreetNumberChange()
        this.streetNumber = streetNumber.streetNumber
        deliveryPointId = streetNumber.deliveryPointId
        postalCode = streetNumber.postalCode
        city = streetNumber.city
        houseType = streetNumber.houseType
    }

    /** The street number is being typed again: drop it and all that came with it. */
    fun resetDueToStreetNumberChange() {
        streetNumber = null
        deliveryPointId = 0L
        postalCode = null
        city = null
        houseType = null
        // replaceFloor(null) goes on to call selectHousehold(null), so this one call drops both
        // floor and flat.
        replaceFloor(null)
    }

    fun replaceFloor(floor: Floor?) {
        this.floor = floor
        floorType = floor?.floorType
        floorNumber = floor?.floorNumber.orEmpty()
        // A household picked under the previous floor no longer applies.
        selectHousehold(null)
    }

    fun selectHousehold(household: Household?) {
        this.household = household
        flatNo = household?.flatNo.orEmpty()
    }

    fun clear() {
        streetName = null
        streetIdList = emptyList()
        // This clears the whole street-number chain, down to the flat.
        resetDueToStreetNumberChange()
    }

    /**
     * Only these four fields count; floor, flat and delivery point are not checked. A blank string
     * such as " " passes.
     */
    fun isBuyerAddressAvailable(): Boolean =
        !streetName.isNullOrEmpty() && !streetNumber.isNullOrEmpty() && !postalCode.isNullOrEmpty() && !city.isNullOrEmpty()

    /** Takes over a stored address. */
    fun initShippingAddress(details: Details) = initShippingAddress(
        details.streetName, details.streetNo, details.houseType, details.floorType, details.floorNo,
        details.flatNo, details.deliveryPointId, details.postalCode, details.city,
    )

    /**
     * Does the same mapping as the overload above, but for the make-offer API's Details type.
     */
    fun initShippingAddress(details: MakeOfferDetails) = initShippingAddress(
        details.streetName, details.streetNo, details.houseType, details.floorType, details.floorNo,
        details.flatNo, details.deliveryPointId, details.postalCode, details.city,
    )

    /**
     * Assigns every field directly instead of going through the put/replace chain, so nothing
     * cascades. The Floor and Household objects stay null, and only their strings are kept.
     */
    private fun initShippingAddress(
        streetName: String?,
        streetNo: String?,
        houseType: String?,
        floorType: String?,
        floorNo: Long?,
        flatNo: Long?,
        deliveryPointId: Long?,
        postalCode: String?,
        city: String?,
    ) {
        this.streetName = streetName
        streetIdList = emptyList()
        streetNumber = streetNo
        this.houseType = houseType
        this.deliveryPointId = deliveryPointId ?: 0L
        this.postalCode = postalCode
        this.city = city
        floor = null
        this.floorType = floorType
        // A floorNo of 3 gives "3", and null gives "".
        floorNumber = floorNo?.toString().orEmpty()
        household = null
        this.flatNo = flatNo?.toString().orEmpty()
    }

    /**
     * Null parts become "", so the summary's toString never prints "null".
     */
    fun toShippingAddress(): ShippingAddress = ShippingAddress(
        streetName = streetName.orEmpty(),
        streetNo = streetNumber.orEmpty(),
        postalCode = postalCode.orEmpty(),
        city = city.orEmpty(),
    )

    /**
     * Empty floor and flat strings and a 0 delivery point go out as null. The street field is left
     * at its null default.
     */
    fun toAddressDetails(fullName: String?, mobileNumber: String?): AddressDetails = AddressDetails(
        fullName = fullName,
        mobileNumber = mobileNumber,
        streetName = streetName,
        streetNo = streetNumber,
        houseType = getHouseType(),
        floorType = floorType,
        floorNo = floorNumber.takeIf { it.isNotEmpty() },
        flatNo = flatNo.takeIf { it.isNotEmpty() },
        deliveryPointId = deliveryPointIdString(),
        postalCode = postalCode,
        city = city,
    )
}
