package no.fenrivex.messaging.v2

// The class moved to messaging.ui, where the current wiring imports it; this name keeps the older imports working.
typealias MessagingTrackingHelper = no.fenrivex.messaging.ui.MessagingTrackingHelper
