/*
 * Shows a PDF file passed in the fragment arguments, with bottom navigation hidden and screen
 * capturing off in the flags given to the base. onCreateView lets the base build the view, then
 * loads the file into the PDF widget and links the toolbar's back arrow to the host activity.
 */
package com.renrefen.elegance.ui.mycourses.details.pdf

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renrefen.elegance.R
import com.renrefen.elegance.di.component.FragmentComponent
import com.renrefen.elegance.ui.common.CommonActivity
import com.renrefen.elegance.ui.common.CommonMainFragment
import com.renrefen.elegance.ui.common.CommonToolbar
import com.github.barteksc.pdfviewer.PDFView
import java.io.File
import javax.inject.Inject

class PdfViewerFragment : CommonMainFragment() {

	@Inject lateinit var viewModel: PdfViewerViewModel
	override val layout = R.layout.fragment_pdf_viewer
	override var statusBarStyle: CommonActivity.StatusBarStyle = CommonActivity.StatusBarStyle.OPAQUE
	override val showNavigationView = false
	override val isScreenCapturingEnabled = false

	override fun inject(component: FragmentComponent) {
		component.inject(this)
	}

	override fun getCommonFragmentViewModels(): List<PdfViewerViewModel> {
		return listOf(viewModel)
	}

	override fun onCreateView(
			inflater: LayoutInflater,
			container: ViewGroup?,
			savedInstanceState: Bundle?
	): View {
		val view = super.onCreateView(inflater, container, savedInstanceState)
		// With no arguments, neither the PDF nor the back arrow is set up.
		arguments?.let {
			// The file is read under the key "File", the simple name of java.io.File. If the entry
			// is absent or not a File, the cast throws.
			val file = it.getSerializable(File::class.java.simpleName) as File
			view.findViewById<PDFView>(R.id.pdfView)
					.fromFile(file)
					.load()
			// The host activity must implement BackArrowClickListener, or this cast throws.
			view.findViewById<CommonToolbar>(R.id.toolbar)
					.setBackArrowClickListener(activity as CommonToolbar.BackArrowClickListener)
		}
		return view
	}

}
