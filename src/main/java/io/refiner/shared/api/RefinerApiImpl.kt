/*
 * Sends each SDK action as a JSON POST to the configured environment's base URL under
 * mobile-sdk/v1/{projectId}/{action}, and decodes every reply into BaseResponse. One Ktor client
 * is built per instance from the caller's engine, with JSON content negotiation, full logging
 * routed to the injected Logger, and 30-second timeouts. Every public method fills its request
 * through apiRequest, then sets the method to POST, executes it and deserializes the body. No
 * method catches exceptions, so network, timeout and decoding failures reach the caller.
 */
package io.refiner.shared.api

import co.touchlab.kermit.Logger
import co.touchlab.stately.ensureNeverFrozen
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.encodedPath
import io.ktor.http.takeFrom
import io.ktor.http.content.OutgoingContent
import io.ktor.serialization.kotlinx.json.json
import io.ktor.util.reflect.typeInfo
import io.refiner.shared.model.BaseResponse
import io.refiner.shared.model.request.FormActionRequest
import io.refiner.shared.model.request.IdentifyUserRequest
import io.refiner.shared.model.request.PingRequest
import io.refiner.shared.model.request.ShowFormRequest
import io.refiner.shared.model.request.StartSessionRequest
import io.refiner.shared.model.request.SubmitFormRequest
import io.refiner.shared.model.request.TrackEventRequest
import io.refiner.shared.model.request.TrackScreenRequest
import kotlinx.serialization.json.Json

class RefinerApiImpl(
  private val log: Logger,
  engine: HttpClientEngine,
  private val environment: Environment,
) : RefinerApi {
  /**
   * The engine is injected, so the transport underneath this client is whatever the caller
   * supplies.
   */
  private val client = HttpClient(engine) {
    install(ContentNegotiation) {
      json(
        Json {
          prettyPrint = true
          // Lenient parsing accepts non-strict JSON, and ignoring unknown keys lets replies carry
          // fields that BaseResponse lacks without failing to decode.
          isLenient = true
          ignoreUnknownKeys = true
          // Null properties are left out of encoded requests and missing ones decode as null,
          // while properties equal to their defaults are still sent.
          explicitNulls = false
          encodeDefaults = true
        },
      )
    }
    install(Logging) {
      logger = object : io.ktor.client.plugins.logging.Logger {
        override fun log(message: String) {
          log.v(message)
        }
      }
      // ALL logs headers and bodies at verbose level, including the Authorization header carrying
      // the bearer token.
      level = LogLevel.ALL
    }
    install(HttpTimeout) {
      // Each limit is 30 seconds: inactivity on the socket, establishing the connection, and the
      // whole request.
      socketTimeoutMillis = 30000L
      connectTimeoutMillis = 30000L
      requestTimeoutMillis = 30000L
    }
  }

  init {
    // Throws if this instance is ever frozen under the legacy Kotlin/Native memory model.
    ensureNeverFrozen()
  }

  /**
   * Must run inside a request builder block, and callers set the HTTP method afterwards, because
   * this helper only sets content type, auth, body and URL.
   */
  private fun HttpRequestBuilder.apiRequest(path: String, body: Any? = null, token: String?) {
    contentType(ContentType.Application.Json)
    // A null token sends the request with no Authorization header.
    token?.let {
      header(HttpHeaders.Authorization, "Bearer $it")
    }
    if (body != null) {
      // Ready-made content is passed through untouched, while any other object is handed to the
      // JSON converter with a declared type of Any. A null body leaves the request without one.
      if (body is OutgoingContent) {
        setBody(body)
      } else {
        setBody(body, bodyType = typeInfo<Any>())
      }
    }
    url {
      takeFrom(environment.url)
      // Assigning encodedPath replaces any path that environment.url carried and keeps its scheme,
      // host and port.
      encodedPath = path
    }
  }

  /**
   * The return type drives body(), so the reply is decoded as BaseResponse without checking the
   * status code first.
   */
  override suspend fun identifyUser(identifyUserRequest: IdentifyUserRequest, projectId: String, token: String?): BaseResponse {
    return client
      .prepareRequest {
        apiRequest("mobile-sdk/v1/$projectId/identify-user", identifyUserRequest, token)
        method = HttpMethod.Post
      }
      .execute()
      .call
      .body()
  }

  override suspend fun trackEvent(trackEventRequest: TrackEventRequest, projectId: String, token: String?): BaseResponse {
    return client
      .prepareRequest {
        apiRequest("mobile-sdk/v1/$projectId/track-event", trackEventRequest, token)
        method = HttpMethod.Post
      }
      .execute()
      .call
      .body()
  }

  override suspend fun trackScreen(trackScreenRequest: TrackScreenRequest, projectId: String, token: String?): BaseResponse {
    return client
      .prepareRequest {
        apiRequest("mobile-sdk/v1/$projectId/track-screen", trackScreenRequest, token)
        method = HttpMethod.Post
      }
      .execute()
      .call
      .body()
  }

  override suspend fun showForm(showFormRequest: ShowFormRequest, projectId: String, token: String?): BaseResponse {
    return client
      .prepareRequest {
        apiRequest("mobile-sdk/v1/$projectId/show-form", showFormRequest, token)
        method = HttpMethod.Post
      }
      .execute()
      .call
      .body()
  }

  /**
   * Uses the same submit-form path and request type as submitForm, so only the contents of the
   * request tell a partial submission apart from a full one.
   */
  override suspend fun partialSubmitForm(submitFormRequest: SubmitFormRequest, projectId: String, token: String?): BaseResponse {
    return client
      .prepareRequest {
        apiRequest("mobile-sdk/v1/$projectId/submit-form", submitFormRequest, token)
        method = HttpMethod.Post
      }
      .execute()
      .call
      .body()
  }

  override suspend fun submitForm(submitFormRequest: SubmitFormRequest, projectId: String, token: String?): BaseResponse {
    return client
      .prepareRequest {
        apiRequest("mobile-sdk/v1/$projectId/submit-form", submitFormRequest, token)
        method = HttpMethod.Post
      }
      .execute()
      .call
      .body()
  }

  /**
   * dismissForm and markFormAsShown share FormActionRequest and differ only in the action segment
   * of the path.
   */
  override suspend fun dismissForm(formActionRequest: FormActionRequest, projectId: String, token: String?): BaseResponse {
    return client
      .prepareRequest {
        apiRequest("mobile-sdk/v1/$projectId/dismiss-form", formActionRequest, token)
        method = HttpMethod.Post
      }
      .execute()
      .call
      .body()
  }

  override suspend fun markFormAsShown(formActionRequest: FormActionRequest, projectId: String, token: String?): BaseResponse {
    return client
      .prepareRequest {
        apiRequest("mobile-sdk/v1/$projectId/mark-form-as-shown", formActionRequest, token)
        method = HttpMethod.Post
      }
      .execute()
      .call
      .body()
  }

  /**
   * Like the other actions, ping needs a projectId for its path and an optional token.
   */
  override suspend fun ping(pingRequest: PingRequest, projectId: String, token: String?): BaseResponse {
    return client
      .prepareRequest {
        apiRequest("mobile-sdk/v1/$projectId/ping", pingRequest, token)
        method = HttpMethod.Post
      }
      .execute()
      .call
      .body()
  }

  /**
   * Posts to start-session and decodes the reply into BaseResponse in the same way as every other
   * action.
   */
  override suspend fun startSession(startSessionRequest: StartSessionRequest, projectId: String, token: String?): BaseResponse {
    return client
      .prepareRequest {
        apiRequest("mobile-sdk/v1/$projectId/start-session", startSessionRequest, token)
        method = HttpMethod.Post
      }
      .execute()
      .call
      .body()
  }
}
