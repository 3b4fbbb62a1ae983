/*
 * Holds article blocks for display and turns block clicks into one-shot open requests for photos,
 * videos and downloaded documents. Video and photo clicks are checked for connectivity first and
 * then posted straight away. Document clicks show loading and download the file on a background
 * coroutine, then pick the event stream from the URL suffix. No-internet and request-failed
 * results are reported through dialogs from the parent view model.
 */
package com.renrefen.elegance.ui.common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renrefen.elegance.data.model.ArticleBlock
import com.renrefen.elegance.data.network.NetworkOperations
import com.renrefen.elegance.data.repository.Repository
import com.renrefen.elegance.util.Event
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

abstract class CommonBlockFragmentViewModel(
    repository: Repository,
    dispatcher: CoroutineDispatcher
) : CommonFragmentViewModel(repository, dispatcher) {

    protected val _blocks = MutableLiveData<List<ArticleBlock>>()
    val blocks: LiveData<List<ArticleBlock>> = _blocks

    /**
     * Subclasses post to the protected mutable field; views observe only the read-only *Event getter.
     */
    protected val openPhotoView = MutableLiveData<Event<PhotoProvider>>()
    val openPhotoViewEvent: LiveData<Event<PhotoProvider>>
        get() = openPhotoView

    protected val openVideoView = MutableLiveData<Event<String>>()
    val openVideoViewEvent: LiveData<Event<String>>
        get() = openVideoView

    protected val openPdfView = MutableLiveData<Event<File>>()
    val openPdfViewEvent: LiveData<Event<File>>
        get() = openPdfView

    protected val openExcelFile = MutableLiveData<Event<File>>()
    val openExcelFileEvent: LiveData<Event<File>>
        get() = openExcelFile

    protected val openDocFile = MutableLiveData<Event<File>>()
    val openDocFileEvent: LiveData<Event<File>>
        get() = openDocFile


    fun onVideoClick(url: String) {
        // When this reports that the no-internet dialog was shown, the click is dropped and no
        // event is posted.
        if (showNoInternetDialogIfNeed()) {
            return
        }
        openVideoView.postValue(Event(url))
    }

    /**
     * The URL suffix decides the target: "a/report.docx" or "a/report.doc" goes to openDocFile,
     * "a/sheet.xlsx" to openExcelFile and "a/book.pdf" to openPdfView. The checks are
     * case-sensitive, and any other ending, such as ".pptx", downloads the file but posts nothing.
     */
    fun onDocumentClick(url: String) {
        showLoading()
        GlobalScope.launch {
            val result = repository.downloadFile(url)
            // Loading is hidden before the result is examined, so it ends for every result,
            // failures included.
            hideLoading()
            if (result is NetworkOperations.Result.Success<*>) {
                // A success whose data is null posts no event.
                val file = result.data as File?
                if (file != null) {
                    when {
                        url.endsWith("docx") || url.endsWith("doc") -> openDocFile.postValue(
                            Event(file)
                        )
                        url.endsWith("xlsx") -> openExcelFile.postValue(
                            Event(file)
                        )
                        url.endsWith("pdf") -> openPdfView.postValue(
                            Event(file)
                        )
                    }
                }
            } else if (result is NetworkOperations.Result.NoInternet) {
                showNoInternetConnectionDialog()
            } else if (result is NetworkOperations.Result.RequestFailed) {
                showRequestFailedDialog()
            }
        }
    }

    fun onPhotoClick(photoProvider: PhotoProvider) {
        if (showNoInternetDialogIfNeed()) {
            return
        }
        openPhotoView.postValue(Event(photoProvider))
    }
}
