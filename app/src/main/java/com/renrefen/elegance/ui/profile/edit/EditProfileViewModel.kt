/*
 * Backs a profile-editing screen: it shows the stored user's photo URL, checks and sends edited
 * fields to the repository, and uploads a picked photo. Clicks arrive through the on... methods,
 * and results go back as LiveData: one-shot Event values for navigation and image picking, plus
 * flags for the save button and the photo loading indicator. A photo upload first clears photoUrl
 * and shows the indicator, which is hidden by onPhotoLoaded once the view has drawn the image, or
 * here when the upload does not succeed. Saving reads photoUrl.value at that moment, so a save
 * made during an upload may send null. Network checks and dialogs come from
 * CommonFragmentViewModel.
 */
package com.renrefen.elegance.ui.profile.edit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.renrefen.elegance.data.model.User
import com.renrefen.elegance.data.network.NetworkOperations
import com.renrefen.elegance.data.repository.Repository
import com.renrefen.elegance.ui.common.CommonFragmentViewModel
import com.renrefen.elegance.util.AppMetrica
import com.renrefen.elegance.util.Event
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class EditProfileViewModel(repository: Repository, coroutineDispatcher: CoroutineDispatcher) :
    CommonFragmentViewModel(repository, coroutineDispatcher) {

    companion object {
        val TAG = EditProfileViewModel::class.java.simpleName
    }

    init {
        AppMetrica.userStartedEditingProfile()
    }

    /**
     * User LiveData from the repository; it also feeds _photoUrl below.
     */
    val user = repository.getUser()

    private val _navigateToProfile = MutableLiveData<Event<Unit>>()
    val navigateToProfile: LiveData<Event<Unit>>
        get() = _navigateToProfile

    private val _startImagePicking = MutableLiveData<Event<Unit>>()
    val startImagePicking: LiveData<Event<Unit>>
        get() = _startImagePicking

    private val _isSaveButtonActive = MutableLiveData<Boolean>()
    val isSaveButtonActive: LiveData<Boolean>
        get() = _isSaveButtonActive

    private val _isPhotoLoadingIndicatorVisible = MutableLiveData<Boolean>()
    val isPhotoLoadingIndicatorVisible: LiveData<Boolean>
        get() = _isPhotoLoadingIndicatorVisible

    /**
     * The URL can come from the stored user or from an upload response; the user source stays
     * attached, so a later user emission replaces an uploaded URL.
     */
    private val _photoUrl = MediatorLiveData<String>()
    val photoUrl: LiveData<String>
        get() = _photoUrl

    init {
        // Follow the stored user's photo until a new one is uploaded
        _photoUrl.addSource(user) {
            this._photoUrl.postValue(it.photoUrl)
        }
    }

    /**
     * Returns without action when offline (a dialog is shown) or when validation fails.
     */
    fun onSaveClick(name: String, surname: String, patronymic: String, email: String) {
        if (showNoInternetDialogIfNeed()) {
            return
        }

        if (!isValid(name, surname, patronymic, email)) {
            return
        }

        GlobalScope.launch {
            val newUser = User(
                name = name,
                surname = surname,
                patronymic = patronymic,
                email = email,
                photoUrl = photoUrl.value
            )

            // The result is not inspected; navigation follows once this call returns.
            repository.updateUserOnServer(newUser)
            _navigateToProfile.postValue(Event(Unit))
            AppMetrica.userConfirmedProfileChanges()
        }
    }

    private fun isValid(name: String, surname: String, patronymic: String, email: String): Boolean {
        if (name.isEmpty()) {
            return false
        }

        if (email.isEmpty() || !email.contains(Regex(".+@.+\\..+"))) {
            return false
        }

        return true
    }

    fun onCancelClick() {
        _navigateToProfile.postValue(Event(Unit))
        AppMetrica.userCanceledProfileChanges()
    }

    fun onAddPhotoClick() {
        if (showNoInternetDialogIfNeed()) {
            return
        }

        _startImagePicking.postValue(Event(Unit))
    }

    fun onPhotoPicked(filePath: String) {
        hideCurrentPhoto()
        _isPhotoLoadingIndicatorVisible.postValue(true)

        val file = File(filePath)
        GlobalScope.launch {
            // Runs after the indicator is shown and the old URL cleared.
            val response = repository.updateUserPhoto(file)
            // Only a loaded photo hides the indicator, so a failed upload hides it here.
            if (response !is NetworkOperations.Result.Success) _isPhotoLoadingIndicatorVisible.postValue(false)

            if (response is NetworkOperations.Result.Success) {
                AppMetrica.userChangedProfilePhoto()
                _photoUrl.postValue(response.data?.url)
            } else if (response is NetworkOperations.Result.NoInternet) {
                showNoInternetConnectionDialog()
            } else if (response is NetworkOperations.Result.RequestFailed) {
                showRequestFailedDialog()
            }
        }
    }

    private fun hideCurrentPhoto() {
        _photoUrl.postValue(null)
    }

    /**
     * Checks emptiness only, so an enabled button can still be rejected by isValid, e.g. email
     * "abc".
     */
    fun onImportantFieldChanged(email: String, name: String) {
        if (email.isNotEmpty() && name.isNotEmpty()) {
            _isSaveButtonActive.postValue(true)
        } else {
            _isSaveButtonActive.postValue(false)
        }
    }

    /**
     * The view calls this when the uploaded image has finished loading.
     */
    fun onPhotoLoaded() {
        _isPhotoLoadingIndicatorVisible.postValue(false)
    }
}
