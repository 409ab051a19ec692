// Stand-in for the Refiner survey SDK (io.refiner; not served by any registry here): classes that the app and the
// partial SDK copy under src/main/java/io/refiner use. Not a rebuilt SDK: there is no survey service behind it.
package io.refiner.shared.api

/** The survey service's host for each environment. */
enum class Environment(val url: String) {
    PROD("https://api.refiner.io/"),
}
