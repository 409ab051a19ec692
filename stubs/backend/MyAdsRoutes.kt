// Part of the backend stand-in (Backend.kt): my ads, ad management, extra visibility and the rewards centre.
package backend

object MyAdsRoutes : Route {
    override fun answer(call: Call, state: State): Reply? {
        return null
    }
}
