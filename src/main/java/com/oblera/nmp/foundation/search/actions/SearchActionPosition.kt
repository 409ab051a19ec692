package com.oblera.nmp.foundation.search.actions

/**
 * Index is a data class, so two Index values with the same number compare equal.
 */
open class SearchActionPosition {
    data class Index(val index: Int) : SearchActionPosition()

    /**
     * [Start] places the action in a header layer, [End] in a footer layer.
     * */
    object Start : SearchActionPosition()
    object End : SearchActionPosition()
}
