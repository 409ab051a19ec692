// Part of the backend stand-in (Backend.kt): the shell's own calls (consent, hybrid pages).
package backend

object ShellRoutes : Route {
    override fun answer(call: Call, state: State): Reply? {
        return null
    }
}
