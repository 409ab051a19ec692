/*
 * Pairs each host environment with a proxy base URL and a gateway URL, each ending in a slash.
 */
package no.fenrivex.mypage

internal enum class AppHostEnvironment(
    val baseServer: String,
    val gwServer: String
) {
    Production(
        baseServer = "https://apps.classifieds.example/",
        gwServer = "https://appsgw.classifieds.example/"
    ),
    Dev(
        baseServer = "https://dev.apps.classifieds.example/",
        gwServer = "https://dev.appsgw.classifieds.example/"
    ),
}
