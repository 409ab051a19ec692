// Part of the backend stand-in (Backend.kt): the advertising config, content marketing, promoted ads, experiments and the analytics collectors.
package backend

object TrackingRoutes : Route {
    override fun answer(call: Call, state: State): Reply? {
        call.match("GET", "pulse", "config")?.let {
            // the tracker's configuration: the identity service and the collector are here
            val here = System.getProperty("nmp.backend") + "pulse/"
            return Reply.json(mapOf("android" to mapOf("cis" to here, "dataCollector" to here + "collector", "minVersion" to 1, "configurationRefreshInterval" to 3600)))
        }
        call.match("POST", "pulse", "collector")?.let {
            // the analytics collector, plain: it holds the events it is sent
            val body = if (call.headers["content-encoding"] == "gzip") java.util.zip.GZIPInputStream(call.body.inputStream()).readBytes() else call.body
            json.readTree(body).forEach { state.list("pulseEvents").add(it) }
            return Reply.empty()
        }
        return null
    }
}
