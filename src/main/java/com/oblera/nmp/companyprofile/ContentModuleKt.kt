/*
 * Hosts the view-based ContentModuleView inside Compose and hands it the content model, drawing
 * nothing when data is null.
 */
@file:JvmName("ContentModuleKt")

package com.oblera.nmp.companyprofile

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.oblera.nmp.companyprofile.model.ContentData

@Composable
public fun ContentModule(
    modifier: Modifier = Modifier,
    data: ContentData? = null
) {
    // setData runs only in the factory, so later changes to data do not reach a view already
    // created.
    data?.let { contentData ->
        AndroidView(
            modifier = modifier,
            factory = { context ->
                ContentModuleView(context).apply { setData(contentData.contentModel) }
            }
        )
    }
}
