/*
 * Adds no behaviour of its own; it only passes the repository and dispatcher to
 * CommonFragmentViewModel.
 */
package com.renrefen.elegance.ui.profile.feedback

import com.renrefen.elegance.data.repository.Repository
import com.renrefen.elegance.ui.common.CommonFragmentViewModel
import kotlinx.coroutines.CoroutineDispatcher

class FeedbackViewModel(
    repository: Repository,
    coroutineDispatcher: CoroutineDispatcher
) : CommonFragmentViewModel(repository, coroutineDispatcher)
