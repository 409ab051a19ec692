/*
 * Serializable wrapper that puts a list of File records under a "files" key.
 */
package no.vellevik.sdk.ChatBackend.Objects

import kotlinx.serialization.Serializable

@Serializable
data class Files(val files: List<File>)
