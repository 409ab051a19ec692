/*
 * Models each JSON element of a job ad page cell as a subclass of CellContent. Jackson picks the
 * subclass from the "type" property, and both "common-ad-links" and "link-list" map to
 * CommonAdLinks. Each subclass fixes the type that "data" is bound to. Table, Text, Gallery, Map
 * and MosaicComponent override buildView to hand their data, the presenter and the parent view to
 * a view factory. The other subclasses keep the empty default. Their data is read in other ways,
 * as extractMediaLinkAttributes does for MediaLinks.
 */
package com.oblera.nmp.job.itempage.results.content

import android.view.ViewGroup

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.oblera.nmp.job.itempage.JobItemPagePresenter
import com.oblera.nmp.job.itempage.ObjectGalleryFactory
import com.oblera.nmp.job.itempage.ObjectKeyValueData
import com.oblera.nmp.job.itempage.ObjectMapTileFactory
import com.oblera.nmp.job.itempage.ObjectMosaicComponentFactory
import com.oblera.nmp.job.itempage.ObjectSafetyElementsData
import com.oblera.nmp.job.itempage.ObjectStringListData
import com.oblera.nmp.job.itempage.ObjectTableViewFactory
import com.oblera.nmp.job.itempage.ObjectTextViewFactory

import no.fenrivex.adlinks.CommonAdLinksData
import no.fenrivex.objectpage.gallery.GalleryData
import com.oblera.nmp.job.itempage.models.MediaLinkListData
import no.fenrivex.userdata.Profile

/**
 * One element of a job ad page cell, read from the ad's JSON. A missing or unknown "type" becomes
 * None, which renders nothing.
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
    JsonSubTypes.Type(value = CellContent.KeyValueData::class, name = "key-value-data"),
    JsonSubTypes.Type(value = CellContent.StringListData::class, name = "string-list-data"),
    JsonSubTypes.Type(value = CellContent.MediaLinks::class, name = "media-links"),
    JsonSubTypes.Type(value = CellContent.UserProfile::class, name = "user-profile"),
    JsonSubTypes.Type(value = CellContent.MosaicComponent::class, name = "mosaic-component"),
)
/**
 * Both constructor arguments default to null, so an element without "name" or "data" still yields
 * an object. Every overriding buildView handles a null data itself.
 */
abstract class CellContent<T>(
    @JsonProperty("name") var name: String? = null,
    @JsonProperty("data") var data: T? = null,
) {
    @JsonProperty("type")
    var type: String? = null

    // Only Table passes style on to its factory.
    @JsonProperty("style")
    var style: Style? = null

    /**
     * Adds this element's views to parentViewGroup. Elements that the page draws from their data
     * elsewhere add nothing here.
     */
    open fun buildView(presenter: JobItemPagePresenter, parentViewGroup: ViewGroup) {}

    class None : CellContent<Any>()

    /**
     * Unlike the other subclasses, this constructor takes no name and always passes null for it.
     */
    class Table(data: List<List<Any>>? = null) : CellContent<List<List<Any>>>(null, data) {
        override fun buildView(presenter: JobItemPagePresenter, parentViewGroup: ViewGroup) {
            // Null data becomes an empty list, so the factory is called even without rows. It also
            // receives style, which no other subclass passes on.
            ObjectTableViewFactory(presenter, parentViewGroup).buildViewHierarchy(data.orEmpty(), style)
        }
    }

    class Text(name: String? = null, data: LinkedHashMap<String, Any>? = null) :
        CellContent<LinkedHashMap<String, Any>>(name, data) {
        override fun buildView(presenter: JobItemPagePresenter, parentViewGroup: ViewGroup) {
            // Null data skips the factory entirely, so nothing is added. Table behaves differently
            // here.
            data?.let { ObjectTextViewFactory(presenter, parentViewGroup).buildViewHierarchy(it) }
        }
    }

    class Gallery(name: String? = null, data: List<GalleryData>? = null) : CellContent<List<GalleryData>>(name, data) {
        /**
         * As with Text, a null gallery list builds nothing.
         */
        override fun buildView(presenter: JobItemPagePresenter, parentViewGroup: ViewGroup) {
            data?.let { ObjectGalleryFactory(presenter, parentViewGroup).buildViewHierarchy(it) }
        }
    }

    class Map(name: String? = null, data: MutableMap<String, Any>? = null) : CellContent<MutableMap<String, Any>>(name, data) {
        override fun buildView(presenter: JobItemPagePresenter, parentViewGroup: ViewGroup) {
            // The map is copied into a new LinkedHashMap before it reaches the factory. The copy
            // keeps the original iteration order.
            data?.let { ObjectMapTileFactory(presenter, parentViewGroup).buildViewHierarchy(LinkedHashMap(it)) }
        }
    }

    /**
     * There is no buildView override, so this element adds no views whichever of its two type
     * names it came from.
     */
    class CommonAdLinks(name: String? = null, data: CommonAdLinksData? = null) : CellContent<CommonAdLinksData>(name, data)

    class SafetyElements(name: String? = null, data: ObjectSafetyElementsData? = null) :
        CellContent<ObjectSafetyElementsData>(name, data)

    /**
     * KeyValueData, StringListData, SafetyElements and UserProfile only carry data. buildView is
     * not overridden for any of them.
     */
    class KeyValueData(name: String? = null, data: ObjectKeyValueData? = null) : CellContent<ObjectKeyValueData>(name, data)

    class StringListData(name: String? = null, data: ObjectStringListData? = null) :
        CellContent<ObjectStringListData>(name, data)

    /**
     * extractMediaLinkAttributes uses only the first of these cells under the "media-links" key.
     * Its data has the type that function returns.
     */
    class MediaLinks(name: String? = null, data: MediaLinkListData? = null) : CellContent<MediaLinkListData>(name, data)

    class UserProfile(name: String? = null, data: Profile? = null) : CellContent<Profile>(name, data)

    class MosaicComponent(name: String? = null, data: MosaicComponentData? = null) : CellContent<MosaicComponentData>(name, data) {
        override fun buildView(presenter: JobItemPagePresenter, parentViewGroup: ViewGroup) {
            // Both data and its component must be non-null. If either is null, nothing is built.
            // This is the only subclass that calls buildView on its factory and not
            // buildViewHierarchy.
            data?.component?.let { ObjectMosaicComponentFactory(presenter, parentViewGroup).buildView(it) }
        }
    }
}
