/*
 * Drives the screen for one course stage. setStage posts the stage and links database-backed
 * course and active-enrollment LiveData into MediatorLiveData outputs: the complete button,
 * homework, timers, the buy layout and the stage circles. Each output recomputes when the stage,
 * course or enrollment changes. User actions run repository calls in GlobalScope coroutines and
 * report back by posting to LiveData; one-shot navigation and dialogs are wrapped in Event.
 * Helpers that combine two sources return early until both have values, so until setStage has run,
 * course-dependent actions do nothing.
 */
package com.renrefen.elegance.ui.mycourses.details

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.renrefen.elegance.data.model.CheckStageResponseModel
import com.renrefen.elegance.data.model.Course
import com.renrefen.elegance.data.model.Enrollment
import com.renrefen.elegance.data.model.Stage
import com.renrefen.elegance.data.model.Teacher
import com.renrefen.elegance.data.network.NetworkOperations
import com.renrefen.elegance.data.repository.Repository
import com.renrefen.elegance.ui.common.PhotoProvider
import com.renrefen.elegance.util.AppMetrica
import com.renrefen.elegance.util.Event
import com.renrefen.elegance.util.OnItemClickListener
import com.renrefen.elegance.util.call
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File

/**
 * The constructor parameters only go to the base class; the repository that the methods below use
 * is the inherited member.
 */
class MyCourseDetailsViewModel(
    repository: Repository,
    coroutineDispatcher: CoroutineDispatcher
) : IMyCourseDetailsViewModel(repository, coroutineDispatcher) {

    companion object {
        val TAG: String = MyCourseDetailsViewModel::class.java.simpleName
    }

    override val stage = MutableLiveData<Stage>()
    override val course = MediatorLiveData<Course>()
    /**
     * Private mediator fed from the database by setStage. It is read through .value by the helpers
     * and observed by several outputs, and only ever holds non-null enrollments.
     */
    private val enrollment = MediatorLiveData<Enrollment>()
    override val stageCirclesData = MediatorLiveData<StageCirclesData>()
    override val isSendHomeworkVisible = MediatorLiveData<Boolean>()
    /**
     * Event-wrapped values are for one-shot actions such as navigation, dialogs and opening
     * viewers, unlike the plain visibility flags above.
     */
    override val sendHomework = MutableLiveData<Event<SendHomeworkData>>()
    override val isButtonCompleteVisible = MediatorLiveData<Boolean>()
    override val navigateToCongrats = MutableLiveData<Event<Course>>()
    override val isConfirmCompleteStageVisible = MutableLiveData<Boolean>()
    override val timeToNextStage = MediatorLiveData<Pair<Int, Int>>()
    override val isTimeToNextStageVisible = MediatorLiveData<Boolean>()
    override val navigateToTeacherProfile = MutableLiveData<Event<Teacher>>()
    override val openPhotoView = MutableLiveData<Event<PhotoProvider>>()
    override val openVideoView = MutableLiveData<Event<String>>()
    override val openPdfView = MutableLiveData<Event<File>>()
    override val openExcelFile = MutableLiveData<Event<File>>()
    override val openDocFile = MutableLiveData<Event<File>>()
    override val showNeedToBuyCourseDialog = MutableLiveData<Event<Unit>>()
    override val showNeedToCompleteCurrentStageDialog = MutableLiveData<Event<Unit>>()
    override val showNeedToWaitCourseDialog = MutableLiveData<Event<Pair<Int, Int>>>()
    override val isBuyCourseLayoutVisible = MediatorLiveData<Boolean>()
    override val buyCourseData = MutableLiveData<BuyCourseData>()
    override val isStageCompletedLayoutVisible = MediatorLiveData<Boolean>()
    override val isCourseWillCloseVisible = MediatorLiveData<Boolean>()
    override val courseWillCloseTime = MediatorLiveData<Pair<Int, Int>>()

    /**
     * The screen starts with the loading indicator hidden; it is shown only around network
     * actions.
     */
    init {
        hideLoading()
    }

    /**
     * May run more than once. The course and enrollment sources are attached each time, while the
     * outputs below detach their old source before attaching it again.
     */
    override fun setStage(stage: Stage) {
        this.stage.postValue(stage)

        // Null emissions from the database are dropped, so the last known course stays in place.
        course.addSource(repository.getCourseLiveDataFromDb(stage.courseId)) {
            if (it != null) {
                course.postValue(it)
            }
        }

        val enrollmentLiveData =
            repository.getActiveEnrollmentLiveDataByCourseIdFromDb(stage.courseId)
        enrollment.addSource(enrollmentLiveData) {
            if (it != null) {
                enrollment.postValue(it)
            }
        }

        // MediatorLiveData.addSource throws when the same source is added again with a different
        // observer, so each output removes the source first to let setStage run again safely.
        stageCirclesData.removeSource(enrollment)

        stageCirclesData.addSource(enrollment) {
            setStageCirclesData()
        }

        stageCirclesData.removeSource(course)

        stageCirclesData.addSource(course) {
            setStageCirclesData()
        }

        isButtonCompleteVisible.removeSource(this.stage)

        // The complete button is the inverse of isCompleted: an unfinished stage shows it and a
        // completed one hides it.
        isButtonCompleteVisible.addSource(this.stage) {
            isButtonCompleteVisible.postValue(!it.isCompleted)
        }

        isTimeToNextStageVisible.removeSource(this.stage)

        isTimeToNextStageVisible.addSource(this.stage) {
            setTimeToNextStageVisibility()
        }

        isTimeToNextStageVisible.removeSource(enrollment)
        isTimeToNextStageVisible.addSource(enrollment) {
            setTimeToNextStageVisibility()
        }

        timeToNextStage.removeSource(this.stage)

        // The timer is posted only when both days and hours are known; otherwise the previous pair
        // stays.
        timeToNextStage.addSource(this.stage) {
            val days = it.nextStageDaysRemaining
            val hours = it.nextStageHoursRemaining

            if (days != null && hours != null) {
                timeToNextStage.postValue(Pair(days, hours))
            }
        }

        isSendHomeworkVisible.removeSource(this.stage)

        // Homework can be sent only for an unfinished stage that has feedback enabled. A completed
        // stage gives false even if feedback is on.
        isSendHomeworkVisible.addSource(this.stage) {
            if (it.isCompleted) {
                isSendHomeworkVisible.postValue(false)
            } else {
                isSendHomeworkVisible.postValue(it.isFeedbackEnabled)
            }
        }

        isStageCompletedLayoutVisible.removeSource(this.stage)

        isStageCompletedLayoutVisible.addSource(this.stage) {
            isStageCompletedLayoutVisible.postValue(it.isCompleted)
        }

        isCourseWillCloseVisible.removeSource(enrollment)

        isCourseWillCloseVisible.addSource(enrollment) {
            if (it != null) {
                isCourseWillCloseVisible.postValue(it.isFinished)
            }
        }

        courseWillCloseTime.removeSource(enrollment)

        // The close-time pair is posted only for finished enrollments; for unfinished ones the
        // last value is kept.
        courseWillCloseTime.addSource(enrollment) {
            if (it != null && it.isFinished) {
                val days = it.accessDaysRemaining
                val hours = it.accessHoursRemaining

                courseWillCloseTime.postValue(Pair(days, hours))
            }
        }

        isBuyCourseLayoutVisible.removeSource(enrollment)

        isBuyCourseLayoutVisible.addSource(enrollment) {
            setBuyCourseLayoutVisibility()
        }

        isBuyCourseLayoutVisible.removeSource(course)

        isBuyCourseLayoutVisible.addSource(course) {
            setBuyCourseLayoutVisibility()
        }
    }

    /**
     * Needs both stage and enrollment. If this stage is not the enrollment's last finished one,
     * the timer is hidden. Otherwise it follows isCompleted, but only when days and hours are both
     * set. For example, with the stage equal to lastFinishedStageId, completed, and 2 days, 5
     * hours left, it posts true; with hours null nothing is posted.
     */
    private fun setTimeToNextStageVisibility() {
        val s = stage.value ?: return
        val e = enrollment.value ?: return

        if (e.lastFinishedStageId != s.id) {
            isTimeToNextStageVisible.postValue(false)
        } else {
            val days = s.nextStageDaysRemaining
            val hours = s.nextStageHoursRemaining

            if (days != null && hours != null) {
                isTimeToNextStageVisible.postValue(s.isCompleted)
            }
        }
    }

    /**
     * Builds the circles from the course's stage ids and numbers and the last stage the enrollment
     * has opened up. Tapping a circle routes its id to onStageCircleClick.
     */
    fun setStageCirclesData() {
        val enrollment = enrollment.value ?: return
        val course = course.value ?: return

        stageCirclesData.postValue(
            StageCirclesData(
                course.stageIds, course.stageNums, enrollment.getLastAvailableStageIndex(course),
                object : OnItemClickListener<Int> {
                    override fun onItemClick(item: Int) {
                        onStageCircleClick(item)
                    }
                }
            )
        )
    }

    /**
     * Only opens the confirmation when a connection exists; the actual completion runs in
     * onConfirmCompleteStageClick.
     */
    override fun onCompleteStageClick() {
        if (showNoInternetDialogIfNeed()) {
            return
        }

        isConfirmCompleteStageVisible.postValue(true)
    }

    override fun onTeacherClick() {
        // Without a loaded course or a teacher the tap is ignored; the metric is sent only when a
        // stage is also set.
        val t = course.value?.teacher ?: return
        call(navigateToTeacherProfile, t)

        stage.value?.apply {
            AppMetrica.userOpenedTeacherFromTheFirstStage(id, t.teacherId)
        }
    }

    fun setBuyCourseLayoutVisibility() {
        val e = enrollment.value ?: return
        val c = course.value ?: return
        val isPaid = e.isPaid

        // The buy layout is shown only when the enrollment is unpaid and the course has a price
        // above zero, and hidden otherwise. A price of 0 never shows it.
        if (!isPaid && c.price > 0) {
            isBuyCourseLayoutVisible.postValue(true)
            // Purchase data is posted only in the visible branch, so when hidden buyCourseData
            // keeps its previous pair.
            buyCourseData.postValue(BuyCourseData(c, e))
        } else {
            isBuyCourseLayoutVisible.postValue(false)
        }
    }

    /**
     * Exposes the same stage holder read-only, so observers of either see the same posts.
     */
    override val currentStage: LiveData<Stage>
        get() = stage

    /**
     * Reads the course title from the database rather than from the course LiveData. A missing
     * stage, course or title ends the coroutine with no feedback.
     */
    override fun onSendHomeworkClick() {
        GlobalScope.launch {
            val stage = stage.value ?: return@launch
            val course = repository.getCourseFromDb(stage.courseId) ?: return@launch
            val title = course.title ?: return@launch

            call(sendHomework, SendHomeworkData(title, stage.title))

            AppMetrica.userStartedTaskEmail(stage.id)
        }
    }

    override fun onConfirmCompleteStageClick() {
        // The dialog is closed first, even when stage or course are missing and nothing else
        // happens.
        isConfirmCompleteStageVisible.postValue(false)

        val stage = stage.value ?: return
        val course = course.value ?: return

        GlobalScope.launch {
            val completeResult = repository.completeStage(stage)
            // Enrollments are refreshed from the server whatever the completion result, before the
            // result is examined, so the enrollment-driven outputs update even on failure.
            repository.updateEnrollmentsInDbFromServer()

            if (completeResult is NetworkOperations.Result.Success) {
                AppMetrica.userFinishedTheStage(stage.id)

                // A stage with no next stage ends the course and leads to the congratulations
                // screen. Otherwise the next stage is checked, and only a successful check marks
                // this stage completed locally.
                if (stage.nextStageId == null) {
                    navigateToCongrats.postValue(Event(course))

                    AppMetrica.userCompletedTheCourse(course.courseId)
                } else {
                    val checkResult = repository.checkStage(stage.nextStageId!!)

                    if (checkResult is NetworkOperations.Result.Success) {
                        markCurrentStageAsCompleted(stage)
                    }
                }
            } else
                if (completeResult is NetworkOperations.Result.NoInternet) {
                    showNoInternetConnectionDialog()
                } else
                    if (completeResult is NetworkOperations.Result.RequestFailed) {
                        showRequestFailedDialog()
                    }
        }
    }

    override fun onBuyCourseButtonClick() {
        val c = course.value ?: return

        buyCourse(c)
    }

    /**
     * This changes the current Stage object in place and posts it again, when it is still the
     * completed one. That makes the complete button, homework, completed-layout and timer sources
     * recompute from isCompleted being true.
     */
    private fun markCurrentStageAsCompleted(completedStage: Stage) {
        stage.value?.takeIf { it.id == completedStage.id }?.apply {
            isCompleted = true
            stage.postValue(this)
        }
    }

    override fun onCancelCompleteStageClick() {
        isConfirmCompleteStageVisible.postValue(false)
    }

    /**
     * The loading indicator covers the availability check and the stage fetch.
     */
    override fun onStageCircleClick(stageId: Int) {
        showLoading()

        GlobalScope.launch {
            val checkResult = repository.checkStage(stageId)

            if (checkResult is NetworkOperations.Result.Success) {
                val checkStageResponse = checkResult.data as CheckStageResponseModel?
                    ?: return@launch

                // An unavailable stage opens a dialog chosen by the reason and leaves the current
                // stage shown.
                if (!checkStageResponse.available) {
                    onStageIsUnavailable(checkStageResponse)
                } else {
                    val stageResult = repository.getStage(stageId)

                    if (stageResult is NetworkOperations.Result.Success) {
                        // Missing data skips the update but still hides the loading
                        run {
                            val s = stageResult.data ?: return@run
                            val e = enrollment.value ?: return@run
                            val c = course.value ?: return@run

                            // The last opened stage is recorded for the course before the new
                            // stage is posted, which in turn retriggers every stage-driven output.
                            repository.setEnrollmentLastOpenedStageId(c, stageId)

                            stage.postValue(s)
                        }
                    }
                }

                hideLoading()
            } else {
                if (checkResult is NetworkOperations.Result.NoInternet) {
                    showNoInternetConnectionDialog()
                } else
                    if (checkResult is NetworkOperations.Result.RequestFailed) {
                        showRequestFailedDialog()
                    }

                hideLoading()
            }
        }
    }

    /**
     * TIME_RESTRICTION needs both days and hours, or no dialog appears. Any reason not listed is
     * ignored.
     */
    private fun onStageIsUnavailable(check: CheckStageResponseModel) {
        when (check.getReason()) {
            CheckStageResponseModel.Reason.TIME_RESTRICTION -> {
                val d = check.daysRemaining ?: return
                val h = check.hoursRemaining ?: return
                call(showNeedToWaitCourseDialog, Pair(d, h))
            }
            CheckStageResponseModel.Reason.NOT_PAID -> {
                call(showNeedToBuyCourseDialog)
            }
            CheckStageResponseModel.Reason.PREVIOUS_STAGE_NOT_COMPLETED -> {
                call(showNeedToCompleteCurrentStageDialog)
            }
            else -> {

            }
        }
    }

    /**
     * Video, like photo, is blocked behind the no-internet dialog because it is opened online.
     */
    override fun onVideoClick(url: String) {
        if (showNoInternetDialogIfNeed()) {
            return
        }

        openVideoView.postValue(Event(url))
    }

    override fun onDocumentClick(url: String) {
        showLoading()

        GlobalScope.launch {
            val loadResult = repository.downloadFile(url)
            // Loading is hidden as soon as the download returns, before the result is examined, so
            // every outcome clears it.
            hideLoading()

            if (loadResult is NetworkOperations.Result.Success) {
                val file = loadResult.data

                // Pick the viewer by the extension of the downloaded document
                file?.apply {
                    // The choice goes by the url, not the file. For example, "a/report.docx" or
                    // "a/report.doc" opens the document viewer, "a/sheet.xlsx" the spreadsheet
                    // one, "a/book.pdf" the PDF view, and any other ending opens nothing.
                    if (url.endsWith("docx") || url.endsWith("doc")) {
                        openDocFile.postValue(Event(this))
                    } else
                        if (url.endsWith("xlsx")) {
                            openExcelFile.postValue(Event(this))
                        } else
                            if (url.endsWith("pdf")) {
                                openPdfView.postValue(Event(this))
                            }
                }
            } else
                if (loadResult is NetworkOperations.Result.NoInternet) {
                    showNoInternetConnectionDialog()
                } else
                    if (loadResult is NetworkOperations.Result.RequestFailed) {
                        showRequestFailedDialog()
                    }
        }
    }

    /**
     * Photos open only when a connection exists; otherwise the no-internet dialog is shown.
     */
    override fun onPhotoClick(photoProvider: PhotoProvider) {
        if (showNoInternetDialogIfNeed()) {
            return
        }

        openPhotoView.postValue(Event(photoProvider))
    }
}
