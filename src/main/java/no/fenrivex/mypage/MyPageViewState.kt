package no.fenrivex.mypage

/**
 * Contract for views that redraw themselves from a MyPageViewModel state.
 */
interface MyPageViewState {
    fun render(state: MyPageViewModel)
}
