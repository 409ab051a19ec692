/*
 * Defines the polymorphic elements of an item page cell. Jackson picks the subclass from the type
 * property, and each subclass fixes the type of data it holds. Only Table, Text, Gallery, Map and
 * UserProfile override buildView, each handing its work to a factory or view of its own. The
 * others just carry typed data for code that finds them by class, as VehiclePriceView does with
 * filterIsInstance.
 */
package com.oblera.nmp.mobility.itempage.results.content

import android.view.ViewGroup
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.oblera.nmp.mobility.itempage.Claim
import com.oblera.nmp.mobility.itempage.MobilityItemPagePresenter
import com.oblera.nmp.mobility.itempage.ObjectGalleryFactory
import com.oblera.nmp.mobility.itempage.ObjectKeyValueData
import com.oblera.nmp.mobility.itempage.ObjectMapTileFactory
import com.oblera.nmp.mobility.itempage.ObjectSafetyElementsData
import com.oblera.nmp.mobility.itempage.ObjectStringListData
import com.oblera.nmp.mobility.itempage.ObjectTableViewFactory
import com.oblera.nmp.mobility.itempage.ObjectTextViewFactory
import com.oblera.nmp.mobility.itempage.models.motor.AttributesData
import com.oblera.nmp.mobility.itempage.models.motor.ContractActionData
import com.oblera.nmp.mobility.itempage.models.motor.ContractVideoData
import com.oblera.nmp.mobility.itempage.models.motor.DescriptionData
import com.oblera.nmp.mobility.itempage.models.motor.EDialogChatData
import com.oblera.nmp.mobility.itempage.models.motor.HtmlTextData
import com.oblera.nmp.mobility.itempage.models.motor.MultiPriceData
import com.oblera.nmp.mobility.itempage.models.motor.SelfDeclarationData
import com.oblera.nmp.mobility.itempage.models.motor.TitleData
import no.fenrivex.adlinks.CommonAdLinksData
import no.fenrivex.objectpage.gallery.GalleryData
import no.fenrivex.objectpage.models.MediaLinkListData
import no.fenrivex.userdata.Profile
import no.fenrivex.users.UserProfileView

/**
 * One element of an item page cell. The mappers build these from the ad; read from JSON, a
 * missing or unknown "type" becomes None, which renders nothing.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type", defaultImpl = CellContent.None::class)
@JsonSubTypes(
    JsonSubTypes.Type(value = CellContent.Table::class, name = "table"),
    JsonSubTypes.Type(value = CellContent.Text::class, name = "text"),
    JsonSubTypes.Type(value = CellContent.Gallery::class, name = "gallery"),
    JsonSubTypes.Type(value = CellContent.Map::class, name = "map"),
    JsonSubTypes.Type(value = CellContent.CommonAdLinks::class, name = "common-ad-links"),
    JsonSubTypes.Type(value = CellContent.CommonAdLinks::class, name = "link-list"),
    JsonSubTypes.Type(value = CellContent.SafetyElements::class, name = "safety-elements"),
    JsonSubTypes.Type(value = CellContent.SelfDeclaration::class, name = "self-declaration"),
    JsonSubTypes.Type(value = CellContent.GridAttributes::class, name = "icon-cells"),
    JsonSubTypes.Type(value = CellContent.MotorClaim::class, name = "claim"),
    JsonSubTypes.Type(value = CellContent.ContractAction::class, name = "contract-action"),
    JsonSubTypes.Type(value = CellContent.ContractVideo::class, name = "contract-video"),
    JsonSubTypes.Type(value = CellContent.MotorPrice::class, name = "motor-price"),
    JsonSubTypes.Type(value = CellContent.VehiclePrice::class, name = "vehicle-price"),
    JsonSubTypes.Type(value = CellContent.MultiPrice::class, name = "multi-price"),
    JsonSubTypes.Type(value = CellContent.Title::class, name = "title"),
    JsonSubTypes.Type(value = CellContent.MotorDescription::class, name = "description"),
    JsonSubTypes.Type(value = CellContent.HtmlText::class, name = "html-text"),
    JsonSubTypes.Type(value = CellContent.KeyValueData::class, name = "key-value-data"),
    JsonSubTypes.Type(value = CellContent.MotorEquipmentsData::class, name = "string-list-data"),
    JsonSubTypes.Type(value = CellContent.EDialog::class, name = "edialog-chat"),
    JsonSubTypes.Type(value = CellContent.MediaLinks::class, name = "media-links"),
    JsonSubTypes.Type(value = CellContent.UserProfile::class, name = "user-profile"),
)
/**
 * name and data are vars with null defaults, so an element built from JSON or from code can leave
 * either unset.
 */
abstract class CellContent<T>(
    @JsonProperty("name") var name: String? = null,
    @JsonProperty("data") var data: T? = null,
) {
    // type and style are plain properties outside the constructor, so subclasses never pass them.
    @JsonProperty("type")
    var type: String? = null

    // Only Table passes style on to its factory.
    @JsonProperty("style")
    var style: Style? = null

    /**
     * Adds this element's views to parentViewGroup. Elements that the page draws from their data
     * elsewhere add nothing here.
     */
    open fun buildView(presenter: MobilityItemPagePresenter, parentViewGroup: ViewGroup) {}

    // Takes Any as its data type, so an unknown element still decodes whatever data it carries.
    class None : CellContent<Any>()

    // Table takes no name parameter, so an instance built in code has a null name.
    class Table(data: List<List<Any>>? = null) : CellContent<List<List<Any>>>(null, data) {
        override fun buildView(presenter: MobilityItemPagePresenter, parentViewGroup: ViewGroup) {
            // Null data becomes an empty list, so the factory always runs; style may be null.
            ObjectTableViewFactory(presenter, parentViewGroup).buildViewHierarchy(data.orEmpty(), style)
        }
    }

    // Data is an insertion-ordered map. The secondary constructor fills it with value, format
    // wrapped in a one-item list, align and type text; for example, Text("250 000 kr", "t4",
    // "center").
    class Text(name: String? = null, data: LinkedHashMap<String, Any>? = null) :
        CellContent<LinkedHashMap<String, Any>>(name, data) {

        /**
         * A plain text line in the given format ("bodytext", "t4" ...) and alignment.
         */
        constructor(value: String, format: String, align: String) : this(
            null,
            linkedMapOf("value" to value, "format" to arrayListOf(format), "align" to align, "type" to "text"),
        )

        override fun buildView(presenter: MobilityItemPagePresenter, parentViewGroup: ViewGroup) {
            // Without data, nothing is drawn.
            data?.let { ObjectTextViewFactory(presenter, parentViewGroup).buildViewHierarchy(it) }
        }
    }

    class Gallery(name: String? = null, data: List<GalleryData>? = null) : CellContent<List<GalleryData>>(name, data) {
        override fun buildView(presenter: MobilityItemPagePresenter, parentViewGroup: ViewGroup) {
            // Null data draws nothing, but an empty list is still passed to the factory.
            data?.let { ObjectGalleryFactory(presenter, parentViewGroup).buildViewHierarchy(it) }
        }
    }

    class Map(name: String? = null, data: MutableMap<String, Any>? = null) : CellContent<MutableMap<String, Any>>(name, data) {
        override fun buildView(presenter: MobilityItemPagePresenter, parentViewGroup: ViewGroup) {
            // Copies the map into a new LinkedHashMap in its current iteration order, so the
            // factory never works on the element's own map.
            data?.let { ObjectMapTileFactory(presenter, parentViewGroup).buildViewHierarchy(LinkedHashMap(it)) }
        }
    }

    // Both common-ad-links and link-list decode to this class; like the data-only subclasses after
    // it, it adds no views itself.
    class CommonAdLinks(name: String? = null, data: CommonAdLinksData? = null) : CellContent<CommonAdLinksData>(name, data)

    class SafetyElements(name: String? = null, data: ObjectSafetyElementsData? = null) :
        CellContent<ObjectSafetyElementsData>(name, data)

    class SelfDeclaration(name: String? = null, data: SelfDeclarationData? = null) : CellContent<SelfDeclarationData>(name, data)

    // Decodes from icon-cells, not from the grid's own type string.
    class GridAttributes(name: String? = null, data: AttributesData? = null) : CellContent<AttributesData>(name, data)

    // Holds data only; buildView keeps the empty default.
    class MotorClaim(name: String? = null, data: Claim? = null) : CellContent<Claim>(name, data)

    class ContractAction(name: String? = null, data: ContractActionData? = null) : CellContent<ContractActionData>(name, data)

    class ContractVideo(name: String? = null, data: ContractVideoData? = null) : CellContent<ContractVideoData>(name, data)

    // Fully qualified, because the nested class shares the simple name MotorPrice with its model.
    class MotorPrice(name: String? = null, data: com.oblera.nmp.mobility.itempage.models.motor.MotorPrice? = null) :
        CellContent<com.oblera.nmp.mobility.itempage.models.motor.MotorPrice>(name, data)

    // VehiclePriceView reads this element, taking the first instance whose data is not null.
    class VehiclePrice(name: String? = null, data: com.oblera.nmp.mobility.itempage.models.motor.VehiclePrice? = null) :
        CellContent<com.oblera.nmp.mobility.itempage.models.motor.VehiclePrice>(name, data)

    class MultiPrice(name: String? = null, data: MultiPriceData? = null) : CellContent<MultiPriceData>(name, data)

    class Title(name: String? = null, data: TitleData? = null) : CellContent<TitleData>(name, data)

    // Mapped from the type description; the text itself sits in data.content.
    class MotorDescription(name: String? = null, data: DescriptionData? = null) : CellContent<DescriptionData>(name, data)

    // Decodes from html-text; HtmlTextData has its own name field besides the element's name.
    class HtmlText(name: String? = null, data: HtmlTextData? = null) : CellContent<HtmlTextData>(name, data)

    class KeyValueData(name: String? = null, data: ObjectKeyValueData? = null) : CellContent<ObjectKeyValueData>(name, data)

    // Decodes from string-list-data, not from a name of its own.
    class MotorEquipmentsData(name: String? = null, data: ObjectStringListData? = null) :
        CellContent<ObjectStringListData>(name, data)

    // Holds only the two chat urls; buildView adds nothing for it.
    class EDialog(name: String? = null, data: EDialogChatData? = null) : CellContent<EDialogChatData>(name, data)

    class MediaLinks(name: String? = null, data: MediaLinkListData? = null) : CellContent<MediaLinkListData>(name, data)

    class UserProfile(name: String? = null, data: Profile? = null) : CellContent<Profile>(name, data) {
        // The seller's card, loaded from the presenter's ad id; this cell's data is not read here.
        override fun buildView(presenter: MobilityItemPagePresenter, parentViewGroup: ViewGroup) {
            // The view is added to the parent before init runs, because also returns the same view
            // for the init call.
            UserProfileView(parentViewGroup.context).also { parentViewGroup.addView(it) }.init(presenter.adId, presenter)
        }
    }
}
