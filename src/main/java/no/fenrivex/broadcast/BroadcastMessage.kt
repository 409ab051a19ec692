package no.fenrivex.broadcast

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A service announcement. message may hold simple HTML (links). A message without scopes, or one
 * that lists ALL_PAGES, is shown on every page that shows broadcasts.
 */
data class BroadcastMessage(
    @JsonProperty("id") val messageId: String? = null,
    @JsonProperty("message") val message: String? = null,
    @JsonProperty("scopes") val applicableScopes: List<BroadcastScope>? = null,
) {
    @JsonIgnore
    fun appliesTo(scope: BroadcastScope): Boolean =
        applicableScopes.isNullOrEmpty() ||
            applicableScopes.contains(BroadcastScope.ALL_PAGES) ||
            applicableScopes.contains(scope)
}
