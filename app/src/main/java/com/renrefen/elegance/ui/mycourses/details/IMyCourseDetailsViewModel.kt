/*
 * Declares the abstract view model that a course-details screen binds to. Screen state and
 * visibility flags are exposed as read-only LiveData, and navigation and dialog requests are
 * wrapped in Event. The screen calls back through the click handlers declared below.
 * Implementations extend the shared purchase view model, so they must pass a Repository and a
 * CoroutineDispatcher to it. The nested data classes are the payload types carried by some of
 * these streams.
 */
package com.renrefen.elegance.ui.mycourses.details

import androidx.lifecycle.LiveData
import com.renrefen.elegance.data.model.Course
import com.renrefen.elegance.data.model.Enrollment
import com.renrefen.elegance.data.model.Stage
import com.renrefen.elegance.data.model.Teacher
import com.renrefen.elegance.data.repository.Repository
import com.renrefen.elegance.ui.common.CommonPurchaseCourseViewModel
import com.renrefen.elegance.ui.common.PhotoProvider
import com.renrefen.elegance.util.Event
import com.renrefen.elegance.util.OnItemClickListener
import kotlinx.coroutines.CoroutineDispatcher
import java.io.File

/**
 * Contract the course-details screen observes, so the screen can run against any implementation.
 * Purchase handling comes from CommonPurchaseCourseViewModel.
 */
abstract class IMyCourseDetailsViewModel(repository: Repository,
                                         coroutineDispatcher: CoroutineDispatcher)
  : CommonPurchaseCourseViewModel(repository, coroutineDispatcher) {

  abstract val course: LiveData<Course>
  abstract val stage: LiveData<Stage>
  abstract val buyCourseData: LiveData<BuyCourseData>
  abstract val currentStage: LiveData<Stage>
  abstract val stageCirclesData: LiveData<StageCirclesData>
  abstract val courseWillCloseTime: LiveData<Pair<Int, Int>>
  /**
   * courseWillCloseTime, timeToNextStage and the wait dialog below all carry the same Pair<Int,
   * Int> shape.
   */
  abstract val timeToNextStage: LiveData<Pair<Int, Int>>

  /**
   * Each visibility flag is a separate stream, so the screen can toggle views independently of the
   * data streams above.
   */
  abstract val isButtonCompleteVisible: LiveData<Boolean>
  abstract val isStageCompletedLayoutVisible: LiveData<Boolean>
  abstract val isCourseWillCloseVisible: LiveData<Boolean>
  abstract val isTimeToNextStageVisible: LiveData<Boolean>
  abstract val isConfirmCompleteStageVisible: LiveData<Boolean>
  abstract val isBuyCourseLayoutVisible: LiveData<Boolean>
  abstract val isSendHomeworkVisible: LiveData<Boolean>

  /**
   * Signals from here down are one-shot Event values.
   */
  abstract val openPhotoView: LiveData<Event<PhotoProvider>>
  abstract val openVideoView: LiveData<Event<String>>
  abstract val openDocFile: LiveData<Event<File>>
  abstract val openExcelFile: LiveData<Event<File>>
  abstract val openPdfView: LiveData<Event<File>>
  abstract val sendHomework: LiveData<Event<SendHomeworkData>>

  abstract val showNeedToCompleteCurrentStageDialog: LiveData<Event<Unit>>
  abstract val showNeedToBuyCourseDialog: LiveData<Event<Unit>>
  /**
   * The dialog request carries a Pair<Int, Int> rather than Unit, unlike the two dialogs above it.
   */
  abstract val showNeedToWaitCourseDialog: LiveData<Event<Pair<Int, Int>>>
  abstract val navigateToCongrats: LiveData<Event<Course>>
  abstract val navigateToTeacherProfile: LiveData<Event<Teacher>>

  /**
   * Declared with no return value, so the screen learns the outcome only through the LiveData
   * streams above.
   */
  abstract fun setStage(stage: Stage)

  abstract fun onPhotoClick(photoProvider: PhotoProvider)

  abstract fun onVideoClick(url: String)

  abstract fun onDocumentClick(url: String)

  /**
   * Takes an Int id, the same type the StageCirclesData listener is parameterised with.
   */
  abstract fun onStageCircleClick(stageId: Int)

  abstract fun onTeacherClick()

  abstract fun onCompleteStageClick()

  abstract fun onConfirmCompleteStageClick()

  abstract fun onCancelCompleteStageClick()

  abstract fun onSendHomeworkClick()


  // services classes
  data class SendHomeworkData(
    val courseName: String,
    val stageName: String
  )

  /**
   * The generated equals also compares stageClickListener, so two instances with equal lists but
   * different listener objects compare unequal.
   */
  data class StageCirclesData(
    val stageIds: List<Int>,
    val stageNums: List<Int>,
    val lastAvailableStageIndex: Int,
    val stageClickListener: OnItemClickListener<Int>
  )

  /**
   * Puts course and enrollment in one value, so an observer of buyCourseData receives both in a
   * single emission.
   */
  data class BuyCourseData(
    val course: Course,
    val enrollment: Enrollment
  )

}
