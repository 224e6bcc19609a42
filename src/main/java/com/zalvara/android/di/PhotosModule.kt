package com.zalvara.android.di

import androidx.lifecycle.ViewModel
import app.di.repo.PhotoUploadCache
import app.di.repo.RepoFactory
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.ui.photo.reg_upload.AddPhotoBottomDialogFragment
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap

/**
 * The photos area: the cache of photos whose upload has not finished, the registration photo
 * step's view model and its "add a photo or not now" sheet.
 */
@Module
abstract class PhotosModule {
    @Binds
    @IntoMap
    @ViewModelKey(viewmodel.PhotoUploadViewModel::class)
    abstract fun photoUploadViewModel(viewModel: viewmodel.PhotoUploadViewModel): ViewModel

    companion object {
        @Provides
        fun photoUploadCache(preferenceHelper: IPreferenceHelper): PhotoUploadCache = RepoFactory.newInstance(preferenceHelper)

        @Provides
        fun addPhotoBottomDialogFragment(): AddPhotoBottomDialogFragment = AddPhotoBottomDialogFragment()
    }
}
