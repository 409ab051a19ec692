package no.fenrivex.nmpmessaging.conversation

/**
 * Resolves where an attachment can be loaded from: a local file for one just sent, otherwise a
 * download URL from the server.
 */
interface AttachmentHandler {
    fun getUrl(objectId: String): String?

    suspend fun getAttachmentUrl(objectId: String, maxWidth: Int): String?

    fun cacheUrl(objectId: String, path: String)
}
