/*
 * Displays one stage of a course the user is enrolled in, and drives all of its actions through a
 * single injected view model. onCreate hands the Stage argument to the view model and builds the
 * block and stage-circle adapters. Their clicks call back into the view model. onCreateView
 * attaches those adapters, wires the buttons and registers one observer per LiveData. State
 * streams such as the course, the stage and the visibility flags repaint views whenever they
 * change. Event streams are consumed once to navigate, show dialogs or launch email, video and
 * file intents. The scroll offset is kept in a field from onPause until the next onCreateView.
 */
package com.renrefen.elegance.ui.mycourses.details

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renrefen.elegance.R
import com.renrefen.elegance.data.model.Block
import com.renrefen.elegance.data.model.Course
import com.renrefen.elegance.data.model.Enrollment
import com.renrefen.elegance.data.model.Stage
import com.renrefen.elegance.data.model.Teacher
import com.renrefen.elegance.di.component.FragmentComponent
import com.renrefen.elegance.ui.common.CommonActivity
import com.renrefen.elegance.ui.common.CommonCoursePurchaseFragment
import com.renrefen.elegance.ui.common.CommonToolbar
import com.renrefen.elegance.ui.common.MyCourseDetailsOpenerViewModel
import com.renrefen.elegance.ui.common.PhotoProvider
import com.renrefen.elegance.ui.dialog.BuyCourseToStartNextStageDialog
import com.renrefen.elegance.ui.dialog.CompleteStageToStartNextStageDialog
import com.renrefen.elegance.ui.dialog.WaitToStartNextStageDialog
import com.renrefen.elegance.ui.mycourses.details.stage.BlockAdapter
import com.renrefen.elegance.ui.mycourses.details.stagecircles.StageCircleAdapter
import com.renrefen.elegance.ui.mycourses.details.stagecircles.StageCircleDecorator
import com.renrefen.elegance.ui.photoviewer.PhotoViewerFragment
import com.renrefen.elegance.util.DayPluralUtil
import com.renrefen.elegance.util.Event
import com.renrefen.elegance.util.InAppPurchaseUtil
import com.renrefen.elegance.util.OnItemClickListener
import com.renrefen.elegance.util.PermissionUtil
import com.renrefen.elegance.util.TextViewUtil
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.fragment_my_course_details.view.*
import java.io.File
import javax.inject.Inject

/**
 * goToOnSuccessPayment is overridden here, and this class's own observer of
 * navigateToOnSuccessPaymentEvent also calls it.
 */
class MyCourseDetailsFragment : CommonCoursePurchaseFragment() {

    /**
     * onCreate calls setStage on this field, so inject must have run before then.
     */
    @Inject lateinit var viewModel: IMyCourseDetailsViewModel
    /**
     * Only BlockAdapter uses this, and it receives it when onCreate constructs the adapter.
     */
    @Inject lateinit var textViewUtil: TextViewUtil

    override val layout: Int = R.layout.fragment_my_course_details
    override var statusBarStyle: CommonActivity.StatusBarStyle = CommonActivity.StatusBarStyle.OPAQUE
    override val navOptions: NavOptions? = null
    override val showNavigationView: Boolean = true
    override val openMyCoursesScreenBeforeDetailsScreen: Boolean = false
    override val needToPopFragmentBeforeNavigationToResult: Boolean = false
    override val isScreenCapturingEnabled: Boolean = false

    /**
     * Reading either adapter while it is unset throws UninitializedPropertyAccessException.
     * onCreateView, the circle observers and setStageData all read them without a check.
     */
    private lateinit var stageCirclesAdapter: StageCircleAdapter
    private lateinit var blockAdapter : BlockAdapter

    /**
     * Holds the vertical offset of scrollView. onPause copies it from the view and onCreateView
     * writes it back, so a rebuilt view opens at the same place. It lives only in this field and
     * starts at 0.
     */
    private var scrollY = 0

    /**
     * Returns the same instance as the two overrides below, so the purchase callbacks and the
     * screen state share one view model.
     */
    override fun getPurchaseViewModel(): IMyCourseDetailsViewModel = viewModel

    override val myCourseDetailsOpenerViewModel: MyCourseDetailsOpenerViewModel
        get() = viewModel

    companion object {
        val TAG: String = MyCourseDetailsFragment::class.java.simpleName
    }

    /**
     * This one-element list makes the single view model the only common view model for this
     * screen.
     */
    override fun getCommonFragmentViewModels(): List<IMyCourseDetailsViewModel> = listOf(viewModel)

    /**
     * Fills viewModel and textViewUtil from the fragment component.
     */
    override fun inject(component: FragmentComponent) {
        component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The Stage.TAG argument must be present. Both lateinit adapters are created only
        // inside this branch, and onCreateView attaches them to the RecyclerViews.
        val stage = arguments?.getSerializable(Stage.TAG) as Stage?
        if (stage != null) {
            // No observer exists yet when this runs. Any values the view model posts in response
            // are delivered once the observers from onCreateView become active, because LiveData
            // hands each new active observer its latest value.
            setStage(stage)

            // These callbacks open nothing themselves. Photo, video and document clicks go
            // straight to the view model, and results come back, if at all, through the Event
            // streams observed below.
            blockAdapter = BlockAdapter(object : OnItemClickListener<PhotoProvider> {
                override fun onItemClick(item: PhotoProvider) {
                    viewModel.onPhotoClick(item)
                }
            },
                object : OnItemClickListener<String> {
                    override fun onItemClick(item: String) {
                        viewModel.onVideoClick(item)
                    }
                },
                object : OnItemClickListener<String> {
                    override fun onItemClick(item: String) {
                        viewModel.onDocumentClick(item)
                    }
                },
                textViewUtil
            )

            // Forwards the Int it is given to the view model unchanged.
            stageCirclesAdapter = StageCircleAdapter(object : OnItemClickListener<Int> {
                override fun onItemClick(item: Int) {
                    viewModel.onStageCircleClick(item)
                }
            })
        }
    }

    private fun setStage(stage: Stage){
        viewModel.setStage(stage)
    }

    /**
     * Called from onCreateView for each new view. Every observer is bound to viewLifecycleOwner,
     * so it is removed when the view is destroyed, and a fresh set is added for the next view.
     * Plain values such as course or stage are redelivered to the new set and repaint the view. An
     * Event runs its handler only when getContentIfNotHandled returns content, so a redelivered
     * Event that yields null does nothing.
     */
    private fun setNewViewModelObservers(){
        with(viewModel){
            // A null value is ignored, which leaves the previously shown data in place; the other
            // nullable state observers below work the same way.
            course.observe(viewLifecycleOwner, object : Observer<Course?> {
                override fun onChanged(course: Course?) {
                    if (course != null) {
                        setCourseData(course)
                    }
                }
            })

            navigateToTeacherProfile.observe(viewLifecycleOwner, object : Observer<Event<Teacher>?> {
                override fun onChanged(event: Event<Teacher>?) {
                    val eventContent = event?.getContentIfNotHandled()
                    if (eventContent != null) {
                        goToTeacher(eventContent)
                    }
                }
            })

            stageCirclesData.observe(viewLifecycleOwner, object : Observer<IMyCourseDetailsViewModel.StageCirclesData?> {
                override fun onChanged(data: IMyCourseDetailsViewModel.StageCirclesData?) {
                    if (data != null) {
                        setStageCirclesData(data)
                    }
                }
            })

            currentStage.observe(viewLifecycleOwner, object : Observer<Stage?> {
                override fun onChanged(stage: Stage?) {
                    if (stage != null) {
                        setCurrentStageCircle(stage)
                    }
                }
            })

            stage.observe(viewLifecycleOwner, object : Observer<Stage?> {
                override fun onChanged(stage: Stage?) {
                    if (stage != null) {
                        setStageData(stage)
                    }
                }
            })

            // In each Boolean observer like this one, the flag alone picks between the show and
            // hide helper.
            isButtonCompleteVisible.observe(viewLifecycleOwner, object : Observer<Boolean> {
                override fun onChanged(show: Boolean) {
                    if (show) {
                        showCompleteStageButton()
                    } else {
                        hideCompleteStageButton()
                    }
                }
            })

            isConfirmCompleteStageVisible.observe(viewLifecycleOwner, object : Observer<Boolean> {
                override fun onChanged(show: Boolean) {
                    if (show) {
                        showConfirmCompleteStage()
                    } else {
                        hideConfirmCompleteStage()
                    }
                }
            })

            navigateToCongrats.observe(viewLifecycleOwner, object : Observer<Event<Course>?> {
                override fun onChanged(event: Event<Course>?) {
                    val eventContent = event?.getContentIfNotHandled()
                    if (eventContent != null) {
                        goToCongrats(eventContent)
                    }
                }
            })

            // first is read as days and second as hours, matching the parameter order of
            // setTimeToNextStage.
            timeToNextStage.observe(viewLifecycleOwner, object : Observer<Pair<Int, Int>> {
                override fun onChanged(time: Pair<Int, Int>) {
                    setTimeToNextStage(time.first, time.second)
                }
            })

            isTimeToNextStageVisible.observe(viewLifecycleOwner, object : Observer<Boolean> {
                override fun onChanged(show: Boolean) {
                    if (show) {
                        showTimeToNextStage()
                    } else {
                        hideTimeToNextStage()
                    }
                }
            })

            isSendHomeworkVisible.observe(viewLifecycleOwner, object : Observer<Boolean> {
                override fun onChanged(show: Boolean) {
                    if (show) {
                        showSendHomework()
                    } else {
                        hideSendHomework()
                    }
                }
            })

            sendHomework.observe(viewLifecycleOwner, object : Observer<Event<IMyCourseDetailsViewModel.SendHomeworkData>?> {
                override fun onChanged(event: Event<IMyCourseDetailsViewModel.SendHomeworkData>?) {
                    val eventContent = event?.getContentIfNotHandled()
                    if (eventContent != null) {
                        this@MyCourseDetailsFragment.sendHomework(eventContent)
                    }
                }
            })

            // Named through viewModel explicitly, but this is the same object as the with
            // receiver.
            viewModel.navigateToOnSuccessPaymentEvent.observe(viewLifecycleOwner, object : Observer<Event<Enrollment>?> {
                override fun onChanged(event: Event<Enrollment>?) {
                    val eventContent = event?.getContentIfNotHandled()
                    if (eventContent != null) {
                        goToOnSuccessPayment(eventContent)
                    }
                }
            })

            openPhotoView.observe(viewLifecycleOwner, object : Observer<Event<PhotoProvider>?> {
                override fun onChanged(event: Event<PhotoProvider>?) {
                    val eventContent = event?.getContentIfNotHandled()
                    if (eventContent != null) {
                        this@MyCourseDetailsFragment.openPhotoView(eventContent)
                    }
                }
            })

            openVideoView.observe(viewLifecycleOwner, object : Observer<Event<String>?> {
                override fun onChanged(event: Event<String>?) {
                    val eventContent = event?.getContentIfNotHandled()
                    if (eventContent != null) {
                        this@MyCourseDetailsFragment.openVideoView(eventContent)
                    }
                }
            })

            openPdfView.observe(viewLifecycleOwner, object : Observer<Event<File>?> {
                override fun onChanged(event: Event<File>?) {
                    val eventContent = event?.getContentIfNotHandled()
                    if (eventContent != null) {
                        openPdfFile(eventContent)
                    }
                }
            })

            // Doc and Excel files take the same route through fileAction. Only PDFs open inside
            // the app, via openPdfFile.
            openDocFile.observe(viewLifecycleOwner, object : Observer<Event<File>?> {
                override fun onChanged(event: Event<File>?) {
                    val eventContent = event?.getContentIfNotHandled()
                    if (eventContent != null) {
                        fileAction(eventContent)
                    }
                }
            })

            openExcelFile.observe(viewLifecycleOwner, object : Observer<Event<File>?> {
                override fun onChanged(event: Event<File>?) {
                    val eventContent = event?.getContentIfNotHandled()
                    if (eventContent != null) {
                        fileAction(eventContent)
                    }
                }
            })

            // Unit events carry no data. A non-null result from getContentIfNotHandled is the only
            // signal needed.
            showNeedToBuyCourseDialog.observe(viewLifecycleOwner, object : Observer<Event<Unit>?> {
                override fun onChanged(event: Event<Unit>?) {
                    if (event?.getContentIfNotHandled() != null) {
                        showBuyCourseDialog()
                    }
                }
            })

            showNeedToCompleteCurrentStageDialog.observe(viewLifecycleOwner, object : Observer<Event<Unit>?> {
                override fun onChanged(event: Event<Unit>?) {
                    if (event?.getContentIfNotHandled() != null) {
                        showCompleteStageDialog()
                    }
                }
            })

            // The pair goes on as days then hours; for example, (2, 5) builds
            // WaitToStartNextStageDialog(2, 5).
            showNeedToWaitCourseDialog.observe(viewLifecycleOwner, object : Observer<Event<Pair<Int, Int>>?> {
                override fun onChanged(event: Event<Pair<Int, Int>>?) {
                    val eventContent = event?.getContentIfNotHandled()
                    if (eventContent != null) {
                        showWaitToStartNextStageDialog(eventContent.first, eventContent.second)
                    }
                }
            })

            // When mainActivity is null, for example after the fragment is detached, the loading
            // view is left unchanged.
            isLoadingVisible.observe(viewLifecycleOwner, object : Observer<Boolean> {
                override fun onChanged(show: Boolean) {
                    if (show) {
                        mainActivity?.showLoadingView()
                    } else {
                        mainActivity?.hideLoadingView()
                    }
                }
            })

            isBuyCourseLayoutVisible.observe(viewLifecycleOwner, object : Observer<Boolean> {
                override fun onChanged(show: Boolean) {
                    if (show) {
                        showBuyCourseLayout()
                    } else {
                        hideBuyCourseLayout()
                    }
                }
            })

            buyCourseData.observe(viewLifecycleOwner, object : Observer<IMyCourseDetailsViewModel.BuyCourseData?> {
                override fun onChanged(data: IMyCourseDetailsViewModel.BuyCourseData?) {
                    if (data != null) {
                        setBuyCourseData(data)
                    }
                }
            })

            isStageCompletedLayoutVisible.observe(viewLifecycleOwner, object : Observer<Boolean> {
                override fun onChanged(show: Boolean) {
                    if (show) {
                        showStageCompleted()
                    } else {
                        hideStageCompleted()
                    }
                }
            })

            courseWillCloseTime.observe(viewLifecycleOwner, object : Observer<Pair<Int, Int>> {
                override fun onChanged(time: Pair<Int, Int>) {
                    setCourseWillCloseTime(time.first, time.second)
                }
            })

            // Only true changes visibility; false leaves groupCourseWillClose as it currently is.
            isCourseWillCloseVisible.observe(viewLifecycleOwner, object : Observer<Boolean> {
                override fun onChanged(show: Boolean) {
                    if (show) {
                        showCourseWillCloseTime()
                    }
                }
            })
        }
    }

    /**
     * ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mailto links. The
     * recipient comes from a string resource, and the subject is formatted from the course and
     * stage names in data.
     */
    private fun sendHomework(data: IMyCourseDetailsViewModel.SendHomeworkData) {
        val chooserTitle = resources.getString(R.string.fragment_course_details_send_homework_chooser_title)
        val email = resources.getString(R.string.fragment_course_details_send_homework_email)
        val subject = resources.getString(R.string.fragment_course_details_send_homework_subject, data.courseName, data.stageName)
        val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        startActivity(Intent.createChooser(intent, chooserTitle))
    }

    private fun showSendHomework(){
        view?.buttonSendHomework?.visibility = View.VISIBLE
    }

    private fun hideSendHomework(){
        view?.buttonSendHomework?.visibility = View.GONE
    }

    /**
     * Looks up the controller of the activity's navigationHost and returns silently when there is
     * no activity. The Enrollment reaches purchaseSucceedFragment under Enrollment.TAG.
     */
    override fun goToOnSuccessPayment(enrollment: Enrollment) {
        val navController = activity?.findNavController(R.id.navigationHost) ?: return
        val bundle = Bundle().apply {
            putSerializable(Enrollment.TAG, enrollment)
        }
        navController.navigate(R.id.purchaseSucceedFragment, bundle)
    }

    /**
     * When course.teacher is null, the teacher container's visibility is not touched, so it keeps
     * whatever the layout or an earlier course set. Picasso loads the photo asynchronously into
     * imageViewTeacher.
     */
    private fun setCourseData(course: Course){
        view?.textViewCourseTitle?.text = course.title
        val teacher = course.teacher

        if (teacher != null) {
            view?.run {
                layoutTeacherContainer.visibility = View.VISIBLE
                textViewTeacherName.text = teacher.fullName
                Picasso.get()
                    .load(teacher.photo)
                    .into(imageViewTeacher)
            }
        }
    }

    /**
     * A list with exactly one stage id hides the circle row; any other size leaves its visibility
     * alone. The adapter receives the data before the scroll runs, so the selected position is
     * computed against the new list.
     */
    private fun setStageCirclesData(stageCirclesData: IMyCourseDetailsViewModel.StageCirclesData){
        val view = view ?: return
        if (stageCirclesData.stageIds.size == 1) {
            view.recyclerViewStages.visibility = View.GONE
        }
        stageCirclesAdapter.setData(stageCirclesData)
        scrollStagesToPosition()
    }

    /**
     * The selection is stored in the adapter first, then scrollStagesToPosition brings it into
     * view.
     */
    private fun setCurrentStageCircle(stage: Stage){
        stageCirclesAdapter.selectedStage = stage
        scrollStagesToPosition()
    }

    /**
     * Keeps the selected circle on screen after new circle data or a new selection. The value from
     * getSelectedStagePosition is used as the scroll position.
     */
    private fun scrollStagesToPosition(){
        val view = view ?: return
        val position = stageCirclesAdapter.getSelectedStagePosition()
        view.recyclerViewStages.scrollToPosition(position)
    }

    /**
     * A null blocks list gives the adapter an empty list, which clears the blocks of any
     * previously shown stage.
     */
    private fun setStageData(stage: Stage){
        val view = view ?: return
        view.textViewStageTitle.text = stage.title
        view.textViewStageDescription.text = stage.description
        blockAdapter.setBlocks(stage.blocks ?: emptyList())

        // Photo blocks are registered with the activity so the photo viewer can page through them
        stage.blocks?.forEach { block ->
            if (block.blockType == Block.BlockType.PHOTO.value) {
                mainActivity?.addPhotoProvider(block)
            }
        }
    }

     /**
      * super.onCreateView supplies the root view, and every synthetic property below is looked up
      * on it.
      */
     override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        view.buttonSendHomework.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                viewModel.onSendHomeworkClick()
            }
        })
        view.buttonCompleteStage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                viewModel.onCompleteStageClick()
            }
        })
        view.layoutTeacherContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                viewModel.onTeacherClick()
            }
        })
        // The hosting activity must implement CommonToolbar.BackArrowClickListener, or this cast
        // throws ClassCastException.
        view.toolbar.setBackArrowClickListener(activity as CommonToolbar.BackArrowClickListener)

        // The stage circles scroll horizontally, and StageCircleDecorator applies its item
        // decoration to each circle.
        view.recyclerViewStages.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        view.recyclerViewStages.addItemDecoration(StageCircleDecorator())
        view.recyclerViewStages.adapter = stageCirclesAdapter

        // Restores the offset saved in onPause; on the first creation it is 0.
        view?.scrollView?.scrollY = scrollY

         // LiveData delivers to these observers only once the view lifecycle reaches STARTED,
         // which is after this method returns. So the blocks adapter attached on the next lines is
         // already in place before setStageData can run.
         setNewViewModelObservers()

        view.recyclerViewBlocks.adapter = blockAdapter
        view.recyclerViewBlocks.layoutManager = LinearLayoutManager(context)

        return view
    }

    private fun showBuyCourseLayout(){
        view?.layoutBuy?.visibility = View.VISIBLE
    }

    private fun hideBuyCourseLayout(){
        view?.layoutBuy?.visibility = View.GONE
    }

    /**
     * Each call replaces the buy button's click listener, so exactly one listener calls
     * onBuyCourseButtonClick however often the data arrives.
     */
    private fun setBuyCourseData(data: IMyCourseDetailsViewModel.BuyCourseData){
        val activity = mainActivity ?: return
        val course = data.course

        view?.run {
            textViewMessage.visibility = View.VISIBLE
            textViewMessage.text = this@MyCourseDetailsFragment.resources.getString(R.string.fragment_my_course_details_buy_course_message)

            // Example: a duration of 5 gives "5 " followed by DayPluralUtil's word for 5. A null
            // duration is shown and passed to DayPluralUtil as 0.
            textViewDuration.text = "${course.duration ?: 0} ${DayPluralUtil.getDayPlural(course.duration ?: 0)}"

            // isFree takes precedence over price. A free course shows common_free whatever its
            // price; otherwise the price is formatted into common_price.
            textViewPrice.text = if (course.isFree)
                this@MyCourseDetailsFragment.resources.getString(R.string.common_free) else
                this@MyCourseDetailsFragment.resources.getString(R.string.common_price, course.price)

            buttonBuy.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    viewModel.onBuyCourseButtonClick()
                }
            })
        }
    }

    private fun startPurchaseFlow(enrollment: Enrollment) {
        val activity = mainActivity ?: return
        InAppPurchaseUtil(
            activity,
            enrollment,
            viewModel
        ).startPurchaseFlow()
    }

    private fun showStageCompleted(){
        view?.layoutStageCompleted?.visibility = View.VISIBLE
    }

    private fun hideStageCompleted(){
        view?.layoutStageCompleted?.visibility = View.GONE
    }

    private fun showTimeToNextStage(){
        view?.groupTimeToNextStage?.visibility = View.VISIBLE
    }

    private fun hideTimeToNextStage(){
        view?.groupTimeToNextStage?.visibility = View.GONE
    }

    /**
     * Unlike setCourseWillCloseTime, this label is built inline rather than from a string
     * resource. The numbers appear in days-then-hours order.
     */
    private fun setTimeToNextStage(days: Int, hours: Int){
        view?.textViewNextStageOpenTime?.text = "$days дней $hours часов"
    }

    /**
     * The resource format receives days as its first argument and hours as its second.
     */
    private fun setCourseWillCloseTime(days: Int, hours: Int){
        view?.textViewCourseWillCloseTime?.text =
            resources.getString(R.string.fragment_my_course_details_course_will_close_time, days, hours)
    }

    private fun showCourseWillCloseTime(){
        view?.groupCourseWillClose?.visibility = View.VISIBLE
    }

    /**
     * The activity gets two callbacks: confirm calls onConfirmCompleteStageClick and cancel calls
     * onCancelCompleteStageClick. Without mainActivity, nothing is shown.
     */
    private fun showConfirmCompleteStage(){
        val activity = mainActivity ?: return

        activity.showCompleteStage(
            { viewModel.onConfirmCompleteStageClick() },
            { viewModel.onCancelCompleteStageClick() }
        )
    }

    /**
     * Runs when isConfirmCompleteStageVisible turns false, and does nothing without mainActivity.
     */
    private fun hideConfirmCompleteStage(){
        val activity = mainActivity ?: return
        activity.hideCompleteStage()
    }

    /**
     * Unlike goToCongrats and openPdfFile, this finds the controller through the activity's
     * navigationHost view instead of mainActivity.navigationController.
     */
    private fun goToTeacher(teacher: Teacher){
        val navController = activity?.findNavController(R.id.navigationHost) ?: return
        val bundle = Bundle().apply {
            putSerializable(Teacher.TAG, teacher)
        }
        navController.navigate(R.id.teacherFragment, bundle)
    }

    /**
     * The viewer receives a position, not the provider itself. setStageData registers photo blocks
     * with the activity. A provider missing from photoProviders makes indexOf return -1, which is
     * passed on as is, and indexOf returns the first equal entry.
     */
    private fun openPhotoView(photoProvider: PhotoProvider) {
        val activity = mainActivity ?: return
        val bundle = Bundle().apply {
            putInt(PhotoViewerFragment.PHOTO_PROVIDER_INDEX, activity.photoProviders.indexOf(photoProvider))
        }
        activity.navigationController?.navigate(R.id.photoViewerFragment, bundle)
    }

    /**
     * The MIME type is fixed to video/mp4 whatever the URL points to, so the apps offered are
     * those that register for that type.
     */
    private fun openVideoView(url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(Uri.parse(url), "video/mp4")
        startActivity(intent)
    }

    /**
     * Each of the three dialog helpers shows its dialog on the activity's supportFragmentManager
     * with the dialog's TAG, and does nothing without an activity.
     */
    private fun showBuyCourseDialog(){
        val activity = activity ?: return
        BuyCourseToStartNextStageDialog().show(
            activity.supportFragmentManager,
            BuyCourseToStartNextStageDialog.TAG
        )
    }

    private fun showCompleteStageDialog(){
        val activity = activity ?: return
        CompleteStageToStartNextStageDialog().show(
            activity.supportFragmentManager,
            CompleteStageToStartNextStageDialog.TAG
        )
    }

    private fun showWaitToStartNextStageDialog(days: Int, hours: Int){
        val activity = activity ?: return
        WaitToStartNextStageDialog(days, hours).show(
            activity.supportFragmentManager,
            WaitToStartNextStageDialog.TAG
        )
    }

    /**
     * The File is stored under its class's simple name, "File", so the PDF viewer must read that
     * same key to find it.
     */
    private fun openPdfFile(file: File) {
        val bundle = Bundle()
        bundle.putSerializable(File::class.java.simpleName, file)
        mainActivity?.navigationController?.navigate(R.id.pdfViewerFragment, bundle)
    }

    /**
     * The steps run in this order: storage permission, MIME type from the extension, content URI,
     * then view with sharing as the fallback. Without permission it only requests it and returns,
     * so the user has to tap again after granting. An unknown extension makes
     * getMimeTypeFromExtension return null, and the method stops silently. For example,
     * report.xlsx has the extension xlsx, which MimeTypeMap looks up.
     */
    private fun fileAction(file: File){
        val activity = mainActivity ?: return

        if (!PermissionUtil.isStoragePermissionGranted(
                activity
            )) {
            PermissionUtil.requestStoragePermission(activity)
            return
        }

        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension) ?: return
        // getUriForFile throws IllegalArgumentException if the file lies outside the paths
        // configured for this authority.
        val fileUri =
            FileProvider.getUriForFile(
                activity,
                "ru.elegance.fileprovider",
                file
            )

        if (!tryToOpenFile(fileUri, mimeType)) {
            shareFile(fileUri, mimeType)
        }
    }

    /**
     * Returns true only after it has started an activity that resolves the view intent. It returns
     * false when there is no activity or no app can view this type, which lets fileAction fall
     * back to sharing. The read-URI flag grants the viewer access to the content URI.
     */
    private fun tryToOpenFile(fileUri: Uri, mimeType: String) : Boolean{
        val packageManager = activity?.packageManager ?: return false
        val openIntend = Intent().apply {
            action = Intent.ACTION_VIEW
            setDataAndType(fileUri, mimeType)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        return if (openIntend.resolveActivity(packageManager) != null) {
            startActivity(openIntend)
            true
        } else {
            false
        }
    }

    /**
     * Sends the content URI as EXTRA_STREAM with the same MIME type, and starts it directly
     * without a chooser.
     */
    private fun shareFile(fileUri: Uri, mimeType: String){
        val intent = Intent().apply {
            action = Intent.ACTION_SEND
            type = mimeType
            putExtra(Intent.EXTRA_STREAM, fileUri)
        }

        startActivity(intent)
    }

    /**
     * The Course is passed under Course.TAG. Nothing happens when mainActivity or its
     * navigationController is null.
     */
    private fun goToCongrats(course: Course){
        val bundle = Bundle()
        bundle.putSerializable(Course.TAG, course)
        mainActivity?.navigationController?.navigate(R.id.congratsFragment, bundle)
    }

    /**
     * Reads the offset before super.onPause, while the view still exists; onCreateView writes it
     * back.
     */
    override fun onPause() {
        view?.let {
            scrollY = it.scrollView.scrollY
        }
        super.onPause()
    }

    private fun showCompleteStageButton(){
        view?.buttonCompleteStage?.visibility = View.VISIBLE
    }

    private fun hideCompleteStageButton(){
        view?.buttonCompleteStage?.visibility = View.GONE
    }
}
