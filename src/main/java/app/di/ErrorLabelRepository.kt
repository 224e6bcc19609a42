package app.di

import com.zalvara.android.data.Dao.ErrorLabelMapping

interface ErrorLabelRepository {



    /**
     * The return type is non-null, so a lookup miss must still return or throw.
     */
    fun getError(storeName: String, errorMsgText: String): ErrorLabelMapping
}
