/*
 * Integer constants that pick the view holder for a cell; they are not declared in numeric order,
 * since PROMOTED_STANDARD is 3.
 */
package com.oblera.nmp.foundation.search.ui.cell

object ViewType {

    const val UNKNOWN = 0

    const val NORMAL = 1

    const val BANNER = 2

    const val BAP = 4

    const val REALESTATE = 5

    const val REALESTATE_MEDIUM = 6
    const val REALESTATE_LARGE = 7

    const val PROMOTED_STANDARD = 3

    const val LAND_VEHICLE = 8

    const val BOAT = 9
    const val BOAT_MOTOR = 10
    const val BOAT_DOCK = 11
    const val JOB = 12
}
