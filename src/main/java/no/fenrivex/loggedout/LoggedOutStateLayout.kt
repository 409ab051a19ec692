/*
 * Inflates the logged-out layout and fills its ComposeView with the login state UI lazily, on a
 * pre-draw pass. Attaching registers a pre-draw listener. That listener sets the Compose content
 * at most once, guarded by contentSet, and removes itself after its first call. Login and sign-up
 * both open the login dialog. The settings and debug buttons expose visibility and click hooks for
 * the host.
 */
package no.fenrivex.loggedout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import com.oblera.nmp.warp.NMPTheme
import com.talvimex.state.view.LoginStateView
import no.fenrivex.androidutils.ui.find
import no.fenrivex.loginui.R
import no.fenrivex.loginui.SessionHelper
import no.fenrivex.testutils.firebaseTestLab.FirebaseTestLabUtils

class LoggedOutStateLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private var contentSet = false

    private val loginStateViewDelegate = find<ComposeView>(R.id.logged_out_compose_view)
    private val loginStateView by loginStateViewDelegate

    private val settingsImageButtonDelegate = find<ImageButton>(R.id.login_settings_button)
    private val settingsImageButton by settingsImageButtonDelegate

    private val debugImageButtonDelegate = find<ImageButton>(R.id.login_debug_button)
    private val debugImageButton by debugImageButtonDelegate

    init {
        inflate(context, R.layout.logged_out_state_layout, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Each attach adds the listener again, so a view that was detached and reattached gets
        // another chance to set its content.
        viewTreeObserver.addOnPreDrawListener(onPreDrawListener)
    }

    override fun onDetachedFromWindow() {
        // Using a ViewTreeObserver that is no longer alive throws, so the check comes before
        // removal.
        viewTreeObserver.takeIf { it.isAlive }?.removeOnPreDrawListener(onPreDrawListener)

        super.onDetachedFromWindow()
    }

    private val onPreDrawListener = object: ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            // If the view is not visible on this first pass, the listener still removes itself,
            // and the content stays unset until the next attach.
            if (visibility == View.VISIBLE && !contentSet) {
                setLoginViewContent()
                contentSet = true
            }

            viewTreeObserver.takeIf { it.isAlive }?.removeOnPreDrawListener(this)

            // Returning true lets the current draw go ahead.
            return true
        }
    }

    private fun setLoginViewContent() {

        loginStateView.setContent {
            NMPTheme {

                // Both callbacks lead to the same login dialog.
                LoginStateView(
                    onLoginClick = { showLoginOrRegister() },
                    onSignUpClick = { showLoginOrRegister() },
                )
            }
        }
    }

    internal fun showLoginOrRegister() {
        SessionHelper.showLoginDialog(context)

    }

    fun setSettingsButtonVisible(buttonVisible: Boolean){
        // GONE also frees the button's space in the layout, unlike INVISIBLE.
        settingsImageButton.visibility = if(buttonVisible) View.VISIBLE else View.GONE
    }

    fun setDebugButtonVisible(buttonVisible: Boolean){
        debugImageButton.visibility = if(buttonVisible) View.VISIBLE else View.GONE
    }

    fun setSettingsButtonClickListener(listener: () -> Unit){
        settingsImageButton.setOnClickListener { listener.invoke() }
    }
    fun setDebugButtonClickListener(listener: () -> Unit){
        // Under Firebase Test Lab this call attaches no listener, so the debug button does nothing
        // when tapped.
        if (!FirebaseTestLabUtils.isTestLab(context)) debugImageButton.setOnClickListener { listener.invoke() }
    }
}
