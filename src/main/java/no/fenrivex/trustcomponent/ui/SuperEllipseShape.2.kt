package no.fenrivex.trustcomponent.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

/**
 * Draws the same 56dp blue square once for each SuperEllipseShape argument, from 0.5 to 3.5 in
 * steps of 0.5, so the shapes can be compared side by side in the preview.
 */
@Preview
@Composable
private fun SuperEllipseShapePreview() {
    // With Arrangement.Top and no spacing, the boxes stack edge to edge.
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The Text's Modifier.align(Alignment.Center) overrides this contentAlignment, so each
        // label is centred.
        Box(
            modifier = Modifier.size(56.dp).background(Color.Blue, shape = SuperEllipseShape(0.5f)),
            contentAlignment = Alignment.TopStart
        ) {
            // The label repeats the argument passed to SuperEllipseShape above, so keep the two in
            // step when changing a value.
            Text("0.5", modifier = Modifier.align(Alignment.Center))
        }

        Box(
            modifier = Modifier.size(56.dp).background(Color.Blue, shape = SuperEllipseShape(1f)),
            contentAlignment = Alignment.TopStart
        ) {
            Text("1", modifier = Modifier.align(Alignment.Center))
        }

        Box(
            modifier = Modifier.size(56.dp).background(Color.Blue, shape = SuperEllipseShape(1.5f)),
            contentAlignment = Alignment.TopStart
        ) {
            Text("1.5", modifier = Modifier.align(Alignment.Center))
        }

        Box(
            modifier = Modifier.size(56.dp).background(Color.Blue, shape = SuperEllipseShape(2f)),
            contentAlignment = Alignment.TopStart
        ) {
            Text("2", modifier = Modifier.align(Alignment.Center))
        }

        Box(
            modifier = Modifier.size(56.dp).background(Color.Blue, shape = SuperEllipseShape(2.5f)),
            contentAlignment = Alignment.TopStart
        ) {
            Text("2.5", modifier = Modifier.align(Alignment.Center))
        }

        Box(
            modifier = Modifier.size(56.dp).background(Color.Blue, shape = SuperEllipseShape(3f)),
            contentAlignment = Alignment.TopStart
        ) {
            Text("3", modifier = Modifier.align(Alignment.Center))
        }

        Box(
            modifier = Modifier.size(56.dp).background(Color.Blue, shape = SuperEllipseShape(3.5f)),
            contentAlignment = Alignment.TopStart
        ) {
            Text("3.5", modifier = Modifier.align(Alignment.Center))
        }
    }
}
