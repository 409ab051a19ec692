// Stand-in for the Refiner survey SDK (io.refiner; not served by any registry here): classes that the app and the
// partial SDK copy under src/main/java/io/refiner use. Not a rebuilt SDK: there is no survey service behind it.
package io.refiner.shared.model

/** The state of a request: loading, or finished with data or an error message. */
data class DataState<T>(
    val data: T? = null,
    val error: String? = null,
    val isLoading: Boolean = false,
) {
    constructor(loading: Boolean) : this(isLoading = loading)
}
