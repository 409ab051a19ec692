package no.fenrivex.netcommon

/**
 * Client capabilities announced to the object page API.
 */
object Config {
    /**
     * The cells this app version draws natively in place of a server cell ("replaced-with"). A
     * server cell replaced by one of these is left out. This version draws none.
     */
    val SUPPORTED_CELLS: Set<String> = emptySet()
}
