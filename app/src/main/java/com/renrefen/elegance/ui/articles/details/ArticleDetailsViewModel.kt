/*
 * Holds an article's blocks and title for ArticleDetailsFragment: setArticleData posts the blocks
 * into the inherited _blocks LiveData and the title into articleTitle, which the fragment
 * observes.
 */
package com.renrefen.elegance.ui.articles.details

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renrefen.elegance.data.model.ArticleData
import com.renrefen.elegance.data.repository.Repository
import com.renrefen.elegance.ui.common.CommonBlockFragmentViewModel
import com.renrefen.elegance.util.AppMetrica
import kotlinx.coroutines.CoroutineDispatcher

class ArticleDetailsViewModel(
    repository: Repository,
    dispatcher: CoroutineDispatcher
) : CommonBlockFragmentViewModel(repository, dispatcher) {

    private val _articleTitle = MutableLiveData<String>()
    val articleTitle: LiveData<String> = _articleTitle

    init {
        // Each new instance logs one article-opened event.
        AppMetrica.userOpenedArticle()
    }

    fun setArticleData(articleData: ArticleData) {
        // postValue can be called from any thread, and observers receive the value on the main
        // thread.
        _blocks.postValue(articleData.blocks)
        _articleTitle.postValue(articleData.title)
    }

}
