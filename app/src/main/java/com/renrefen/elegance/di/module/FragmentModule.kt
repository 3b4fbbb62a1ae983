/*
 * Supplies Dagger with view models scoped to one fragment, each built with the Repository and
 * CoroutineDispatcher the graph provides. Every @Provides method calls getViewModel, which asks
 * ViewModelProviders for the requested class on this module's fragment. It hands over a factory
 * that knows that class. The factory creates an instance by reflection only when the fragment's
 * store holds none for that class, so repeated injections into the same fragment get the cached
 * instance. The module must be constructed with the fragment before the component that uses it is
 * built.
 */
package com.renrefen.elegance.di.module

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.renrefen.elegance.data.repository.Repository
import com.renrefen.elegance.ui.articles.details.ArticleDetailsViewModel
import com.renrefen.elegance.ui.articles.list.ArticlesViewModel
import com.renrefen.elegance.ui.articles.purchase.PurchaseBaseViewModel
import com.renrefen.elegance.ui.courses.detail.CourseDetailsViewModel
import com.renrefen.elegance.ui.courses.list.CoursesViewModel
import com.renrefen.elegance.ui.courses.purchaseresult.fail.PurchaseFailedViewModel
import com.renrefen.elegance.ui.courses.purchaseresult.fail.SubscribeFailedViewModel
import com.renrefen.elegance.ui.courses.purchaseresult.success.PurchaseSucceedViewModel
import com.renrefen.elegance.ui.login.email.EmailViewModel
import com.renrefen.elegance.ui.login.facebook.FacebookLoginViewModel
import com.renrefen.elegance.ui.login.google.GoogleLoginViewModel
import com.renrefen.elegance.ui.login.vk.VkLoginViewModel
import com.renrefen.elegance.ui.mycourses.details.IMyCourseDetailsViewModel
import com.renrefen.elegance.ui.mycourses.details.MyCourseDetailsViewModel
import com.renrefen.elegance.ui.mycourses.details.pdf.PdfViewerViewModel
import com.renrefen.elegance.ui.mycourses.list.MyCoursesViewModel
import com.renrefen.elegance.ui.profile.ProfileViewModel
import com.renrefen.elegance.ui.profile.edit.EditProfileViewModel
import com.renrefen.elegance.ui.profile.feedback.FeedbackViewModel

import dagger.Module
import dagger.Provides

import kotlinx.coroutines.CoroutineDispatcher

/**
 * A new module is needed for each fragment, because fragment decides which ViewModelStore owns and
 * caches the view models handed out here.
 */
@Module
class FragmentModule(val fragment: Fragment) {

    /**
     * The reified T lets each provider pick the class from its own return type. The same class
     * object keys the lookup and tells the factory what to construct, so the two cannot drift
     * apart.
     */
    private inline fun <reified T : ViewModel> getViewModel(repository: Repository, coroutineDispatcher: CoroutineDispatcher): T {
        return ViewModelProviders.of(fragment, getViewModelFactory(repository, coroutineDispatcher, T::class.java)).get(T::class.java)
    }

    /**
     * Returns a fresh factory on each call. ViewModelProviders consults it only when nothing is
     * cached yet, so a repository or coroutineDispatcher passed on a later call for an
     * already-created class is not used.
     */
    private fun getViewModelFactory(
        repository: Repository,
        coroutineDispatcher: CoroutineDispatcher,
        cl: Class<*>
    ): ViewModelProvider.NewInstanceFactory {
        return ViewModelInstanceFactory(repository, coroutineDispatcher, cl)
    }

    /**
     * Like each provider below, the return type alone selects the class that getViewModel
     * resolves, so adding a view model means adding one method of this shape.
     */
    @Provides
    fun provideVkLoginViewModel(repository: Repository, coroutineDispatcher: CoroutineDispatcher): VkLoginViewModel {
        return getViewModel(repository, coroutineDispatcher)
    }

    @Provides
    fun provideGoogleLoginViewModel(repository: Repository, coroutineDispatcher: CoroutineDispatcher): GoogleLoginViewModel {
        return getViewModel(repository, coroutineDispatcher)
    }

    @Provides
    fun provideFacebookLoginViewModel(repository: Repository, coroutineDispatcher: CoroutineDispatcher): FacebookLoginViewModel {
        return getViewModel(repository, coroutineDispatcher)
    }

    @Provides
    fun provideCoursesViewModel(repository: Repository, coroutineDispatcher: CoroutineDispatcher): CoursesViewModel {
        return getViewModel(repository, coroutineDispatcher)
    }

    @Provides
    fun providePurchaseSucceedViewModel(repository: Repository, coroutineDispatcher: CoroutineDispatcher): PurchaseSucceedViewModel {
        return getViewModel(repository, coroutineDispatcher)
    }

    @Provides
    fun provideCourseDetailsViewModel(repository: Repository, coroutineDispatcher: CoroutineDispatcher): CourseDetailsViewModel {
        return getViewModel(repository, coroutineDispatcher)
    }

    @Provides
    fun provideArticlesViewModel(repository: Repository, coroutineDispatcher: CoroutineDispatcher): ArticlesViewModel {
        return getViewModel(repository, coroutineDispatcher)
    }

    @Provides
    fun provideArticleDetailsViewModel(repository: Repository, coroutineDispatcher: CoroutineDispatcher): ArticleDetailsViewModel {
        return getViewModel(repository, coroutineDispatcher)
    }

    @Provides
    fun providePurchaseBaseViewModel(repository: Repository, coroutineDispatcher: CoroutineDispatcher): PurchaseBaseViewModel {
        return getViewModel(repository, coroutineDispatcher)
    }

    @Provides
    fun provideMyCourseViewModel(repository: Repository, coroutineDispatcher: CoroutineDispatcher): MyCoursesViewModel {
        return getViewModel(repository, coroutineDispatcher)
    }

    @Provides
    fun provideMyCourseDetailsViewModel(repository: Repository, coroutineDispatcher: CoroutineDispatcher): MyCourseDetailsViewModel {
        return getViewModel(repository, coroutineDispatcher)
    }

    @Provides
    fun providePdfViewerViewModel(repository: Repository, coroutineDispatcher: CoroutineDispatcher): PdfViewerViewModel {
        return getViewModel(repository, coroutineDispatcher)
    }

    /**
     * The interface is bound to the concrete MyCourseDetailsViewModel class, so the lookup uses
     * that class's key. Within this fragment it returns the same instance that
     * provideMyCourseDetailsViewModel gives, rather than trying to construct the interface.
     */
    @Provides
    fun provideIMyCourseDetailsViewModel(repository: Repository, coroutineDispatcher: CoroutineDispatcher): IMyCourseDetailsViewModel {
        return getViewModel<MyCourseDetailsViewModel>(repository, coroutineDispatcher)
    }

    @Provides
    fun provideProfileViewModel(repository: Repository, coroutineDispatcher: CoroutineDispatcher): ProfileViewModel {
        return getViewModel(repository, coroutineDispatcher)
    }

    @Provides
    fun provideFeedbackViewModel(repository: Repository, coroutineDispatcher: CoroutineDispatcher): FeedbackViewModel {
        return getViewModel(repository, coroutineDispatcher)
    }

    @Provides
    fun provideEditProfileViewModel(repository: Repository, coroutineDispatcher: CoroutineDispatcher): EditProfileViewModel {
        return getViewModel(repository, coroutineDispatcher)
    }

    @Provides
    fun provideEmailViewModel(repository: Repository, coroutineDispatcher: CoroutineDispatcher): EmailViewModel {
        return getViewModel(repository, coroutineDispatcher)
    }

    @Provides
    fun providePurchaseFailedViewModel(repository: Repository, coroutineDispatcher: CoroutineDispatcher): PurchaseFailedViewModel {
        return getViewModel(repository, coroutineDispatcher)
    }

    @Provides
    fun provideSubscribeFailedViewModel(repository: Repository, coroutineDispatcher: CoroutineDispatcher): SubscribeFailedViewModel {
        return getViewModel(repository, coroutineDispatcher)
    }

    /**
     * Holds cl separately from the modelClass that create receives. Because getViewModel passes
     * T::class.java both here and to get, they name the same class.
     */
    private class ViewModelInstanceFactory(
        val repository: Repository,
        val coroutineDispatcher: CoroutineDispatcher,
        val cl: Class<*>
    ) : ViewModelProvider.NewInstanceFactory() {

        // Builds the view model from cl via its (Repository, CoroutineDispatcher) constructor
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The cast holds because cl is the class requested from ViewModelProviders. Each
            // provided view model must declare a constructor taking exactly Repository and
            // CoroutineDispatcher, in that order. Otherwise getDeclaredConstructor throws
            // NoSuchMethodException at injection time, and an exception thrown by the constructor
            // itself arrives wrapped in InvocationTargetException.
            @Suppress("UNCHECKED_CAST")
            return cl.getDeclaredConstructor(Repository::class.java, CoroutineDispatcher::class.java).newInstance(repository, coroutineDispatcher) as T
        }
    }

    companion object {

        /**
         * Holds this class's simple name, "FragmentModule", reachable without an instance.
         */
        val TAG = FragmentModule::class.java.simpleName
    }
}
