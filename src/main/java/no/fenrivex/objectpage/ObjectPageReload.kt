/*
 * Runs the presenter's load when invoked, giving callers a no-argument reload action.
 */
package no.fenrivex.objectpage

internal class ObjectPageReload(
    private val receiver: ObjectPagePresenter,
) : () -> Unit {

    override fun invoke() {
        return receiver.load()
    }
}
