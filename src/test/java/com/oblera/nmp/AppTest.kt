package com.oblera.nmp

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import backend.Backend
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration

/**
 * A test of the app as a user runs it: the backend stand-in runs, and its setting points the app at it, before
 * the app starts; the test then does what the user does, through views and Compose semantics.
 */
abstract class AppTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            Backend.start()
        }
    }

    /** NmpActivity started as the launcher starts it, or by a VIEW intent of [link]. */
    internal fun launch(link: String? = null): ActivityController<NmpActivity> {
        repostComposeDispatch()
        ShadowChoreographer.setPaused(true)
        val intent = if (link == null) {
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse(link))
        }.setClassName(ApplicationProvider.getApplicationContext<android.app.Application>().packageName, NmpActivity::class.java.name)
        return Robolectric.buildActivity(NmpActivity::class.java, intent).setup().also { idle(1) }
    }

    /** Lets the app run for [seconds]: frames, its main thread and its background work. */
    fun idle(seconds: Int) {
        repeat(seconds * 20) { step() }
    }

    private fun step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        Thread.sleep(34)
    }

    /** Lets the app run until [done] holds; false when it doesn't within [seconds] (room for a loaded machine: CI runs three at once). */
    fun waitFor(seconds: Int = 30, done: () -> Boolean): Boolean {
        repeat(seconds * 20) {
            if (runCatching(done).getOrDefault(false)) return true
            step()
        }
        return done()
    }

    /** The views of the activity's windows, topmost first: its popups' and dialogs' (last shown first), then its own. */
    fun Activity.views(): Sequence<View> = (windowRoots().filter { root ->
        root !== window.decorView && root.isShown && (root.applicationWindowToken === window.decorView.applicationWindowToken || root.isComposeWindowOf(this) ||
            (root.layoutParams as? android.view.WindowManager.LayoutParams)?.token.let { it === window.attributes.token || it === window.decorView.windowToken })
    }.toList().asReversed().asSequence() + sequenceOf(window.decorView)).flatMap { it.descendants() }

    @Suppress("UNCHECKED_CAST")
    private fun windowRoots(): Sequence<View> = Class.forName("android.view.WindowManagerGlobal").let { global ->
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }
        (views.get(global.getMethod("getInstance").invoke(null)) as List<View>).toList().asSequence()
    }

    /** A window of its own that Compose shows for [activity] (a dialog, a bottom sheet): its context leads back to it. */
    private fun View.isComposeWindowOf(activity: Activity) = descendants().any { it is ViewRootForTest } &&
        generateSequence(context) { (it as? android.content.ContextWrapper)?.baseContext }.any { it === activity }

    private fun View.descendants(): Sequence<View> = sequenceOf(this) +
        ((this as? ViewGroup)?.let { group -> (0 until group.childCount).asSequence().flatMap { group.getChildAt(it).descendants() } } ?: emptySequence())

    /** The composables' semantics, each root measured and laid out first as a frame does (lazy lists compose their items then). */
    internal fun Activity.nodes(): Sequence<SemanticsNode> = views().filter { it.isShown }.filterIsInstance<ViewRootForTest>()
        .onEach { it.measureAndLayoutForTest() }.flatMap { it.semanticsOwner.rootSemanticsNode.allNodes() }

    /**
     * The composables laid out with a size inside the window, where a user's tap lands: a node's bounds (clipped to its
     * parents') where its root view lies now (in a scrolled view too), within the part of that view that shows.
     */
    private fun Activity.nodesOnScreen(): Sequence<SemanticsNode> = views().filter { it.onScreen() }.filterIsInstance<ViewRootForTest>()
        .onEach { it.measureAndLayoutForTest() }.flatMap { root ->
            val shown = android.graphics.Rect().also { root.view.getGlobalVisibleRect(it) }
            val at = IntArray(2).also { root.view.getLocationInWindow(it) }
            root.semanticsOwner.rootSemanticsNode.allNodes().filter { node ->
                node.boundsInRoot.translate(at[0].toFloat(), at[1].toFloat())
                    .intersect(androidx.compose.ui.geometry.Rect(shown.left.toFloat(), shown.top.toFloat(), shown.right.toFloat(), shown.bottom.toFloat())).let { it.width > 0 && it.height > 0 }
            }
        }

    /** Laid out with a size inside the window (clipped by its parents: a list's rows below its end are not). */
    private fun View.onScreen(): Boolean = isShown && android.graphics.Rect().let { getGlobalVisibleRect(it) && it.width() > 0 && it.height() > 0 }

    /** Swipes the screen's lists and pages on screen [down] (or up) by most of their height, as a user does; false when none moves. */
    private fun Activity.swipe(down: Boolean): Boolean {
        val by = if (down) 1 else -1
        val views = views().filter { it.onScreen() && it.canScrollVertically(by) }.toList()
        views.forEach { if (it is android.widget.AbsListView) it.scrollListBy(by * it.height * 2 / 3) else it.scrollBy(0, by * it.height * 2 / 3) }
        val nodes = nodesOnScreen().filter { node ->
            node.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange)?.let { if (down) it.value() < it.maxValue() else it.value() > 0f } == true
        }.toList()
        nodes.forEach { it.config[SemanticsActions.ScrollBy].action!!.invoke(0f, by * it.size.height * 2 / 3f) }
        // a sheet that is partly up (a composable's, a view's): a swipe up draws it up
        val sheets = nodesOnScreen().filter { down && it.config.contains(SemanticsActions.Expand) && it.config.contains(SemanticsActions.Dismiss) }.toList()
        sheets.forEach { it.config[SemanticsActions.Expand].action!!.invoke() }
        val viewSheets = views().filter { down && it.onScreen() }.mapNotNull { (it.layoutParams as? androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams)?.behavior as? BottomSheetBehavior<*> }
            .filter { it.state == BottomSheetBehavior.STATE_COLLAPSED || it.state == BottomSheetBehavior.STATE_HALF_EXPANDED }.toList()
        viewSheets.forEach { it.state = BottomSheetBehavior.STATE_EXPANDED }
        // a composable's list glides there over some frames
        repeat(10) { step() }
        return views.isNotEmpty() || nodes.isNotEmpty() || sheets.isNotEmpty() || viewSheets.isNotEmpty()
    }

    /**
     * What [find] finds on screen once the screen has settled, or else with the screen swiped down (then back up) as a user
     * does while it lies out of view; null when none.
     */
    private fun <T : Any> Activity.scrolledTo(find: () -> T?): T? {
        var found: T? = null
        val look = { find().also { found = it } != null }
        val seen = waitFor(3, look) || listOf(true, false).any { down -> generateSequence { }.take(30).takeWhile { swipe(down) }.any { look() } }
        return found.takeIf { seen }
    }

    private fun SemanticsNode.allNodes(): Sequence<SemanticsNode> = sequenceOf(this) + children.asSequence().flatMap { it.allNodes() }

    private fun SemanticsNode.texts(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text) +
            config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    /** The texts the screen shows: its text views and its composables' texts and descriptions. */
    fun Activity.texts(): List<String> =
        views().filter { it.isShown }.filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotBlank() }.toList() +
            nodes().flatMap { it.texts() }.toList()

    fun Activity.shows(text: String): Boolean = texts().any { it.contains(text) }

    /** Draws the screen once, as a device does, so that lazy lists lay out their items. */
    fun <A : Activity> A.drawn(): A = apply {
        window.decorView.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(window.decorView.width, window.decorView.height, android.graphics.Bitmap.Config.ARGB_8888)))
    }

    /** What the web view's engine does with the page at [url] (a [form] the user sends on it): each redirect goes to its client, which may take it. */
    fun WebView.open(url: String, form: String? = null) {
        var next = url
        var fields = form
        while (true) {
            val page = URL(next).openConnection() as HttpURLConnection
            page.instanceFollowRedirects = false
            fields?.let { body -> page.requestMethod = "POST"; page.doOutput = true; page.outputStream.use { it.write(body.toByteArray()) } }
            fields = null
            next = URL(URL(next), page.getHeaderField("Location") ?: return).toString()
            if (shadowOf(this).webViewClient.shouldOverrideUrlLoading(this, next)) return
        }
    }

    /** Lays out the composables that changed since the last frame (Robolectric draws nothing, and Compose lays out as it draws). */
    fun <A : Activity> A.laidOut(): A = apply {
        views().filterIsInstance<ViewRootForTest>().toList().forEach { it.measureAndLayoutForTest() }
    }

    /** The text field labelled [label] (an editor's), on screen. */
    fun Activity.field(label: String): EditText = scrolledTo {
        views().filterIsInstance<com.google.android.material.textfield.TextInputLayout>().firstOrNull { it.hint?.contains(label) == true && it.editText!!.onScreen() }?.editText
    } ?: throw AssertionError("No field \"$label\" on screen on ${this::class.simpleName}: ${texts()}")

    /**
     * Taps the control on screen that shows [text] (a view or a composable), one that shows just [text] first (the [nth] of
     * those, counted from 0); a disabled one does nothing.
     */
    fun Activity.click(text: String) = click(text, 0)

    fun Activity.click(text: String, nth: Int) {
        val tap = scrolledTo { tapOnScreen(text, nth) } ?: throw AssertionError("Nothing on screen shows \"$text\" on ${this::class.simpleName}: ${texts()}")
        tap()
        step()
    }

    private fun Activity.tapOnScreen(text: String, nth: Int): (() -> Unit)? {
        val onScreen = nodesOnScreen().map { it.id }.toSet()
        val clickable = nodes().filter { node -> node.config.contains(SemanticsActions.OnClick) }.toList()
        val just = clickable.filter { node -> node.texts().any { it == text } }
        // the nth of those that show just [text] (null while it lies out of view), else one that shows it among others
        (if (just.size > nth) just[nth].takeIf { it.id in onScreen } else clickable.firstOrNull { node -> node.id in onScreen && node.texts().any { it.contains(text) } })
            // a disabled control takes the tap and does nothing
            ?.let { node -> return { if (!node.config.contains(SemanticsProperties.Disabled)) node.config[SemanticsActions.OnClick].action!!.invoke() } }
        // a view that a tap reaches: it or a view around it takes clicks
        val shown = views().filter { it.onScreen() }.mapNotNull { view -> generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable }?.let { view to it } }.toList()
        val (_, target) = shown.firstOrNull { (view) -> (view as? TextView)?.text?.toString() == text || view.contentDescription?.toString() == text }
            ?: shown.firstOrNull { (view) -> (view as? TextView)?.text?.contains(text) == true || view.contentDescription?.contains(text) == true } ?: return null
        return { target.performClick() }
    }

    /** Presses the keyboard's action key (search, send) of the field that has one. */
    fun Activity.pressImeAction() {
        nodes().first { it.config.contains(SemanticsActions.OnImeAction) }.config[SemanticsActions.OnImeAction].action!!.invoke()
        step()
    }

    /** Types [text] into the field on screen that shows [label] (its hint, label or current text), or the first field after a text [label]. */
    fun Activity.type(label: String, text: String) {
        val set = scrolledTo {
            val all = nodesOnScreen().toList()
            val after = all.indexOfFirst { node -> node.texts().any { it == label } }.takeIf { it >= 0 }?.let { all.drop(it) }.orEmpty()
            (all.firstOrNull { node -> node.config.contains(SemanticsActions.SetText) && node.texts().any { it.contains(label) } }
                ?: after.firstOrNull { node -> node.config.contains(SemanticsActions.SetText) })?.let { { it.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text)) } }
                ?: views().filterIsInstance<EditText>().firstOrNull { it.onScreen() && (it.hint?.contains(label) == true || it.text.contains(label)) }?.let { { it.setText(text) } }
        } ?: throw AssertionError("No field \"$label\" on screen on ${this::class.simpleName}: ${texts()}")
        set()
        step()
    }

    /** The app started from the launcher, and the user logged in from my page as a user the stand-in holds. */
    internal fun loggedIn(email: String = "kari@example.no", password: String = "hemmelig1"): ActivityController<NmpActivity> {
        val app = launch()
        check(app.logInFromMyPage(email, password))
        check(waitFor { org.koin.core.context.GlobalContext.get().get<no.fenrivex.authdata.SpidInfo>().isLoggedIn })
        // my page takes the login a moment after the session holds it
        check(waitFor { !app.get().shows("Logg inn for å fortsette") })
        return app
    }

    /** The sign-in page that the app has opened in the device's browser. */
    fun loginPage(): Uri {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        return generateSequence { shadowOf(app).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }.data!!
    }

    /**
     * What the device's browser does with the sign-in [page]: the user types e-mail and password, the page sends
     * them, and the sign-in service's redirect goes to the activity that takes it (null: the page refused them).
     */
    fun signIn(page: Uri, email: String, password: String): Intent? {
        val fields = mapOf(
            "email" to email, "password" to password,
            "redirect_uri" to page.getQueryParameter("redirect_uri"), "state" to page.getQueryParameter("state"), "mfa" to page.getQueryParameter("mfa"),
        ).filterValues { it != null }.entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }
        val login = URL(URL(page.toString()), "login").openConnection() as HttpURLConnection
        login.instanceFollowRedirects = false
        login.requestMethod = "POST"
        login.doOutput = true
        login.outputStream.use { it.write(fields.toByteArray()) }
        val redirect = Intent(Intent.ACTION_VIEW, Uri.parse(login.getHeaderField("Location") ?: return null))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        val target = ApplicationProvider.getApplicationContext<android.app.Application>().packageManager
            .queryIntentActivities(redirect, 0).single().activityInfo
        return redirect.setClassName(target.packageName, target.name)
    }

    /** Logs the user in from my page through the sign-in page, as LoginTest does; true when my page shows [name]. */
    internal fun ActivityController<NmpActivity>.logIn(email: String, password: String, name: String): Boolean =
        logInFromMyPage(email, password) && waitFor { get().shows(name) }

    /** My page's login button, the sign-in page and its redirect back to the app; false where one of them fails. */
    private fun ActivityController<NmpActivity>.logInFromMyPage(email: String, password: String): Boolean {
        val activity = get()
        activity.click("Min side")
        if (!waitFor { activity.shows("Logg inn") }) return false
        activity.click("Logg inn")
        return signInInBrowser(loginPage(), email, password)
    }

    /**
     * The device's browser over the app (paused) signs in on [page], and the sign-in service's redirect brings the app
     * back (resumed) with it; false where the page refused them or the app did not take the redirect.
     */
    internal fun ActivityController<NmpActivity>.signInInBrowser(page: Uri, email: String, password: String): Boolean {
        pause()
        val redirect = signIn(page, email, password)?.also { Robolectric.buildActivity(AccountRedirectActivity::class.java, it).setup() }
        val back = { generateSequence { shadowOf(get().application).nextStartedActivity } }
        return (redirect != null && waitFor { back().firstOrNull { it.component?.className == NmpActivity::class.java.name }?.let { newIntent(it) } != null })
            .also { resume() }
    }
}
