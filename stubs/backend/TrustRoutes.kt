// Part of the backend stand-in (Backend.kt): the trust service (reviews, public profiles, follows).
package backend

object TrustRoutes : Route {
    override fun answer(call: Call, state: State): Reply? {
        return null
    }
}
