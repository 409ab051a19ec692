/*
 * Turns either response shape into a PlacementInstructionsDataResponse whose data is a list. The
 * body is first buffered as a tree, and its top-level "type" decides which shape it is. The chosen
 * subtree is then re-read through the parser's codec into typed objects.
 */
package com.oblera.nmp.foundation.advertising.data.remote.models.nexusconfig

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.deser.std.StdDeserializer

class PlacementInstructionsDeserializer : StdDeserializer<PlacementInstructionsDataResponse>(
    PlacementInstructionsDataResponse::class.java
) {
    override fun deserialize(
        jp: JsonParser,
        ctxt: DeserializationContext
    ): PlacementInstructionsDataResponse {
        // A tree can be inspected before binding, which a forward-only parser cannot do.
        val node: JsonNode = jp.readValueAsTree()
        val codec = jp.codec

        return if (node.isNewPlacementInstructions()) {
            val placementInstructions = node["data"]?.traverse(codec)
                ?.readValueAs<List<PlacementInstructions>>(object :
                    TypeReference<List<PlacementInstructions>>() {})
            PlacementInstructionsDataResponse(data = placementInstructions)
        } else {
            // The old shape, e.g. {"type":"list","intervals":[...]}, is wrapped as a one-item
            // list.
            val placementInstructions = listOf(node.traverse(codec)
                .readValueAs<PlacementInstructions>(object :
                    TypeReference<PlacementInstructions>() {}))
            PlacementInstructionsDataResponse(data = placementInstructions)
        }
    }

    // Old format is a single instructions object typed "grid" or "list"; anything else is the "data" wrapper.
    private fun JsonNode.isNewPlacementInstructions(): Boolean {
        // A missing "type" yields null, so such nodes count as the new format.
        val type = get("type")?.asText()
        return type != "grid" && type != "list"
    }
}
