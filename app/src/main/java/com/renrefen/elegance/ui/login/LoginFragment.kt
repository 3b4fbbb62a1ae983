/*
 * Drives a login screen with three sign-in providers: Google, Facebook and VK. Button clicks go to
 * the matching view model, and the fragment reacts to one-shot Event values from those view
 * models. It does so by launching the provider SDK, fetching the profile, showing or hiding the
 * loading view, or navigating onward. Google results return through onActivityResult, Facebook
 * results through callbackManager (fed by onFbAuthResult), and VK results through onVkAuthSuccess
 * and onVkAuthFailed, each handed to its own view model. The logo animation runs only after an
 * animateLogo event and the next layout pass.
 */
package com.renrefen.elegance.ui.login

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.renrefen.elegance.R
import com.renrefen.elegance.data.model.SocialNetwork
import com.renrefen.elegance.data.model.Token
import com.renrefen.elegance.data.model.User
import com.renrefen.elegance.di.component.FragmentComponent
import com.renrefen.elegance.ui.common.CommonActivity
import com.renrefen.elegance.ui.common.CommonButton
import com.renrefen.elegance.ui.common.CommonFragmentViewModel
import com.renrefen.elegance.ui.common.CommonLoadingView
import com.renrefen.elegance.ui.login.email.EmailFragment
import com.renrefen.elegance.ui.login.facebook.FacebookLoginViewModel
import com.renrefen.elegance.ui.login.google.GoogleLoginViewModel
import com.renrefen.elegance.ui.login.vk.VkLoginViewModel
import com.renrefen.elegance.util.DpUtil
import com.renrefen.elegance.util.Event
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.vk.sdk.VKAccessToken
import com.vk.sdk.VKSdk
import com.vk.sdk.api.VKApi
import com.vk.sdk.api.VKError
import com.vk.sdk.api.VKParameters
import com.vk.sdk.api.VKRequest
import com.vk.sdk.api.VKResponse
import javax.inject.Inject
import org.json.JSONObject

class LoginFragment : CommonLoginFragment() {

    @Inject
    lateinit var facebookLoginViewModel: FacebookLoginViewModel
    @Inject
    lateinit var googleLoginViewModel: GoogleLoginViewModel
    @Inject
    lateinit var vkLoginViewModel: VkLoginViewModel

    /**
     * Always resolves to googleLoginViewModel, so the animateLogo event, onViewCreated and
     * onResume reach only that instance, not the Facebook or VK ones.
     */
    private val commonLoginViewModel: CommonLoginViewModel
        get() = googleLoginViewModel

    /**
     * The logo move and the fade-in share one timeline: the other elements wait this long before
     * fading, so they appear between 700 and 1400 ms.
     */
    private val logoMovingAnimationDuration = 700L
    private val elementsAppearingAnimationDuration = 700L

    override val layout: Int
        get() = R.layout.fragment_login

    override var statusBarStyle: CommonActivity.StatusBarStyle = CommonActivity.StatusBarStyle.OPAQUE

    /**
     * Created once per fragment instance and shared by the LoginManager callback registered in
     * onCreateView and by onFbAuthResult, which feeds it activity results.
     */
    val callbackManager: CallbackManager = CallbackManager.Factory.create()

    companion object {
        // Used as the log tag for Google sign-in failures.
        val TAG = LoginFragment::class.java.simpleName
    }

    override fun inject(component: FragmentComponent) {
        component.inject(this)
        // Observed with the fragment itself as lifecycle owner, unlike the view-scoped observers
        // in initObservers. getContentIfNotHandled makes each animateLogo event trigger the
        // animation at most once.
        commonLoginViewModel.animateLogo.observe(this, Observer { event ->
            event?.getContentIfNotHandled()?.run {
                registerViewObserver()
            }
        })
    }

    private fun registerViewObserver() {
        // Returns quietly if the view is gone, so a late event does nothing.
        val view = view ?: return
        val context = context ?: return
        // The animation needs the logo's measured width, which is only known after layout, so it
        // is deferred to the next global layout pass.
        val observer = view.findViewById<ImageView>(R.id.imageView2).viewTreeObserver

        observer.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Only the first layout pass starts the animation.
                view.findViewById<ImageView>(R.id.imageView2).viewTreeObserver.removeOnGlobalLayoutListener(this)
                startAnimation()
            }
        })
    }

    private fun startAnimation() {
        val view = view ?: return
        val context = context ?: return
        // The logo shrinks to a 110 dp target width.
        val logoFinalWidthPx = DpUtil.dpToPx(110, context)
        val imageView = view.findViewById<ImageView>(R.id.imageView2)
        // Ratio of target to current width, applied to both axes. For example, if dpToPx yields
        // 330 and the image measures 660 px, the scale is 0.5.
        val scaleValue = logoFinalWidthPx / imageView.measuredWidth

        // Moves the logo to the top of its parent while scaling it down.
        view.findViewById<ImageView>(R.id.imageView2).animate()
            .y(0F)
            .scaleX(scaleValue)
            .scaleY(scaleValue)
            .setDuration(logoMovingAnimationDuration)
            .start()

        // Started right away; the fade-ins hold back through their start delay rather than waiting
        // for the logo animation to end.
        showViews()
    }

    private fun showViews() {
        // Each lookup is null-safe, so a layout missing one of these views just skips it.
        view?.findViewById<TextView>(R.id.textViewEleganceLogo)?.run {
            startAppearAnimation(this)
        }

        view?.findViewById<TextView>(R.id.textViewEmailLabel)?.run {
            startAppearAnimation(this)
        }

        view?.findViewById<CommonButton>(R.id.buttonGoogle)?.run {
            startAppearAnimation(this)
        }

        view?.findViewById<CommonButton>(R.id.buttonFacebook)?.run {
            startAppearAnimation(this)
        }

        view?.findViewById<CommonButton>(R.id.buttonVk)?.run {
            startAppearAnimation(this)
        }
    }

    private fun startAppearAnimation(view: View) {
        // Alpha is reset to 0 before the view becomes visible, so it never flashes at full opacity
        // before the fade begins.
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).setStartDelay(logoMovingAnimationDuration)
            .setDuration(elementsAppearingAnimationDuration).start()
    }

    override fun getCommonFragmentViewModels(): List<CommonFragmentViewModel> {
        // Exposes all three provider view models through the base-class hook, unlike
        // commonLoginViewModel, which is only the Google one.
        return listOf(vkLoginViewModel, googleLoginViewModel, facebookLoginViewModel)
    }

    private fun startFacebookAuthFlow() {
        // Clicks the Facebook SDK LoginButton programmatically, which starts the SDK login. The !!
        // throws if the view is gone, but this runs only from a viewLifecycleOwner observer.
        view!!.findViewById<LoginButton>(R.id.buttonFacebookSdk).callOnClick()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Observers are attached before the click listeners. The fragment starts a provider flow
        // only when the matching view model emits its start event.
        initObservers()

        view.findViewById<CommonButton>(R.id.buttonFacebook).setOnClickListener {
            facebookLoginViewModel.onLoginClick()
        }

        view.findViewById<CommonButton>(R.id.buttonVk).setOnClickListener {
            vkLoginViewModel.onLoginClick()
        }

        view.findViewById<CommonButton>(R.id.buttonGoogle).setOnClickListener {
            googleLoginViewModel.onLoginClick()
        }

        // The SDK button asks for email and public_profile read permissions when it logs in.
        view.findViewById<LoginButton>(R.id.buttonFacebookSdk).setReadPermissions("email", "public_profile")
        // Every Facebook login outcome (success, cancel or error) is forwarded to the view model.
        // The SDK delivers it here only after onFbAuthResult feeds callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult) {
                    facebookLoginViewModel.onFacebookLoginSuccess(loginResult)
                }

                override fun onCancel() {
                    facebookLoginViewModel.onFacebookLoginCancel()
                }

                override fun onError(exception: FacebookException) {
                    facebookLoginViewModel.onFacebookLoginError()
                }
            })

        commonLoginViewModel.onViewCreated()
        setPrivacyTerms(view)

        return view
    }

    private fun setPrivacyTerms(view: View) {
        // LinkMovementMethod is needed for the anchor in the HTML text to respond to taps.
        view.findViewById<TextView>(R.id.textViewPrivacyTerms).movementMethod = LinkMovementMethod.getInstance()

        val privacyTerms = view.findViewById<TextView>(R.id.textViewPrivacyTerms)
        // From API 24 (N) the two-argument fromHtml with compact mode is used; older versions fall
        // back to the one-argument form.
        privacyTerms.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml("<a href=\"https://app.company.example/static/privacy.pdf\">\u041f\u043e\u043b\u0438\u0442\u0438\u043a\u0430 \u043a\u043e\u043d\u0444\u0438\u0434\u0435\u043d\u0446\u0438\u0430\u043b\u044c\u043d\u043e\u0441\u0442\u0438</a>",
                Html.FROM_HTML_MODE_COMPACT
            )
        } else {
            Html.fromHtml("<a href=\"https://app.company.example/static/privacy.pdf\">\u041f\u043e\u043b\u0438\u0442\u0438\u043a\u0430 \u043a\u043e\u043d\u0444\u0438\u0434\u0435\u043d\u0446\u0438\u0430\u043b\u044c\u043d\u043e\u0441\u0442\u0438</a>")
        }
    }

    override fun onResume() {
        super.onResume()
        // Only the Google-backed view model is told about resume.
        commonLoginViewModel.onResume()
    }

    private fun initObservers() {
        // Every observer here is scoped to viewLifecycleOwner, so it detaches when the view is
        // destroyed. Event wrappers keep each signal from firing twice when the view is recreated.
        vkLoginViewModel.startVkAuthFlow.observe(viewLifecycleOwner, Observer { event ->
            event.getContentIfNotHandled()?.run {
                startVkAuthFlow()
            }
        })

        vkLoginViewModel.getRequestVkProfile().observe(viewLifecycleOwner, Observer { event ->
            event.getContentIfNotHandled()?.run {
                requestVkProfile()
            }
        })

        facebookLoginViewModel.startFacebookLoginFlow.observe(viewLifecycleOwner, Observer { event ->
            event?.getContentIfNotHandled()?.run {
                startFacebookAuthFlow()
            }
        })

        facebookLoginViewModel.requestFacebookProfile.observe(viewLifecycleOwner, Observer { event ->
            event?.getContentIfNotHandled()?.run {
                requestFacebookProfile()
            }
        })

        // The three view models share one observer per kind of signal, so navigation and loading
        // state act the same whichever provider triggered them.
        vkLoginViewModel.navigateToMainActivityEvent.observe(viewLifecycleOwner, navigateToMainActivityObserver)
        facebookLoginViewModel.navigateToMainActivityEvent.observe(viewLifecycleOwner, navigateToMainActivityObserver)
        googleLoginViewModel.navigateToMainActivityEvent.observe(viewLifecycleOwner, navigateToMainActivityObserver)

        vkLoginViewModel.navigateToEmailFragment.observe(viewLifecycleOwner, navigateToEmailFragmentObserver)
        facebookLoginViewModel.navigateToEmailFragment.observe(viewLifecycleOwner, navigateToEmailFragmentObserver)
        googleLoginViewModel.navigateToEmailFragment.observe(viewLifecycleOwner, navigateToEmailFragmentObserver)

        vkLoginViewModel.isLoadingVisible.observe(viewLifecycleOwner, isLoadingVisibleObserver)
        facebookLoginViewModel.isLoadingVisible.observe(viewLifecycleOwner, isLoadingVisibleObserver)
        googleLoginViewModel.isLoadingVisible.observe(viewLifecycleOwner, isLoadingVisibleObserver)

        googleLoginViewModel.startGoogleLoginFlow.observe(viewLifecycleOwner, Observer { event ->
            event?.getContentIfNotHandled()?.run {
                startGoogleLoginFlow()
            }
        })
    }

    /**
     * A single instance is reused for all three view models; nothing in it is provider-specific.
     */
    private val navigateToMainActivityObserver = object : Observer<Event<Unit>> {
        override fun onChanged(event: Event<Unit>?) {
            event?.run {
                getContentIfNotHandled()?.run {
                    goToMainActivity()
                }
            }
        }
    }

    private val navigateToEmailFragmentObserver = object : Observer<Event<CommonLoginViewModel.EmailFragmentData>> {
        override fun onChanged(event: Event<CommonLoginViewModel.EmailFragmentData>?) {
            event?.run {
                getContentIfNotHandled()?.run {
                    goToEmailFragment(this)
                }
            }
        }
    }

    protected fun goToEmailFragment(data: CommonLoginViewModel.EmailFragmentData) {
        // Bails out if the fragment is detached, since the transaction needs the activity's
        // fragment manager.
        activity ?: return

        // User, token and provider are passed under their own TAG keys, which EmailFragment is
        // expected to read with the same keys.
        val bundle = Bundle()
        bundle.putSerializable(User.TAG, data.user)
        bundle.putSerializable(Token.TAG, data.token)
        bundle.putSerializable(SocialNetwork.TAG, data.provider)

        val emailFragment = EmailFragment()
        emailFragment.arguments = bundle
        // Added to the back stack, so pressing back from the email step returns to this login
        // screen.
        activity?.supportFragmentManager?.beginTransaction()?.addToBackStack(null)
            ?.replace(R.id.layoutFragmentContainer, emailFragment)?.commit()
    }

    private val isLoadingVisibleObserver = object : Observer<Boolean> {
        // The last value emitted by any of the three view models wins.
        override fun onChanged(isLoadingVisible: Boolean) {
            if (isLoadingVisible) {
                showLoadingView()
            } else {
                hideLoadingView()
            }
        }
    }

    // Request code of the Google sign-in activity
    private val RC_SIGN_IN = 33

    /**
     * Returns if the fragment is detached, since the sign-in client needs an activity.
     */
    private fun startGoogleLoginFlow() {
        val activity = activity ?: return

        // Requests the email and an ID token issued for the client id stored in resources.
        val gso: GoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestIdToken(getString(R.string.google_sign_in_client_id))
            .build()
        val mGoogleSignInClient: GoogleSignInClient = GoogleSignIn.getClient(activity, gso)

        // Signs out first, so the sign-in intent does not silently reuse the last account. The
        // intent is launched from onComplete, which fires whether sign-out succeeded or failed.
        mGoogleSignInClient.signOut()
            .addOnCompleteListener(object : OnCompleteListener<Void> {
                override fun onComplete(task: Task<Void>) {
                    val signInIntent: Intent = mGoogleSignInClient.signInIntent
                    // Started from the fragment, so the result comes back to this fragment's
                    // onActivityResult under RC_SIGN_IN.
                    startActivityForResult(signInIntent, RC_SIGN_IN)
                }
            })
    }

    private fun showLoadingView() {
        val view = view ?: return
        view.findViewById<CommonLoadingView>(R.id.loadingView)?.show()
    }

    private fun hideLoadingView() {
        val view = view ?: return
        view.findViewById<CommonLoadingView>(R.id.loadingView)?.hide()
    }

    private fun requestFacebookProfile() {
        // Runs a Graph "me" request with the current Facebook access token. The parsed jsonObject
        // is ignored, and the whole GraphResponse goes to the view model.
        val request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
            object : GraphRequest.GraphJSONObjectCallback {
                override fun onCompleted(jsonObject: JSONObject?, response: GraphResponse) {
                    facebookLoginViewModel.onFacebookProfileObtained(response)
                }
            })

        val parameters = Bundle()
        // Limits the profile to name, email and picture fields.
        parameters.putString("fields", "first_name,last_name,email,picture")
        request.parameters = parameters
        request.executeAsync()
    }

    private fun startVkAuthFlow() {
        val activity = activity ?: return
        // Starts the VK login with the "email" scope. Its result is not handled here but arrives
        // through onVkAuthSuccess or onVkAuthFailed.
        VKSdk.login(activity, "email")
    }

    private fun requestVkProfile() {
        // Fetches the current user's profile with empty parameters. A success passes the raw
        // response to the view model, and an error counts as a failed VK login.
        VKApi.users().get(VKParameters.from()).executeWithListener(object : VKRequest.VKRequestListener() {
            override fun onComplete(response: VKResponse) {
                vkLoginViewModel.onVkProfileObtained(response)
            }

            override fun onError(error: VKError?) {
                vkLoginViewModel.onVkLoginFailed()
            }

            override fun attemptFailed(request: VKRequest?, attemptNumber: Int, totalAttempts: Int) {

            }
        })
    }

    /**
     * Public entry point for whoever receives the VK login result. It simply forwards the access
     * token to the view model.
     */
    fun onVkAuthSuccess(res: VKAccessToken) {
        vkLoginViewModel.onVkLoginSuccess(res)
    }

    fun onVkAuthFailed() {
        vkLoginViewModel.onVkLoginFailed()
    }

    fun onFbAuthResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Must receive the activity result of the Facebook login for the callback registered in
        // onCreateView to fire.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the Google request code is handled; Facebook results come through onFbAuthResult
        // instead.
        if (requestCode == RC_SIGN_IN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)
        }
    }

    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled. In that case
            // only the status code is logged, and the view model is not told.
            val account = completedTask.getResult(ApiException::class.java)
            googleLoginViewModel.onLoginSucceed(account)
        } catch (e: ApiException) {
            Log.w(TAG, "signInResult:failed code=" + e.statusCode)
        }
    }
}
