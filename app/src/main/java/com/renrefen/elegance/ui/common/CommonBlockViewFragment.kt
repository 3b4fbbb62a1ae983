/*
 * Base fragment that renders a view model's blocks through an adapter and carries out the open
 * requests that view model emits. inject wires the adapter's photo, video and document click
 * listeners back to the view model. It then observes the block list and each event stream for this
 * fragment's lifecycle. PDFs open in an in-app viewer destination, Word and Excel files go to an
 * external app or a share sheet, and videos go to an external player. Photos go to a viewer that
 * finds them by index in the activity's photo provider list, which the block observer fills.
 */
package com.renrefen.elegance.ui.common

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import com.renrefen.elegance.R
import com.renrefen.elegance.data.model.Block
import com.renrefen.elegance.di.component.FragmentComponent
import com.renrefen.elegance.ui.MainActivity
import com.renrefen.elegance.ui.articles.details.ArticleBlockAdapter
import com.renrefen.elegance.ui.mycourses.details.stage.BlockAdapter
import com.renrefen.elegance.ui.photoviewer.PhotoViewerFragment
import com.renrefen.elegance.util.OnItemClickListener
import com.renrefen.elegance.util.PermissionUtil
import com.renrefen.elegance.util.TextViewUtil
import java.io.File
import javax.inject.Inject

abstract class CommonBlockViewFragment : CommonMainFragment() {

    abstract val blockViewModel: CommonBlockFragmentViewModel

    @Inject
    lateinit var textViewUtil: TextViewUtil

    /**
     * Assigned in inject; reading it before inject runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var blockAdapter: BlockAdapter

    protected fun openPdfFile(file: File) {
        // The File is passed as a Serializable under the key File::class.java.simpleName, so the
        // receiving destination must read it with the same key.
        Bundle().apply {
            putSerializable(File::class.java.simpleName, file)
        }.also { args ->
            mainActivity?.navigationController?.navigate(
                R.id.pdfViewerFragment,
                args
            )
        }
    }

    private fun openVideoView(url: String) {
        val videoIntent = Intent(
            Intent.ACTION_VIEW
        ).apply {
            setDataAndType(Uri.parse(url), "video/mp4")
        }
        startActivity(videoIntent)
    }

    protected fun openFile(file: File) {
        mainActivity?.apply {
            // Without storage permission the request is made and this click ends; the file is not
            // opened once permission is granted later, so the user has to tap again.
            if (!PermissionUtil.isStoragePermissionGranted(this)) {
                PermissionUtil.requestStoragePermission(this)
                return
            }
            val extension: String = file.extension
            val mimetype: String = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(extension) ?: return
            // The authority string must match a FileProvider declared in the manifest, otherwise
            // getUriForFile throws IllegalArgumentException.
            val uri: Uri = FileProvider.getUriForFile(
                this,
                "ru.elegance.fileprovider",
                file
            )
            if (!tryToOpenFile(uri, mimetype)) {
                shareFile(uri, mimetype)
            }
        }
    }

    /**
     * Returns true only when some activity resolves ACTION_VIEW for this type and has been
     * started; the flag grants that app read access to the content URI.
     */
    protected fun tryToOpenFile(fileUri: Uri, mimeType: String): Boolean {
        val activity = activity ?: return false
        val packageManager: PackageManager? = activity.packageManager
        if (packageManager != null) {
            val intent = Intent().apply {
                action = Intent.ACTION_VIEW
                setDataAndType(fileUri, mimeType)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
                return true
            }
        }
        return false
    }

    protected fun shareFile(fileUri: Uri, mimeType: String) {
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = mimeType
            putExtra(Intent.EXTRA_STREAM, fileUri)
        }
        startActivity(shareIntent)
    }

    protected fun openPhotoView(photoProvider: PhotoProvider) {
        mainActivity?.apply {
            Bundle().apply {
                // indexOf gives -1 if this provider was never added through addPhotoProvider by
                // the blocks observer.
                putInt(PhotoViewerFragment.PHOTO_PROVIDER_INDEX, photoProviders.indexOf(photoProvider))
            }.also { args ->
                navigationController?.navigate(
                    R.id.photoViewerFragment,
                    args
                )
            }
        }
    }

    /**
     * Component injection runs first so textViewUtil is set before the adapter that takes it is
     * built.
     */
    override fun inject(component: FragmentComponent) {
        component.inject(this)
        val photoListener = object : OnItemClickListener<PhotoProvider> {
            override fun onItemClick(item: PhotoProvider) {
                blockViewModel.onPhotoClick(item)
            }
        }

        val videoListener = object : OnItemClickListener<String> {
            override fun onItemClick(item: String) {
                blockViewModel.onVideoClick(item)
            }
        }

        val documentListener = object : OnItemClickListener<String> {
            override fun onItemClick(item: String) {
                blockViewModel.onDocumentClick(item)
            }
        }

        blockAdapter = ArticleBlockAdapter(photoListener, videoListener, documentListener, textViewUtil)

        blockViewModel.blocks.observe(
            this,
            Observer {
                blockAdapter.setBlocks(it)
                // Every PHOTO block is registered with the main activity each time the list
                // changes, which is what later lets openPhotoView find its index.
                it.forEach { articleBlock ->
                    if (articleBlock.blockType == Block.BlockType.PHOTO.value) {
                        mainActivity?.addPhotoProvider(articleBlock)
                    }
                }
            }
        )

        blockViewModel.openPdfViewEvent.observe(
            this,
            Observer {
                // Each event observer acts only when getContentIfNotHandled returns non-null
                // content.
                it?.getContentIfNotHandled()?.let { file ->
                    openPdfFile(file)
                }
            }
        )

        blockViewModel.openDocFileEvent.observe(
            this,
            Observer {
                // Word files, like Excel files below, take the external path through openFile,
                // while PDFs stay in the app.
                it?.getContentIfNotHandled()?.let { file ->
                    openFile(file)
                }
            }
        )

        blockViewModel.openExcelFileEvent.observe(
            this,
            Observer {
                it?.getContentIfNotHandled()?.let { file ->
                    openFile(file)
                }
            }
        )

        blockViewModel.openVideoViewEvent.observe(
            this,
            Observer {
                it?.getContentIfNotHandled()?.let { url ->
                    openVideoView(url)
                }
            }
        )

        blockViewModel.openPhotoViewEvent.observe(
            this,
            Observer {
                it?.getContentIfNotHandled()?.let { photoProvider ->
                    openPhotoView(photoProvider)
                }
            }
        )
    }
}
