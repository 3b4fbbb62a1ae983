/*
 * Adds nothing to CommonFragmentViewModel; it just gives the PDF screen its own view model type.
 */
package com.renrefen.elegance.ui.mycourses.details.pdf

import com.renrefen.elegance.data.repository.Repository
import com.renrefen.elegance.ui.common.CommonFragmentViewModel
import kotlinx.coroutines.CoroutineDispatcher

class PdfViewerViewModel(repository: Repository, coroutineDispatcher: CoroutineDispatcher) :
		CommonFragmentViewModel(repository, coroutineDispatcher)
