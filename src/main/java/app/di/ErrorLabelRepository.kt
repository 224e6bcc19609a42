package app.di

import com.zalvara.android.data.Dao.ErrorLabelMapping

interface ErrorLabelRepository {



    /**
     * The label stored for the error, or null when the lookup finds none.
     */
    fun getError(storeName: String, errorMsgText: String): ErrorLabelMapping?
}
