package no.fenrivex.messaging.v2

// The class moved to messaging.ui, where the current wiring imports it; this name keeps the older imports working.
typealias TrackingRepoImpl = no.fenrivex.messaging.ui.TrackingRepoImpl
