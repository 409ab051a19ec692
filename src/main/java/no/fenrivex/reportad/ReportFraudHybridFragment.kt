/*
 * Hosts a web report form inside a Compose screen that has a top bar with a back arrow. The page
 * reports its edit state over the hybrid bridge to the receiver registered for "view/form", which
 * stores it in the shared companion field. When the back arrow is pressed and the handler's
 * handleGoBack returns false, a "modified" state opens a discard dialog; any other state navigates
 * back at once. The handler is built in onCreateView, restores any saved web view state there, and
 * is saved again in onSaveInstanceState.
 */
package no.fenrivex.reportad

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.example.hybrid.HybridReceiver
import com.example.hybrid.helpers.JsonRpcResponse
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import com.oblera.nmp.android.hybrid.NMPHybridHandler
import com.oblera.nmp.android.hybrid.NMPHybridView
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.alertdialog.DestructiveAlertDialogBuilder
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.navigation.getNavigator

class ReportFraudHybridFragment : Fragment() {
    companion object {
        /**
         * Method name the page must use for the receiver to get its messages; only a state equal
         * to FORM_STATE_MODIFIED triggers the warning, and any other string, empty included, lets
         * back navigate directly.
         */
        const val FORM_STATE_METHOD = "view/form"
        const val FORM_STATE_MODIFIED = "modified"

        // Last form state reported by the web form through the hybrid bridge
        var currentFormState: String = ""
    }

    private val args: ReportFraudHybridFragmentArgs by navArgs()
    /**
     * Assigned only in onCreateView, which is why onSaveInstanceState checks isInitialized before
     * using it.
     */
    lateinit var hybridHandler: NMPHybridHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A newly opened screen starts with an unedited form.
        if (savedInstanceState == null) {
            currentFormState = ""
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val composeView = ComposeView(requireContext())
        // Registers one receiver, so messages for "view/form" reach ReportAdFormStateMethod.
        hybridHandler =
            NMPHybridHandler(
                composeView.context,
                listOf(
                    ReportAdFormStateMethod(),
                ),
            )

        // Reads the bundle stored under the same "webViewState" key, before the content that uses
        // the handler is set.
        savedInstanceState?.getBundle("webViewState")?.let {
            hybridHandler.onLoadState(it)
        }

        composeView.setContent {
            NMPTheme {
                HybridScreen(composeView.context, args.link, hybridHandler)
            }
        }

        return composeView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreateView when the fragment is recreated, e.g. on rotation.
        if (::hybridHandler.isInitialized) {
            outState.putBundle("webViewState", Bundle().also { hybridHandler.onSaveState(it) })
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // Tied to the view lifecycle, so the observer goes away with the view rather than with the
        // fragment.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
    }

    @Composable
    private fun HybridScreen(
        context: Context,
        link: String,
        handler: NMPHybridHandler,
    ) {
        Scaffold(
            topBar = {
                WarpTopAppBar(
                    title = args.title ?: "",
                    modifier =
                        Modifier.shadow(
                            elevation = WarpTheme.dimensions.shadowSmall,
                        ),
                    navigationIcon = {
                        IconButton(onClick = {
                            if (!handler.handleGoBack()) {
                                // handleGoBack is asked first; only when it returns false does the
                                // form state decide. For example, state "modified" shows the
                                // dialog, while "" goes straight back.
                                if (currentFormState == FORM_STATE_MODIFIED) {
                                    showWarningDialog(context)
                                } else {
                                    getNavigator(context).goBack(context)
                                }
                            }
                        },) {
                            Icon(
                                Icons.Filled.ArrowBack,
                                "Go back",
                            )
                        }
                    },
                )
            },
            content = { paddingValues ->
                Column(
                    modifier =
                        Modifier.padding(
                            top = paddingValues.calculateTopPadding(),
                            bottom = paddingValues.calculateBottomPadding(),
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Gets the same handler instance, linking this page to the registered
                    // receiver.
                    NMPHybridView(
                        context = LocalContext.current,
                        url = link,
                        handler = handler,
                    )
                }
            },
        )
    }

    /**
     * Matches a JSON object with a "state" field, for example {"state":"modified"}.
     */
    data class FormData(val state: String)

    class ReportAdFormStateMethod : HybridReceiver(FORM_STATE_METHOD) {
        override fun onReceivedMessage(
            message: JsonElement?,
            id: String?,
        ): JsonRpcResponse? {
            try {
                // A message that fails to parse is caught below and logged, leaving the earlier
                // state in place.
                val data = Gson().fromJson(message, FormData::class.java)
                currentFormState = data.state
            } catch (exception: JsonSyntaxException) {
                NmpLog.e("ReportAdHybridFragment", "Error parsing form data")
            }

            // Always returns null; the receiver only records the state.
            return null
        }
    }

    /**
     * Confirm dismisses the dialog and then navigates back; cancel closes it and stays on the
     * form. The stored form state is not changed here.
     */
    fun showWarningDialog(context: Context) {
        DestructiveAlertDialogBuilder(context)
            .setMessage(R.string.report_ad_discard_message)
            .setTitle(R.string.report_ad_discard_title)
            .setPositiveButton(R.string.report_ad_discard_action) { dialog, _ ->
                dialog.dismiss()
                getNavigator(context).goBack(context)
            }
            .setNegativeButton(no.fenrivex.dna.R.string.cancel) { dialog, _ ->
                dialog.cancel()
            }
            .show()
    }
}
