package no.fenrivex.map

/**
 * The camera and map type of a map screen, kept in its state so they survive a recreated view.
 */
interface MapScreenState {
    var cameraTargetLat: Double
    var cameraTargetLon: Double
    var cameraZoom: Float
    var selectedMapType: MapType
}
