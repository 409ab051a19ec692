/*
 * Lists the third-party libraries with a display name, a project URL and a licence for each. The
 * AboutScreen callbacks use the url and the licence.
 */
package no.fenrivex.about

/**
 * The third-party libraries the app is built with, its project page and licence.
 */
enum class Library(val libraryName: String, val url: String, val licence: License) {
    /**
     * Every entry down to Konfetti uses the Apache licence. The last two entries are the only
     * exceptions.
     */
    ANDROID("Android Jetpack", "https://developer.android.com/jetpack/androidx", License.APACHE),
    KOTLIN("Kotlin", "https://kotlinlang.org", License.APACHE),
    KOTLINX_COROUTINES("kotlinx.coroutines", "https://github.com/Kotlin/kotlinx.coroutines", License.APACHE),
    RXJAVA("RxJava", "https://github.com/ReactiveX/RxJava", License.APACHE),
    RXANDROID("RxAndroid", "https://github.com/ReactiveX/RxAndroid", License.APACHE),
    RXKOTLIN("RxKotlin", "https://github.com/ReactiveX/RxKotlin", License.APACHE),
    RETROFIT("Retrofit", "https://square.github.io/retrofit", License.APACHE),
    OKHTTP("OkHttp", "https://square.github.io/okhttp", License.APACHE),
    JACKSON("Jackson", "https://github.com/FasterXML/jackson", License.APACHE),
    GSON("Gson", "https://github.com/google/gson", License.APACHE),
    GLIDE("Glide", "https://github.com/bumptech/glide", License.APACHE),
    COIL("Coil", "https://coil-kt.github.io/coil", License.APACHE),
    KOIN("Koin", "https://insert-koin.io", License.APACHE),
    ARROW("Arrow", "https://arrow-kt.io", License.APACHE),
    LOTTIE("Lottie", "https://airbnb.io/lottie", License.APACHE),
    LIBPHONENUMBER("libphonenumber", "https://github.com/google/libphonenumber", License.APACHE),
    JAVAMONEY("JavaMoney", "https://javamoney.github.io", License.APACHE),
    /**
     * ISC is the only other general open-source licence used by an entry here.
     */
    KONFETTI("Konfetti", "https://github.com/DanielMartinus/Konfetti", License.ISC),
    /**
     * Pelias is the only entry that uses the GEOCODING licence constant.
     */
    PELIAS("Pelias", "https://pelias.io", License.GEOCODING),
}
