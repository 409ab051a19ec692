/*
 * Integer ids for the list layouts that cells choose through their viewType.
 */
package no.fenrivex.searchui.cell

object ViewType {
	const val UNKNOWN = 0
	const val NORMAL = 1

	const val APPNEXUS_BANNER = 2
	const val PROMOTED_STANDARD = 3
	const val BAP = 4

	/**
	 * The three real estate sizes are chosen by the real estate cells from highlight flags and
	 * promotion.
	 */
	const val REALESTATE = 5
	const val REALESTATE_MEDIUM = 6
	const val REALESTATE_LARGE = 7


	const val LAND_VEHICLE = 8
	const val BOAT = 9
	const val BOAT_MOTOR = 10
	const val BOAT_DOCK = 11

	const val JOB = 12

	const val CONTENT_MARKETING = 14

}
