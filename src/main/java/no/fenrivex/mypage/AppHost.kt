package no.fenrivex.mypage

/**
 * The servers the app talks to, chosen in the debug menu: one of the known environments or a
 * custom pair of URLs.
 */
sealed class AppHost {
    abstract val name: String
    abstract val baseServer: String
    abstract val gwServer: String

    class Constant internal constructor(internal val host: AppHostEnvironment) : AppHost() {
        override val name: String get() = host.name
        override val baseServer: String get() = host.baseServer
        override val gwServer: String get() = host.gwServer

        override fun equals(other: Any?): Boolean = other is Constant && other.host == host

        override fun hashCode(): Int = host.hashCode()
    }

    data class Custom(
        override val baseServer: String,
        override val gwServer: String,
    ) : AppHost() {
        override val name: String get() = "Custom"
    }
}
