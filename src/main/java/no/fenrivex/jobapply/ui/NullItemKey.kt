package no.fenrivex.jobapply.ui

// Item key that leaves every item without a key.
object NullItemKey : (Any?) -> Void? {

    /**
     * Every item gets the same null key, whatever its value.
     */
    override fun invoke(item: Any?): Void? {
        return null
    }
}
