/*
 * Jackson model tree of a server-driven TJM layout. The type field of each JSON object names its
 * subclass. Sections hold paragraphs and nested items, so the tree can nest to any depth through
 * TjmSection, ExpandableSection and SelectableOptions. Every enum has an Unknown member marked
 * with JsonEnumDefaultValue as its fallback, and most optional fields default to null or an empty
 * list.
 */
package com.oblera.nmp.mobility.tjm.shared.layout.model

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

/**
 * One element of a TJM layout. The "type" key picks the subclass; a missing or unknown type reads
 * as Unknown, which renders nothing.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type", defaultImpl = TjmItemModel.Unknown::class)
@JsonSubTypes(
    JsonSubTypes.Type(value = TjmItemModel.TjmSection::class, name = "section"),
    JsonSubTypes.Type(value = TjmItemModel.Button::class, name = "button"),
    JsonSubTypes.Type(value = TjmItemModel.TjmList::class, name = "list"),
    JsonSubTypes.Type(value = TjmItemModel.Image::class, name = "image"),
    JsonSubTypes.Type(value = TjmItemModel.ExpandableBox::class, name = "expandable-box"),
    JsonSubTypes.Type(value = TjmItemModel.ExpandableSection::class, name = "expandable-section"),
    JsonSubTypes.Type(value = TjmItemModel.PricingInfo::class, name = "pricing-info"),
    JsonSubTypes.Type(value = TjmItemModel.SelectableOptions::class, name = "selectable-options"),
)
/**
 * The class is sealed, so a when over its subclasses can be exhaustive. A new JSON type needs both
 * a subclass here and a JsonSubTypes entry; without both, it decodes as Unknown.
 */
sealed class TjmItemModel {

    /**
     * The container of the layout. paragraphs and items are both optional, and items can hold any
     * TjmItemModel, including further sections.
     */
    data class TjmSection(
        @JsonProperty("paragraphs") val paragraphs: List<TjmParagraphModel>? = null,
        @JsonProperty("items") val items: List<TjmItemModel>? = null,
        @JsonProperty("bordered") val bordered: Boolean? = null,
        @JsonProperty("borderColor") val borderColor: BorderColor? = null,
        @JsonProperty("backgroundColor") val backgroundColor: BackgroundColor? = null,
    ) : TjmItemModel()

    /**
     * The style is read from the buttonType key, because the type key is already the subclass
     * discriminator. Only text is required. All the action fields (url, externalUrl, nextScreen,
     * apiRequest, modal) are optional and can be set together.
     */
    data class Button(
        @JsonProperty("text") val text: String,
        @JsonProperty("buttonType") val type: Type = Type.Unknown,
        @JsonProperty("id") val id: String? = null,
        @JsonProperty("url") val url: String? = null,
        @JsonProperty("externalUrl") val externalUrl: String? = null,
        @JsonProperty("disabled") val disabled: Boolean? = null,
        @JsonProperty("nextScreen") val nextScreen: String? = null,
        @JsonProperty("apiRequest") val apiRequest: TjmApiRequestModel? = null,
        @JsonProperty("modal") val modal: TjmModal? = null,
        @JsonProperty("tracking") val tracking: TjmTrackingData? = null,
    ) : TjmItemModel() {
        /**
         * JSON names are lower kebab case; for example, negative-quiet maps to NegativeQuiet.
         */
        enum class Type {
            @JsonProperty("primary") Primary,
            @JsonProperty("secondary") Secondary,
            @JsonProperty("link") Link,
            @JsonProperty("quiet") Quiet,
            @JsonProperty("negative-quiet") NegativeQuiet,
            @JsonProperty("dismiss") Dismiss,
            @JsonProperty("confirm") Confirm,
            @JsonEnumDefaultValue Unknown,
        }
    }

    /**
     * A list of plain strings. A missing items key gives an empty list, and a missing style gives
     * Unknown.
     */
    data class TjmList(
        @JsonProperty("style") val style: Style = Style.Unknown,
        @JsonProperty("items") val items: List<String> = emptyList(),
    ) : TjmItemModel() {
        /**
         * Disc, decimal and checked are the named markers; any other style string maps to Unknown.
         */
        enum class Style {
            @JsonProperty("disc") Disc,
            @JsonProperty("decimal") Decimal,
            @JsonProperty("checked") Checked,
            @JsonEnumDefaultValue Unknown,
        }
    }

    /**
     * An image given by id or by url, both optional, with optional alt text and an optional badge.
     */
    data class Image(
        @JsonProperty("id") val id: String? = null,
        @JsonProperty("url") val url: String? = null,
        @JsonProperty("altText") val altText: String? = null,
        @JsonProperty("badge") val badge: Badge? = null,
    ) : TjmItemModel() {
        /**
         * The badge text is required, and its colour falls back to Unknown when absent.
         */
        data class Badge(
            @JsonProperty("text") val text: String,
            @JsonProperty("color") val color: BadgeColor = BadgeColor.Unknown,
        )

        /**
         * positive-subtle is the only named colour, so any other colour string maps to Unknown.
         */
        enum class BadgeColor {
            @JsonProperty("positive-subtle") PositiveSubtle,
            @JsonEnumDefaultValue Unknown,
        }
    }

    /**
     * Only title is required. paragraphs defaults to an empty list, so a box without paragraphs
     * still decodes.
     */
    data class ExpandableBox(
        @JsonProperty("title") val title: String,
        @JsonProperty("subTitle") val subTitle: String? = null,
        @JsonProperty("paragraphs") val paragraphs: List<TjmParagraphModel> = emptyList(),
    ) : TjmItemModel()

    /**
     * Unlike ExpandableBox, the content is a whole TjmSection, so it can hold nested items as well
     * as paragraphs. expanded defaults to false.
     */
    data class ExpandableSection(
        @JsonProperty("title") val title: String,
        @JsonProperty("expanded") val expanded: Boolean = false,
        @JsonProperty("content") val content: TjmSection,
    ) : TjmItemModel()

    /**
     * label and formattedPrice are both required. The price arrives as a ready-made string, so no
     * number formatting happens in this model.
     */
    data class PricingInfo(
        @JsonProperty("style") val style: PricingStyle = PricingStyle.Unknown,
        @JsonProperty("label") val label: String,
        @JsonProperty("formattedPrice") val formattedPrice: String,
        @JsonProperty("footnote") val footnote: String? = null,
        @JsonProperty("description") val description: TjmParagraphModel? = null,
        @JsonProperty("backgroundColor") val backgroundColor: BackgroundColor? = null,
    ) : TjmItemModel() {
        /**
         * Regular or compact, with Unknown for a missing or unlisted style.
         */
        enum class PricingStyle {
            @JsonProperty("regular") Regular,
            @JsonProperty("compact") Compact,
            @JsonEnumDefaultValue Unknown,
        }
    }

    /**
     * options defaults to an empty list. defaultSection is optional and separate from the sections
     * that belong to each option.
     */
    data class SelectableOptions(
        @JsonProperty("options") val options: List<SelectableOptionItem> = emptyList(),
        @JsonProperty("defaultSection") val defaultSection: TjmSection? = null,
        @JsonProperty("borderColor") val borderColor: BorderColor? = null,
        @JsonProperty("backgroundColor") val backgroundColor: BackgroundColor? = null,
    ) : TjmItemModel()

    /**
     * One option of [SelectableOptions]; selectedSection is shown below the options while it is
     * chosen.
     */
    data class SelectableOptionItem(
        @JsonProperty("id") val id: String,
        @JsonProperty("selected") val selected: Boolean = false,
        @JsonProperty("section") val section: TjmSection,
        @JsonProperty("selectedSection") val selectedSection: TjmSection? = null,
    )

    /**
     * A plain class, not a data class, so two Unknown instances are never equal. It is the
     * defaultImpl for any type string not listed in JsonSubTypes.
     */
    class Unknown : TjmItemModel()

    /**
     * Shared by TjmSection, PricingInfo and SelectableOptions.
     */
    enum class BackgroundColor {
        @JsonProperty("info-subtle") InfoSubtle,
        @JsonProperty("selected") Selected,
        @JsonEnumDefaultValue Unknown,
    }

    /**
     * Shared by TjmSection and SelectableOptions; primary-subtle is its only named value.
     */
    enum class BorderColor {
        @JsonProperty("primary-subtle") PrimarySubtle,
        @JsonEnumDefaultValue Unknown,
    }
}
