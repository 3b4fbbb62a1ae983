/*
 * Builds and injects the dependencies of the app's fragments from three collaborators: a required
 * FragmentModule, an optional CoroutineDispatcherModule that is created on demand, and a required
 * ApplicationComponent, all gathered by the nested Builder. Each public inject overload hands its
 * fragment to a private helper, which calls private getters and writes their results into the
 * fragment's fields. Each view model getter reads the Repository from the application component,
 * checks it for null, and passes it with a dispatcher to a FragmentModule factory method. This
 * class stores no built object, so every inject call asks the factories again, and injecting the
 * same fragment twice overwrites its fields. The only state is the three final fields set once in
 * the constructor.
 */
package com.renrefen.elegance.di.component;

import com.renrefen.elegance.data.repository.Repository;
import com.renrefen.elegance.di.module.CoroutineDispatcherModule;
import com.renrefen.elegance.di.module.CoroutineDispatcherModule_ProvideCoroutineDispatcherFactory;
import com.renrefen.elegance.di.module.FragmentModule;
import com.renrefen.elegance.di.module.FragmentModule_ProvideArticleDetailsViewModelFactory;
import com.renrefen.elegance.di.module.FragmentModule_ProvideArticlesViewModelFactory;
import com.renrefen.elegance.di.module.FragmentModule_ProvideCourseDetailsViewModelFactory;
import com.renrefen.elegance.di.module.FragmentModule_ProvideCoursesViewModelFactory;
import com.renrefen.elegance.di.module.FragmentModule_ProvideEditProfileViewModelFactory;
import com.renrefen.elegance.di.module.FragmentModule_ProvideEmailViewModelFactory;
import com.renrefen.elegance.di.module.FragmentModule_ProvideFacebookLoginViewModelFactory;
import com.renrefen.elegance.di.module.FragmentModule_ProvideFeedbackViewModelFactory;
import com.renrefen.elegance.di.module.FragmentModule_ProvideGoogleLoginViewModelFactory;
import com.renrefen.elegance.di.module.FragmentModule_ProvideIMyCourseDetailsViewModelFactory;
import com.renrefen.elegance.di.module.FragmentModule_ProvideMyCourseViewModelFactory;
import com.renrefen.elegance.di.module.FragmentModule_ProvidePdfViewerViewModelFactory;
import com.renrefen.elegance.di.module.FragmentModule_ProvideProfileViewModelFactory;
import com.renrefen.elegance.di.module.FragmentModule_ProvidePurchaseBaseViewModelFactory;
import com.renrefen.elegance.di.module.FragmentModule_ProvidePurchaseFailedViewModelFactory;
import com.renrefen.elegance.di.module.FragmentModule_ProvidePurchaseSucceedViewModelFactory;
import com.renrefen.elegance.di.module.FragmentModule_ProvideSubscribeFailedViewModelFactory;
import com.renrefen.elegance.di.module.FragmentModule_ProvideVkLoginViewModelFactory;
import com.renrefen.elegance.ui.articles.details.ArticleDetailsFragment;
import com.renrefen.elegance.ui.articles.details.ArticleDetailsFragment_MembersInjector;
import com.renrefen.elegance.ui.articles.details.ArticleDetailsViewModel;
import com.renrefen.elegance.ui.articles.list.ArticlesFragment;
import com.renrefen.elegance.ui.articles.list.ArticlesFragment_MembersInjector;
import com.renrefen.elegance.ui.articles.list.ArticlesViewModel;
import com.renrefen.elegance.ui.articles.purchase.PurchaseBaseViewModel;
import com.renrefen.elegance.ui.articles.purchase.PurchaseSubscriptionFragment;
import com.renrefen.elegance.ui.articles.purchase.PurchaseSubscriptionFragment_MembersInjector;
import com.renrefen.elegance.ui.common.CommonBlockViewFragment;
import com.renrefen.elegance.ui.common.CommonBlockViewFragment_MembersInjector;
import com.renrefen.elegance.ui.courses.detail.CourseDetailsFragment;
import com.renrefen.elegance.ui.courses.detail.CourseDetailsFragment_MembersInjector;
import com.renrefen.elegance.ui.courses.detail.CourseDetailsViewModel;
import com.renrefen.elegance.ui.courses.list.CoursesFragment;
import com.renrefen.elegance.ui.courses.list.CoursesFragment_MembersInjector;
import com.renrefen.elegance.ui.courses.list.CoursesViewModel;
import com.renrefen.elegance.ui.courses.purchaseresult.fail.PurchaseFailedFragment;
import com.renrefen.elegance.ui.courses.purchaseresult.fail.PurchaseFailedFragment_MembersInjector;
import com.renrefen.elegance.ui.courses.purchaseresult.fail.PurchaseFailedViewModel;
import com.renrefen.elegance.ui.courses.purchaseresult.fail.SubscribeFailedViewModel;
import com.renrefen.elegance.ui.courses.purchaseresult.fail.SubscriptionFailedFragment;
import com.renrefen.elegance.ui.courses.purchaseresult.fail.SubscriptionFailedFragment_MembersInjector;
import com.renrefen.elegance.ui.courses.purchaseresult.success.CommonPurchaseSucceedFragment;
import com.renrefen.elegance.ui.courses.purchaseresult.success.CommonPurchaseSucceedFragment_MembersInjector;
import com.renrefen.elegance.ui.courses.purchaseresult.success.PurchaseSucceedViewModel;
import com.renrefen.elegance.ui.login.LoginFragment;
import com.renrefen.elegance.ui.login.LoginFragment_MembersInjector;
import com.renrefen.elegance.ui.login.email.EmailFragment;
import com.renrefen.elegance.ui.login.email.EmailFragment_MembersInjector;
import com.renrefen.elegance.ui.login.email.EmailViewModel;
import com.renrefen.elegance.ui.login.facebook.FacebookLoginViewModel;
import com.renrefen.elegance.ui.login.google.GoogleLoginViewModel;
import com.renrefen.elegance.ui.login.vk.VkLoginViewModel;
import com.renrefen.elegance.ui.mycourses.details.IMyCourseDetailsViewModel;
import com.renrefen.elegance.ui.mycourses.details.MyCourseDetailsFragment;
import com.renrefen.elegance.ui.mycourses.details.MyCourseDetailsFragment_MembersInjector;
import com.renrefen.elegance.ui.mycourses.details.pdf.PdfViewerFragment;
import com.renrefen.elegance.ui.mycourses.details.pdf.PdfViewerFragment_MembersInjector;
import com.renrefen.elegance.ui.mycourses.details.pdf.PdfViewerViewModel;
import com.renrefen.elegance.ui.mycourses.list.MyCoursesFragment;
import com.renrefen.elegance.ui.mycourses.list.MyCoursesFragment_MembersInjector;
import com.renrefen.elegance.ui.mycourses.list.MyCoursesViewModel;
import com.renrefen.elegance.ui.photoviewer.PhotoViewerFragment;
import com.renrefen.elegance.ui.profile.ProfileFragment;
import com.renrefen.elegance.ui.profile.ProfileFragment_MembersInjector;
import com.renrefen.elegance.ui.profile.ProfileViewModel;
import com.renrefen.elegance.ui.profile.edit.EditProfileFragment;
import com.renrefen.elegance.ui.profile.edit.EditProfileFragment_MembersInjector;
import com.renrefen.elegance.ui.profile.edit.EditProfileViewModel;
import com.renrefen.elegance.ui.profile.feedback.FeedbackFragment;
import com.renrefen.elegance.ui.profile.feedback.FeedbackFragment_MembersInjector;
import com.renrefen.elegance.ui.profile.feedback.FeedbackViewModel;
import com.renrefen.elegance.ui.push.PushContentFragment;
import com.renrefen.elegance.ui.push.PushContentFragment_MembersInjector;
import com.renrefen.elegance.util.DeepLinkUtil;
import com.renrefen.elegance.util.TextViewUtil;

import dagger.internal.Preconditions;

/**
 * The only way to obtain an instance is builder().build(), which returns it typed as
 * FragmentComponent.
 */
public final class DaggerFragmentComponent implements FragmentComponent {
  /**
   * Supplies the Repository to every getter. It is queried on each getter call instead of once at
   * construction, so a fragment whose helper uses two getters causes two Repository reads.
   */
  private final ApplicationComponent applicationComponent;

  /**
   * Asked for a coroutine dispatcher once per view model built, not once per fragment.
   */
  private final CoroutineDispatcherModule coroutineDispatcherModule;

  /**
   * Owns the factory methods for every view model below; each one receives the Repository and a
   * coroutine dispatcher.
   */
  private final FragmentModule fragmentModule;

  /**
   * Private so that Builder.build is the sole caller. By the time it runs, fragmentModule and
   * applicationComponent have passed checkBuilderRequirement and coroutineDispatcherModule has
   * been defaulted, so none of the three fields is null.
   */
  private DaggerFragmentComponent(FragmentModule fragmentModuleParam,
      CoroutineDispatcherModule coroutineDispatcherModuleParam,
      ApplicationComponent applicationComponentParam) {
    this.applicationComponent = applicationComponentParam;
    this.coroutineDispatcherModule = coroutineDispatcherModuleParam;
    this.fragmentModule = fragmentModuleParam;

  }

  /**
   * Returns an empty Builder. fragmentModule and applicationComponent must both be set before
   * build(), or build throws IllegalStateException. coroutineDispatcherModule may be left unset.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each view model getter follows the same pattern: module factory, then Repository
   * (null-checked), then a fresh call for a coroutine dispatcher. A null Repository throws
   * NullPointerException here, at injection time rather than at build time.
   */
  private VkLoginViewModel getVkLoginViewModel() {
    // Java evaluates these arguments left to right: the module, then the Repository read and its
    // check, then the dispatcher call. So a null Repository throws before the dispatcher module is
    // ever asked, and the factory method never runs.
    return FragmentModule_ProvideVkLoginViewModelFactory.provideVkLoginViewModel(fragmentModule, Preconditions.checkNotNull(applicationComponent.getRepository(), "Cannot return null from a non-@Nullable component method"), CoroutineDispatcherModule_ProvideCoroutineDispatcherFactory.provideCoroutineDispatcher(coroutineDispatcherModule));
  }

  private GoogleLoginViewModel getGoogleLoginViewModel() {
    return FragmentModule_ProvideGoogleLoginViewModelFactory.provideGoogleLoginViewModel(fragmentModule, Preconditions.checkNotNull(applicationComponent.getRepository(), "Cannot return null from a non-@Nullable component method"), CoroutineDispatcherModule_ProvideCoroutineDispatcherFactory.provideCoroutineDispatcher(coroutineDispatcherModule));
  }

  private FacebookLoginViewModel getFacebookLoginViewModel() {
    return FragmentModule_ProvideFacebookLoginViewModelFactory.provideFacebookLoginViewModel(fragmentModule, Preconditions.checkNotNull(applicationComponent.getRepository(), "Cannot return null from a non-@Nullable component method"), CoroutineDispatcherModule_ProvideCoroutineDispatcherFactory.provideCoroutineDispatcher(coroutineDispatcherModule));
  }

  private ProfileViewModel getProfileViewModel() {
    return FragmentModule_ProvideProfileViewModelFactory.provideProfileViewModel(fragmentModule, Preconditions.checkNotNull(applicationComponent.getRepository(), "Cannot return null from a non-@Nullable component method"), CoroutineDispatcherModule_ProvideCoroutineDispatcherFactory.provideCoroutineDispatcher(coroutineDispatcherModule));
  }

  private EditProfileViewModel getEditProfileViewModel() {
    return FragmentModule_ProvideEditProfileViewModelFactory.provideEditProfileViewModel(fragmentModule, Preconditions.checkNotNull(applicationComponent.getRepository(), "Cannot return null from a non-@Nullable component method"), CoroutineDispatcherModule_ProvideCoroutineDispatcherFactory.provideCoroutineDispatcher(coroutineDispatcherModule));
  }

  private EmailViewModel getEmailViewModel() {
    return FragmentModule_ProvideEmailViewModelFactory.provideEmailViewModel(fragmentModule, Preconditions.checkNotNull(applicationComponent.getRepository(), "Cannot return null from a non-@Nullable component method"), CoroutineDispatcherModule_ProvideCoroutineDispatcherFactory.provideCoroutineDispatcher(coroutineDispatcherModule));
  }

  private CoursesViewModel getCoursesViewModel() {
    return FragmentModule_ProvideCoursesViewModelFactory.provideCoursesViewModel(fragmentModule, Preconditions.checkNotNull(applicationComponent.getRepository(), "Cannot return null from a non-@Nullable component method"), CoroutineDispatcherModule_ProvideCoroutineDispatcherFactory.provideCoroutineDispatcher(coroutineDispatcherModule));
  }

  private CourseDetailsViewModel getCourseDetailsViewModel() {
    return FragmentModule_ProvideCourseDetailsViewModelFactory.provideCourseDetailsViewModel(fragmentModule, Preconditions.checkNotNull(applicationComponent.getRepository(), "Cannot return null from a non-@Nullable component method"), CoroutineDispatcherModule_ProvideCoroutineDispatcherFactory.provideCoroutineDispatcher(coroutineDispatcherModule));
  }

  /**
   * Built directly with its constructor, not through FragmentModule. It needs only the Repository
   * and no dispatcher, and it is created anew on every call.
   */
  private DeepLinkUtil getDeepLinkUtil() {
    return new DeepLinkUtil(Preconditions.checkNotNull(applicationComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Each call builds a new DeepLinkUtil, and so performs a new checked Repository read, to wrap in
   * a new TextViewUtil. Two fragments injected one after the other therefore never share a
   * TextViewUtil instance through this component.
   */
  private TextViewUtil getTextViewUtil() {
    return new TextViewUtil(getDeepLinkUtil());
  }

  /**
   * The return type is the IMyCourseDetailsViewModel interface. Which implementation arrives is
   * decided inside FragmentModule's provider, and MyCourseDetailsFragment only receives the
   * interface.
   */
  private IMyCourseDetailsViewModel getIMyCourseDetailsViewModel() {
    return FragmentModule_ProvideIMyCourseDetailsViewModelFactory.provideIMyCourseDetailsViewModel(fragmentModule, Preconditions.checkNotNull(applicationComponent.getRepository(), "Cannot return null from a non-@Nullable component method"), CoroutineDispatcherModule_ProvideCoroutineDispatcherFactory.provideCoroutineDispatcher(coroutineDispatcherModule));
  }

  private MyCoursesViewModel getMyCoursesViewModel() {
    return FragmentModule_ProvideMyCourseViewModelFactory.provideMyCourseViewModel(fragmentModule, Preconditions.checkNotNull(applicationComponent.getRepository(), "Cannot return null from a non-@Nullable component method"), CoroutineDispatcherModule_ProvideCoroutineDispatcherFactory.provideCoroutineDispatcher(coroutineDispatcherModule));
  }

  private PurchaseFailedViewModel getPurchaseFailedViewModel() {
    return FragmentModule_ProvidePurchaseFailedViewModelFactory.providePurchaseFailedViewModel(fragmentModule, Preconditions.checkNotNull(applicationComponent.getRepository(), "Cannot return null from a non-@Nullable component method"), CoroutineDispatcherModule_ProvideCoroutineDispatcherFactory.provideCoroutineDispatcher(coroutineDispatcherModule));
  }

  /**
   * Its result goes to SubscriptionFailedFragment, not PurchaseFailedFragment. The two failure
   * screens get different view model types even though both live in the same package.
   */
  private SubscribeFailedViewModel getSubscribeFailedViewModel() {
    return FragmentModule_ProvideSubscribeFailedViewModelFactory.provideSubscribeFailedViewModel(fragmentModule, Preconditions.checkNotNull(applicationComponent.getRepository(), "Cannot return null from a non-@Nullable component method"), CoroutineDispatcherModule_ProvideCoroutineDispatcherFactory.provideCoroutineDispatcher(coroutineDispatcherModule));
  }

  private ArticlesViewModel getArticlesViewModel() {
    return FragmentModule_ProvideArticlesViewModelFactory.provideArticlesViewModel(fragmentModule, Preconditions.checkNotNull(applicationComponent.getRepository(), "Cannot return null from a non-@Nullable component method"), CoroutineDispatcherModule_ProvideCoroutineDispatcherFactory.provideCoroutineDispatcher(coroutineDispatcherModule));
  }

  private PurchaseSucceedViewModel getPurchaseSucceedViewModel() {
    return FragmentModule_ProvidePurchaseSucceedViewModelFactory.providePurchaseSucceedViewModel(fragmentModule, Preconditions.checkNotNull(applicationComponent.getRepository(), "Cannot return null from a non-@Nullable component method"), CoroutineDispatcherModule_ProvideCoroutineDispatcherFactory.provideCoroutineDispatcher(coroutineDispatcherModule));
  }

  private FeedbackViewModel getFeedbackViewModel() {
    return FragmentModule_ProvideFeedbackViewModelFactory.provideFeedbackViewModel(fragmentModule, Preconditions.checkNotNull(applicationComponent.getRepository(), "Cannot return null from a non-@Nullable component method"), CoroutineDispatcherModule_ProvideCoroutineDispatcherFactory.provideCoroutineDispatcher(coroutineDispatcherModule));
  }

  private PdfViewerViewModel getPdfViewerViewModel() {
    return FragmentModule_ProvidePdfViewerViewModelFactory.providePdfViewerViewModel(fragmentModule, Preconditions.checkNotNull(applicationComponent.getRepository(), "Cannot return null from a non-@Nullable component method"), CoroutineDispatcherModule_ProvideCoroutineDispatcherFactory.provideCoroutineDispatcher(coroutineDispatcherModule));
  }

  private ArticleDetailsViewModel getArticleDetailsViewModel() {
    return FragmentModule_ProvideArticleDetailsViewModelFactory.provideArticleDetailsViewModel(fragmentModule, Preconditions.checkNotNull(applicationComponent.getRepository(), "Cannot return null from a non-@Nullable component method"), CoroutineDispatcherModule_ProvideCoroutineDispatcherFactory.provideCoroutineDispatcher(coroutineDispatcherModule));
  }

  /**
   * Served only to PurchaseSubscriptionFragment by injectPurchaseSubscriptionFragment.
   */
  private PurchaseBaseViewModel getPurchaseBaseViewModel() {
    return FragmentModule_ProvidePurchaseBaseViewModelFactory.providePurchaseBaseViewModel(fragmentModule, Preconditions.checkNotNull(applicationComponent.getRepository(), "Cannot return null from a non-@Nullable component method"), CoroutineDispatcherModule_ProvideCoroutineDispatcherFactory.provideCoroutineDispatcher(coroutineDispatcherModule));
  }

  /**
   * Exposes the same Repository the getters use to holders of this component. It applies the same
   * null check, so a null Repository from the application component throws NullPointerException
   * with the quoted message.
   */
  @Override
  public Repository getRepository() {
    return Preconditions.checkNotNull(applicationComponent.getRepository(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Every inject overload follows this shape: it delegates to a private injectX helper and
   * discards the returned instance. The fragment is changed in place, so callers see the injected
   * fields on the object they passed. The PhotoViewerFragment overload is the one exception.
   */
  @Override
  public void inject(LoginFragment fragment) {
    injectLoginFragment(fragment);
  }

  @Override
  public void inject(ProfileFragment fragment) {
    injectProfileFragment(fragment);
  }

  @Override
  public void inject(EditProfileFragment fragment) {
    injectEditProfileFragment(fragment);
  }

  @Override
  public void inject(EmailFragment fragment) {
    injectEmailFragment(fragment);
  }

  @Override
  public void inject(CoursesFragment fragment) {
    injectCoursesFragment(fragment);
  }

  @Override
  public void inject(CourseDetailsFragment fragment) {
    injectCourseDetailsFragment(fragment);
  }

  @Override
  public void inject(MyCourseDetailsFragment fragment) {
    injectMyCourseDetailsFragment(fragment);
  }

  @Override
  public void inject(MyCoursesFragment fragment) {
    injectMyCoursesFragment(fragment);
  }

  @Override
  public void inject(PurchaseFailedFragment fragment) {
    injectPurchaseFailedFragment(fragment);
  }

  @Override
  public void inject(SubscriptionFailedFragment fragment) {
    injectSubscriptionFailedFragment(fragment);
  }

  @Override
  public void inject(ArticlesFragment fragment) {
    injectArticlesFragment(fragment);
  }

  @Override
  public void inject(CommonPurchaseSucceedFragment fragment) {
    injectCommonPurchaseSucceedFragment(fragment);
  }

  @Override
  public void inject(FeedbackFragment fragment) {
    injectFeedbackFragment(fragment);
  }

  @Override
  public void inject(PdfViewerFragment fragment) {
    injectPdfViewerFragment(fragment);
  }

  @Override
  public void inject(ArticleDetailsFragment fragment) {
    injectArticleDetailsFragment(fragment);
  }

  @Override
  public void inject(PhotoViewerFragment fragment) {
  }

  @Override
  public void inject(PurchaseSubscriptionFragment fragment) {
    injectPurchaseSubscriptionFragment(fragment);
  }

  @Override
  public void inject(PushContentFragment fragment) {
    injectPushContentFragment(fragment);
  }

  @Override
  public void inject(CommonBlockViewFragment fragment) {
    injectCommonBlockViewFragment(fragment);
  }

  /**
   * Three view models are built for one fragment, each with its own coroutine dispatcher and its own
   * Repository read.
   */
  private LoginFragment injectLoginFragment(LoginFragment instance) {
    // The three fields are filled in this order. If building the Google or Facebook view model
    // throws, the fields written before that point stay set and the fragment is left partly
    // injected.
    LoginFragment_MembersInjector.injectVkLoginViewModel(instance, getVkLoginViewModel());
    LoginFragment_MembersInjector.injectGoogleLoginViewModel(instance, getGoogleLoginViewModel());
    LoginFragment_MembersInjector.injectFacebookLoginViewModel(instance, getFacebookLoginViewModel());
    return instance;
  }

  private ProfileFragment injectProfileFragment(ProfileFragment instance) {
    // Single-field injection: one Repository read and one dispatcher request per call. The same
    // pattern repeats for the other view-model-only fragments below.
    ProfileFragment_MembersInjector.injectViewModel(instance, getProfileViewModel());
    return instance;
  }

  private EditProfileFragment injectEditProfileFragment(EditProfileFragment instance) {
    EditProfileFragment_MembersInjector.injectViewModel(instance, getEditProfileViewModel());
    return instance;
  }

  private EmailFragment injectEmailFragment(EmailFragment instance) {
    EmailFragment_MembersInjector.injectViewModel(instance, getEmailViewModel());
    return instance;
  }

  private CoursesFragment injectCoursesFragment(CoursesFragment instance) {
    CoursesFragment_MembersInjector.injectViewModel(instance, getCoursesViewModel());
    return instance;
  }

  private CourseDetailsFragment injectCourseDetailsFragment(CourseDetailsFragment instance) {
    // The view model is written before TextViewUtil. Building both reads the Repository twice,
    // once in the view model getter and once inside getDeepLinkUtil.
    CourseDetailsFragment_MembersInjector.injectViewModel(instance, getCourseDetailsViewModel());
    CourseDetailsFragment_MembersInjector.injectTextViewUtil(instance, getTextViewUtil());
    return instance;
  }

  private MyCourseDetailsFragment injectMyCourseDetailsFragment(MyCourseDetailsFragment instance) {
    // The setter receives the interface-typed view model from getIMyCourseDetailsViewModel. Any
    // implementation that the module returns is accepted here.
    MyCourseDetailsFragment_MembersInjector.injectViewModel(instance, getIMyCourseDetailsViewModel());
    MyCourseDetailsFragment_MembersInjector.injectTextViewUtil(instance, getTextViewUtil());
    return instance;
  }

  private MyCoursesFragment injectMyCoursesFragment(MyCoursesFragment instance) {
    MyCoursesFragment_MembersInjector.injectViewModel(instance, getMyCoursesViewModel());
    return instance;
  }

  /**
   * Receives PurchaseFailedViewModel. Compare injectSubscriptionFailedFragment, which uses a
   * different view model type.
   */
  private PurchaseFailedFragment injectPurchaseFailedFragment(PurchaseFailedFragment instance) {
    PurchaseFailedFragment_MembersInjector.injectViewModel(instance, getPurchaseFailedViewModel());
    return instance;
  }

  private SubscriptionFailedFragment injectSubscriptionFailedFragment(
      SubscriptionFailedFragment instance) {
    SubscriptionFailedFragment_MembersInjector.injectViewModel(instance, getSubscribeFailedViewModel());
    return instance;
  }

  private ArticlesFragment injectArticlesFragment(ArticlesFragment instance) {
    ArticlesFragment_MembersInjector.injectViewModel(instance, getArticlesViewModel());
    return instance;
  }

  private CommonPurchaseSucceedFragment injectCommonPurchaseSucceedFragment(
      CommonPurchaseSucceedFragment instance) {
    // The success screen uses PurchaseSucceedViewModel. No TextViewUtil is injected here, unlike
    // the details and push screens.
    CommonPurchaseSucceedFragment_MembersInjector.injectViewModel(instance, getPurchaseSucceedViewModel());
    return instance;
  }

  private FeedbackFragment injectFeedbackFragment(FeedbackFragment instance) {
    FeedbackFragment_MembersInjector.injectViewModel(instance, getFeedbackViewModel());
    return instance;
  }

  private PdfViewerFragment injectPdfViewerFragment(PdfViewerFragment instance) {
    PdfViewerFragment_MembersInjector.injectViewModel(instance, getPdfViewerViewModel());
    return instance;
  }

  private ArticleDetailsFragment injectArticleDetailsFragment(ArticleDetailsFragment instance) {
    // TextViewUtil is written through CommonBlockViewFragment's injector, the same call used in
    // injectCommonBlockViewFragment. It is set before the view model, so a failure in
    // getArticleDetailsViewModel leaves the TextViewUtil already in place.
    CommonBlockViewFragment_MembersInjector.injectTextViewUtil(instance, getTextViewUtil());
    ArticleDetailsFragment_MembersInjector.injectViewModel(instance, getArticleDetailsViewModel());
    return instance;
  }

  private PurchaseSubscriptionFragment injectPurchaseSubscriptionFragment(
      PurchaseSubscriptionFragment instance) {
    PurchaseSubscriptionFragment_MembersInjector.injectViewModel(instance, getPurchaseBaseViewModel());
    return instance;
  }

  private PushContentFragment injectPushContentFragment(PushContentFragment instance) {
    // This fragment gets only a TextViewUtil and no view model, so no dispatcher is requested for
    // it. Only the Repository read inside getDeepLinkUtil happens.
    PushContentFragment_MembersInjector.injectTextViewUtil(instance, getTextViewUtil());
    return instance;
  }

  private CommonBlockViewFragment injectCommonBlockViewFragment(CommonBlockViewFragment instance) {
    CommonBlockViewFragment_MembersInjector.injectTextViewUtil(instance, getTextViewUtil());
    return instance;
  }

  /**
   * Collects the three collaborators before construction. Setters may be called in any order and
   * more than once, with the last value kept. Each setter rejects null immediately with
   * NullPointerException, so a missing value is only reported later by build().
   */
  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private CoroutineDispatcherModule coroutineDispatcherModule;

    private FragmentModule fragmentModule;

    private Builder() {
    }

    public Builder fragmentModule(FragmentModule fragmentModuleParam) {
      // Returns this so calls chain, for example
      // builder().fragmentModule(m).applicationComponent(a).build().
      this.fragmentModule = Preconditions.checkNotNull(fragmentModuleParam);
      return this;
    }

    public Builder coroutineDispatcherModule(
        CoroutineDispatcherModule coroutineDispatcherModuleParam) {
      this.coroutineDispatcherModule = Preconditions.checkNotNull(coroutineDispatcherModuleParam);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponentParam) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponentParam);
      return this;
    }

    public FragmentComponent build() {
      // Checked before applicationComponent. If both are missing, the IllegalStateException names
      // FragmentModule, and applicationComponent is not reported until fragmentModule is supplied.
      Preconditions.checkBuilderRequirement(fragmentModule, FragmentModule.class);
      // When the caller set no dispatcher module, a default one is made with the no-argument
      // constructor and stored on the builder. A second build() on the same builder therefore
      // reuses that same default module instead of making another.
      if (coroutineDispatcherModule == null) {
        this.coroutineDispatcherModule = new CoroutineDispatcherModule();
      }
      // Runs after the default dispatcher module is assigned. A build that fails here has still
      // filled coroutineDispatcherModule on the builder, and the next build() uses that default.
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      // Each build() returns a new component, but components from one builder share the same three
      // collaborator objects. For example, two build() calls without a dispatcher module both hold
      // the one default CoroutineDispatcherModule created on the first call.
      return new DaggerFragmentComponent(fragmentModule, coroutineDispatcherModule, applicationComponent);
    }
  }
}
