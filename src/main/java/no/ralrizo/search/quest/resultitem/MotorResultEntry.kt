/*
 * Models one motor listing from a search response, read from snake_case JSON by Jackson. Shared
 * listing fields are overridden here and also passed to ResultEntry, while the vehicle fields
 * exist only in this class. The type tag is always ResultEntryType.MOTOR, fixed by the constructor
 * call rather than read from input. Jackson maps a key like "model_specification" to
 * modelSpecification, ignores unknown keys and omits null properties when writing. mainSearchKey
 * is bound through SearchkeyDeser instead of default binding.
 */
package no.ralrizo.search.quest.resultitem

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.PropertyNamingStrategies
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.annotation.JsonNaming
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.resultitem.util.Coordinates
import no.ralrizo.search.quest.resultitem.util.Extra
import no.ralrizo.search.quest.resultitem.util.Image
import no.ralrizo.search.quest.resultitem.util.Label
import no.ralrizo.search.quest.resultitem.util.Price
import no.ralrizo.search.quest.resultitem.util.RegistrationClass
import unnamed.SearchkeyDeser

/**
 * As a data class, equals, hashCode and copy use every constructor property, the overridden shared
 * fields included, so two entries with the same id but a different price are not equal.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonNaming(PropertyNamingStrategies.SnakeCaseStrategy::class)
data class MotorResultEntry(
    override val id: String,
    @JsonDeserialize(using = SearchkeyDeser::class)
    override val mainSearchKey: SearchKey?,
    override val heading: String?,
    override val location: String?,
    override val image: Image?,
    override val flags: List<String>,
    override val styling: List<String>? = null,
    override val timestamp: Long,
    override val coordinates: Coordinates?,
    override val adType: Int?,
    override val labels: List<Label>?,
    override val canonicalUrl: String?,
    override val extras: List<Extra> = emptyList(),

    val price: Price,
    val organisationName: String?,

    val year: Int,
    val mileage: Int?,
    val dealerSegment: String?,
    val warrantyDuration: Int?,
    val serviceDocuments: List<String>,
    val regno: String?,
    val hoursUsed: Int?,

    val make: String?,
    val model: String?,
    val modelSpecification: String?,
    val transmission: String?,
    val fuel: String?,
    val registrationClass: RegistrationClass?,
    val drivingRange: Int?,

    val facadeTitle: String?

) : ResultEntry(
    id = id,
    mainSearchKey = mainSearchKey,
    heading = heading,
    location = location,
    image = image,
    flags = flags,
    styling = styling,
    timestamp = timestamp,
    coordinates = coordinates,
    adType = adType,
    labels = labels,
    canonicalUrl = canonicalUrl,
    extras = extras,
    resultEntryType = ResultEntryType.MOTOR
)
