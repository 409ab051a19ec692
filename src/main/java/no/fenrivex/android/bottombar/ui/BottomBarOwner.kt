package no.fenrivex.android.bottombar.ui

/**
 * The activity that shows the bottom bar. Only the bottom bar controllers may change it.
 */
interface BottomBarOwner {
    context(BehindBottomBarController)
    fun drawBehindBottomBar()

    context(BehindBottomBarController)
    fun drawOverBottomBar()

    context(HideBottomBarController)
    fun hideBottomBar()

    context(HideBottomBarController)
    fun showBottomBar()
}
