package no.fenrivex.android.consent

import android.content.Context
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.Completable
import io.reactivex.Single
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.track.event.EventCollectorEvent
import no.fenrivex.authdata.SpidInfo

/** Whether a consent is given, or a legitimate interest is accepted (not objected to). */
enum class ConsentStatus { ACCEPTED, REJECTED }

/** What a consent is given for: name is the setting's key id, title its display text. */
data class ConsentDefinition(val name: String, val title: String, val setting: ConsentSetting)

/** The purpose a consent or legitimate interest serves; name is the category's purpose. */
data class ConsentPurpose(val name: String, val title: String, val setting: ConsentSetting)

data class GivenConsent(val definition: ConsentDefinition, val purpose: ConsentPurpose, val status: ConsentStatus)

data class LegitimateInterest(val purpose: ConsentPurpose, val status: ConsentStatus)

data class GivenConsents(val consents: List<GivenConsent>, val legitimateInterests: List<LegitimateInterest>)

/**
 * The legacy consents model: the user's consents and legitimate interests (objections) read from
 * and written through [ConsentRepository], and the one-time privacy messages such as the
 * transparency popup, remembered on this device once shown.
 */
class Consents(
    private val consentRepository: ConsentRepository,
    context: Context
) {
    private val shownMessages = context.getSharedPreferences("consent_messages_shown", Context.MODE_PRIVATE)

    val givenConsents: Single<GivenConsents>
        get() = consentRepository.getConsents().map { categories ->
            val consents = categories.flatMap { category ->
                category.settings.filter { it.isConsent() }.map {
                    GivenConsent(
                        ConsentDefinition(it.key.id, it.content.title, it),
                        ConsentPurpose(category.purpose, category.categoryTitle, it),
                        it.status()
                    )
                }
            }
            val interests = categories.flatMap { category ->
                category.settings.filter { it.isObjection() }.map {
                    LegitimateInterest(ConsentPurpose(category.purpose, it.content.title, it), it.status())
                }
            }
            GivenConsents(consents, interests)
        }

    fun giveConsent(definition: ConsentDefinition, status: ConsentStatus, purpose: ConsentPurpose): Completable {
        val setting = definition.setting
        return when (status) {
            ConsentStatus.ACCEPTED -> consentRepository.addConsent(false, jsonBody(setting))
            ConsentStatus.REJECTED -> setting.consentId?.let { consentRepository.removeConsent(false, it) }
                ?: Completable.complete()
        }
    }

    /** Accepting a legitimate interest removes the objection; rejecting it objects. */
    fun actOnLegitimateInterest(purpose: ConsentPurpose, status: ConsentStatus): Completable {
        val setting = purpose.setting
        return when (status) {
            ConsentStatus.ACCEPTED -> setting.objectionId?.let { consentRepository.removeObjection(false, it) }
                ?: Completable.complete()
            ConsentStatus.REJECTED -> consentRepository.addObjection(false, jsonBody(setting))
        }
    }

    /** True until the message has been shown and its event URL fetched with [showMessageEcUrl]. */
    fun shouldShowMessage(messageId: String): Single<Boolean> =
        Single.fromCallable { !shownMessages.getBoolean(messageId, false) }

    /** Marks the message as shown and returns the event collector URL that records it. */
    fun showMessageEcUrl(messageId: String, spidInfo: SpidInfo): String {
        shownMessages.edit().putBoolean(messageId, true).apply()
        val userInfo = EventCollectorEvent.UserInfo(spidInfo.isLoggedIn, spidInfo.finnUserId.toString())
        return EventCollectorEvent("PRIVACY", "$messageId.shown")
            .trackingUrl(AppEnvironment.webServer, userInfo, AppEnvironment.isTablet)
    }

    private fun ConsentSetting.status() = if (isEnabled()) ConsentStatus.ACCEPTED else ConsentStatus.REJECTED

    private fun jsonBody(setting: ConsentSetting): String {
        val body = JsonObject()
        body.add("key", JsonObject().apply {
            addProperty("id", setting.key.id)
            addProperty("ver", setting.key.ver)
        })
        val activities = JsonArray()
        setting.activities.forEach {
            activities.add(JsonObject().apply {
                addProperty("purpose", it.purpose)
                addProperty("dataCategory", it.dataCategory)
            })
        }
        body.add("activities", activities)
        return body.toString()
    }
}
