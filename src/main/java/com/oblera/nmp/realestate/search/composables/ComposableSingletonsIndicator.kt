/*
 * Holds one cached composable lambda. It builds a 400 by 300 dp blue Box with content aligned to
 * the top-start corner, and places an Indicator inside it with index 1 and three identical
 * strings. The Box's UI node is created or reused by hand through the composer, and measure
 * policy, locals, key hash and modifier are then set on it before the Indicator runs.
 */
package com.oblera.nmp.realestate.search.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.invalidApplier
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp

object `ComposableSingletons$IndicatorKt` {
  /**
   * composableLambdaInstance builds the lambda once, so every composition shares this instance.
   * The body runs unless the flags report no change and the composer is skipping; in that case it
   * jumps to the group end.
   */
  @JvmField
  var lambda_1: Function2<Composer, Int, Unit> =
    composableLambdaInstance(957544413, false) { composer: Composer, flags: Int ->
      if ((flags and 0xb) != 2 || !composer.skipping) {
        // Expanded Box: 400x300 blue background, content aligned top-start
        val modifier = Modifier.size(400.dp, 300.dp).background(Color.Blue)
        // This policy places children at the top-start corner and is set on the node below.
        val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
        // The key hash and locals are read before the node starts, so they describe this call site
        // when they are applied to the node afterwards.
        val compositeKeyHash = composer.compoundKeyHash
        val localMap = composer.currentCompositionLocalMap
        val materialized = composer.materializeModifier(modifier)
        val constructor = ComposeUiNode.Constructor
        // Creating a UI node needs an applier, so invalidApplier is called when none is attached.
        if (composer.applier == null) {
          invalidApplier()
        }
        composer.startReusableNode()
        // When inserting, a new node is built; on recomposition the existing node is reused and
        // only the setters below update it.
        if (composer.inserting) {
          composer.createNode(constructor)
        } else {
          composer.useNode()
        }
        val updater = Updater<ComposeUiNode>(composer)
        updater.set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
        updater.set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        // The hash is kept as a remembered value, so it is pushed to the node only on insertion or
        // when it differs. For example, a stable call site pushes it once and then skips this
        // block.
        if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
          composer.updateRememberedValue(compositeKeyHash)
          composer.apply(compositeKeyHash, setCompositeKeyHash)
        }
        updater.set(materialized, ComposeUiNode.SetModifier)
        // Indicator is called on BoxScopeInstance, so it runs in the Box's scope while the node is
        // still open.
        BoxScopeInstance.Indicator(
          modifier = Modifier,
          index = 1,
          listOf<String>("123", "123", "123"),
          composer,
          3510,
          0
        )
        // Closes the node opened by startReusableNode; the start and end calls must stay paired.
        composer.endNode()
      } else {
        composer.skipToGroupEnd()
      }
    } as Function2<Composer, Int, Unit>

  val Lambda1: Function2<Composer, Int, Unit> @JvmName("getLambda_1\$realestate_search_finnRelease")
  get() = lambda_1
}
