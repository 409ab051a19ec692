package no.fenrivex.android.networking

/**
 * The brand the app is built for, sent to the backend in the "x-nmp-app-brand" header.
 */
interface FlavorTypeProvider {
    val flavor: String
}
