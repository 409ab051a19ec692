/*
 * Builds the design system's icon registry. Each public property calls icon(), which stores the
 * resource in one map under its lower-cased name and hands it back, so the property and the map
 * always hold the same instance. The two lookups read that map: one by name ignoring case, and one
 * by identifier after removing hyphens and underscores. All registration happens once, while the
 * object initialises on first access.
 */
package com.oblera.nmp.warp.theme

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Help
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.automirrored.filled.Message
import androidx.compose.material.icons.automirrored.filled.OpenInNew
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.automirrored.filled.Sort
import androidx.compose.material.icons.filled.AttachFile
import androidx.compose.material.icons.filled.Work
import androidx.compose.material.icons.filled.TwoWheeler
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material.icons.filled.Sailing
import androidx.compose.material.icons.filled.House
import androidx.compose.material.icons.filled.DirectionsCar
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Block
import androidx.compose.material.icons.filled.Business
import androidx.compose.material.icons.filled.Campaign
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ChildFriendly
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.Feedback
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.Landscape
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.LocalShipping
import androidx.compose.material.icons.filled.MarkunreadMailbox
import androidx.compose.material.icons.filled.MilitaryTech
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material.icons.filled.PieChart
import androidx.compose.material.icons.filled.Place
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.SavedSearch
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material.icons.filled.Store
import androidx.compose.material.icons.filled.SupportAgent
import androidx.compose.material.icons.filled.SwapVert
import androidx.compose.material.icons.filled.Terrain
import androidx.compose.material.icons.filled.ThumbDown
import androidx.compose.material.icons.filled.ThumbUp
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.Warning

/**
 * The icon set of the design system. Each icon is a Material icon of the same meaning; its name is
 * the property name and its identifier the same name in kebab case (arrowLeft, "arrow-left").
 */
object WarpIconResources {
    /**
     * Must stay above every icon() call. Kotlin runs an object's initialisers in text order, so
     * declaring this map after a property would leave it null when the first registration runs.
     * The map keeps insertion order, which is declaration order.
     */
    private val byName = linkedMapOf<String, WarpIconResource>()

    /**
     * The key is lower-cased, so "arrowLeft", "ArrowLeft" and "arrowleft" share one entry. A
     * second call with a name already present replaces the stored resource. The identifier lookup
     * strips separators before lower-casing: "arrow-left" and "ARROW_LEFT" both become "arrowleft"
     * and hit this key. An empty or unknown name finds nothing and yields null.
     */
    private fun icon(name: String, resource: WarpIconResource): WarpIconResource {
        byName[name.lowercase()] = resource
        return resource
    }

    /**
     * The second argument is the content description read out for the icon; WarpIconResource
     * exposes it as description.
     */
    val ads = icon("ads", WarpIconResource(Icons.Filled.Campaign, "Annonser"))
    /**
     * The AutoMirrored vectors flip in right-to-left layouts. arrowLeft, chevronRight,
     * linkExternal, listSort, message, question and send use them, while the rest stay fixed.
     */
    val arrowLeft = icon("arrowLeft", WarpIconResource(Icons.AutoMirrored.Filled.ArrowBack, "Tilbake"))
    val attachement = icon("attachement", WarpIconResource(Icons.Filled.AttachFile, "Vedlegg"))
    val awardMedal = icon("awardMedal", WarpIconResource(Icons.Filled.MilitaryTech, "Medalje"))
    val bell = icon("bell", WarpIconResource(Icons.Filled.Notifications, "Varsler"))
    val bin = icon("bin", WarpIconResource(Icons.Filled.Delete, "Slett"))
    val browser = icon("browser", WarpIconResource(Icons.Filled.Language, "Nettleser"))
    val camera = icon("camera", WarpIconResource(Icons.Filled.PhotoCamera, "Kamera"))
    val cancel = icon("cancel", WarpIconResource(Icons.Filled.Cancel, "Avbryt"))
    val check = icon("check", WarpIconResource(Icons.Filled.Check, "Valgt"))
    val chevronDown = icon("chevronDown", WarpIconResource(Icons.Filled.KeyboardArrowDown, "Vis mer"))
    val chevronRight = icon("chevronRight", WarpIconResource(Icons.AutoMirrored.Filled.KeyboardArrowRight, "Videre"))
    val clock = icon("clock", WarpIconResource(Icons.Filled.Schedule, "Klokke"))
    /**
     * close and xClose share a vector and a description, but they are separate objects under
     * separate keys, so both "close" and "x-close" resolve.
     */
    val close = icon("close", WarpIconResource(Icons.Filled.Close, "Lukk"))
    /**
     * delivery and shipping draw the same vector but have different descriptions, so choose by the
     * label to be read out.
     */
    val delivery = icon("delivery", WarpIconResource(Icons.Filled.LocalShipping, "Levering"))
    val dislike = icon("dislike", WarpIconResource(Icons.Filled.ThumbDown, "Liker ikke"))
    val download = icon("download", WarpIconResource(Icons.Filled.Download, "Last ned"))
    val edit = icon("edit", WarpIconResource(Icons.Filled.Edit, "Rediger"))
    val error = icon("error", WarpIconResource(Icons.Filled.Error, "Feil"))
    val eyeOn = icon("eyeOn", WarpIconResource(Icons.Filled.Visibility, "Vis"))
    val feedback = icon("feedback", WarpIconResource(Icons.Filled.Feedback, "Tilbakemelding"))
    val filter = icon("filter", WarpIconResource(Icons.Filled.FilterList, "Filter"))
    val graphPie = icon("graphPie", WarpIconResource(Icons.Filled.PieChart, "Diagram"))
    val grid = icon("grid", WarpIconResource(Icons.Filled.GridView, "Rutenett"))
    val image = icon("image", WarpIconResource(Icons.Filled.Image, "Bilde"))
    val info = icon("info", WarpIconResource(Icons.Filled.Info, "Informasjon"))
    val landscape = icon("landscape", WarpIconResource(Icons.Filled.Landscape, "Landskap"))
    val like = icon("like", WarpIconResource(Icons.Filled.ThumbUp, "Liker"))
    val linkExternal = icon("linkExternal", WarpIconResource(Icons.AutoMirrored.Filled.OpenInNew, "Ekstern lenke"))
    val listSort = icon("listSort", WarpIconResource(Icons.AutoMirrored.Filled.Sort, "Sorter liste"))
    val lockShield = icon("lockShield", WarpIconResource(Icons.Filled.Shield, "Sikret"))
    val mail = icon("mail", WarpIconResource(Icons.Filled.Email, "E-post"))
    val mailbox = icon("mailbox", WarpIconResource(Icons.Filled.MarkunreadMailbox, "Postkasse"))
    val message = icon("message", WarpIconResource(Icons.AutoMirrored.Filled.Message, "Melding"))
    val mountain = icon("mountain", WarpIconResource(Icons.Filled.Terrain, "Fjell"))
    val overflowMenuVertical = icon("overflowMenuVertical", WarpIconResource(Icons.Filled.MoreVert, "Flere valg"))
    val phone = icon("phone", WarpIconResource(Icons.Filled.Phone, "Telefon"))
    val pinMarker = icon("pinMarker", WarpIconResource(Icons.Filled.Place, "Sted"))
    val productNaBolagsProfil = icon("productNaBolagsProfil", WarpIconResource(Icons.Filled.Business, "Bedriftsprofil"))
    val productNoAds = icon("productNoAds", WarpIconResource(Icons.Filled.Block, "Uten annonser"))
    val question = icon("question", WarpIconResource(Icons.AutoMirrored.Filled.Help, "Spørsmål"))
    val reset = icon("reset", WarpIconResource(Icons.Filled.Refresh, "Last inn på nytt"))
    val search = icon("search", WarpIconResource(Icons.Filled.Search, "Søk"))
    val searchFavorites = icon("searchFavorites", WarpIconResource(Icons.Filled.SavedSearch, "Lagrede søk"))
    val send = icon("send", WarpIconResource(Icons.AutoMirrored.Filled.Send, "Send"))
    val share = icon("share", WarpIconResource(Icons.Filled.Share, "Del"))
    val shipping = icon("shipping", WarpIconResource(Icons.Filled.LocalShipping, "Frakt"))
    val sorting = icon("sorting", WarpIconResource(Icons.Filled.SwapVert, "Sortering"))
    val sparkles = icon("sparkles", WarpIconResource(Icons.Filled.AutoAwesome, "Glitter"))
    val store = icon("store", WarpIconResource(Icons.Filled.Store, "Butikk"))
    val stroller = icon("stroller", WarpIconResource(Icons.Filled.ChildFriendly, "Barnevogn"))
    val success = icon("success", WarpIconResource(Icons.Filled.CheckCircle, "Fullført"))
    val support = icon("support", WarpIconResource(Icons.Filled.SupportAgent, "Kundeservice"))
    val up = icon("up", WarpIconResource(Icons.Filled.KeyboardArrowUp, "Opp"))
    val warning = icon("warning", WarpIconResource(Icons.Filled.Warning, "Advarsel"))
    val xClose = icon("xClose", WarpIconResource(Icons.Filled.Close, "Lukk"))
    // the market grid's illustrations, named as the markets name them
    val bap = icon("bap", WarpIconResource(Icons.Filled.Storefront, "Torget"))
    /**
     * These names are registered like the others. The identifier "real-estate" loses its hyphen
     * and matches the key "realestate", and "mc" matches as it stands.
     */
    val car = icon("car", WarpIconResource(Icons.Filled.DirectionsCar, "Bil"))
    val boat = icon("boat", WarpIconResource(Icons.Filled.Sailing, "Båt"))
    val mc = icon("mc", WarpIconResource(Icons.Filled.TwoWheeler, "MC"))
    val realestate = icon("realestate", WarpIconResource(Icons.Filled.House, "Eiendom"))
    val job = icon("job", WarpIconResource(Icons.Filled.Work, "Jobb"))

    /** The icon whose name is [name], ignoring case, or null. */
    fun getIconByName(name: String): WarpIconResource? = byName[name.lowercase()]

    /** The icon whose identifier (the name in kebab case, as "arrow-left") is [identifier], or null. */
    fun getIconByIdentifier(identifier: String): WarpIconResource? =
        byName[identifier.replace("-", "").replace("_", "").lowercase()]
}

/**
 * The resources of the design system a theme hands out through WarpTheme.resources.
 */
object WarpResources {
    /**
     * Points at the single registry object, so every theme shares one icon map. Reading it here
     * also starts the registration if nothing touched the registry before.
     */
    val icons: WarpIconResources = WarpIconResources
}
