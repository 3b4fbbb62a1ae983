/*
 * Edits the signed-in user's profile: the form's fields, photo, save-button colour and
 * photo-loading group follow the view model's LiveData, and user actions are passed back to the
 * view model. onCreateView wires the click, text and focus listeners and the observers once the
 * base class has returned the view, with every observer bound to viewLifecycleOwner. Photo changes
 * go through CropImage, whose result in onActivityResult hands the cropped file's path to the view
 * model. On save, the four text fields are read at click time and sent together.
 */
package com.renrefen.elegance.ui.profile.edit

import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.lifecycle.Observer

import com.renrefen.elegance.R
import com.renrefen.elegance.data.model.User
import com.renrefen.elegance.di.component.FragmentComponent
import com.renrefen.elegance.ui.common.CommonActivity
import com.renrefen.elegance.ui.common.CommonMainFragment
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.theartofdev.edmodo.cropper.CropImage
import kotlinx.android.synthetic.main.fragment_edit_profile.view.*

import javax.inject.Inject

class EditProfileFragment : CommonMainFragment() {


    companion object {
        val TAG = EditProfileFragment::class.java.simpleName

    }


    /**
     * Filled by inject through the component; it must be set before onCreateView or
     * getCommonFragmentViewModels reads it, or the lateinit access throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var viewModel: EditProfileViewModel


    override val layout = R.layout.fragment_edit_profile


    /**
     * A single-item list holding this fragment's view model, handed to the base class.
     */
    override fun getCommonFragmentViewModels(): List<EditProfileViewModel> = listOf(viewModel)


    override val isScreenCapturingEnabled = false


    override val showNavigationView = false


    override var statusBarStyle = CommonActivity.StatusBarStyle.OPAQUE


    override fun inject(component: FragmentComponent) {
        component.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Listeners and lookups below use this local view, because the fragment's view property
        // stays null until onCreateView returns.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Everything is wired only while an activity is attached; otherwise the view is returned
        // with no listeners or observers.
        activity?.let { activity ->
            view.buttonSave.setOnClickListener {
                onSaveClick()
            }

            view.buttonCancel.setOnClickListener {
                viewModel.onCancelClick()
            }

            view.buttonChangePhoto.setOnClickListener {
                viewModel.onAddPhotoClick()
            }

            // Email and name both send the current pair after each edit, so the view model always
            // sees both values; surname and patronymic edits do not reach it.
            view.editTextEmail.addTextChangedListener(object : TextWatcher{
                override fun afterTextChanged(editable: Editable?) {
                    viewModel.onImportantFieldChanged(view.editTextEmail.text.toString(), view.editTextName.text.toString())
                }

                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                }

            })

            view.editTextName.addTextChangedListener(object : TextWatcher{
                override fun afterTextChanged(editable: Editable?) {
                    viewModel.onImportantFieldChanged(view.editTextEmail.text.toString(), view.editTextName.text.toString())
                }

                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                }

            })

            // When the field gains focus, the cursor moves to the end of its text, e.g. "Anna"
            // puts it at index 4. The check uses the field's own hasFocus rather than the lambda's
            // arguments.
            view.editTextEmail.extraOnFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                if (view.editTextEmail.hasFocus())
                    view.editTextEmail.setSelection(view.editTextEmail.text.length)
            }

            view.editTextSurname.extraOnFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                if (view.editTextSurname.hasFocus())
                    view.editTextSurname.setSelection(view.editTextSurname.text.length)
            }

            view.editTextName.extraOnFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                if (view.editTextName.hasFocus())
                    view.editTextName.setSelection(view.editTextName.text.length)
            }

            view.editTextPatronymic.extraOnFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                if (view.editTextPatronymic.hasFocus())
                    view.editTextPatronymic.setSelection(view.editTextPatronymic.text.length)
            }

            // Observers use the fragment's view as lifecycle owner, and null values are skipped.
            viewModel.user.observe(viewLifecycleOwner, Observer {
                // setUser fills the fields with setText, which also fires the email and name
                // watchers, so each user delivery sends a fresh email and name pair to the view
                // model.
                it?.let {
                    setUser(it)
                }
            })

            viewModel.photoUrl.observe(viewLifecycleOwner, Observer {
                it?.let {
                    setPhoto(it)
                }
            })

            viewModel.navigateToProfile.observe(viewLifecycleOwner, Observer {
                // Navigation runs only when getContentIfNotHandled returns a non-null value.
                it?.let {content ->
                    content.getContentIfNotHandled()?.let {
                        goToProfile()
                    }
                }
            })

            viewModel.startImagePicking.observe(viewLifecycleOwner, Observer {
                // Unlike the observers above, this value is not null-checked before
                // getContentIfNotHandled is called.
                it.getContentIfNotHandled()?.let {
                   openImagePicker()
                }
            })

            viewModel.isSaveButtonActive.observe(viewLifecycleOwner, Observer {
                // The boolean picks one of two colour resources for the save button's text.
                if (it)
                    makeSaveButtonActive()
                else
                    makeSaveButtonInactive()
            })

            viewModel.isPhotoLoadingIndicatorVisible.observe(viewLifecycleOwner, Observer {
                if (it)
                    showPhotoLoadingIndicator()
                else
                    hidePhotoLoadingIndicator()
            })
        }
        return view
    }

    /**
     * view?.let makes this a no-op once the fragment's view is gone.
     */
    private fun showPhotoLoadingIndicator() {
        view?.let {
            it.groupPhotoLoading.visibility = View.VISIBLE
        }
    }

    private fun hidePhotoLoadingIndicator() {
        view?.let {
            it.groupPhotoLoading.visibility = View.GONE
        }
    }

    private fun makeSaveButtonActive() {
        view?.let {
            // The colour is resolved with a null theme, so no theme attributes apply.
            it.buttonSave?.apply {
                setTextColor(resources.getColor(R.color.colorD59E8A, null))
            }
        }
    }

    private fun makeSaveButtonInactive() {
        view?.let {
            it.buttonSave?.apply {
                setTextColor(resources.getColor(R.color.colorF5DFD7, null))
            }
        }
    }

    private fun setPhoto(url: String) {
        // view!! throws if the view is gone; the observer is bound to viewLifecycleOwner, so it is
        // only called while the view exists. onPhotoLoaded runs only on a successful load.
        Picasso.get().load(url).into(view!!.findViewById<ImageView>(R.id.imageViewPhoto), object : Callback{
            override fun onSuccess() {
                viewModel.onPhotoLoaded()
            }

            override fun onError(e: Exception?) {

            }

        })
    }

    private fun goToProfile() {
        // Returns to the previous screen; if mainActivity or its navigationController is null,
        // nothing happens.
        mainActivity?.navigationController?.popBackStack()
    }

    private val REQUEST_CODE = 40

    private fun openImagePicker() {
        // Without a context the picker is not opened, and no result arrives.
        val context = context ?: return
        // Passing this fragment makes the crop result arrive in its onActivityResult, under
        // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity().start(context, this)
    }

    private fun onSaveClick() {
        view?.let {
            val name = it.editTextName.text.toString()
            val surname = it.editTextSurname.text.toString()
            val patronymic = it.editTextPatronymic.text.toString()
            val email = it.editTextEmail.text.toString()

            // Arguments go in the order name, surname, patronymic, email.
            viewModel.onSaveClick(name, surname, patronymic, email)
        }
    }

    private fun setUser(user: User) {
        view?.let {
            it.editTextEmail.setText(user.email)
            it.editTextName.setText(user.name)
            it.editTextSurname.setText(user.surname)
            it.editTextPatronymic.setText(user.patronymic)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When the code matches and the intent carries a Uri, the method returns here, so the crop
        // branch below is not reached.
        if (requestCode == REQUEST_CODE) {
            data?.data?.let {
                getPath(it)
                return
            }
        }

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Only RESULT_OK reaches the view model; any other result code leaves the photo
            // unchanged.
            if (resultCode == Activity.RESULT_OK) {
                val result = CropImage.getActivityResult(data);
                // the cropped image comes as a Uri in the result
                viewModel.onPhotoPicked(result.uri.path!!)
            }
        }
    }

    /**
     * Queries the content resolver for the DATA column and reads it from the first row. With no
     * context, no cursor or no row, it returns a fixed message string in place of a path.
     */
    fun getPath(uri: Uri): String {
        context?.let { context ->
            var path: String? = null
            val projection: Array<String> = arrayOf(MediaStore.Images.Media.DATA)
            val cursor: Cursor? = context.contentResolver.query(uri, projection, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // getColumnIndexOrThrow throws IllegalArgumentException when the column is not
                    // in the cursor.
                    val column_index: Int = cursor.getColumnIndexOrThrow(projection[0])
                    path = cursor.getString(column_index)
                }
                // The cursor is closed after reading, and also when it has no rows.
                cursor.close()
            }
            return path ?: "Not found"
        } ?: return "context is null"
    }
}
