package no.fenrivex.mypage.contentcardpreview.ui

// The dropdown text field is read-only, so typed text is ignored.
object NoOpStringHandler : (String) -> Unit {
    /**
     * The shown value changes only when a menu item sends an event.
     */
    override fun invoke(value: String) = Unit
}
