/*
 * Serializable value record holding one file's name, MIME type and URL.
 */
package no.vellevik.sdk.ChatBackend.Objects

import kotlinx.serialization.Serializable

@Serializable
data class File (val filename: String, val mimeType: String, val url: String)
