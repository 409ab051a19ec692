/*
 * The view forwards send clicks and cancellation; the presenter reports back through the Ui flags
 * and listener.
 */
package no.fenrivex.trust.feature.feedback.output.privatelisting.textinput

interface SendTextPresenter {

    fun sendButtonClicked(text: String)

    fun cancelRequest()

    interface Ui {

        var listener: TrustSendTextView.Listener?

        var requestInProgress: Boolean

        var requestCompletedSuccessfully: Boolean
    }
}
