/*
 * Forwards three strings, in their given order, to the presenter's loadFollowCompanyComponent as a
 * single function value.
 */
package no.fenrivex.objectpage

internal class LoadFollowCompanyComponent(
    private val receiver: ObjectPagePresenter,
) : (String, String, String) -> Unit {

    override fun invoke(first: String, second: String, third: String) {
        return receiver.loadFollowCompanyComponent(first, second, third)
    }
}
