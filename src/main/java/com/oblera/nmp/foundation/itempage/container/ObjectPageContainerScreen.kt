/*
 * Hosts an object page in a screen that may have a master screen as a child, and gives the page
 * its own Koin scope next to the screen's inherited scope. Both constructors create that page
 * scope under a random id and declare the ObjectPageArgs in both scopes. The JSON creator also
 * restores a saved page state by its type name. loadAd replaces the args, rebuilds the page scope,
 * clears view models and then asks the presenter to load the ad.
 */
package com.oblera.nmp.foundation.itempage.container

import android.content.Context
import androidx.annotation.IdRes
import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.sharedobjectpage.ObjectPageArgs
import com.oblera.nmp.sharedobjectpage.ObjectPageContainerView
import com.oblera.nmp.sharedobjectpage.ObjectPageState
import com.oblera.nmp.sharedobjectpage.R
import java.io.IOException
import java.util.UUID
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.navigation.finnflow.Screen
import no.fenrivex.android.navigation.masterdetail.MasterDetailType
import no.fenrivex.bap.model.RecommerceObjectPageState
import no.fenrivex.json.JsonUtils
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.objectpage.LegacyObjectPageState
import no.fenrivex.urlcommon.MutableFinnUrl
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.mp.KoinPlatformTools

@StabilityInferred(parameters = 0)
class ObjectPageContainerScreen : Screen<ObjectPageContainerView, ObjectPageContainerScreen, ObjectPageContainerPresenter>{
    /**
     * Replaced by recreateObjectPageScope and closed in closeScopes, so a reference held elsewhere
     * can point to a closed scope.
     */
    var objectPageScope: Scope
    @field:JsonProperty var masterScreen: Screen<*, *, *>? = null
    @field:JsonProperty var objectPageArgs: ObjectPageArgs? = null
    /**
     * Not annotated for JSON; it is rebuilt only by the JsonCreator constructor from a serialized
     * string and a type name.
     */
    var objectPageState: ObjectPageState? = null

    override fun getPresenterInstance(context: Context): ObjectPageContainerPresenter {
        // Falls back to the root scope of the default Koin context when the context has no scope
        // of its own.
        return context.getKoinScope()?.get<ObjectPageContainerPresenter>() ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<ObjectPageContainerPresenter>()
    }

    @JvmOverloads
    constructor(
        adId: Long,
        url: MutableFinnUrl = MutableFinnUrl(AppEnvironment.apiServer + "ad/" + adId),
        masterScreen: Screen<*, *, *>? = null,
        trackingParams: Map<String, String> = emptyMap<String, String>(),
    ) {
        // The random UUID gives every instance a separate page scope, even for the same ad.
        this.objectPageScope = getKoin().createScope(UUID.randomUUID().toString(), named(SCREEN_OBJECT_PAGE_SCOPE))
        this.masterScreen = masterScreen
        val args = ObjectPageArgs(adId, url = url, eventParams = trackingParams, masterDetailType = MasterDetailType.NONE)
        this.objectPageArgs = args
        scope.declare(args)
        objectPageScope.declare(args)
    }

    @Throws(IOException::class)
    @JsonCreator
    constructor(
        objectPageArgs: ObjectPageArgs,
        serializableObjectPageState: String?,
        stateType: String?,
    ) {

        this.objectPageScope = getKoin().createScope(UUID.randomUUID().toString(), named(SCREEN_OBJECT_PAGE_SCOPE))
        this.objectPageArgs = objectPageArgs
        scope.declare(objectPageArgs)
        objectPageScope.declare(objectPageArgs)
        // The state type must equal one of the two simple class names exactly; null or any other
        // value leaves objectPageState null.
        val type: Class<*>? = if (stateType == RecommerceObjectPageState::class.java.simpleName) {
            RecommerceObjectPageState::class.java
        } else if (stateType == LegacyObjectPageState::class.java.simpleName) {
            LegacyObjectPageState::class.java
        } else {
            null
        }
        // A state is read only when both the type and the JSON string are present.
        this.objectPageState =
            if (type != null && serializableObjectPageState != null) JsonUtils.readValue(
                serializableObjectPageState,
                type,
            ) as ObjectPageState? else null
    }

    fun handleGalleryPositionChanged(index: Int) {
        // Does nothing when no state was restored.
        objectPageState?.galleryPosition = index
    }

    fun loadAd(adId: Long, url: MutableFinnUrl = MutableFinnUrl(AppEnvironment.apiServer + "ad/" + adId)) {
        // Create a new object page scope with the new object page args
        val newObjectPageArgs = ObjectPageArgs(adId, url = url, masterDetailType = MasterDetailType.NONE)
        objectPageArgs = newObjectPageArgs
        recreateObjectPageScope(newObjectPageArgs)

        // Trigger the presenter to load the new ad
        presenter.loadAdType(adId)
    }

    private fun recreateObjectPageScope(newObjectPageArgs: ObjectPageArgs) {
        // The old scope is closed and view models cleared before the new args are declared, so
        // view models built for the previous ad are not reused.
        objectPageScope.close()
        this.viewModelStore.clear()

        objectPageScope = getKoin().createScope(UUID.randomUUID().toString(), named(SCREEN_OBJECT_PAGE_SCOPE))
        // Repeats the link made in declare(), which otherwise would still point at the closed
        // scope.
        scope.linkTo(objectPageScope)

        scope.declare(newObjectPageArgs)
        objectPageScope.declare(newObjectPageArgs)
    }

    override fun getViewResource(): Int = R.layout.objectpage_container

    /**
     * Links master to screen and screen to page scope, so lookups can pass from the master down to
     * the page scope.
     */
    override fun declare() {
        scope.declare(this)
        scope.linkTo(objectPageScope)
        masterScreen?.scope?.linkTo(scope)
    }

    override fun closeScopes() {
        // The page scope is closed before the inherited scopes.
        objectPageScope.close()
        super.closeScopes()
    }

    override fun getChildren(): List<Screen<*, *, *>> = asChildren(masterScreen)

    @IdRes
    override fun getChildContainerResource(child: Screen<*, *, *>): Int = if (child === masterScreen) R.id.activity_object_list else 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        // Equality needs the inherited check and a matching screenId.
        if (!super.equals(other)) return false
        other as ObjectPageContainerScreen
        if (screenId != other.screenId) return false
        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Uses the same fields as equals, so equal screens hash alike.
        result = 31 * result + screenId.hashCode()
        return result
    }

    companion object {
        const val SCREEN_OBJECT_PAGE_SCOPE = "objectPageScope"
    }
}
