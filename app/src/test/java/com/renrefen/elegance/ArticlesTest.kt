/*
 * Drives the articles section of MainActivity under Robolectric. Each test launches the app
 * through Steps and waits for the four article rows. It then taps through screens and checks
 * visible texts, started intents, navigation destinations and the records kept by TestApp.backend.
 * The private helpers scroll a row or block into a bound view holder before reading it, so
 * assertions never see an unbound view. Tests that need a purchase to succeed set
 * BillingClient.store to PaidPlayStore before launching; with the default store, buying ends on
 * the failed screen.
 */
package com.renrefen.elegance

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import androidx.viewpager.widget.ViewPager
import com.android.billingclient.api.BillingClient
import com.github.barteksc.pdfviewer.PDFView
import com.google.gson.Gson
import com.renrefen.elegance.data.model.ArticleBlock
import com.renrefen.elegance.ui.MainActivity
import com.renrefen.elegance.ui.photoviewer.PhotoViewerFragment
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ArticlesTest {
    @Before
    fun setUp() = Steps.setUp()

    // Rows sorted by order, descending: 0 = article 4 (locked), 1 = article 3 (locked), 2 = article 2, 3 = article 1.
    private fun rows(activity: Activity): RecyclerView {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewArticles)
        // Waits until the adapter holds all four articles, so the row positions listed above are
        // valid; any other count keeps the wait going.
        TestApp.waitFor { list.adapter?.itemCount == 4 }
        return list
    }

    /**
     * Waiting for the title as well as the destination makes sure the article at that row has
     * loaded, not just its screen.
     */
    private fun openArticle(activity: MainActivity, position: Int, title: String) {
        Steps.tapRow(activity, R.id.recyclerViewArticles, position)
        Steps.waitForScreen(activity, R.id.articleDetailsFragment)
        Steps.waitForText(activity, title)
    }

    /**
     * Returns the item view of the block at an adapter position, once it is bound and laid out.
     */
    private fun block(activity: Activity, position: Int): View {
        val blocks = activity.findViewById<RecyclerView>(R.id.recyclerViewBlocks)
        // The scroll below is only attempted once the adapter has more items than the requested
        // position.
        TestApp.waitFor { (blocks.adapter?.itemCount ?: 0) > position }
        // Only bound rows have view holders, so the list scrolls to the row before looking it up.
        blocks.scrollToPosition(position)
        TestApp.waitFor { blocks.findViewHolderForAdapterPosition(position) != null }
        // Settles the activity before callers check isShown on the block's children.
        TestApp.settle(activity)
        return blocks.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * True when the row's subscription mark is visible, which the list shows for locked articles.
     */
    private fun rowMarked(list: RecyclerView, position: Int): Boolean {
        list.scrollToPosition(position)
        TestApp.waitFor { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.textViewSubscription).visibility == View.VISIBLE
    }

    @Test
    fun listShowsTheArticlesWithTheSubscriptionMark() {
        val activity = Steps.launch()
        val list = rows(activity)
        TestApp.settle(activity)
        assertTrue(TestApp.visibleTexts(activity).toString(), TestApp.visibleTexts(activity).contains("Сервировка стола: полный гид"))
        // Row 0 is locked article 4, so it is marked; row 3 is article 1, so it is not.
        assertTrue(rowMarked(list, 0))
        assertFalse(rowMarked(list, 3))
        assertTrue(activity.findViewById<View>(R.id.groupStub).visibility != View.VISIBLE)
    }

    @Test
    fun articleShowsItsPhotoVideoAndDocumentBlocks() {
        val activity = Steps.launch()
        rows(activity)
        openArticle(activity, 2, "Пять правил светской беседы")
        // In article 2 (row 2), block 0 is the video and block 1 holds the photos.
        val video = block(activity, 0)
        assertTrue(video.findViewById<View>(R.id.imageViewIconPlay).isShown)
        Steps.tap(activity, video.findViewById<View>(R.id.imageViewIconPlay))
        // Reads the intent fired by the play icon: a view of the served mp4 file.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("video/mp4", intent.type)
        assertTrue(intent.dataString!!.endsWith("/files/lesson-video.mp4"))
        assertTrue(block(activity, 1).findViewById<View>(R.id.photoViewer).isShown)

        // The contests tab hosts the article list, so the next row tap opens another article.
        Steps.tap(activity, R.id.contests)
        openArticle(activity, 3, "Дресс-код: как читать приглашение")
        // In article 1 (row 3), block 0 is a photo and block 1 is a PDF document.
        assertTrue(block(activity, 0).findViewById<View>(R.id.photoViewer).isShown)
        val document = block(activity, 1)
        assertTrue(document.findViewById<View>(R.id.cardViewDocument).isShown)
        assertTrue(TestApp.visibleTexts(activity).toString(), TestApp.visibleTexts(activity).containsAll(listOf("Шпаргалка по дресс-кодам", "PDF")))
    }

    @Test
    fun aTappedPhotoOpensInThePhotoViewer() {
        val activity = Steps.launch()
        rows(activity)
        openArticle(activity, 3, "Дресс-код: как читать приглашение")
        val pager = block(activity, 0).findViewById<ViewPager>(R.id.photoViewer)
        // The pager creates its page views after the adapter is set, so the test waits for the
        // first one before tapping it.
        TestApp.waitFor { pager.childCount > 0 }
        Steps.tap(activity, pager.getChildAt(0))
        Steps.waitForScreen(activity, R.id.photoViewerFragment)
        // The photo viewer's arguments carry an index into activity.photoProviders. single() below
        // also asserts that the provider holds exactly one URL.
        val index = activity.supportFragmentManager.findFragmentById(R.id.navigationHost)!!.childFragmentManager
            .primaryNavigationFragment!!.requireArguments().getInt(PhotoViewerFragment.PHOTO_PROVIDER_INDEX)
        assertTrue(activity.photoProviders[index].getPhotoUrlList().single().endsWith("/files/article-dresscode.png"))
        assertTrue(activity.findViewById<View>(R.id.photoViewer).isShown)
    }

    @Test
    fun aDocumentIsDownloadedIntoThePdfViewer() {
        val activity = Steps.launch()
        rows(activity)
        openArticle(activity, 3, "Дресс-код: как читать приглашение")
        Steps.tap(activity, block(activity, 1).findViewById<View>(R.id.cardViewDocument))
        Steps.waitForScreen(activity, R.id.pdfViewerFragment)
        val file = activity.supportFragmentManager.findFragmentById(R.id.navigationHost)!!.childFragmentManager
            .primaryNavigationFragment!!.requireArguments().getSerializable("File") as File
        // A PDF starts with the bytes "%PDF-". copyOf pads a shorter file with zeros, so a
        // truncated download fails this check.
        assertTrue(file.readBytes().copyOf(5).toString(Charsets.US_ASCII) == "%PDF-")
        assertTrue(activity.findViewById<PDFView>(R.id.pdfView).isShown)
    }

    @Test
    fun aDocumentThatCannotDownloadEndsTheLoading() {
        val activity = Steps.launch()
        rows(activity)
        openArticle(activity, 3, "Дресс-код: как читать приглашение")
        val document = block(activity, 1).findViewById<View>(R.id.cardViewDocument)
        // After this, ConnectivityManager reports no active network for the download.
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // The repository hands a failed download on as no file: nothing opens, and the loading ends.
        document.performClick()
        // Hiding the loading view and staying on the details screen show that the failure was
        // handled without navigating.
        TestApp.waitFor { !activity.findViewById<View>(R.id.loadingView).isShown }
        assertEquals(R.id.articleDetailsFragment, Steps.destination(activity))
    }

    @Test
    fun aLockedArticleUnpaidShowsTheSubscriptionFailedScreen() {
        val activity = Steps.launch()
        rows(activity)
        // Row 0 is locked article 4, so tapping it opens the subscription purchase screen instead
        // of the article.
        Steps.tapRow(activity, R.id.recyclerViewArticles, 0)
        Steps.waitForScreen(activity, R.id.purchaseBaseFragment)
        // Waits for the price texts, which appear once the subscription options are shown.
        Steps.waitForText(activity, "3 месяца — 749 ₽")
        assertTrue(TestApp.visibleTexts(activity).containsAll(listOf("1 месяц — 299 ₽", "Все статьи без ограничений", "12 месяцев — 2390 ₽", "Экономия 33%")))
        // With the default billing store the purchase is not paid, so the failed screen follows.
        Steps.tap(activity, R.id.buttonBuyOption1)
        Steps.waitForScreen(activity, R.id.subscriptionFailedFragment)
        // Repeating the purchase with the same store fails again, so the same destination is
        // expected after the tap.
        Steps.tapForNewScreen(activity, R.id.buttonRepeat, R.id.subscriptionFailedFragment)
        Steps.tap(activity, R.id.textViewHelpEmail)
        Steps.waitForScreen(activity, R.id.feedbackFragment)
    }

    @Test
    fun aPaidSubscriptionOpensTheLockedArticleAndItsWordDocument() {
        // Set before launch, so purchases in this test complete as paid.
        BillingClient.store = PaidPlayStore()
        val activity = Steps.launch()
        rows(activity)
        Steps.tapRow(activity, R.id.recyclerViewArticles, 1)
        Steps.waitForScreen(activity, R.id.purchaseBaseFragment)
        Steps.waitForText(activity, "1 месяц — 299 ₽")
        Steps.tap(activity, R.id.buttonBuyOption1)
        Steps.waitForScreen(activity, R.id.subscriptionSucceedFragment)
        // The subscription must be recorded on the backend for the provider and user the test
        // signed in with.
        assertTrue(TestApp.backend.hasSubscription("facebook", Steps.user))
        Steps.tap(activity, R.id.buttonGoToCourse)
        Steps.waitForScreen(activity, R.id.contestsFragment)
        val list = rows(activity)
        // The reloaded list drops the lock mark from row 1 (article 3) only once the subscription
        // is known, so the test polls for it.
        TestApp.waitFor { !rowMarked(list, 1) }
        openArticle(activity, 1, "Уход за шёлком, кашемиром и льном")

        // A .docx asks for the storage permission first; once the system has granted it, a second tap hands the
        // file to another app through the FileProvider (no viewer is installed here, so as a share).
        Steps.tap(activity, block(activity, 1).findViewById<View>(R.id.cardViewDocument))
        // Waits for the permission request that the first tap on the .docx card starts.
        TestApp.waitFor { shadowOf(activity).lastRequestedPermission != null }
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        shadowOf(TestApp.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Pausing and resuming the activity runs it through the lifecycle after the grant, before
        // the card is tapped again.
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(activity); callActivityOnResume(activity) }
        TestApp.settle(activity)
        Steps.tap(activity, block(activity, 1).findViewById<View>(R.id.cardViewDocument))
        var intent: Intent? = null
        // The system's permission screen was started too; the app's own intent is the one after it.
        TestApp.waitFor { intent = shadowOf(activity).nextStartedActivity; intent != null && intent!!.action != PackageManager.ACTION_REQUEST_PERMISSIONS }
        // The shared document must be a Word file passed as a content URI.
        assertEquals(Intent.ACTION_SEND, intent!!.action)
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", intent!!.type)
        val uri = intent!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The authority and the "/documents/" path tie the URI to the app's FileProvider mapping
        // for the file in external files.
        assertEquals("ru.elegance.fileprovider", uri.authority)
        assertEquals("/documents/lesson_document.docx", uri.path)
        // The file must have been written into the app's external files directory before it was
        // shared.
        assertTrue(File(TestApp.app.getExternalFilesDir(null), "lesson_document.docx").length() > 0)
    }

    @Test
    fun aBlockShowsPhotosOverVideoOverDocument() {
        // Builds a minimal block JSON with the given extra fields and returns the block type that
        // ArticleBlock derives from them.
        fun type(json: String) = Gson().fromJson("{\"id\":1,\"order\":1,\"title\":\"t\",\"text\":\"x\",$json}", ArticleBlock::class.java).blockType
        // The cases set the order: photos win over a video, a video wins over a document, and a
        // document alone counts.
        assertEquals(ArticleBlock.BlockType.PHOTO.value, type("\"photo_urls\":[\"a.png\"],\"video_url\":\"v.mp4\""))
        assertEquals(ArticleBlock.BlockType.VIDEO.value, type("\"video_url\":\"v.mp4\",\"video_thumbnail_url\":\"v.png\""))
        assertEquals(ArticleBlock.BlockType.DOCUMENT.value, type("\"document_url\":\"d.pdf\""))
        // An empty photo_urls list does not count as photos, so the video decides.
        assertEquals(ArticleBlock.BlockType.VIDEO.value, type("\"photo_urls\":[],\"video_url\":\"v.mp4\""))
    }
}
