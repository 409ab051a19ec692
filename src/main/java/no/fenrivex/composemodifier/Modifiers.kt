package no.fenrivex.composemodifier

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * This is like regular [Modifier.then] however the [block] is a @[Composable] function that gets invoked if [obj] is not null
 *
 * For example this sample will only draw a shape if the background color is not null:
 *
 *  @Composable
 * fun WizardPill(backgroundColor: Color?) {
 *     Box(modifier = Modifier
 *         .size(100.dp, 50.dp)
 *         .thenIfNonNull(backgroundColor) {
 *             Modifier.background(it, shape = RoundedCornerShape(50))
 *         }
 *     )
 * }
 *
 *  @Preview(showBackground = true)
 *  @Composable
 * fun PreviewWizardPill() {
 *     Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(8.dp)) {
 *         WizardPill(backgroundColor = null)
 *         Spacer(modifier = Modifier.width(8.dp))
 *         WizardPill(backgroundColor = Color.Green)
 *     }
 * }
 */
@Composable
fun <T> Modifier.thenIfNonNull(obj: T?, block: @Composable (T) -> Modifier): Modifier {
    // The block is called only when obj is non-null, so it always receives a non-null T. On null,
    // the receiver chain is returned unchanged.
    return if (obj != null) {
        this.then(block(obj))
    } else {
        this
    }
}

/**
 * This is like regular [Modifier.then] however the [block] is a @[Composable] function that gets invoked if the [condition] is true
 */
        @Composable
        fun Modifier.thenIfComposable(condition: Boolean, block: @Composable () -> Modifier): Modifier {
            // The composable block is called only while condition is true, so anything it composes
            // joins or leaves the composition whenever condition flips.
            return if (condition) {
                this.then(block())
            } else {
                this
            }
        }

/**
 * This is like regular [Modifier.then] however the [block] only gets invoked if the [condition] is true
 */
fun Modifier.thenIf(condition: Boolean, block: () -> Modifier): Modifier {
            // This version takes a plain lambda, so it can build modifiers outside a composable
            // scope.
            return if (condition) {
                this.then(block())
            } else {
                this
            }
        }

/**
 * Replace this modifier with the one specified inside the [block] lambda only if [condition] expression yields false
 *
 */
fun Modifier.ifTrueOtherwise(condition: Boolean, block: () -> Modifier): Modifier {
    // The logic is inverted. On false, the block's modifier replaces this whole chain rather than
    // being appended, so modifiers applied earlier in the chain are dropped.
    return if (!condition) {
        block()
    } else {
        this
    }
}
