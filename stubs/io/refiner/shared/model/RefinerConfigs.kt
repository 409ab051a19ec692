// Stand-in for the Refiner survey SDK (io.refiner; not served by any registry here): classes that the app and the
// partial SDK copy under src/main/java/io/refiner use. Not a rebuilt SDK: there is no survey service behind it.
package io.refiner.shared.model

/** Layout facts the survey needs from the host app. */
data class RefinerConfigs(
    val statusBarHeight: Int = 0,
)
