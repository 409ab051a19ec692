// Stand-in for the Refiner survey SDK (io.refiner; not served by any registry here): classes that the app and the
// partial SDK copy under src/main/java/io/refiner use. Not a rebuilt SDK: there is no survey service behind it.
package io.refiner.shared.api

import io.refiner.shared.model.BaseResponse
import io.refiner.shared.model.request.FormActionRequest
import io.refiner.shared.model.request.IdentifyUserRequest
import io.refiner.shared.model.request.PingRequest
import io.refiner.shared.model.request.ShowFormRequest
import io.refiner.shared.model.request.StartSessionRequest
import io.refiner.shared.model.request.SubmitFormRequest
import io.refiner.shared.model.request.TrackEventRequest
import io.refiner.shared.model.request.TrackScreenRequest

/** The survey service's API, as RefinerApiImpl calls it. */
interface RefinerApi {
    suspend fun identifyUser(identifyUserRequest: IdentifyUserRequest, projectId: String, token: String?): BaseResponse
    suspend fun trackEvent(trackEventRequest: TrackEventRequest, projectId: String, token: String?): BaseResponse
    suspend fun trackScreen(trackScreenRequest: TrackScreenRequest, projectId: String, token: String?): BaseResponse
    suspend fun showForm(showFormRequest: ShowFormRequest, projectId: String, token: String?): BaseResponse
    suspend fun partialSubmitForm(submitFormRequest: SubmitFormRequest, projectId: String, token: String?): BaseResponse
    suspend fun submitForm(submitFormRequest: SubmitFormRequest, projectId: String, token: String?): BaseResponse
    suspend fun dismissForm(formActionRequest: FormActionRequest, projectId: String, token: String?): BaseResponse
    suspend fun markFormAsShown(formActionRequest: FormActionRequest, projectId: String, token: String?): BaseResponse
    suspend fun ping(pingRequest: PingRequest, projectId: String, token: String?): BaseResponse
    suspend fun startSession(startSessionRequest: StartSessionRequest, projectId: String, token: String?): BaseResponse
}
