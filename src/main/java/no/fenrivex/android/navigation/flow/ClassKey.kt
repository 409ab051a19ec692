package no.fenrivex.android.navigation.flow

/**
 * A history key whose identity is its class: two keys of the same class are equal.
 */
abstract class ClassKey {
    override fun equals(other: Any?): Boolean = other != null && javaClass == other.javaClass

    override fun hashCode(): Int = javaClass.hashCode()

    override fun toString(): String = javaClass.simpleName
}
