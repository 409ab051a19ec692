/*
 * The kinds of action a destination's priority list can name.
 */
package com.oblera.nmp.categoriesexplorer.domain.models

enum class CategoryDestinationAction {
    NATIVE,
    SEARCH,
    WEB,
}
