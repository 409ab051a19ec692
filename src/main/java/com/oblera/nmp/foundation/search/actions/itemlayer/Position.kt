/*
 * Marks a combined slot as a main item or interspersed index.
 */
package com.oblera.nmp.foundation.search.actions.itemlayer

sealed class Position {
    object MainPosition : Position()
    data class InterspersedPosition(val position: Int) : Position()
}
