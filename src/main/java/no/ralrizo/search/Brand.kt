/*
 * Lists four brands, each holding a namespace string, with identity checks for three.
 */
package no.ralrizo.search

enum class Brand(val namespace: String) {
    FINN(""),
    TORI(""),
    DBA("dk.dba"),
    BLOCKET("se.blocket");

    val isFinn get() = this == FINN
    val isTori get() = this == TORI
    val isDba get() = this == DBA
}
