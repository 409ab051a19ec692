/*
 * An Android view hosts Compose content and renders the metadata of a new-construction ad. It
 * builds its presenter once from Koin, using the context's scope and falling back to the root
 * scope. Loading starts in onFinishInflate, or on attach if it has not started yet. Detaching
 * clears the presenter's subscriptions and resets the loaded flag, so the next attach subscribes
 * again. The flag keeps inflation followed by attach from subscribing twice.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.meta

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rxjava2.subscribeAsState
import com.oblera.nmp.realestate.itempage.adview.AdViewDataContainer
import no.fenrivex.android.auth.Auth
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.realestate.meta.Metadata
import no.fenrivex.reportad.ReportTracking
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView
import org.koin.mp.KoinPlatformTools
import theme.FinnTheme

class NewConstructionMetaView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : SingleItemRecyclerComposeView(context, attrs, defStyleAttr) {
        private val presenter: NewConstructionMetaPresenter
        private var loaded = false

        init {
            // Resolve from the context's Koin scope, falling back to the root scope.
            val dataContainer =
                context.getKoinScope()?.get<AdViewDataContainer>()
                    ?: KoinPlatformTools
                        .defaultContext()
                        .get()
                        .scopeRegistry.rootScope
                        .get<AdViewDataContainer>()
            // Auth and ReportTracking use the same fallback from the context scope to the root
            // scope as the data container.
            val auth =
                context.getKoinScope()?.get<Auth>()
                    ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<Auth>()
            val reportTracking =
                context.getKoinScope()?.get<ReportTracking>()
                    ?: KoinPlatformTools
                        .defaultContext()
                        .get()
                        .scopeRegistry.rootScope
                        .get<ReportTracking>()
            // The presenter lives as long as the view, so detach and attach cycles reuse it and
            // only its subscriptions come and go.
            presenter = NewConstructionMetaPresenter(context, dataContainer, auth, reportTracking)
        }

        override fun onFinishInflate() {
            super.onFinishInflate()
            presenter.onLoad()
            // Setting the flag here stops the first attach after inflation from calling onLoad a
            // second time.
            loaded = true
        }

        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            // This branch covers views built in code, which are never inflated, and views
            // reattached after a detach reset the flag.
            if (!loaded) {
                presenter.onLoad()
                loaded = true
            }
        }

        @Composable
        override fun Content() {
            FinnTheme {
                // The state starts at null until the presenter emits. Because the subject replays,
                // a reattached view shows the last model at once.
                val meta by presenter.meta.subscribeAsState(initial = null)

                // Nothing is drawn while no model has arrived.
                meta?.let {
                    Metadata(viewModel = it)
                }
            }
        }

        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            presenter.onDestroy()
            // Resetting the flag lets the next onAttachedToWindow resubscribe.
            loaded = false
        }
    }
