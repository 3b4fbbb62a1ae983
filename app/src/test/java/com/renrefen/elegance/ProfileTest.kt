/*
 * Covers the profile tab and its editor under Robolectric: loading the user from the server,
 * editing with validation, photo picking and upload, the feedback page and logout. Tests reach the
 * screens through openProfile or openEditor, which store the launched MainActivity in main. The
 * click, text, color and destination helpers all read main, so they work only after one of those
 * has run. Outcomes are read from views, the navigation destination and the User stored in
 * EleganceDatabase.
 */
package com.renrefen.elegance

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.navigation.findNavController
import com.facebook.AccessToken
import com.renrefen.elegance.data.EleganceDatabase
import com.renrefen.elegance.data.model.SocialNetwork
import com.renrefen.elegance.data.model.User
import com.renrefen.elegance.ui.MainActivity
import com.renrefen.elegance.ui.dialog.NoInternetConnectionDialog
import com.renrefen.elegance.ui.login.LoginActivity
import com.renrefen.elegance.ui.profile.ExitConfirmDialog
import com.renrefen.elegance.ui.profile.edit.EditProfileViewModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    /**
     * Set by openProfile; any helper used before that throws for an uninitialized lateinit.
     */
    private lateinit var main: MainActivity

    @Before
    fun setUp() = TestApp.reset()

    @After
    fun tearDown() {
        // pickPhoto sets this JVM-wide property, so it is cleared after every test.
        System.clearProperty("elegance.test.pickedImage")
    }

    @Test
    fun profileShowsTheUserFromTheServer() {
        val account = TestApp.signIn()
        // The server's copy changes after the sign-in; opening the profile brings it in.
        runBlocking(Dispatchers.IO) {
            // Writes a changed last name for the signed-in account on the server after the local
            // user was stored. Opening without a new sign-in must then show the server's copy.
            TestApp.app.component.repository.createUser("t", account, "Анна", "Петрова", "", SocialNetwork.FACEBOOK)
        }
        openProfile(signIn = false)
        TestApp.waitFor { text(R.id.textViewName).startsWith("Петрова Анна") }
        assertEquals("anna@example.com", text(R.id.textViewEmail))
    }

    @Test
    fun editAndSaveShowsNewValues() {
        openEditor()
        assertEquals("Анна", text(R.id.editTextName))
        // The save button shows this color while the form is valid; the next test expects the
        // other color once the name is emptied.
        assertEquals(color(R.color.colorD59E8A), main.findViewById<TextView>(R.id.buttonSave).currentTextColor)

        main.findViewById<EditText>(R.id.editTextName).setText("Мария")
        main.findViewById<EditText>(R.id.editTextEmail).setText("maria@example.com")
        click(R.id.buttonSave)
        TestApp.waitFor { destination() == R.id.profileFragment && text(R.id.textViewName).startsWith("Иванова Мария") }
        assertEquals("maria@example.com", text(R.id.textViewEmail))
        assertEquals("maria@example.com", storedUser()!!.email)
    }

    @Test
    fun invalidInputIsIgnoredAndCancelKeepsTheUser() {
        openEditor()
        main.findViewById<EditText>(R.id.editTextName).setText("")
        TestApp.settle(main)
        assertEquals(color(R.color.colorF5DFD7), main.findViewById<TextView>(R.id.buttonSave).currentTextColor)
        // Neither save may be accepted: first the name is empty, then the e-mail has no dot after
        // the @, so the editor stays the current destination.
        click(R.id.buttonSave)
        main.findViewById<EditText>(R.id.editTextName).setText("Мария")
        main.findViewById<EditText>(R.id.editTextEmail).setText("maria@example")
        click(R.id.buttonSave)
        TestApp.settle(main)
        assertEquals(R.id.editProfileFragment, destination())

        // Cancel must return to the profile with the stored user unchanged.
        click(R.id.buttonCancel)
        TestApp.waitFor { destination() == R.id.profileFragment }
        assertTrue(text(R.id.textViewName).startsWith("Иванова Анна"))
        assertEquals("anna@example.com", storedUser()!!.email)
    }

    /** Picks a new photo in the editor: the cropper's screen hands the picked image back. */
    private fun pickPhoto(meanwhile: () -> Unit = {}) {
        // A 4 by 4 PNG is written to a temp file, and its path is set in the property before the
        // editor opens.
        val picked = File.createTempFile("picked", ".png")
        picked.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        System.setProperty("elegance.test.pickedImage", picked.path)
        openEditor()

        click(R.id.buttonChangePhoto)
        var crop: Intent? = null
        TestApp.waitFor { crop = shadowOf(main).nextStartedActivityForResult?.intent; crop != null }
        meanwhile()
        // The crop intent both matches the pending request and serves as the result data;
        // meanwhile runs before it is delivered.
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, crop)
    }

    @Test
    fun changedPhotoIsUploadedShownAndSaved() {
        pickPhoto()
        // The loading group must first appear, so the later gone state means an upload ran and
        // ended rather than never starting.
        TestApp.waitFor { main.findViewById<View>(R.id.groupPhotoLoading).visibility == View.VISIBLE }
        // Picasso hands decoded images over in timed batches: time has to pass on the device clock.
        TestApp.waitFor {
            TestApp.settle(main)
            main.findViewById<View>(R.id.groupPhotoLoading).visibility == View.GONE &&
                main.findViewById<ImageView>(R.id.imageViewPhoto).drawable is BitmapDrawable
        }

        click(R.id.buttonSave)
        TestApp.waitFor { destination() == R.id.profileFragment }
        // The saved photo URL must point into the uploads path, and the profile must show it as a
        // bitmap again.
        val url = storedUser()!!.photoUrl!!
        assertTrue(url, url.contains("/files/uploads/"))
        TestApp.waitFor { TestApp.settle(main); main.findViewById<ImageView>(R.id.imageViewPhoto).drawable is BitmapDrawable }
    }

    @Test
    fun aPhotoThatCannotUploadEndsItsLoading() {
        // Going offline inside meanwhile cuts the network after the crop screen started but before
        // its result arrives.
        pickPhoto { shadowOf(TestApp.app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null) }
        val host = main.supportFragmentManager.findFragmentById(R.id.navigationHost)!!
        // The dialog is searched in the navigation host's child fragment manager; the loading
        // group must hide as well.
        TestApp.waitFor { host.childFragmentManager.findFragmentByTag(NoInternetConnectionDialog.TAG) != null }
        TestApp.waitFor { main.findViewById<View>(R.id.groupPhotoLoading).visibility == View.GONE }
    }

    @Test
    fun feedbackOpensTheSupportPage() {
        openProfile()
        click(R.id.viewFeedbackClickArea)
        TestApp.waitFor { destination() == R.id.feedbackFragment }
        TestApp.settle(main)
        // The feedback destination's WebView is expected to have loaded the support page.
        assertEquals("https://mssg.me/exampleapp", shadowOf(main.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun logoutAsksThenWipesTheUserAndOpensLogin() {
        openProfile()
        click(R.id.buttonExit)
        exitDialog().dialog!!.findViewById<View>(R.id.buttonNegative).performClick()
        TestApp.settle(main)
        assertNotNull(storedUser())

        // A current Facebook token is set so the test can check that confirming clears it together
        // with the stored user, opens LoginActivity and makes the next launch route to login.
        AccessToken.setCurrentAccessToken(AccessToken("facebook-token", "1001", listOf("email")))
        click(R.id.buttonExit)
        exitDialog().dialog!!.findViewById<View>(R.id.buttonPositive).performClick()
        assertEquals(LoginActivity::class.java.name, TestApp.nextStarted(main).component!!.className)
        assertNull(storedUser())
        assertNull(AccessToken.getCurrentAccessToken())
        assertTrue(TestApp.launch() is LoginActivity)
    }

    @Test
    fun editProfileValidationRule() {
        TestApp.signIn()
        fun save(name: String, email: String) =
            EditProfileViewModel(TestApp.app.component.repository, Dispatchers.IO).apply { onSaveClick(name, "", "", email) }
        // A name is needed, and an e-mail with something before the @ and a dot after it.
        val invalid = listOf("" to "anna@example.com", "Анна" to "", "Анна" to "anna@example", "Анна" to "@example.com")
            .map { (name, email) -> save(name, email) }
        val valid = save("Анна", "a@b.c")
        // The invalid cases are checked only after the valid save has navigated, so they had at
        // least as long, and a null still means the save was rejected.
        TestApp.waitFor { valid.navigateToProfile.value != null }
        invalid.forEach { assertNull(it.navigateToProfile.value) }
    }

    private fun openProfile(signIn: Boolean = true) {
        if (signIn) TestApp.signIn()
        main = TestApp.launch() as MainActivity
        main.findViewById<View>(R.id.profile).performClick()
        // A non-empty name means the user's data has been bound, not just that the destination
        // changed.
        TestApp.waitFor { destination() == R.id.profileFragment && text(R.id.textViewName).isNotEmpty() }
        TestApp.settle(main)
    }

    private fun openEditor() {
        openProfile()
        click(R.id.buttonEdit)
        // The editor counts as ready once its e-mail field has been filled.
        TestApp.waitFor { destination() == R.id.editProfileFragment && text(R.id.editTextEmail).isNotEmpty() }
        TestApp.settle(main)
    }

    /** The exit dialog, shown by ProfileFragment in the navigation host's fragment manager. */
    private fun exitDialog(): ExitConfirmDialog {
        val host = main.supportFragmentManager.findFragmentById(R.id.navigationHost)!!
        var dialog: ExitConfirmDialog? = null
        // The fragment can exist before its Dialog shows, so the wait needs both the tagged
        // fragment and a showing dialog.
        TestApp.waitFor {
            dialog = host.childFragmentManager.findFragmentByTag(ExitConfirmDialog.TAG) as ExitConfirmDialog?
            dialog?.dialog?.isShowing == true
        }
        return dialog!!
    }

    private fun click(id: Int) {
        main.findViewById<View>(id).performClick()
        TestApp.settle(main)
    }

    /**
     * Returns an empty string when the view is missing or has no text, so waits on it simply keep
     * polling.
     */
    private fun text(id: Int) = main.findViewById<TextView>(id)?.text?.toString() ?: ""

    private fun color(id: Int) = ContextCompat.getColor(main, id)

    private fun destination() = main.findNavController(R.id.navigationHost).currentDestination?.id

    private fun storedUser(): User? =
        runBlocking(Dispatchers.IO) { EleganceDatabase.getInstance(TestApp.app).userDao.getUserSync() }
}
