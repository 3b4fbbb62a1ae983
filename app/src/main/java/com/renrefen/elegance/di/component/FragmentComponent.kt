/*
 * Dagger component that injects the listed fragments, building on ApplicationComponent for the
 * Repository and adding FragmentModule and CoroutineDispatcherModule bindings. Each inject call
 * fills the members of exactly the declared fragment type. A new fragment therefore needs its own
 * inject method here before it can receive fields.
 */
package com.renrefen.elegance.di.component

import com.renrefen.elegance.data.repository.Repository
import com.renrefen.elegance.di.module.CoroutineDispatcherModule
import com.renrefen.elegance.di.module.FragmentModule
import com.renrefen.elegance.ui.articles.details.ArticleDetailsFragment
import com.renrefen.elegance.ui.articles.list.ArticlesFragment
import com.renrefen.elegance.ui.articles.purchase.PurchaseSubscriptionFragment
import com.renrefen.elegance.ui.common.CommonBlockViewFragment
import com.renrefen.elegance.ui.courses.detail.CourseDetailsFragment
import com.renrefen.elegance.ui.courses.list.CoursesFragment
import com.renrefen.elegance.ui.courses.purchaseresult.fail.PurchaseFailedFragment
import com.renrefen.elegance.ui.courses.purchaseresult.fail.SubscriptionFailedFragment
import com.renrefen.elegance.ui.courses.purchaseresult.success.CommonPurchaseSucceedFragment
import com.renrefen.elegance.ui.login.LoginFragment
import com.renrefen.elegance.ui.login.email.EmailFragment
import com.renrefen.elegance.ui.mycourses.details.MyCourseDetailsFragment
import com.renrefen.elegance.ui.mycourses.details.pdf.PdfViewerFragment
import com.renrefen.elegance.ui.mycourses.list.MyCoursesFragment
import com.renrefen.elegance.ui.photoviewer.PhotoViewerFragment
import com.renrefen.elegance.ui.profile.ProfileFragment
import com.renrefen.elegance.ui.profile.edit.EditProfileFragment
import com.renrefen.elegance.ui.profile.feedback.FeedbackFragment
import com.renrefen.elegance.ui.push.PushContentFragment
import dagger.Component

/**
 * Only provision members of ApplicationComponent, here repository, are visible through the
 * dependency. ApplicationModule bindings such as Retrofit are not visible unless FragmentModule
 * supplies them again.
 */
@Component(dependencies = [ApplicationComponent::class], modules = [FragmentModule::class, CoroutineDispatcherModule::class])
interface FragmentComponent {

    /**
     * Re-exposes the Repository so a component depending on this one can reach it too.
     */
    fun getRepository(): Repository

    /**
     * Dagger matches these methods by parameter type, not by parameter name.
     */
    fun inject(contestsFragment: ArticlesFragment)

    fun inject(articleDetailsFragment: ArticleDetailsFragment)

    /**
     * Members injection uses the static parameter type, so a subclass passed here gets only
     * CommonPurchaseSucceedFragment's injected fields.
     */
    fun inject(basePurchaseSucceedFragment: CommonPurchaseSucceedFragment)

    fun inject(purchaseFailedFragment: PurchaseFailedFragment)

    fun inject(loginFragment: LoginFragment)

    fun inject(photoViewerFragment: PhotoViewerFragment)

    fun inject(purchaseSubscriptionFragment: PurchaseSubscriptionFragment)

    fun inject(subscriptionFailedFragment: SubscriptionFailedFragment)

    fun inject(emailFragment: EmailFragment)

    fun inject(profileFragment: ProfileFragment)

    fun inject(editProfileFragment: EditProfileFragment)

    fun inject(feedbackFragment: FeedbackFragment)

    fun inject(coursesFragment: CoursesFragment)

    fun inject(pushContentFragment: PushContentFragment)

    fun inject(courseDetailsFragment: CourseDetailsFragment)

    fun inject(myCoursesFragment: MyCoursesFragment)

    fun inject(myCourseDetailsFragment: MyCourseDetailsFragment)

    fun inject(pdfViewerFragment: PdfViewerFragment)

    /**
     * Must be called before the fragment reads any injected field, since fields stay unset until
     * then.
     */
    fun inject(commonBlockViewFragment: CommonBlockViewFragment)

}
