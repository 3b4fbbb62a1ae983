/*
 * Declares the one-shot Stage event that MyCourseDetailsOpenerFragment observes to open course
 * details.
 */
package com.renrefen.elegance.ui.common

import androidx.lifecycle.LiveData
import com.renrefen.elegance.data.model.Stage
import com.renrefen.elegance.util.Event

interface MyCourseDetailsOpenerViewModel {
     val navigateToMyCourseDetailsEvent: LiveData<Event<Stage>>

}
