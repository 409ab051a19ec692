/*
 * Models one content entry of a cell and turns it into Android views. Jackson reads the "type" key
 * of each JSON entry, picks the nested subclass registered under that name, and fills style and
 * data, where data takes the type argument that the subclass fixes. Later the page calls buildView
 * with its presenter and a parent ViewGroup. A subclass with a body either hands its data to a
 * factory built on that parent or creates and attaches a view itself. The presenter is the shared
 * source of the ad id and is passed on to the factories that take it.
 */
package com.oblera.nmp.realestate.itempage.results.content;

import android.view.ViewGroup;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import no.fenrivex.adlinks.CommonAdLinksData;
import com.oblera.nmp.realestate.itempage.Claim;
import com.oblera.nmp.realestate.itempage.ObjectBadgeData;
import com.oblera.nmp.realestate.itempage.ObjectBadgeFactory;
import com.oblera.nmp.realestate.itempage.ObjectBusinesscardFactory;
import com.oblera.nmp.realestate.itempage.ObjectGalleryFactory;
import com.oblera.nmp.realestate.itempage.ObjectKeyValueData;
import com.oblera.nmp.realestate.itempage.ObjectLogoFactory;
import com.oblera.nmp.realestate.itempage.ObjectMapData;
import com.oblera.nmp.realestate.itempage.ObjectMapTileFactory;
import com.oblera.nmp.realestate.itempage.ObjectMosaicComponentFactory;
import com.oblera.nmp.realestate.itempage.RealestateItemPagePresenter;
import com.oblera.nmp.realestate.itempage.ObjectSafetyElementsData;
import com.oblera.nmp.realestate.itempage.ObjectSellerBannerFactory;
import com.oblera.nmp.realestate.itempage.ObjectStringListData;
import com.oblera.nmp.realestate.itempage.ObjectTableViewFactory;
import com.oblera.nmp.realestate.itempage.ObjectTextViewFactory;
import com.oblera.nmp.realestate.itempage.ObjectVideoViewFactory;
import com.oblera.nmp.realestate.itempage.ObjectWrappingButtonFactory;
import no.fenrivex.objectpage.gallery.GalleryData;
import com.oblera.nmp.realestate.itempage.price.RealEstatePriceField;
import com.oblera.nmp.realestate.itempage.links.RealEstateUsefulLinksField;
import com.oblera.nmp.realestate.itempage.keyinfo.RealEstateKeyInfoData;
import com.oblera.nmp.realestate.itempage.models.MediaLinkListData;
import com.oblera.nmp.realestate.itempage.prospectlinks.RealEstateProspectLinksData;
import com.oblera.nmp.realestate.itempage.video.VideoData;
import no.fenrivex.realestate.viewings.legacy.ViewingsData;
import no.fenrivex.userdata.Profile;
import no.fenrivex.users.UserProfileView;

/**
 * Because of defaultImpl, an entry whose "type" is missing or matches none of the names below is
 * read as None, so the rest of the cell still parses instead of the whole read failing.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type", defaultImpl = CellContent.None.class)
@JsonSubTypes({
        // Type names are compared as exact strings with the JSON value. One class may sit under
        // several names: CommonAdLinks takes both "common-ad-links" and "link-list", and
        // MosaicComponent takes both "mosaic-component" and "extended-profile". Entries with
        // either name come out as the same kind of object.
        @JsonSubTypes.Type(value = CellContent.Table.class, name = "table"),
        @JsonSubTypes.Type(value = CellContent.Badge.class, name = "badge"),
        @JsonSubTypes.Type(value = CellContent.Text.class, name = "text"),
        @JsonSubTypes.Type(value = CellContent.Gallery.class, name = "gallery"),
        @JsonSubTypes.Type(value = CellContent.ColorLine.class, name = "colorline"),
        @JsonSubTypes.Type(value = CellContent.Logo.class, name = "logo"),
        @JsonSubTypes.Type(value = CellContent.PictureBanner.class, name = "picture-banner"),
        @JsonSubTypes.Type(value = CellContent.Map.class, name = "map"),
        @JsonSubTypes.Type(value = CellContent.MapButton.class, name = "map-button"),
        @JsonSubTypes.Type(value = CellContent.Video.class, name = "video"),
        @JsonSubTypes.Type(value = CellContent.WrappingButtonGroup.class, name = "wrapping-button-group"),
        @JsonSubTypes.Type(value = CellContent.BusinessCard.class, name = "businesscard"),
        @JsonSubTypes.Type(value = CellContent.AddToCalendar.class, name = "add-to-calendar"),
        @JsonSubTypes.Type(value = CellContent.RealEstateViewings.class, name = "viewings"),
        @JsonSubTypes.Type(value = CellContent.UserProfile.class, name = "user-profile"),
        @JsonSubTypes.Type(value = CellContent.CommonAdLinks.class, name = "common-ad-links"),
        @JsonSubTypes.Type(value = CellContent.RealEstatePrice.class, name = "realestate-price"),
        @JsonSubTypes.Type(value = CellContent.RealEstateUsefulLinks.class, name = "realestate-useful-links"),
        @JsonSubTypes.Type(value = CellContent.SafetyElements.class, name = "safety-elements"),
        @JsonSubTypes.Type(value = CellContent.MosaicComponent.class, name = "extended-profile"), //Fallback name for mosaic components
        @JsonSubTypes.Type(value = CellContent.MosaicComponent.class, name = "mosaic-component"),
        @JsonSubTypes.Type(value = CellContent.MotorClaim.class, name = "claim"),
        @JsonSubTypes.Type(value = CellContent.KeyInfo.class, name = "key-info"),
        @JsonSubTypes.Type(value = CellContent.ProspectLinks.class, name = "prospect-links"),
        @JsonSubTypes.Type(value = CellContent.KeyValueData.class, name = "key-value-data"),
        @JsonSubTypes.Type(value = CellContent.MotorEquipmentsData.class, name = "string-list-data"),
        @JsonSubTypes.Type(value = CellContent.CommonAdLinks.class, name = "link-list"),
        @JsonSubTypes.Type(value = CellContent.MediaLinks.class, name = "media-links")
})
public abstract class CellContent<T>
{
    @JsonProperty("type")
    public String type;

    // Optional per entry; Jackson leaves it null when the entry has no "style" key, so any code
    // that reads it must allow null.
    @JsonProperty("style")
    public Style style;

    // Its concrete type comes from the type argument each subclass passes. For example, a "badge"
    // entry reads data as ObjectBadgeData and a "text" entry as a LinkedHashMap. It stays null
    // when the entry has no "data" key.
    @JsonProperty("data")
    public T data;

    // Called once per entry to show it. Implementations build their views into parentViewGroup.
    // They read the ad id from objectPagePresenter or hand the presenter to the factory that needs
    // it.
    public abstract void buildView(final RealestateItemPagePresenter objectPagePresenter,
                                   final ViewGroup parentViewGroup);

    // Target of the defaultImpl fallback. Its buildView adds nothing, so an entry of an unknown
    // type takes no space on the page.
    public static class None extends CellContent<Object>
    {
        @Override
        public void buildView(final RealestateItemPagePresenter objectPagePresenter, final ViewGroup parentViewGroup)
        {
        }
    }

    // The rows are a JSON array of arrays. The inner lists are raw, so Jackson fills them with
    // whatever the JSON holds: strings, numbers, booleans or maps.
    public static class Table extends CellContent<List<List>>
    {
        @Override
        public void buildView(final RealestateItemPagePresenter objectPagePresenter,
                              final ViewGroup parentViewGroup)
        {
            // Of the subtypes here, only Table passes style on to its factory together with the
            // data.
            new ObjectTableViewFactory(objectPagePresenter, parentViewGroup).buildViewHierarchy(data, style);
        }
    }

    public static class Badge extends CellContent<ObjectBadgeData>
    {
        @Override
        public void buildView(final RealestateItemPagePresenter objectPagePresenter, final ViewGroup parentViewGroup)
        {
            // This factory is built on the parent alone; the presenter is not passed to it.
            final ObjectBadgeFactory badgeFactory = new ObjectBadgeFactory(parentViewGroup);
            badgeFactory.buildViewHierarchy(data);
        }
    }

    // With the raw LinkedHashMap, Jackson keeps the JSON object's keys in their original order. It
    // stores nested objects as LinkedHashMaps and arrays as ArrayLists, so the factory must cast
    // by what it expects under each key.
    public static class Text extends CellContent<LinkedHashMap>
    {
        @Override
        public void buildView(final RealestateItemPagePresenter objectPagePresenter, final ViewGroup parentViewGroup)
        {
            final ObjectTextViewFactory textViewFactory = new ObjectTextViewFactory(objectPagePresenter, parentViewGroup);
            textViewFactory.buildViewHierarchy(data);
        }
    }

    // Each JSON array element becomes one GalleryData, in the order given.
    public static class Gallery extends CellContent<List<GalleryData>>
    {
        @Override
        public void buildView(final RealestateItemPagePresenter objectPagePresenter, final ViewGroup parentViewGroup)
        {
            final ObjectGalleryFactory objectGalleryFactory = new ObjectGalleryFactory(objectPagePresenter,
                    parentViewGroup);
            objectGalleryFactory.buildViewHierarchy(data);
        }
    }

    public static class ColorLine extends CellContent<LinkedHashMap>
    {
        @Override
        public void buildView(final RealestateItemPagePresenter objectPagePresenter, final ViewGroup parentViewGroup)
        {
            // The "colorline" entry is drawn by the seller banner factory, which, like the badge
            // factory, gets only the parent.
            final ObjectSellerBannerFactory sellerHeaderFactory = new ObjectSellerBannerFactory(parentViewGroup);
            sellerHeaderFactory.buildViewHierarchy(data);
        }
    }

    public static class Logo extends CellContent<LinkedHashMap>
    {
        @Override
        public void buildView(final RealestateItemPagePresenter objectPagePresenter, final ViewGroup parentViewGroup)
        {
            final ObjectLogoFactory objectLogoFactory = new ObjectLogoFactory(objectPagePresenter, parentViewGroup);
            // Logo and PictureBanner share ObjectLogoFactory with the same map data. Only the Type
            // argument, LOGO here and BANNER below, tells them apart.
            objectLogoFactory.buildViewHierarchy(data, ObjectLogoFactory.Type.LOGO);
        }
    }

    public static class PictureBanner extends CellContent<LinkedHashMap>
    {
        @Override
        public void buildView(final RealestateItemPagePresenter objectPagePresenter, final ViewGroup parentViewGroup)
        {
            final ObjectLogoFactory objectLogoFactory = new ObjectLogoFactory(objectPagePresenter, parentViewGroup);
            objectLogoFactory.buildViewHierarchy(data, ObjectLogoFactory.Type.BANNER);
        }
    }

    public static class Map extends CellContent<LinkedHashMap>
    {
        @Override
        public void buildView(final RealestateItemPagePresenter objectPagePresenter, final ViewGroup parentViewGroup)
        {
            final ObjectMapTileFactory objectMapTileFactory = new ObjectMapTileFactory(objectPagePresenter, parentViewGroup);
            // Besides the map data, the factory gets the ad id from the presenter, so the tile is
            // tied to the ad the page shows.
            objectMapTileFactory.buildViewHierarchy(data, objectPagePresenter.getAdId());
        }
    }

    public static class MapButton extends CellContent<ObjectMapData>
    {
        @Override
        public void buildView(final RealestateItemPagePresenter objectPagePresenter, final ViewGroup parentViewGroup)
        {
        }
    }

    public static class Video extends CellContent<VideoData>
    {
        @Override
        public void buildView(final RealestateItemPagePresenter objectPagePresenter, final ViewGroup parentViewGroup)
        {
            final ObjectVideoViewFactory objectVideoViewFactory =
                    new ObjectVideoViewFactory(objectPagePresenter, parentViewGroup);
            // This factory's entry point is buildView rather than buildViewHierarchy, the same as
            // for BusinessCard below.
            objectVideoViewFactory.buildView(data);
        }
    }

    // The data is a JSON array of objects, each read as a raw LinkedHashMap with the same key
    // order and nesting rules as Text.
    public static class WrappingButtonGroup extends CellContent<ArrayList<LinkedHashMap>>
    {
        @Override
        public void buildView(final RealestateItemPagePresenter objectPagePresenter, final ViewGroup parentViewGroup)
        {
            final ObjectWrappingButtonFactory objectWrappingFactory = new ObjectWrappingButtonFactory(
                    objectPagePresenter, parentViewGroup);
            objectWrappingFactory.buildViewHierarchy(data);
        }
    }

    public static class BusinessCard extends CellContent<LinkedHashMap>
    {
        @Override
        public void buildView(final RealestateItemPagePresenter objectPagePresenter, final ViewGroup parentViewGroup)
        {
            final ObjectBusinesscardFactory objectBusinesscardFactory = new ObjectBusinesscardFactory(objectPagePresenter,
                    parentViewGroup);
            objectBusinesscardFactory.buildView(data);
        }
    }

    public static class AddToCalendar extends CellContent<LinkedHashMap>
    {
        @Override
        public void buildView(final RealestateItemPagePresenter objectPagePresenter, final ViewGroup parentViewGroup)
        {

        }
    }

    public static class RealEstateViewings extends CellContent<ViewingsData>
    {
        @Override
        public void buildView(final RealestateItemPagePresenter objectPagePresenter, final ViewGroup parentViewGroup)
        {

        }
    }


    public static class UserProfile extends CellContent<Profile>
    {
        @Override
        public void buildView(final RealestateItemPagePresenter objectPagePresenter, final ViewGroup parentViewGroup)
        {
            // The view is created from the parent's Context, so it belongs to the same Activity
            // and theme as the rest of the page.
            UserProfileView userProfileView = new UserProfileView(parentViewGroup.getContext());
            // The view is attached before init, so init runs on a view that already sits in
            // parentViewGroup.
            parentViewGroup.addView(userProfileView);
            // Init takes the ad id and the presenter, not this entry's data.
            userProfileView.init(objectPagePresenter.getAdId(), objectPagePresenter);
        }
    }

    public static class CommonAdLinks extends CellContent<CommonAdLinksData>
    {
        @Override
        public void buildView(final RealestateItemPagePresenter objectPagePresenter, final ViewGroup parentViewGroup)
        {
        }
    }

    public static class RealEstatePrice extends CellContent<RealEstatePriceField>
    {

        @Override
        public void buildView(final RealestateItemPagePresenter objectPagePresenter, final ViewGroup parentViewGroup)
        {

        }
    }

    public static class RealEstateUsefulLinks extends CellContent<RealEstateUsefulLinksField>
    {

        @Override
        public void buildView(final RealestateItemPagePresenter objectPagePresenter, final ViewGroup parentViewGroup)
        {

        }
    }

    public static class SafetyElements extends CellContent<ObjectSafetyElementsData>
    {

        @Override
        public void buildView(final RealestateItemPagePresenter objectPagePresenter, final ViewGroup parentViewGroup)
        {

        }
    }

    public static class MosaicComponent extends CellContent<MosaicComponentData>
    {
        @Override
        public void buildView(RealestateItemPagePresenter objectPagePresenter, ViewGroup parentViewGroup)
        {
            ObjectMosaicComponentFactory objectMosaicComponentFactory = new ObjectMosaicComponentFactory(objectPagePresenter,
                    parentViewGroup);
            // Only the inner component is passed on. It is null when the entry's data object has
            // no "component" key.
            objectMosaicComponentFactory.buildView(data.getComponent());
        }
    }

    public static class MotorClaim extends CellContent<Claim>
    {

        @Override
        public void buildView(final RealestateItemPagePresenter objectPagePresenter, final ViewGroup parentViewGroup)
        {

        }
    }

    public static class KeyInfo extends CellContent<RealEstateKeyInfoData>
    {

        @Override
        public void buildView(final RealestateItemPagePresenter objectPagePresenter, final ViewGroup parentViewGroup)
        {

        }
    }

    public static class ProspectLinks extends CellContent<RealEstateProspectLinksData>
    {

        @Override
        public void buildView(final RealestateItemPagePresenter objectPagePresenter, final ViewGroup parentViewGroup)
        {

        }
    }

    public static class KeyValueData extends CellContent<ObjectKeyValueData>
    {

        @Override
        public void buildView(final RealestateItemPagePresenter objectPagePresenter, final ViewGroup parentViewGroup)
        {

        }
    }

    public static class MotorEquipmentsData extends CellContent<ObjectStringListData>
    {

        @Override
        public void buildView(final RealestateItemPagePresenter objectPagePresenter, final ViewGroup parentViewGroup)
        {

        }
    }

    public static class MediaLinks extends CellContent<MediaLinkListData>
    {
        @Override
        public void buildView(final RealestateItemPagePresenter objectPagePresenter, final ViewGroup parentViewGroup)
        {

        }
    }
}
