/*
 * Hosts a Compose screen in a fragment that shows the first six entries of the recommerce field
 * config as dynamic input fields, with a separator after the third and after the fourth. Two
 * remembered states drive the fields. One is an enabled flag that every field reads. The other is
 * the currently selected field, which only the last two inputs read and write through their focus
 * callbacks. Each field prints its focus changes to standard output.
 */
package no.fenrivex.recommerce.adinput

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.oblera.nmp.warp.NMPTheme

class DummyEditorFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setContent {
            // Kept across recompositions by remember but not saved across a configuration change;
            // nothing in this screen ever sets it to false, so all six fields stay enabled.
            val edit = remember { mutableStateOf(true) }
            // Starts as TYPE, so neither the posting-code field nor the posting-area field begins
            // with focusState true; it changes only when one of those two fields gains focus.
            val field = remember { mutableStateOf(InputFields.TYPE) }
            NMPTheme {
                Scaffold(
                    content = { padding ->
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(padding)
                                .padding(horizontal = Padding.Medium),
                        ) {
                            // Called inside the Scaffold content, so it runs again whenever that
                            // content recomposes, for example after field.value changes. The fixed
                            // indices below need at least six entries, or an
                            // IndexOutOfBoundsException is thrown.
                            val list = AdInputUtil.getConfig(RecommerceMapping.RECOMMERCE_FIELDS)

                            // Indices 0 to 2 are used in config order. These fields get no
                            // focusState, so their focus events are only logged.
                            DynamicInputField(
                                isEnabled = edit.value,
                                inputField = list[0],
                                onFocus = {
                                    println("Focus Changed ${list[0].name} -> isFocused = $it")
                                },
                            )

                            DynamicInputField(
                                inputField = list[1],
                                isEnabled = edit.value,
                                onFocus = {
                                    println("Focus Changed ${list[1].name} -> isFocused = $it")
                                },
                            )

                            DynamicInputField(
                                isEnabled = edit.value,
                                onFocus = {
                                    println("Focus Changed ${list[2].name} -> isFocused = $it")
                                },
                                inputField = list[2],
                            )

                            InputFieldSeparator()
                            DynamicInputField(
                                isEnabled = edit.value,
                                onFocus = {
                                    println("Focus Changed ${list[3].name} -> isFocused = $it")
                                },
                                inputField = list[3],
                            )
                            InputFieldSeparator()
                            // Gaining focus stores POSTING_CODE, so on the next recomposition this
                            // field gets focusState true and the posting-area field gets false.
                            // Losing focus leaves field unchanged, so this field keeps focusState
                            // true until the other field gains focus.
                            DynamicInputField(
                                isEnabled = edit.value,
                                focusState = field.value == InputFields.POSTING_CODE,
                                onFocus = {
                                    if (it) {
                                        field.value = InputFields.POSTING_CODE
                                    }
                                    println("Focus Changed ${list[4].name} -> isFocused = $it")
                                },
                                onValueChange = {},
                                inputField = list[4],
                            )

                            // Works like the posting-code field. With code selected, focusing here
                            // switches field to POSTING_AREA, and the pair of focusState values
                            // flips from (true, false) to (false, true).
                            DynamicInputField(
                                isEnabled = edit.value,
                                focusState = field.value == InputFields.POSTING_AREA,
                                onFocus = {
                                    if (it) {
                                        field.value = InputFields.POSTING_AREA
                                    }
                                    println("Focus Changed ${list[5].name} -> isFocused = $it")
                                },
                                onValueChange = {},
                                inputField = list[5],
                            )
                        }
                    },
                )
            }
        }
    }
}
