package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.rensato.contact.ContactFilterDataSource
import com.zalvara.android.ui.match_pool_screens_soa.data.db.entity.ContactFilterSubValueModel
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI
import javax.inject.Inject

/**
 * The income screen's three lists, from the preference data source as the income pickers read
 * them: the currencies, the "from" incomes and the "to" incomes of the chosen currency. A pick
 * updates the edited income option; a "from" past the "to" moves the "to" up, and the reverse.
 */
class PartnerPreferenceIncomeViewModel @Inject constructor(
    private val dataSource: ContactFilterDataSource
) : ViewModel() {

    private val currencies = MutableLiveData<OptionListState.Loaded>()
    private val incomeFrom = MutableLiveData<OptionListState.Loaded>()
    private val incomeTo = MutableLiveData<OptionListState.Loaded>()
    private var option = RensaToOptionUI(income = RensaToOptionUI.Income())

    fun currencyOptions(): LiveData<OptionListState.Loaded> = currencies
    fun incomeFromOptions(): LiveData<OptionListState.Loaded> = incomeFrom
    fun incomeToOptions(): LiveData<OptionListState.Loaded> = incomeTo

    fun setInitialSelection(selection: RensaToOptionUI?) {
        selection?.let { option = it.copy(income = (it.income ?: RensaToOptionUI.Income()).copy()) }
    }

    /** Loads the lists; [type] names the first (the currencies). */
    suspend fun loadOptions(type: String) {
        currencies.postValue(OptionListState.Loaded(dataSource.loadCitySubValues(option)))
        loadIncomes()
    }

    private suspend fun loadIncomes() {
        incomeFrom.postValue(OptionListState.Loaded(dataSource.loadFromIncomeOptions(option)))
        incomeTo.postValue(OptionListState.Loaded(dataSource.loadToIncomeOptions(option)))
    }

    private fun picked(rows: List<ContactFilterSubValueModel>) = rows.firstOrNull { it.selected }

    suspend fun updateCurrency(rows: List<ContactFilterSubValueModel>) {
        val currency = picked(rows) ?: return
        if (option.income?.baseCurrency == currency.keyValue) return
        option.income?.apply { this.currency = currency.display_value; baseCurrency = currency.keyValue }
        loadIncomes()
    }

    suspend fun updateIncomeFrom(rows: List<ContactFilterSubValueModel>) {
        val from = picked(rows) ?: return
        if (option.income?.incomeMin == from.display_value) return
        option.income?.incomeMin = from.display_value
        dataSource.adjustIncomeMax(option)
        loadIncomes()
    }

    suspend fun updateIncomeTo(rows: List<ContactFilterSubValueModel>) {
        val to = picked(rows) ?: return
        if (option.income?.incomeMax == to.display_value) return
        option.income?.incomeMax = to.display_value
        dataSource.adjustIncomeMin(option)
        loadIncomes()
    }

    /** The edited income option. */
    fun buildIncomeSelection(): RensaToOptionUI = option
}
