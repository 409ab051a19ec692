/*
 * Sends a reply comment for one trade token through the write data source, updating the view's
 * progress and success flags and calling its listener on either outcome.
 */
package no.fenrivex.trust.feature.feedback.output.privatelisting.textinput

import com.oblera.nmp.android.log.NmpLog

class SendReplyPresenter(
    private val tradeToken: String,
    private val dataSourceWrite: ReplyApiDataSourceWrite,
    private val view: SendTextPresenter.Ui
) : SendTextPresenter {

    /**
     * Holds the id returned by put so cancelRequest can cancel it; only cancelRequest clears it,
     * the callbacks do not.
     */
    private var ongoingRequestId: String? = null

    override fun sendButtonClicked(text: String) {
        val request = ReplyRequest(comment = text)

        // Both callbacks below reset this flag.
        view.requestInProgress = true

        ongoingRequestId = dataSourceWrite.put(
            key = tradeToken,
            value = request,
            failure = {
                view.requestInProgress = false
                NmpLog.e(this, "Failed to send reply", it)
                view.listener?.onError()
            },
            success = {
                view.requestInProgress = false
                view.requestCompletedSuccessfully = true
                view.listener?.onSuccess()
            }
        )
    }

    override fun cancelRequest() {
        ongoingRequestId?.let {
            dataSourceWrite.cancel(it)
            ongoingRequestId = null
        }
    }
}
