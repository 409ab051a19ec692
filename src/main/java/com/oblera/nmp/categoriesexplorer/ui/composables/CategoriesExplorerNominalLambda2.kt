/*
 * Renders CategoriesExplorerNominal with a fixed three-level sample category tree wrapped in
 * CategoriesExplorerSuccessState, plus two no-op lambdas. It is reached through
 * CategoriesExplorerNominalSingletons.lambda_2, which CategoriesExplorerNominalLambda3 places
 * inside a Surface. The tree has two H1 roots, each with two H2 children, and 18 CATEGORY leaves
 * below those, 24 nodes in all. Every non-null destination is identical: a CategorySearchTarget of
 * "key" with param1 mapped to value1, the same URL and deeplink strings, and a single NATIVE
 * action. Nodes therefore differ only in id, label, type, attributes, whether a destination is
 * present, and children.
 */
package com.oblera.nmp.categoriesexplorer.ui.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import com.oblera.nmp.categoriesexplorer.domain.models.CategoryDestination
import com.oblera.nmp.categoriesexplorer.domain.models.CategoryDestinationAction
import com.oblera.nmp.categoriesexplorer.domain.models.CategoryNode
import com.oblera.nmp.categoriesexplorer.domain.models.CategoryNodeAttribute
import com.oblera.nmp.categoriesexplorer.domain.models.CategoryNodeType
import com.oblera.nmp.categoriesexplorer.domain.models.CategorySearchTarget
import com.oblera.nmp.categoriesexplorer.domain.models.DisplayKey
import com.oblera.nmp.categoriesexplorer.ui.CategoriesExplorerViewState

/**
 * Holds no state, so each time invoke takes the rendering branch it builds the whole tree again as
 * new lists and nodes. Each CategoryNode is built positionally from an id, a label, a
 * CategoryNodeType, an attribute list, a destination or null, a sixth argument that is null in
 * every node here, a child list (or null for leaves), and a default DisplayKey.
 */
internal object CategoriesExplorerNominalLambda2 : Function2<Composer, Int, Unit> {
    /**
     * The sample covers several cases. id4 pairs a long label with EXTERNAL. id60 and id110 are H2
     * nodes with a null destination. id4, id70, id80, id100 and id150 carry EXTERNAL. id140 and
     * id160 are CATEGORY leaves with a null destination, and id170 uses the INVISIBLE type. The
     * first H2, id2, has nine leaves (id3 to id11), while each of the other three H2 nodes has
     * three.
     */
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(composer: Composer, changed: Int) {
        // The second argument of CategoriesExplorerSuccessState is null. Both lambdas passed after
        // the state are empty, so anything CategoriesExplorerNominal calls through them does
        // nothing here. For example, changed 0x2 with a skipping composer takes the else branch,
        // while 0x3 masks to 0x3 and builds and renders the tree.
        if (!(changed and 0xB == 0x2 && composer.skipping)) {
            // Sample category tree
            CategoriesExplorerNominal(
                CategoriesExplorerViewState.CategoriesExplorerSuccessState(
                    listOf(
                        CategoryNode(
                            "id1",
                            "label1",
                            CategoryNodeType.H1,
                            emptyList(),
                            CategoryDestination(
                                CategorySearchTarget("key", mapOf("param1" to listOf("value1"))),
                                "https://www.example.com",
                                "deeplink",
                                listOf(CategoryDestinationAction.NATIVE)
                            ),
                            null,
                            listOf(
                                CategoryNode(
                                    "id2",
                                    "label2",
                                    CategoryNodeType.H2,
                                    emptyList(),
                                    CategoryDestination(
                                        CategorySearchTarget("key", mapOf("param1" to listOf("value1"))),
                                        "https://www.example.com",
                                        "deeplink",
                                        listOf(CategoryDestinationAction.NATIVE)
                                    ),
                                    null,
                                    listOf(
                                        CategoryNode(
                                            "id3",
                                            "label3",
                                            CategoryNodeType.CATEGORY,
                                            emptyList(),
                                            CategoryDestination(
                                                CategorySearchTarget("key", mapOf("param1" to listOf("value1"))),
                                                "https://www.example.com",
                                                "deeplink",
                                                listOf(CategoryDestinationAction.NATIVE)
                                            ),
                                            null,
                                            null,
                                            DisplayKey()
                                        ),
                                        CategoryNode(
                                            "id4",
                                            "label4 is very very long",
                                            CategoryNodeType.CATEGORY,
                                            listOf(CategoryNodeAttribute.EXTERNAL),
                                            CategoryDestination(
                                                CategorySearchTarget("key", mapOf("param1" to listOf("value1"))),
                                                "https://www.example.com",
                                                "deeplink",
                                                listOf(CategoryDestinationAction.NATIVE)
                                            ),
                                            null,
                                            null,
                                            DisplayKey()
                                        ),
                                        CategoryNode(
                                            "id5",
                                            "label5",
                                            CategoryNodeType.CATEGORY,
                                            emptyList(),
                                            CategoryDestination(
                                                CategorySearchTarget("key", mapOf("param1" to listOf("value1"))),
                                                "https://www.example.com",
                                                "deeplink",
                                                listOf(CategoryDestinationAction.NATIVE)
                                            ),
                                            null,
                                            null,
                                            DisplayKey()
                                        ),
                                        CategoryNode(
                                            "id6",
                                            "label6",
                                            CategoryNodeType.CATEGORY,
                                            emptyList(),
                                            CategoryDestination(
                                                CategorySearchTarget("key", mapOf("param1" to listOf("value1"))),
                                                "https://www.example.com",
                                                "deeplink",
                                                listOf(CategoryDestinationAction.NATIVE)
                                            ),
                                            null,
                                            null,
                                            DisplayKey()
                                        ),
                                        CategoryNode(
                                            "id7",
                                            "label7",
                                            CategoryNodeType.CATEGORY,
                                            emptyList(),
                                            CategoryDestination(
                                                CategorySearchTarget("key", mapOf("param1" to listOf("value1"))),
                                                "https://www.example.com",
                                                "deeplink",
                                                listOf(CategoryDestinationAction.NATIVE)
                                            ),
                                            null,
                                            null,
                                            DisplayKey()
                                        ),
                                        CategoryNode(
                                            "id8",
                                            "label8",
                                            CategoryNodeType.CATEGORY,
                                            emptyList(),
                                            CategoryDestination(
                                                CategorySearchTarget("key", mapOf("param1" to listOf("value1"))),
                                                "https://www.example.com",
                                                "deeplink",
                                                listOf(CategoryDestinationAction.NATIVE)
                                            ),
                                            null,
                                            null,
                                            DisplayKey()
                                        ),
                                        CategoryNode(
                                            "id9",
                                            "label9",
                                            CategoryNodeType.CATEGORY,
                                            emptyList(),
                                            CategoryDestination(
                                                CategorySearchTarget("key", mapOf("param1" to listOf("value1"))),
                                                "https://www.example.com",
                                                "deeplink",
                                                listOf(CategoryDestinationAction.NATIVE)
                                            ),
                                            null,
                                            null,
                                            DisplayKey()
                                        ),
                                        CategoryNode(
                                            "id10",
                                            "label10",
                                            CategoryNodeType.CATEGORY,
                                            emptyList(),
                                            CategoryDestination(
                                                CategorySearchTarget("key", mapOf("param1" to listOf("value1"))),
                                                "https://www.example.com",
                                                "deeplink",
                                                listOf(CategoryDestinationAction.NATIVE)
                                            ),
                                            null,
                                            null,
                                            DisplayKey()
                                        ),
                                        CategoryNode(
                                            "id11",
                                            "label11",
                                            CategoryNodeType.CATEGORY,
                                            emptyList(),
                                            CategoryDestination(
                                                CategorySearchTarget("key", mapOf("param1" to listOf("value1"))),
                                                "https://www.example.com",
                                                "deeplink",
                                                listOf(CategoryDestinationAction.NATIVE)
                                            ),
                                            null,
                                            null,
                                            DisplayKey()
                                        )
                                    ),
                                    DisplayKey()
                                ),
                                CategoryNode(
                                    "id60",
                                    "label60",
                                    CategoryNodeType.H2,
                                    emptyList(),
                                    null,
                                    null,
                                    listOf(
                                        CategoryNode(
                                            "id70",
                                            "label70",
                                            CategoryNodeType.CATEGORY,
                                            listOf(CategoryNodeAttribute.EXTERNAL),
                                            CategoryDestination(
                                                CategorySearchTarget("key", mapOf("param1" to listOf("value1"))),
                                                "https://www.example.com",
                                                "deeplink",
                                                listOf(CategoryDestinationAction.NATIVE)
                                            ),
                                            null,
                                            null,
                                            DisplayKey()
                                        ),
                                        CategoryNode(
                                            "id80",
                                            "label80",
                                            CategoryNodeType.CATEGORY,
                                            listOf(CategoryNodeAttribute.EXTERNAL),
                                            CategoryDestination(
                                                CategorySearchTarget("key", mapOf("param1" to listOf("value1"))),
                                                "https://www.example.com",
                                                "deeplink",
                                                listOf(CategoryDestinationAction.NATIVE)
                                            ),
                                            null,
                                            null,
                                            DisplayKey()
                                        ),
                                        CategoryNode(
                                            "id90",
                                            "label90",
                                            CategoryNodeType.CATEGORY,
                                            emptyList(),
                                            CategoryDestination(
                                                CategorySearchTarget("key", mapOf("param1" to listOf("value1"))),
                                                "https://www.example.com",
                                                "deeplink",
                                                listOf(CategoryDestinationAction.NATIVE)
                                            ),
                                            null,
                                            null,
                                            DisplayKey()
                                        )
                                    ),
                                    DisplayKey()
                                )
                            ),
                            DisplayKey()
                        ),
                        CategoryNode(
                            "id100",
                            "label100",
                            CategoryNodeType.H1,
                            listOf(CategoryNodeAttribute.EXTERNAL),
                            CategoryDestination(
                                CategorySearchTarget("key", mapOf("param1" to listOf("value1"))),
                                "https://www.example.com",
                                "deeplink",
                                listOf(CategoryDestinationAction.NATIVE)
                            ),
                            null,
                            listOf(
                                CategoryNode(
                                    "id110",
                                    "label110",
                                    CategoryNodeType.H2,
                                    emptyList(),
                                    null,
                                    null,
                                    listOf(
                                        CategoryNode(
                                            "id120",
                                            "label120",
                                            CategoryNodeType.CATEGORY,
                                            emptyList(),
                                            CategoryDestination(
                                                CategorySearchTarget("key", mapOf("param1" to listOf("value1"))),
                                                "https://www.example.com",
                                                "deeplink",
                                                listOf(CategoryDestinationAction.NATIVE)
                                            ),
                                            null,
                                            null,
                                            DisplayKey()
                                        ),
                                        CategoryNode(
                                            "id130",
                                            "label130",
                                            CategoryNodeType.CATEGORY,
                                            emptyList(),
                                            CategoryDestination(
                                                CategorySearchTarget("key", mapOf("param1" to listOf("value1"))),
                                                "https://www.example.com",
                                                "deeplink",
                                                listOf(CategoryDestinationAction.NATIVE)
                                            ),
                                            null,
                                            null,
                                            DisplayKey()
                                        ),
                                        CategoryNode(
                                            "id140",
                                            "label140",
                                            CategoryNodeType.CATEGORY,
                                            emptyList(),
                                            null,
                                            null,
                                            null,
                                            DisplayKey()
                                        )
                                    ),
                                    DisplayKey()
                                ),
                                CategoryNode(
                                    "id150",
                                    "label150",
                                    CategoryNodeType.H2,
                                    listOf(CategoryNodeAttribute.EXTERNAL),
                                    CategoryDestination(
                                        CategorySearchTarget("key", mapOf("param1" to listOf("value1"))),
                                        "https://www.example.com",
                                        "deeplink",
                                        listOf(CategoryDestinationAction.NATIVE)
                                    ),
                                    null,
                                    listOf(
                                        CategoryNode(
                                            // this will be skipped because has no destination
                                            "id160",
                                            "label160 will  be skipped because no destination",
                                            CategoryNodeType.CATEGORY,
                                            emptyList(),
                                            null,
                                            null,
                                            null,
                                            DisplayKey()
                                        ),
                                        CategoryNode(
                                            // this will be skipped because invisible type
                                            "id170",
                                            "label170 will be skipped because INVISIBLE",
                                            CategoryNodeType.INVISIBLE,
                                            emptyList(),
                                            CategoryDestination(
                                                CategorySearchTarget("key", mapOf("param1" to listOf("value1"))),
                                                "https://www.example.com",
                                                "deeplink",
                                                listOf(CategoryDestinationAction.NATIVE)
                                            ),
                                            null,
                                            null,
                                            DisplayKey()
                                        ),
                                        CategoryNode(
                                            "id180",
                                            "label180",
                                            CategoryNodeType.CATEGORY,
                                            emptyList(),
                                            CategoryDestination(
                                                CategorySearchTarget("key", mapOf("param1" to listOf("value1"))),
                                                "https://www.example.com",
                                                "deeplink",
                                                listOf(CategoryDestinationAction.NATIVE)
                                            ),
                                            null,
                                            null,
                                            DisplayKey()
                                        )
                                    ),
                                    DisplayKey()
                                )
                            ),
                            DisplayKey()
                        )
                    ),
                    null
                ),
                {
                },
                {
                },
            )
        } else {
            // Skipping here also avoids allocating the 24-node tree again, because it is built
            // only inside the other branch.
            composer.skipToGroupEnd()
        }
    }
}
