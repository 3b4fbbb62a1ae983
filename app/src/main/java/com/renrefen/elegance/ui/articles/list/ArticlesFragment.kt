/*
 * Shows the article list screen. Injection builds the adapter and subscribes to the view model's
 * article list and navigation events; onCreateView then attaches the adapter and passes a preset
 * article id on. Each article list switches between the content and stub groups, and navigation
 * events open article details or the purchase screen with a serialized bundle.
 */
package com.renrefen.elegance.ui.articles.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renrefen.elegance.R
import com.renrefen.elegance.data.model.Article
import com.renrefen.elegance.data.model.ArticleData
import com.renrefen.elegance.data.model.SubscriptionBundle
import com.renrefen.elegance.di.component.FragmentComponent
import com.renrefen.elegance.ui.common.CommonActivity
import com.renrefen.elegance.ui.common.CommonMainFragment
import javax.inject.Inject

class ArticlesFragment : CommonMainFragment() {

    override val layout = R.layout.fragment_contests

    override var statusBarStyle = CommonActivity.StatusBarStyle.OPAQUE

    override val isScreenCapturingEnabled: Boolean = true

    override val showNavigationView: Boolean = true

    lateinit var adapter: ArticleAdapter

    @Inject
    lateinit var viewModel: ArticlesViewModel

    /**
     * Set once any non-empty list arrives; after that, an empty list neither shows the stub nor
     * clears the rows.
     */
    private var thereWasSomeArticles = false

    /**
     * Must run before onCreateView, which reads the lateinit adapter. The observers use the
     * fragment itself as lifecycle owner, so they outlive the view, and showContent and showStub
     * do nothing while view is null.
     */
    override fun inject(component: FragmentComponent) {
        component.inject(this)

        // Row clicks go to the view model.
        adapter = ArticleAdapter(viewModel)

        viewModel.articles.observe(this) {
            if (it.isNotEmpty()) {
                thereWasSomeArticles = true
            }
            adapter.setArticles(it)
            if (it.isNotEmpty()) {
                showContent()
            } else if (!thereWasSomeArticles) {
                showStub()
            }
        }

        viewModel.navigateToArticleDetails.observe(this) {
            // Navigation only happens when getContentIfNotHandled yields content. Its first value
            // is the article data, and its second says whether to pop the current destination
            // first.
            it?.getContentIfNotHandled()?.let { details ->
                goToArticleDetails(details.first, details.second)
            }
        }

        viewModel.navigateToPurchaseFragment.observe(this) {
            it?.getContentIfNotHandled()?.let { subscription ->
                goToPurchase(subscription)
            }
        }

    }

    private fun goToPurchase(subscriptions: SubscriptionBundle) {
        val bundle = Bundle()
        bundle.putSerializable(SubscriptionBundle.TAG, subscriptions)
        navigationController?.navigate(R.id.purchaseBaseFragment, bundle)
    }


    private fun showContent() = view?.let {
        it.findViewById<Group>(R.id.groupContent).visibility = View.VISIBLE
        it.findViewById<Group>(R.id.groupStub).visibility = View.GONE
    }

    private fun showStub() = view?.let {
        it.findViewById<Group>(R.id.groupContent).visibility = View.GONE
        it.findViewById<Group>(R.id.groupStub).visibility = View.VISIBLE
    }

    private fun goToArticleDetails(
        article: ArticleData,
        popBackStack: Boolean
    ) {
        // Popping before navigating puts details in place of the popped destination instead of on
        // top of it.
        if (popBackStack) navigationController?.popBackStack()
        navigationController?.let {
            val bundle = Bundle()
            bundle.putSerializable(ArticleData.TAG, article)
            it.navigate(R.id.articleDetailsFragment, bundle)
        }
    }

    override fun getCommonFragmentViewModels(): List<ArticlesViewModel> =
        listOf(viewModel)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.recyclerViewArticles).adapter = adapter
        view.findViewById<RecyclerView>(R.id.recyclerViewArticles).layoutManager =
            LinearLayoutManager(context)

        // The id is handed to the view model and the arguments are cleared, so a later
        // onCreateView for this fragment does not hand it over again.
        arguments?.getInt(Article.ID_TAG)?.let {
            viewModel.onArticleIdObtained(it)
            arguments?.clear()
        }
        return view
    }

}
