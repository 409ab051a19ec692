/*
 * Sort keys the units view model turns into comparators; Name is its default.
 */
package no.fenrivex.objectpage.realestate.newconstruction.units

enum class SortOrder {
    Name,
    Price,
    Size,
    Bedrooms
}
