package no.fenrivex.nmpmessaging.data.draft

class DefaultMessageDraftDataSource(
    private val dao: MessageDraftDao,
) : MessageDraftDataSource {

    override fun getDraft(id: String): MessageDraftEntity? = dao.getDraft(id)

    /**
     * The entity is stored under the given id, replacing any earlier draft with that id.
     */
    override fun setDraft(id: String, draft: MessageDraftEntity) {
        dao.setDraft(draft.copy(id = id))
    }
}
