package no.fenrivex.transactiontorget.makeoffer.compose

/**
 * Default content type for list items: every item gets `null`.
 */
object DefaultItemContentType : (Any?) -> Any? {
    /**
     * Every item gets null, so all items share a single content type.
     */
    override fun invoke(item: Any?): Any? = null
}
