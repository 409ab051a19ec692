/*
 * Lists element kinds as compile-time string constants inlined at each use. Most values are
 * sentence-case words separated by spaces, such as Input field, yet MapImage is written without a
 * space, so matching must use the exact text rather than a normalised form.
 */
package no.fenrivex.android.track.pulse.event

object UIElementType {
    const val dropdown = "Dropdown"
    const val feedbackComponent = "Feedback component"
    const val feedbackPodlet = "Feedback podlet"
    const val form = "Form"
    const val globalNavigationIcon = "Global navigation icon"
    const val globalSearch = "Global search"
    const val iconFacebook = "Facebook icon"
    const val iconMarket = "Market icon"
    /**
     * Name and text differ: the value is Popular IM app.
     */
    const val iconOtherIM = "Popular IM app"
    const val iconTwitter = "Twitter icon"
    const val image = "Image"
    const val inputField = "Input field"
    const val link = "Link"
    const val mapImage = "MapImage"
    const val module = "Module"
    const val other = "Other"
    const val overlay = "Overlay"
    const val phoneNumber = "Phone number"
    /**
     * UPLOADER and BOTTOM_SHEET use upper snake case names unlike their neighbours, but are read
     * the same way.
     */
    const val UPLOADER = "Uploader"
    const val banner = "Banner"
    const val button = "Button"
    const val popup = "Popup"
    const val BOTTOM_SHEET = "Bottom sheet"
    const val card = "Card"
    const val textfield = "Textfield"
    const val checkbox = "Checkbox"
    const val radio = "Radio"
    const val template = "Template"
    const val content = "Content"
    const val camera = "Camera"
    const val modal = "Modal"
    const val tipModule = "Tip module"
    const val systemMessage = "System message"
    const val errorMessage = "Error message"
    const val searchBar = "Search bar"
    const val campaignLink = "Campaign link"
    const val copyLink = "Copy link"
    const val emailLink = "Email link"
    const val widget = "Widget"
    const val podletText = "Podlet text"
    const val stories = "Stories"
    const val adBannerButton = "Ad banner button"
    const val blinkPromotion = "Blink promotion"
    const val icon = "Icon"
    const val extension = "Extension"
    const val cameraFeature = "Camera feature"
    const val arrow = "Arrow"
    /**
     * Podlet, Podlet text and Feedback podlet are three distinct values.
     */
    const val podlet = "Podlet"
    const val sidebar = "Sidebar"
}
