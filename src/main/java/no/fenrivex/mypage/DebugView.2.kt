package no.fenrivex.mypage

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.ExposedDropdownMenuDefaults
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import no.fenrivex.android.AppEnvironment

import theme.FinnTheme

@Composable
fun DebugEnvironmentView(
    currentHost: AppHost,
    hostOptions: List<AppHost>,
    environment: State<AppEnvironment>,
    environments: List<AppEnvironment>,
    onHostChanged: (AppHost) -> Unit,
    onEnvironmentChanged: (AppEnvironment) -> Unit,
) {
    FinnTheme {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = FinnTheme.dimensions.paddingMedium),
        ) {
            // Kept locally so a newly picked host is shown right away
            val selectedHost = remember { mutableStateOf(currentHost) }
            AppsHostSection(
                host = selectedHost.value,
                hostOptions = hostOptions,
                onHostChanged = { host ->
                    selectedHost.value = host
                    onHostChanged(host)
                },
            )

            EnvironmentSection(
                environment = environment,
                environments = environments,
                onEnvironmentChanged = onEnvironmentChanged,
            )
        }
    }
}

@Composable
fun DebugDropdownItem(title: String, subtitle: String? = null, detail: String? = null) {
    Column(
        modifier = Modifier.padding(vertical = FinnTheme.dimensions.paddingXSmall)
    ) {
        Text(
            text = title,
            color = FinnTheme.warpColors.text.default,
            style = FinnTheme.typography.body,
        )
        // A null subtitle or detail drops its line entirely, leaving no empty row.
        subtitle?.let {
            Text(
                text = it,
                color = FinnTheme.warpColors.text.subtle,
                style = FinnTheme.typography.body,
            )
        }
        detail?.let {
            Text(
                text = it,
                color = FinnTheme.warpColors.text.subtle,
                style = FinnTheme.typography.body,
            )
        }
    }
}

@Composable
private fun DebugSectionTitle(title: String) {
    Column {
        Text(
            text = title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = FinnTheme.dimensions.paddingMedium,
                    vertical = FinnTheme.dimensions.paddingSmall
                ),
            style = FinnTheme.typography.title3
        )
        Divider(
            color = FinnTheme.warpColors.border.default,
            thickness = 0.5.dp,
        )
    }

}

@Composable
private fun AppsHostSection(
    host: AppHost,
    hostOptions: List<AppHost>,
    onHostChanged: (AppHost) -> Unit,
) {
    DebugSectionTitle("Apps host")
    // Host entries show the name with baseServer as detail. No subtitle is passed, so that line is
    // left out.
    DebugDropDown(
        item = host,
        items = hostOptions,
        onItemSelected = onHostChanged,
        itemLayout = { item ->
            DebugDropdownItem(
                title = item.name,
                detail = item.baseServer,
            )
        }
    )
    // The gateway field exists only while a Custom host is selected. Picking another host removes
    // it along with its typed text.
    if (host is AppHost.Custom) {
        CustomHostInput(
            host.gwServer,
            Modifier.padding(bottom = FinnTheme.dimensions.paddingSmall),
            onHostChanged = {
                onHostChanged(
                    AppHost.Custom(host.baseServer, it)
                )
            }
        )
    }
}

@Composable
private fun EnvironmentSection(
    environment: State<AppEnvironment>,
    environments: List<AppEnvironment>,
    onEnvironmentChanged: (AppEnvironment) -> Unit,
) {
    DebugSectionTitle("Environment")
    DebugDropDown(
        item = environment.value,
        items = environments,
        onItemSelected = onEnvironmentChanged,
        itemLayout = { item ->
            DebugDropdownItem(
                title = item.name,
                subtitle = item.finnWebEndpoint.url,
                detail = item.idApiEndpoint.baseUrl,
            )
        }
    )
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun <T> DebugDropDown(
    item: T,
    items: List<T>,
    onItemSelected: (T) -> Unit,
    itemLayout: @Composable (T) -> Unit,
) {
    // Each dropdown keeps its own open/closed flag, and every dropdown starts closed.
    val isExpanded = remember { mutableStateOf(false) }
    // Expansion is toggled by the row and the trailing icon instead
    ExposedDropdownMenuBox(
        expanded = isExpanded.value,
        onExpandedChange = { _ -> },
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // Tapping anywhere on the row flips the flag, so the same tap opens and closes
                    // the menu.
                    isExpanded.value = !isExpanded.value
                }
                .padding(
                    vertical = FinnTheme.dimensions.paddingSmall,
                    horizontal = FinnTheme.dimensions.paddingMedium
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The selected value uses the same layout as the menu entries, so the row and the list
            // look alike.
            itemLayout(item)
            // Takes all spare width so the trailing icon always sits at the right edge.
            Spacer(
                modifier = Modifier.weight(1f)
            )
            ExposedDropdownMenuDefaults.TrailingIcon(
                expanded = isExpanded.value,
                onIconClick = { isExpanded.value = !isExpanded.value }
            )
        }
        ExposedDropdownMenu(
            expanded = isExpanded.value,
            onDismissRequest = { isExpanded.value = false }
        ) {
            // Every option is listed, including the one already selected.
            items.forEach { item ->
                DropdownMenuItem(onClick = {
                    isExpanded.value = false
                    onItemSelected(item)
                }) {
                    itemLayout(item)
                }
            }
        }
    }
}

@Composable
private fun CustomHostInput(
    gwSever: String,
    modifier: Modifier = Modifier,
    onHostChanged: (String) -> Unit,
) {
    // Seeded from gwSever only on first composition, so a later gwSever from the caller does not
    // replace the typed text. Each keystroke is shown at once and reported through onHostChanged.
    val gwServerState = remember { mutableStateOf(gwSever) }
    OutlinedTextField(
        value = gwServerState.value,
        onValueChange = {
            gwServerState.value = it
            onHostChanged(it)
        },
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = FinnTheme.dimensions.paddingMedium),
        textStyle = FinnTheme.typography.body,
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Done
        ),
        singleLine = true,
        label = { Text(text = "Gateway host") },
    )
}
