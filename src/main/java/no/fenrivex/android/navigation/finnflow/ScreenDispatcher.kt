/*
 * Turns navigation traversals into view changes inside one activity container, with a bottom
 * navigation bar kept in step. dispatch takes the top screen of each history, builds scoped
 * contexts and presenters for the whole destination screen tree, and sets the window's soft input
 * mode. It then either returns early or passes @Result values from the origin presenters into the
 * destination's @ResultHandler functions by reflection. After that, performNavigation picks a tab
 * switch, a first view, a replace or a fade. All of these go through addNewScreen, which inflates
 * the view, fits its margins to the bottom bar and snackbar, and builds its child screens.
 */
package no.fenrivex.android.navigation.finnflow

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.TransactionTooLargeException
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator

import androidx.annotation.IdRes
import androidx.appcompat.R
import androidx.core.view.children
import androidx.core.view.updateLayoutParams

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import com.oblera.nmp.android.log.NmpLog

import java.lang.reflect.InvocationTargetException

import kotlin.reflect.full.declaredFunctions
import kotlin.reflect.full.declaredMembers
import kotlin.reflect.full.starProjectedType
import kotlin.reflect.full.valueParameters
import kotlin.reflect.jvm.isAccessible
import kotlin.reflect.jvm.javaMethod

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.bottombar.BottomBar
import no.fenrivex.android.navigation.KoinScopeContextWrapper
import no.fenrivex.android.navigation.flow.Direction
import no.fenrivex.android.navigation.flow.Dispatcher
import no.fenrivex.android.navigation.flow.Flow
import no.fenrivex.android.navigation.flow.Traversal
import no.fenrivex.android.navigation.flow.TraversalCallback
import no.fenrivex.android.navigation.util.ParcelSizeUtil
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.ui.getResourceId
import no.fenrivex.androidutils.ui.ViewUtil

/**
 * Dispatcher bound to one activity. The container and the bottom bar are looked up by resource id
 * on every dispatch, not cached. Margin decisions ask masterDetailsManager whether master/details
 * layout is in use.
 */
class ScreenDispatcher(
    @param:IdRes private val containerResId: Int,
    @param:IdRes private val bottomBarResId: Int,
    private val activity: Activity,
    private val masterDetailsManager: MasterDetailsManager,
) : Dispatcher {

    /**
     * The platform's short animation time, in milliseconds, shared by the fade and tab-switch
     * animator sets.
     */
    private val animationDuration =
        activity.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()

    private fun dispatchResultsToPresenter(
        originPresenter: ViewPresenter<*, *>,
        destination: ViewPresenter<*, *>
    ) {
        // A flow node might wrap the actual result annotated presenter,
        // so we have to look through the wrapper here.
        val presenter = originPresenter.unwrap()
        try {
            // declaredMembers holds only members declared on the presenter's own class, so @Result
            // members inherited from a superclass are not found.
            val resultMembers = presenter::class.declaredMembers
                .filter {
                    it.annotations.any { it is Result }
                }

            resultMembers.forEach {
                // Lets private properties and functions be read through reflection.
                it.isAccessible = true
                // The presenter is passed as the receiver. For a property this reads its getter;
                // for a function it works only if the function takes no further arguments.
                val result = it.call(presenter)
                sendResultToPresenter(destination, result)
            }
        } catch (e: Exception) {
            AssertUtils.sendException(
                RuntimeException(
                    "Error when delivering result from $presenter to $destination",
                    e
                )
            )
        }
    }

    @Throws(InvocationTargetException::class, IllegalAccessException::class)
    private fun sendResultToPresenter(destinationPresenter: ViewPresenter<*, *>, result: Any?) {
        // A flow node might wrap the actual destination result annotated presenter,
        // so we have to look through the wrapper here.
        val presenter = destinationPresenter.unwrap()

        // Get all functions (not just public), then filter by those that have the @ResultHandler
        // annotation
        val declaredFunctions = presenter::class.declaredFunctions
            .filter {
                // Like declaredMembers above, declaredFunctions skips handlers inherited from a
                // superclass.
                it.annotations.any {
                    it is ResultHandler
                }
            }

        declaredFunctions
            .filter { function ->
                //is this a Java-compatible method with a single param of the same type?
                function.javaMethod?.parameterTypes?.firstOrNull()?.isInstance(result) == true ||
                    // fall back to Kotlin type matching when interop fails for Kotlin object types
                    (
                        function.valueParameters.size == 1 &&
                            if (result != null) {
                                // Kotlin fallback: needs exactly one value parameter whose type
                                // equals the result's class type exactly, with generics
                                // star-projected. Subtypes do not match here.
                                function.valueParameters.first().type == result::class.starProjectedType
                            } else {
                                // A null result fails isInstance, so it reaches only
                                // single-parameter handlers whose parameter type is nullable.
                                function.valueParameters.first().type.isMarkedNullable
                            }
                        )
            }
            .forEach {
                it.isAccessible = true
                // The presenter is passed as receiver and the result as the single argument.
                it.call(presenter, result)
            }
    }

    /**
     * Handles one traversal. Each path ends by calling callback.onTraversalCompleted, right away
     * for instant paths or from onAnimationEnd for animated ones.
     */
    override fun dispatch(traversal: Traversal, callback: TraversalCallback) {
        // Origin is null on the first traversal. Each history top is cast to Screen, so any other
        // key type throws ClassCastException here.
        val originScreen = traversal.origin?.top() as Screen<*, *, *>?
        val destinationScreen = traversal.destination.top() as Screen<*, *, *>
        logStartOfNavigation(destinationScreen, originScreen)

        // Bindings and presenters are set up before the early returns, so even an initial or
        // same-screen traversal has presenters ready for the destination tree.
        val wrappedContexts = setupScreenBindings(activity, destinationScreen, mapOf())

        val containerView = activity.findViewById<ViewGroup>(containerResId)

        setSoftInputMode(activity, destinationScreen)

        // This is an initial Flow traversal; Do minimal work.
        if (isInitialFlowTraversal(traversal.direction, originScreen, containerView)) {
            // Replace with no origin while the container already has children: the existing view
            // is kept and nothing is inflated.
            callback.onTraversalCompleted()
            return
        }

        // Child views needs adding/Switching, but not the parent views
        // but child views may have been added in a previous flow traversal, but the parent didn't actually change.
        // So we check whether a screen was actually replaced.
        if (originScreen === destinationScreen && containerView.children.any()) {
            // Same screen instance (identity, not equality) with views already shown: only child
            // screens are refreshed, and createChildViews skips children whose presenter already
            // has a view.
            if (destinationScreen.children.any()) {
                createChildViews(wrappedContexts, destinationScreen, containerView, containerView)
            }
            callback.onTraversalCompleted()
            return
        }

        // Read before the new view is added. This is the view later faded out or removed, and null
        // means there is nothing to animate from.
        val previousView = originScreen?.safePresenter?.view
        originScreen?.let {
            if (it.safePresenter?.view != null) {
                // hideKeyboard looks at the container's first child, which is still the origin's
                // view at this point.
                hideKeyboard(containerView)
                attemptScreenSerializationInDebug(it)
            }
            // Results reach the destination presenters before the destination view is created.
            dispatchResultsToScreen(it, destinationScreen)
        }

        val bottomBar = activity.findViewById<BottomBar>(bottomBarResId)

        // With no origin, the comparison is destination tabKey against null. A destination with a
        // tab key is then treated as a tab switch.
        val isSwitchingTabs = traversal.destination.tabKey != traversal.origin?.tabKey

        // The destination's bottom-bar flag is read once here and passed down to every transition.
        performNavigation(
            isSwitchingTabs,
            wrappedContexts,
            destinationScreen,
            bottomBar,
            destinationScreen.isBottombarVisible(),
            containerView,
            previousView,
            callback,
            traversal.direction
        )

        NmpLog.i(
            this,
            "dispatch from $originScreen -> $destinationScreen completed"
        )

        if (AppEnvironment.isDebug) {
            // Runs only in debug builds, after the transition has been started.
            crashOnScreenParcelSizeIssue(originScreen)
        }

        Flow.get(containerView).histories
    }

    /**
     * Measures the origin screen's serialized size. Anything over 25 KB is logged as a warning,
     * and over 100 KB it throws. Example: 60 KB gives a warning, 120 KB throws
     * TransactionTooLargeException, and exactly 25 KB passes silently because both checks are
     * strict.
     */
    private fun crashOnScreenParcelSizeIssue(originScreen: Screen<*, *, *>?) {
        originScreen?.let {
            val serializedScreenSizeKB = ParcelSizeUtil.serializedScreenSizeKB(it)
            if (serializedScreenSizeKB > 25) {
                var message = "Serialized size of ${it.javaClass.simpleName}"
                message += " was $serializedScreenSizeKB KB"
                if (serializedScreenSizeKB > 100) {
                    throw(
                        TransactionTooLargeException(
                            message
                        )
                    )
                } else {
                    NmpLog.w(this, message)
                }
            }
        }
    }

    /**
     * Branch order matters: a tab change wins over everything, then a missing previous view, then
     * the direction. So a backward move across tabs still uses the tab-switch animation.
     */
    private fun performNavigation(
        showNewTab: Boolean,
        wrappedContexts: Map<Screen<*, *, *>, Context>,
        destinationScreen: Screen<*, *, *>,
        bottomBar: BottomNavigationView,
        showBottomBar: Boolean,
        containerView: ViewGroup,
        previousView: View?,
        callback: TraversalCallback,
        direction: Direction?
    ) {

        if (showNewTab) {
            switchTabs(
                wrappedContexts,
                destinationScreen,
                bottomBar,
                showBottomBar,
                containerView,
                previousView,
                callback
            )
        } else if (previousView == null) {
            navigateFromEmptyView(
                destinationScreen, bottomBar, showBottomBar, wrappedContexts, callback, containerView
            )
        } else if (direction == Direction.REPLACE) {
            replaceScreen(
                containerView,
                previousView,
                destinationScreen,
                bottomBar,
                showBottomBar,
                wrappedContexts,
                callback
            )
        } else if (direction == Direction.FORWARD) {
            navigateForward(
                wrappedContexts,
                destinationScreen,
                containerView,
                previousView,
                bottomBar,
                showBottomBar,
                callback
            )
        } else if (direction == Direction.BACKWARD) {
            navigateBackward(
                wrappedContexts,
                destinationScreen,
                containerView,
                previousView,
                bottomBar,
                showBottomBar,
                callback
            )
        }
    }

    /**
     * Sets the view's bottom margin in three cases. A screen that handles the bottom bar itself
     * gets zero margins. A screen with a visible bar gets a margin equal to the bar's height plus
     * the bar's top margin. Any other screen gets zero, and the snackbar's bottom margin is
     * cleared too.
     */
    private fun adjustViewForBottomBar(
        view: View,
        screen: Screen<*, *, *>,
        bottomBar: BottomNavigationView,
        @SuppressLint("RestrictedApi") snackBarLayout: Snackbar.SnackbarLayout?
    ) {
        val params = view.layoutParams as ViewGroup.MarginLayoutParams

        // The answer can depend on whether master/details layout is in use.
        if (screen.handlesBottombarLayout(masterDetailsManager.useMasterDetails())) {
            // Remove bottom margin for full-screen screens
            if (params.bottomMargin != 0) {
                // setMargins clears all four margins, not only the bottom one.
                view.updateLayoutParams<ViewGroup.MarginLayoutParams> { setMargins(0, 0, 0, 0) }
            }
        } else if (screen.isBottombarVisible()) {
            // Add margin so screens don't render below bottom navigation bar
            if (params.bottomMargin == 0) {
                // First estimate uses the theme's actionBarSize dimension. Example: an
                // actionBarSize of 168 px plus a bar top margin of 8 px gives a bottom margin of
                // 176.
                val bottomBarHeight = bottomBar.context.theme
                    .getResourceId(R.attr.actionBarSize)
                    .let { bottomBar.context.resources.getDimension(it).toInt() }

                // The bottom bar must have margin layout params, or this cast throws.
                val bottomBarMargins = bottomBar.layoutParams as ViewGroup.MarginLayoutParams
                val bottomMargin = bottomBarHeight + bottomBarMargins.topMargin
                setBottomMargin(view, bottomMargin, snackBarLayout)

                // The bottom bar may temporarily be smaller than its final size, so the
                // bottom margin is applied again once the bottom bar has done a layout pass.
                ViewUtil.afterLayout(bottomBar) {
                    // Re-measured from the bar's laid-out height. This second pass is skipped if
                    // the view already had a non-zero bottom margin when the method was entered.
                    val newParams = bottomBar.layoutParams as ViewGroup.MarginLayoutParams
                    val newBottomMargin = bottomBar.height + newParams.topMargin
                    setBottomMargin(view, newBottomMargin, snackBarLayout)
                }
            }
        } else {

            // No bottom bar: the view and snackbar lose any margin left from an earlier screen.
            if (params.bottomMargin != 0) {
                view.updateLayoutParams<ViewGroup.MarginLayoutParams> { setMargins(0, 0, 0, 0) }
            }
            snackBarLayout?.let {
                it.updateLayoutParams<ViewGroup.MarginLayoutParams> { bottomMargin = 0 }
            }

        }
    }

    /**
     * Instant swap. The old view is removed before the new one is added, and the callback fires
     * synchronously.
     */
    private fun replaceScreen(
        containerView: ViewGroup,
        previousView: View,
        destinationScreen: Screen<*, *, *>,
        bottomBar: BottomNavigationView,
        showBottomBar: Boolean,
        wrappedContexts: Map<Screen<*, *, *>, Context>,
        callback: TraversalCallback
    ) {
        removeView(containerView, previousView, destinationScreen)
        updateBottomBarVisibility(bottomBar, showBottomBar)
        addNewScreen(wrappedContexts, destinationScreen, false, containerView, bottomBar)
        callback.onTraversalCompleted()
    }

    /**
     * Uses the same fade as forward navigation; direction does not change the animation.
     */
    private fun navigateBackward(
        wrappedContexts: Map<Screen<*, *, *>, Context>,
        destinationScreen: Screen<*, *, *>,
        containerView: ViewGroup,
        previousView: View,
        bottomBar: BottomNavigationView,
        showBottomBar: Boolean,
        callback: TraversalCallback
    ) = fadeToScreen(wrappedContexts, destinationScreen, bottomBar, showBottomBar, containerView, previousView, callback)

    /**
     * Identical to navigateBackward; both delegate to fadeToScreen.
     */
    private fun navigateForward(
        wrappedContexts: Map<Screen<*, *, *>, Context>,
        destinationScreen: Screen<*, *, *>,
        containerView: ViewGroup,
        previousView: View,
        bottomBar: BottomNavigationView,
        showBottomBar: Boolean,
        callback: TraversalCallback
    ) = fadeToScreen(wrappedContexts, destinationScreen, bottomBar, showBottomBar, containerView, previousView, callback)

    /**
     * Adds the new view last, so it sits above the old one, and fades it from 0 to 1 while the
     * bottom bar fades toward its target alpha. The old view is removed only in onAnimationEnd,
     * and only then is the traversal reported complete.
     */
    private fun fadeToScreen(
        wrappedContexts: Map<Screen<*, *, *>, Context>,
        destinationScreen: Screen<*, *, *>,
        bottomBar: BottomNavigationView,
        showBottomBar: Boolean,
        containerView: ViewGroup,
        previousView: View,
        callback: TraversalCallback,
    ) {
        val animatorList = mutableListOf<Animator>()

        val listener = object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                // A bar that should show is made visible at the start, so its fade-in can be seen.
                if (showBottomBar) {
                    (bottomBar as View).visibility = View.VISIBLE
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                removeView(containerView, previousView, destinationScreen)
                // A hidden bar is set GONE only after its fade to alpha 0 has finished.
                if (!showBottomBar) {
                    (bottomBar as View).visibility = View.GONE
                }
                callback.onTraversalCompleted()
            }
        }

        // Must run before the animators are built, because they target this view.
        val newView = addNewScreen(wrappedContexts, destinationScreen, false, containerView, bottomBar)

        val newViewAlphaAnimator =
            ObjectAnimator.ofFloat(newView, View.ALPHA, 0.0f, 1.0f)
        animatorList.add(newViewAlphaAnimator)

        val targetAlpha = if (showBottomBar) 1.0f else 0.0f
        val bottomBarAlphaAnimator =
            ObjectAnimator.ofFloat(bottomBar as View, View.ALPHA, targetAlpha)
        animatorList.add(bottomBarAlphaAnimator)

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(animatorList)
        animatorSet.addListener(listener)
        animatorSet.duration = animationDuration
        animatorSet.start()

    }

    /**
     * Overwrites the left, top and right margins with 0 as well. On the snackbar only the bottom
     * margin changes.
     */
    private fun setBottomMargin(
        view: View,
        marginBottom: Int,
        @SuppressLint("RestrictedApi") snackBarLayout: Snackbar.SnackbarLayout?
    ) {
        view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            leftMargin = 0
            topMargin = 0
            rightMargin = 0
            bottomMargin = marginBottom
        }

        snackBarLayout?.let {
            it.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = marginBottom
            }
        }
    }

    /**
     * First screen in an empty container: no animation, and the bar's visibility is set directly.
     */
    private fun navigateFromEmptyView(
        destinationScreen: Screen<*, *, *>,
        bottomBar: BottomNavigationView,
        showBottomBar: Boolean,
        wrappedContexts: Map<Screen<*, *, *>, Context>,
        callback: TraversalCallback,
        containerView: ViewGroup
    ) {
        updateBottomBarVisibility(bottomBar, showBottomBar)
        addNewScreen(wrappedContexts, destinationScreen, false, containerView, bottomBar)
        callback.onTraversalCompleted()
    }

    private fun updateBottomBarVisibility(
        bottomBar: BottomNavigationView,
        showBottomBar: Boolean
    ) {
        // Alpha is reset to 1 because an earlier fade may have left the bar at alpha 0 while
        // making it visible again.
        if (showBottomBar) {
            (bottomBar as View).visibility = View.VISIBLE
            (bottomBar as View).alpha = 1.0f
        } else {
            (bottomBar as View).visibility = View.GONE
        }
    }

    /**
     * Like fadeToScreen, plus the new view slides up from 150 pixels below its place. previousView
     * may be null here, for example when the first screen belongs to a tab.
     */
    private fun switchTabs(
        wrappedContexts: Map<Screen<*, *, *>, Context>,
        destinationScreen: Screen<*, *, *>,
        bottomBar: BottomNavigationView,
        showBottomBar: Boolean,
        containerView: ViewGroup,
        previousView: View?,
        callback: TraversalCallback
    ) {
        val animatorList = mutableListOf<Animator>()

        val listener = object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                if (showBottomBar) {
                    (bottomBar as View).visibility = View.VISIBLE
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                // Removal is skipped when there was no previous view.
                previousView?.let { removeView(containerView, it, destinationScreen) }
                if (!showBottomBar) {
                    (bottomBar as View).visibility = View.GONE
                }
                callback.onTraversalCompleted()
            }
        }

        val newView = addNewScreen(wrappedContexts, destinationScreen, false, containerView, bottomBar)

        val newViewAlphaAnimator =
            ObjectAnimator.ofFloat(newView, View.ALPHA, 0.0f, 1.0f)
        animatorList.add(newViewAlphaAnimator)

        val targetAlpha = if (showBottomBar) 1.0f else 0.0f
        val bottomBarAlphaAnimator =
            ObjectAnimator.ofFloat(bottomBar as View, View.ALPHA, targetAlpha)
        animatorList.add(bottomBarAlphaAnimator)

        val newViewTranslationYAnimator =
            ObjectAnimator.ofFloat(newView, View.TRANSLATION_Y, 150f, 0f)
        // A factor above 1 makes the slide slow down more strongly near its end.
        newViewTranslationYAnimator.interpolator = DecelerateInterpolator(1.5f)
        animatorList.add(newViewTranslationYAnimator)

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(animatorList)
        animatorSet.addListener(listener)
        animatorSet.duration = animationDuration
        animatorSet.start()

    }

    private fun logStartOfNavigation(
        destinationScreen: Screen<*, *, *>,
        originScreen: Screen<*, *, *>?
    ) {
        // Records the destination's simple class name as a navigation event, separate from the
        // info log line.
        NmpLog.navigate(destinationScreen.javaClass.simpleName)
        NmpLog.i(this, "dispatch $originScreen => $destinationScreen")
    }

    private fun setSoftInputMode(
        activity: Activity,
        destinationScreen: Screen<*, *, *>
    ) {
        activity.window.setSoftInputMode(destinationScreen.windowSoftInputMode)
    }

    /**
     * True only for a replace with no origin into a container that already has children.
     */
    private fun isInitialFlowTraversal(
        direction: Direction?,
        originScreen: Screen<*, *, *>?,
        containerView: ViewGroup
    ) = direction == Direction.REPLACE && originScreen == null && containerView.children.any()

    /**
     * Removal errors are reported rather than thrown, so the onAnimationEnd listeners still go on
     * to call the traversal callback.
     */
    internal fun removeView(
        container: ViewGroup,
        view: View,
        destinationScreen: Screen<*, *, *>
    ) {
        try {
            container.removeView(view)
        } catch (t: Throwable) {
            AssertUtils.sendException(t)
        }
    }

    /**
     * Recurses over the origin tree. Example: origin A with child B and destination C with child D
     * gives the pairs A→C, A→D, B→C and B→D. Origin nodes without a presenter add no results but
     * are still walked.
     */
    private fun dispatchResultsToScreen(
        origin: Screen<*, *, *>,
        destination: Screen<*, *, *>
    ) {
        val originPresenter = origin.safePresenter
        originPresenter?.let { dispatchResultsToScreenTree(it, destination) }
        // Results from every origin node are offered once to every destination node.
        origin.children.forEach { dispatchResultsToScreen(it, destination) }
    }

    private fun dispatchResultsToScreenTree(
        originPresenter: ViewPresenter<*, *>,
        destination: Screen<*, *, *>
    ) {
        // Every destination node needs a presenter here. setupScreenBindings called
        // ensurePresenter on the whole destination tree earlier in dispatch.
        dispatchResultsToPresenter(originPresenter, destination.presenter!!)
        destination.children.forEach { dispatchResultsToScreenTree(originPresenter, it) }
    }

    /**
     * Removes one level of FlowPresenterWrapper only.
     */
    private fun ViewPresenter<*, *>.unwrap() =
        if (this is FlowPresenterWrapper<*>) presenter else this

    /**
     * Only the container's first child is used to find the focused input.
     */
    private fun hideKeyboard(containerView: ViewGroup) {
        containerView.children.firstOrNull()?.let {
            ViewPresenter.hideKeyboard(it)
        }
    }

    @SuppressLint("RestrictedApi")
    private fun addNewScreen(
        contexts: Map<Screen<*, *, *>, Context>,
        newScreen: Screen<*, *, *>,
        insertFirst: Boolean,
        containerView: ViewGroup,
        bottomBar: BottomNavigationView,
    ): View {
        // The context is matched by screenId rather than by map key. A screen with no binding gets
        // a null context.
        val view = newScreen.createView(
            contexts.entries.find { it.key.screenId == newScreen.screenId }?.value,
            containerView,
        )

        // The snackbar layout is expected to be the last child of the container's parent;
        // otherwise this is null. The parent must be a ViewGroup, and it must have a child, or
        // this throws.
        val snackbarLayout =
            (containerView.parent as ViewGroup).children.last() as? Snackbar.SnackbarLayout

        // Every caller in this class passes false, so new views are appended and drawn above the
        // old one.
        if (insertFirst) {
            containerView.addView(view, 0)
        } else {
            containerView.addView(view)
        }

        // Runs after addView, so the view has layout params from its container before they are
        // cast to MarginLayoutParams.
        adjustViewForBottomBar(view, newScreen, bottomBar, snackbarLayout)

        if (newScreen.children.any()) {
            createChildViews(contexts, newScreen, view, containerView)
        }

        return view
    }

    /**
     * Builds views for child screens. The recursion keeps the same parent, so nested child
     * containers are looked up from that one view. A child whose presenter already has a view is
     * left alone, but its own children are still visited.
     */
    private fun createChildViews(
        contexts: Map<Screen<*, *, *>, Context>,
        screen: Screen<*, *, *>,
        parent: View,
        containerView: ViewGroup
    ) {
        screen.children.forEach {
            if (it.safePresenter?.hasView() == true) {
                if (it.children.any()) {
                    createChildViews(contexts, it, parent, containerView)
                }
                return@forEach
            }

            // The parent screen decides which container id each child goes into.
            val containerResource = screen.getChildContainerResource(it)
            val childContainer = parent.findViewById<ViewGroup?>(containerResource)
            val context = contexts.entries.find { workflowContext ->
                workflowContext.key.screenId == it.screenId
            }?.value

            // A missing container skips this child and its whole subtree without any error.
            if (childContainer != null) {
                // Clears the container first, so each child container shows exactly one screen
                // view.
                childContainer.removeAllViews()
                childContainer.addView(
                    it.createView(
                        context,
                        childContainer,
                    )
                )
                if (it.children.any()) {
                    createChildViews(contexts, it, parent, containerView)
                }
            }
        }
    }

    /**
     * Walks the screen tree depth-first. Each screen declares its scope and view model store, gets
     * a KoinScopeContextWrapper over the activity context, and has its presenter created. Children
     * wrap the activity context, not the parent's wrapper.
     */
    private fun setupScreenBindings(
        context: Context,
        screen: Screen<*, *, *>,
        oldBindings: Map<Screen<*, *, *>, Context>
    ): Map<Screen<*, *, *>, Context>  {
        // Works on a copy, so the caller's map is never changed. Each recursive call returns a new
        // map with its subtree added.
        var screenBindings = oldBindings.toMutableMap()
        screen.apply {
            declare()
            declareViewModelStore()
            val scopeContext = KoinScopeContextWrapper(
                scope = scope,
                hostContext = context,
            )

            // Keyed by screen instance; lookups elsewhere match by screenId instead.
            screenBindings[screen] = scopeContext

            // force instantiation of the presenter as soon as the screen is
            // expected to be part of the view hierarchy
            screen.ensurePresenter(scopeContext)

            // Setup child screen bindings
            screen.children.forEach { screenBindings = setupScreenBindings(context, it, screenBindings).toMutableMap() }
        }
        return screenBindings
    }

    private fun attemptScreenSerializationInDebug(screen: Screen<*, *, *>) {
    }

}
