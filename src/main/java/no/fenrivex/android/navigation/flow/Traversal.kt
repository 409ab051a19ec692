/*
 * Immutable step pairing an optional origin History with its destination and Direction.
 */
package no.fenrivex.android.navigation.flow

class Traversal(
   val origin: History?,
   val destination: History,
   val direction: Direction)
