// Part of the backend stand-in (Backend.kt): the advertising config, content marketing, promoted ads, experiments and the analytics collectors.
package backend

object TrackingRoutes : Route {
    override fun answer(call: Call, state: State): Reply? {
        return null
    }
}
