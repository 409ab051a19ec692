package no.fenrivex.android

/**
 * Whether the new (foundation) ad insertion flow is used instead of the legacy one.
 */
object AdInsertionMVVFeature {
    @JvmStatic
    fun isSuppported(): Boolean = Feature.AD_INSERTION_MVV.isSupported()
}
