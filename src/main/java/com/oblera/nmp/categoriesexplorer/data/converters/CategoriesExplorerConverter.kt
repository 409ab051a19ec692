/*
 * Turns the category explorer response into the domain tree. convert hands the node list to
 * recursiveConvertTree and the page-view tracking to the tracking converter. convertNode delegates
 * each node's destination and tracking to the injected converters, maps type and attributes
 * locally, and recurses into children with a depth counter. Nodes that fail validation are logged
 * and dropped instead of failing the whole tree.
 */
package com.oblera.nmp.categoriesexplorer.data.converters

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.categoriesexplorer.data.dtos.CategoriesExplorerDtoV3
import com.oblera.nmp.categoriesexplorer.data.dtos.CategoriesExplorerNodeDtoV3
import com.oblera.nmp.categoriesexplorer.data.dtos.NodeTypeDto
import com.oblera.nmp.categoriesexplorer.domain.models.CategoriesExplorer
import com.oblera.nmp.categoriesexplorer.domain.models.CategoriesExplorerTracking
import com.oblera.nmp.categoriesexplorer.domain.models.CategoryDestination
import com.oblera.nmp.categoriesexplorer.domain.models.CategoryNode
import com.oblera.nmp.categoriesexplorer.domain.models.CategoryNodeAttribute
import com.oblera.nmp.categoriesexplorer.domain.models.CategoryNodeType
import com.oblera.nmp.categoriesexplorer.domain.models.CategoryTracking
import com.oblera.nmp.categoriesexplorer.domain.models.DisplayKey
import no.fenrivex.kotlinext.isNotNullOrEmpty

/**
 * buildUUID is called once per kept node. The default creates a new DisplayKey on every call, so
 * converting the same response twice yields different keys.
 */
class CategoriesExplorerConverter(
    private val trackingConverter: CategoriesExplorerTrackingConverter,
    private val categoryDestinationConverter: CategoryDestinationConverter,
    private val nodeTrackingConverter: CategoryTrackingConverter,
    private val nmpLogWrapper: NmpLogWrapper,
    private val buildUUID: () -> DisplayKey = { DisplayKey() }
) {
    fun convert(categoriesExplorerDto: CategoriesExplorerDtoV3): CategoriesExplorer {
        val tree: List<CategoryNode> = recursiveConvertTree(categoriesExplorerDto.tree)
        val tracking: CategoriesExplorerTracking? = trackingConverter.trackingFromTrackingDto(categoriesExplorerDto.pageViewTracking)

        return CategoriesExplorer(tree, tracking)
    }

    // A null list yields an empty list, and any node that convertNode rejects is left out while
    // the rest keep their order. iteration is the depth of the nodes in this list, 0 for the top
    // level.
    fun recursiveConvertTree(nodesListDto: List<CategoriesExplorerNodeDtoV3>?, iteration: Int = 0): List<CategoryNode> =
        nodesListDto?.mapNotNull { convertNode(it, iteration) }.orEmpty()

    private fun convertNode(nodeDto: CategoriesExplorerNodeDtoV3, iteration: Int): CategoryNode? {
        // This runs before the label check, so a node that is skipped later may still log
        // destination problems.
        val destination = categoryDestinationConverter.destinationFromDestinationDto(nodeDto.destination)

        val label = nodeDto.label
        // A node needs a non-blank label unless its type is INVISIBLE. For example, a null label
        // with type H1 is skipped, while a null label with type INVISIBLE is kept with a null
        // label.
        val visible = !label.isNullOrBlank() || nodeDto.nodeType == NodeTypeDto.INVISIBLE
        if (visible.not()) {
            nmpLogWrapper.e(
                "CategoriesExplorerConverter",
                Exception("No label provided for visible node (${nodeDto.id}) => SKIPPING NODE")
            )
            return null
        }

        // A null type, or any enum value that convertNodeType does not map, drops the node.
        val nodeType = convertNodeType(nodeDto.nodeType)
        if (nodeType == null) {
            nmpLogWrapper.e(this, Exception("convertNode ${nodeDto.id}: nodeType ${nodeDto.nodeType} not supported, SKIPPING NODE"))
            return null
        }

        val attributes: List<CategoryNodeAttribute>? = convertAttributes(nodeDto.attributes)
        val categoryTracking: CategoryTracking? = nodeTrackingConverter.trackingFromTrackingDto(nodeDto.categoryTracking)
        // Children stay null when the DTO has none, but become an empty list if every child is
        // rejected. For example, a top-level node (iteration 0) converts its children at 1, and
        // they convert theirs at 2. A node at 2 that has children logs and gets null children, so
        // at most three levels survive.
        val tree: List<CategoryNode>? = if (!nodeDto.tree.isNullOrEmpty()) {
            if (iteration < 2) {
                recursiveConvertTree(nodeDto.tree, iteration + 1)
            } else {
                nmpLogWrapper.e(
                    "CategoriesExplorerConverter",
                    Exception("convertTree::Maximum number (2) of nesting for Categories reached ${nodeDto.label} (${nodeDto.id}) => no more children allowed")
                )
                null
            }
        } else null
        return CategoryNode(
            id = nodeDto.id,
            label = label,
            nodeType = nodeType,
            attributes = attributes,
            destination = destination,
            tracking = categoryTracking,
            children = tree,
            uniqueDisplayKey = buildUUID()
        )
    }

    private fun convertNodeType(nodeTypeDto: NodeTypeDto?): CategoryNodeType? = when (nodeTypeDto) {
        NodeTypeDto.INVISIBLE -> CategoryNodeType.INVISIBLE
        NodeTypeDto.H1 -> CategoryNodeType.H1
        NodeTypeDto.H2 -> CategoryNodeType.H2
        NodeTypeDto.CATEGORY -> CategoryNodeType.CATEGORY
        else -> null
    }

    // Null input gives null. An empty list, or one holding only unknown strings, gives an empty
    // list. Only "external" is recognised, and each unknown value is logged and left out.
    private fun convertAttributes(attributesDto: List<String>?): List<CategoryNodeAttribute>? {
        return attributesDto?.let { receivedAttributesList ->
            arrayListOf<CategoryNodeAttribute>().apply {
                receivedAttributesList.forEach { receivedAttribute ->
                    val mappedAttribute: CategoryNodeAttribute? = when (receivedAttribute) {
                        "external" -> CategoryNodeAttribute.EXTERNAL
                        else -> {
                            nmpLogWrapper.e(
                                "CategoriesExplorerConverter",
                                Exception("convert attribute::unknown attribute \"$receivedAttribute\" received, returning null")
                            )
                            null
                        }
                    }
                    mappedAttribute?.let(this::add)
                }
            }
        }
    }

}
