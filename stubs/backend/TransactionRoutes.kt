// Part of the backend stand-in (Backend.kt): the recommerce transaction and car-sale contract services.
package backend

object TransactionRoutes : Route {
    override fun answer(call: Call, state: State): Reply? {
        return null
    }
}
