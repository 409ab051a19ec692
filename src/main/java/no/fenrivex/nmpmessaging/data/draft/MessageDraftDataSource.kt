/*
 * Gets and stores one unsent message draft per id.
 */
package no.fenrivex.nmpmessaging.data.draft

interface MessageDraftDataSource {
    fun getDraft(id: String): MessageDraftEntity?

    fun setDraft(id: String, draft: MessageDraftEntity)
}
