package no.fenrivex.about

/**
 * The licences the app's third-party libraries come under.
 */
enum class License(val licenseName: String) {
    APACHE("Apache License 2.0"),
    MIT("MIT License"),
    ISC("ISC License"),
    GEOCODING("Pelias geocoding"),
}
