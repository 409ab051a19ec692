/*
 * Shows a demo screen that loads a web address into a hybrid view and lets the user change and
 * reload it. The toolbar's filter icon opens a bottom sheet holding a text field bound to the
 * address. The sheet's button hides the sheet and, once it is hidden, increments a counter. That
 * counter keys the hybrid view, so each increment recreates the view with the address the field
 * holds at that moment. The address and the counter are kept with rememberSaveable, so they
 * survive configuration changes.
 */
package no.fenrivex.mypage.hybridviewdemo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.oblera.nmp.android.hybrid.NMPHybridView
import kotlinx.coroutines.launch
import no.fenrivex.android.navigation.navigator
import no.fenrivex.icon.IconItem
import no.fenrivex.ui.components.compose.toolbar.ComposeToolbar
import theme.FinnTheme

@Composable
fun HybridViewDemoScreen() {
    // Passed both to the hybrid view and to the back navigation in the toolbar.
    val localContext = LocalContext.current
    // Counter used only as the key for the hybrid view, so only its change matters: one confirmed
    // update takes it from 0 to 1 and forces a fresh view.
    var reloadHybrid by rememberSaveable { mutableIntStateOf(0) }
    // Written on every keystroke by the text field in the sheet.
    var fullUrl by rememberSaveable { mutableStateOf("https://hybrid-test-layout.svc.beta.example/hello-hybrid") }

    val modalSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
    )
    // Needed because show() and hide() suspend while the sheet animates, so they cannot be called
    // directly from click callbacks.
    val scope = rememberCoroutineScope()

    Scaffold(
        topBar = {
            ComposeToolbar(
                title = "HybridView demo",
                leadingIcon = IconItem.GoBack { localContext.navigator.goBack(localContext) },
                trailingIcon = IconItem.Filter {
                    scope.launch {
                        modalSheetState.show()
                    }
                }
            )
        }
    ) { scaffoldPadding ->
        Column(modifier = Modifier.padding(top = scaffoldPadding.calculateTopPadding(), bottom = scaffoldPadding.calculateBottomPadding())) {
            // A new key recreates the hybrid view so the url is loaded again
            key(reloadHybrid) {
                // Receives whatever the address holds when this key block is recreated.
                NMPHybridView(localContext, fullUrl)
            }
            val cornerSmall = FinnTheme.dimensions.cornerSmall
            // The sheet layout has an empty body, so it contributes only the sheet itself.
            ModalBottomSheetLayout(
                sheetContent = {
                    Column(
                        modifier = Modifier.padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(16.0.dp),
                    ) {
                        OutlinedTextField(
                            value = fullUrl,
                            onValueChange = { fullUrl = it },
                            modifier = Modifier
                                .fillMaxWidth(),
                            label = {
                                Text(text = "Type a complete url to content to load")
                            }
                        )
                        // Disabled while the field is empty, so a reload can never be triggered
                        // with an empty address.
                        Button(
                            onClick = {
                                scope.launch {
                                    modalSheetState.hide()
                                }.invokeOnCompletion {
                                    // The completion handler also runs when the hide coroutine
                                    // ends without finishing, so this check reloads only if the
                                    // sheet really ended hidden.
                                    if (!modalSheetState.isVisible) {
                                        reloadHybrid += 1
                                    }
                                }
                            },
                            modifier = Modifier.fillMaxWidth(),
                            enabled = fullUrl.isNotEmpty(),
                        ) {
                            Text(text = "Oppdater", modifier = Modifier.padding(vertical = 4.dp))
                        }
                    }
                },
                sheetState = modalSheetState,
                sheetShape = RoundedCornerShape(topStart = cornerSmall, topEnd = cornerSmall),
                sheetBackgroundColor = FinnTheme.warpColors.background.default,
            ) {
            }
        }
    }
}
