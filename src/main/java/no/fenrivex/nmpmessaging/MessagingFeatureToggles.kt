/*
 * Process-wide profile switch, on by default, settable only through its two methods.
 */
package no.fenrivex.nmpmessaging

object MessagingFeatureToggles {
    var isProfileEnable: Boolean = true
        private set

    fun enableProfile() {
        isProfileEnable = true
    }

    fun disableProfile() {
        isProfileEnable = false
    }
}
