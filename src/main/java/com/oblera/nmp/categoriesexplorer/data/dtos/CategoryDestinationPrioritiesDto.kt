package com.oblera.nmp.categoriesexplorer.data.dtos

/**
 * Entries of a destination's "priority" list, as the backend spells them.
 */
enum class CategoryDestinationPrioritiesDto(val backendString: String) {
    NATIVE_NAV("native_nav"),
    SEARCH("search"),
    URL("url"),
    PATH("path"),
}
