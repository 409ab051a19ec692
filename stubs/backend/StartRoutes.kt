// Part of the backend stand-in (Backend.kt): what the app calls at start: feature toggles and the market grid.
package backend

object StartRoutes : Route {
    override fun answer(call: Call, state: State): Reply? {
        call.match("GET", "gw", "feature-toggles")?.let { return Reply.json(state.root.path("toggles")) }
        call.match("GET", "gw", "public/v1/categories")?.let { return Reply.json(state.list("markets")) }
        return null
    }
}
