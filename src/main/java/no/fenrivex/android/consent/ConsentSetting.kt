/*
 * Privacy setting whose untyped currentState map decides its kind, whether it is on, and its
 * consent or objection id.
 */
package no.fenrivex.android.consent

import com.fasterxml.jackson.annotation.JsonProperty

data class ConsentSetting(
    @JsonProperty("key")
    val key: ConsentSettingKey,
    @JsonProperty("activities")
    val activities: List<ConsentSettingActivity>,
    @JsonProperty("content")
    val content: ConsentSettingContent,
    @JsonProperty("currentState")
    val currentState: Map<String, Any>
) {
    fun isConsent(): Boolean = currentState.containsKey("hasConsent")
    fun isObjection(): Boolean = currentState.containsKey("hasObjection")

    /**
     * A consent is on when hasConsent is true, and an objection is on when hasObjection is false.
     * For example, {hasObjection=false} gives true, a non-Boolean value gives false, and
     * hasConsent wins if both keys exist.
     */
    fun isEnabled() : Boolean {
        return if (isConsent()) {
            ((currentState["hasConsent"]) as? Boolean) == true
        } else if (isObjection()) {
            ((currentState["hasObjection"]) as? Boolean) == false
        } else false
    }

    /**
     * Null unless consentKey is a map with a String id.
     */
    val consentId: String?
        get() = (currentState["consentKey"] as? Map<*, *>)?.get("id") as? String

    val objectionId: String?
        get() = (currentState["objectionKey"] as? Map<*, *>)?.get("id") as? String
}
