/*
 * Backs the article list screen by exposing the repository's article LiveData, refreshing it once
 * on creation and turning item clicks into Event-wrapped navigation. A click on an available
 * article fetches its details and emits them with the popBackStack flag. A click on an unavailable
 * one fetches subscriptions and emits a bundle for the purchase screen. A missing connection shows
 * a dialog, and a failed response hides loading and refreshes the list. onArticleIdObtained sends
 * an article looked up by id through the same click path.
 */
package com.renrefen.elegance.ui.articles.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.renrefen.elegance.data.model.Article
import com.renrefen.elegance.data.model.ArticleData
import com.renrefen.elegance.data.model.SubscriptionBundle
import com.renrefen.elegance.data.network.NetworkOperations
import com.renrefen.elegance.data.repository.Repository
import com.renrefen.elegance.ui.common.CommonFragmentViewModel
import com.renrefen.elegance.util.AppMetrica
import com.renrefen.elegance.util.Event
import com.renrefen.elegance.util.OnItemClickListener
import com.renrefen.elegance.util.call

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

class ArticlesViewModel(
    repository: Repository,
    coroutineDispatcher: CoroutineDispatcher
) : CommonFragmentViewModel(repository, coroutineDispatcher), OnItemClickListener<Article> {

    // Set when an article is opened by its id; passed along with that article's details only
    private var popBackStack = false

    /**
     * Taken straight from the repository, so it updates whenever updateArticles runs here, in init
     * or after a failed article fetch.
     */
    val articles: LiveData<List<Article>> = repository.getArticles()

    private val _navigateToArticleDetails = MutableLiveData<Event<Pair<ArticleData, Boolean>>>()
    val navigateToArticleDetails: LiveData<Event<Pair<ArticleData, Boolean>>> = _navigateToArticleDetails

    private val _navigateToPurchaseFragment = MutableLiveData<Event<SubscriptionBundle>>()
    val navigateToPurchaseFragment: LiveData<Event<SubscriptionBundle>> = _navigateToPurchaseFragment

    init {
        AppMetrica.userOpenedTheCompetitionList()

        scope.launch {
            repository.updateArticles()
        }
    }

    override fun onItemClick(item: Article) {
        // The flag is copied into a local before the field is cleared, so the coroutine below
        // still sends the value from click time.
        val popBackStack = popBackStack
        this.popBackStack = false
        if (item.isAvailable) {
            showLoading()

            scope.launch {
                // A Success whose data is null emits nothing.
                when (val result = repository.getArticleData(item)) {
                    is NetworkOperations.Result.Success -> {
                        result.data?.let {
                            _navigateToArticleDetails call Pair(it, popBackStack)
                        }
                    }
                    is NetworkOperations.Result.NoInternet -> showNoInternetConnectionDialog()
                    is NetworkOperations.Result.ResponseFailed -> {
                        hideLoading()
                        repository.updateArticles()
                    }
                }
            }
        } else {
            goToSubscription()
        }
    }

    private fun goToSubscription() {
        // Only Success and NoInternet are handled; any other result leads to no navigation and no
        // dialog.
        scope.launch {
            when (val result = repository.getSubscriptions()) {
                is NetworkOperations.Result.Success -> {
                    result.data?.let {
                        val bundle = SubscriptionBundle().apply {
                            // Each option is the first subscription whose order matches; if none
                            // has order 1, subscriptionOption1 is set to null.
                            subscriptionOption1 = it.firstOrNull { sub -> sub.order == 1 }
                            subscriptionOption2 = it.firstOrNull { sub -> sub.order == 2 }
                            subscriptionOption3 = it.firstOrNull { sub -> sub.order == 3 }
                        }

                        _navigateToPurchaseFragment call bundle
                    }
                }
                is NetworkOperations.Result.NoInternet -> showNoInternetConnectionDialog()
            }
        }
    }

    fun onArticleIdObtained(articleId: Int) {
        scope.launch {
            // When the repository returns null for this id, nothing is opened.
            repository.getArticleById(articleId)?.let {
                // Set before onItemClick so the Pair sent to the details screen carries true;
                // onItemClick resets it, so later clicks carry false.
                popBackStack = true
                onItemClick(it)
            }
        }
    }
}
