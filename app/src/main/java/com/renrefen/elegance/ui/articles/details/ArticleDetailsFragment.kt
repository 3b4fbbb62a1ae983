/*
 * Shows one article as a list of content blocks with its title above them. inject fills the
 * ArticleDetailsViewModel, reads the ArticleData argument into it and observes the title LiveData
 * to update the title TextView; the blocks are exposed to the CommonBlockViewFragment base through
 * blockViewModel. onCreateView wires the toolbar back arrow to the host activity and attaches the
 * shared blockAdapter to the RecyclerView.
 */
package com.renrefen.elegance.ui.articles.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renrefen.elegance.R
import com.renrefen.elegance.data.model.ArticleData
import com.renrefen.elegance.data.model.Block
import com.renrefen.elegance.data.model.Stage
import com.renrefen.elegance.di.component.FragmentComponent
import com.renrefen.elegance.ui.common.CommonActivity
import com.renrefen.elegance.ui.common.CommonBlockFragmentViewModel
import com.renrefen.elegance.ui.common.CommonBlockViewFragment
import com.renrefen.elegance.ui.common.CommonFragmentViewModel
import com.renrefen.elegance.ui.common.CommonToolbar
import com.renrefen.elegance.ui.common.PhotoProvider
import javax.inject.Inject

class ArticleDetailsFragment : CommonBlockViewFragment() {

    override val showNavigationView = true

    override val isScreenCapturingEnabled = false

    override val layout = R.layout.fragment_article_details

    override var statusBarStyle: CommonActivity.StatusBarStyle = CommonActivity.StatusBarStyle.OPAQUE

    @Inject
    lateinit var viewModel: ArticleDetailsViewModel

    override fun inject(component: FragmentComponent) {
        component.inject(this)
        // component.inject(this) must come first so that viewModel is set before the argument
        // handling below uses it.
        super.inject(component)
        // Without an ArticleData argument the view model gets no data and the title is never
        // observed.
        arguments?.getSerializable(ArticleData.TAG)?.let {
            // Throws ClassCastException if the value stored under ArticleData.TAG is not an
            // ArticleData.
            val articleData = it as ArticleData
            viewModel.setArticleData(articleData)
            // The fragment is the lifecycle owner here, and a null title is skipped.
            viewModel.articleTitle.observe(this, Observer { title ->
                title?.let {
                    setTitle(it)
                }
            })
        }
    }

    private fun setTitle(title: String) {
        // Skipped when the fragment has no view yet.
        view?.let {
            it.findViewById<TextView>(R.id.textViewArticleTitle).text = title
        }
    }

    /**
     * A null block list clears the adapter. Each PHOTO block is also registered with mainActivity,
     * which relies on photo blocks implementing PhotoProvider, because the cast throws otherwise.
     */
    private fun setStageData(stage: Stage) {
        view?.let {
            stage.blocks?.let { blocks ->
                blockAdapter.setBlocks(blocks)
                for (block in blocks) {
                    if (block.blockType == Block.BlockType.PHOTO.value) {
                        mainActivity?.addPhotoProvider(block as PhotoProvider)
                    }
                }
            } ?: run {
                blockAdapter.setBlocks(emptyList())
            }
        }
    }

    override val blockViewModel: CommonBlockFragmentViewModel get() = viewModel

    override fun getCommonFragmentViewModels(): List<CommonFragmentViewModel>? =
        listOf(viewModel)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        view.findViewById<CommonToolbar>(R.id.toolbar).setBackArrowClickListener(
            activity as CommonToolbar.BackArrowClickListener
        )
        view.findViewById<RecyclerView>(R.id.recyclerViewBlocks).apply {
            this.adapter = blockAdapter
            layoutManager = LinearLayoutManager(this@ArticleDetailsFragment.context)
        }
        return view
    }

}
