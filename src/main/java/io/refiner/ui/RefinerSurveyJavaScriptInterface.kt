/*
 * Receives JSON messages that a web page sends through the Android JavaScript bridge, reads each
 * message's "name" and hands the message to the matching optional callback given at construction.
 * Each branch pulls its own fields. A callback fires only when those fields are present and the
 * callback is non-null. Unrecognized names fall through the `when` and do nothing.
 */
package io.refiner.ui

import android.webkit.JavascriptInterface
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class RefinerSurveyJavaScriptInterface(
    private val updateDimensions: ((Int, Int) -> Unit)? = null,
    private val movingStarted: ((newHeight: Int) -> Unit)? = null,
    private val closingStarted: (() -> Unit)? = null,
    private val closingFinished: (() -> Unit)? = null,
    private val addToQueue: ((queueThis: JsonArray) -> Unit)? = null,
    private val navigatedTo: ((formUuid: String, element: Any, progress: Any) -> Unit)? = null
) {

    @JavascriptInterface
    fun postMessage(data: String?) {
        // The payload must be a JSON object; any other JSON, including the text "null" that the
        // template yields for a null argument, makes jsonObject throw.
        val jsonData = Json.parseToJsonElement("$data").jsonObject
        // contentOrNull returns null for a JSON null "name", and then no branch matches.
        val messageName = jsonData["name"]?.jsonPrimitive?.contentOrNull
        when (messageName) {
            "addToQueue" -> {
                val queueThis = jsonData["queueThis"]?.jsonArray
                if (queueThis != null) {
                    addToQueue?.invoke(queueThis)
                }
            }

            "closingFinished" -> closingFinished?.invoke()

            "closingStarted" -> closingStarted?.invoke()

            "movingStarted" -> {
                // content accepts both 320 and "320", but toInt throws on a value such as 320.5.
                val newHeight = jsonData["newHeight"]?.jsonPrimitive?.content?.toInt()
                if (newHeight != null) {
                    movingStarted?.invoke(newHeight)
                }
            }

            "navigatedTo" -> {
                val formUuid = jsonData["navigatedTo"]?.jsonObject?.get("formUuid")?.jsonPrimitive?.content
                // element and progress must be JSON objects; a primitive there makes jsonObject
                // throw. They are handed on as JsonObject typed Any.
                val element = jsonData["navigatedTo"]?.jsonObject?.get("element")?.jsonObject
                val progress = jsonData["navigatedTo"]?.jsonObject?.get("progress")?.jsonObject

                if (formUuid != null && element != null && progress != null) {
                    navigatedTo?.invoke(formUuid, element, progress)
                }
            }

            "updateDimensions" -> {
                val dimensions = jsonData["dimensions"]?.jsonObject
                // For {"dimensions":{"width":360,"height":640}} this yields updateDimensions(360,
                // 640); a missing width or height skips the call.
                val width = dimensions?.get("width")?.jsonPrimitive?.content?.toInt()
                val height = dimensions?.get("height")?.jsonPrimitive?.content?.toInt()
                if (width != null && height != null) {
                    updateDimensions?.invoke(width, height)
                }
            }
        }
    }

}
