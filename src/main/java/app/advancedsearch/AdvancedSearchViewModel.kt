/*
 * Drives an advanced-search screen: on construction it fetches field-validation rules and then the
 * last searched criteria from the repository on the network executor. Field-validation results
 * become a run of visibility and range states on one observable. The first last-searched entry's
 * criteria become the shared selectedCriteria. A disk-executor pass then reads each option list,
 * marks the saved selections, filters child lists such as state, city, caste and working-as by
 * their selected parents, and hands the results to handler objects. Those handlers call back
 * through the view interfaces, and every callback moves to the main thread before publishing a
 * UiEvent, SearchStatus or ValidationState. searchProfiles feeds a repository LiveData into a
 * MediatorLiveData, attaching one source per search.
 */
package app.advancedsearch

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel

import app.search.filter.SingleLiveEvent

import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.ui.advanced_search.dataLayer.entities.field_validation.FieldValidationEntity
import com.zalvara.android.ui.advanced_search.dataLayer.entities.last_searched.IncomeRange
import com.zalvara.android.ui.advanced_search.dataLayer.entities.last_searched.LastSearchedEntity
import com.zalvara.android.ui.advanced_search.dataLayer.entities.last_searched.SelectedCriteria
import com.zalvara.android.ui.advanced_search.dataLayer.entities.preference_load.QueryResponseModel
import com.zalvara.android.ui.advanced_search.dataLayer.entities.search.AdvanceSearch
import com.zalvara.android.ui.advanced_search.presentationLayer.ui.searchByCriteria.IAdvanceSearch.SearchType

import rangeselector.RangeData

import fieldmapping.BasicView

import maritalstatus.MaritalStatusHandler

import education.EducationHandlerView
import lifestyle.DietHandlerView
import maritalstatus.ChildrenHandlerView
import religion.ReligionHandlerView
import app.summary.SummaryCallback
import location.CountryHandlerView
import income.MaritalStatusHandlerView
import relationship.RelationshipHandlerView
import grewupin.DropdownHandlerView
import residency.ResidencyHandlerView
import age.MotherTongueHandlerView
import app.search.range.HeightRangeView
import executors.AppExecutors
import app.advancedsearch2.SearchDataSource
import location.CountryHandler
import education.EducationHandler
import lifestyle.DietHandler
import maritalstatus.ChildrenHandler
import religion.ReligionHandler
import app.summary.InterestSummarizer
import fieldmapping.ProfileFieldMapper
import app.search.range.HeightRangePresenter
import income.IncomeRangeHandler
import relationship.RelationshipHandler
import grewupin.GrewUpInHandler
import residency.ResidencyHandler
import age.AgeRangeHandler
import app.search.filter.ProfileFields
import app.search.filter.SearchFilters
import mappers.OptionMapper

/**
 * Implements every handler view interface itself, so each handler created below with this reports
 * straight back into this ViewModel. A LiveData setValue runs inside init, so the ViewModel must
 * be constructed on the main thread.
 */
class AdvancedSearchViewModel(
    private val iAdvancedSearchRepo: SearchDataSource,
    private val executors: AppExecutors,
    private val iPreferenceHelper: IPreferenceHelper
) : ViewModel(), BasicView, SummaryCallback, EducationHandlerView,
    DietHandlerView, ChildrenHandlerView, ReligionHandlerView, CountryHandlerView,
    MaritalStatusHandlerView, RelationshipHandlerView, DropdownHandlerView, ResidencyHandlerView,
    MotherTongueHandlerView, HeightRangeView {

    //Live Data
    @get:JvmName("lazyStatusLiveData")
    private val statusLiveData: MediatorLiveData<SearchResultState> by lazy {
        // The JvmName annotation renames the delegated property's getter so it does not clash on
        // the JVM with the explicit getStatusLiveData() function defined further down.
        MediatorLiveData()
    }
    /**
     * Property initializers and the init block run in textual order, so the handlers declared
     * above init exist before startInitialLoad runs; currencyList and searchType, declared after
     * init, do not.
     */
    private val maritalStatusHandler: MaritalStatusHandler = MaritalStatusHandler(this)
    private val childrenHandler: ChildrenHandler = ChildrenHandler(this)
    private val religionHandler: ReligionHandler = ReligionHandler(this)
    /**
     * The mother-tongue handler is an InterestSummarizer; loadDropdownOptions passes it the
     * mother-tongue options through summarize.
     */
    private val motherTongueHandler: InterestSummarizer = InterestSummarizer(this)
    private val countryHandler: CountryHandler = CountryHandler(this)
    /**
     * Besides its apply calls in loadDropdownOptions, this handler maps every displayMode to a
     * visibility in handleFieldValidationResult.
     */
    private val dropdownHandler: ProfileFieldMapper = ProfileFieldMapper(this)
    private val educationHandler = EducationHandler(this)
    private val dietHandler = DietHandler(this)
    /**
     * Carries one state per field from handleFieldValidationResult, plus ScrollToSection requests
     * from onScrollToSection.
     */
    private val validationLiveData: SingleLiveEvent<ValidationState> = SingleLiveEvent()
    /**
     * Carries loader on and off, load and parse errors, the apply-enabled flag and the per-section
     * enabled flags reported by handlers.
     */
    private val searchStatusLiveData: SingleLiveEvent<SearchStatus> = SingleLiveEvent()

    //UI Event
    private val uiEventLiveData: SingleLiveEvent<UiEvent> = SingleLiveEvent()
    /**
     * minData is assigned only in onMinDataChanged. Reading it before that callback throws
     * UninitializedPropertyAccessException.
     */
    lateinit var minData: RangeData
    /**
     * maxData is assigned only in onMaxDataChanged, with the same lateinit rule as minData.
     */
    lateinit var maxData: RangeData


    //Data
    private lateinit var maritalStatusDbList: List<QueryResponseModel>
    /**
     * Every DbList holds rows read from the repository. The matching ServerList holds those rows
     * after SearchFilters marks the entries saved in selectedCriteria, and for state, city, caste
     * and working-as after filtering to children of the selected parent rows. All are lateinit and
     * assigned on the disk executor, so reading any of them before that pass throws.
     */
    private lateinit var childrenDbList: List<QueryResponseModel>
    private lateinit var religionDbList: List<QueryResponseModel>
    private lateinit var casteDbList: List<QueryResponseModel>
    private lateinit var manglikDbList: List<QueryResponseModel>
    private lateinit var motherTongueDbList: List<QueryResponseModel>
    private lateinit var countryDbList: List<QueryResponseModel>
    private lateinit var stateDbList: List<QueryResponseModel>
    private lateinit var cityDbList: List<QueryResponseModel>
    /**
     * Marital status options reach the handler as both plain values and mapped options.
     */
    private lateinit var maritalStatusServerList: List<QueryResponseModel>
    private lateinit var childrenServerList: List<QueryResponseModel>
    private lateinit var religionServerList: List<QueryResponseModel>
    private lateinit var casteServerList: List<QueryResponseModel>
    private lateinit var manglikServerList: List<QueryResponseModel>
    private lateinit var motherTongueServerList: List<QueryResponseModel>
    private lateinit var countryServerList: List<QueryResponseModel>
    private lateinit var stateServerList: List<QueryResponseModel>
    private lateinit var cityServerList: List<QueryResponseModel>
    /**
     * Photograph rows end up as dropdownHandler.applyPhotos input.
     */
    private lateinit var photographServerList: List<QueryResponseModel>
    private lateinit var photographDbList: List<QueryResponseModel>
    private lateinit var educationDbList: List<QueryResponseModel>
    private lateinit var educationAreaDbList: List<QueryResponseModel>
    private lateinit var workingWithDbList: List<QueryResponseModel>
    private lateinit var professionalAreaDbList: List<QueryResponseModel>
    private lateinit var workingAsDbList: List<QueryResponseModel>
    /**
     * Education, education area, working with, professional area and working as feed
     * EducationHandler; the last two form a parent and child pair.
     */
    private lateinit var educationServerList: List<QueryResponseModel>
    private lateinit var educationAreaServerList: List<QueryResponseModel>
    private lateinit var workingWithServerList: List<QueryResponseModel>
    private lateinit var professionalAreaServerList: List<QueryResponseModel>
    private lateinit var workingAsServerList: List<QueryResponseModel>
    private lateinit var dietDbList: List<QueryResponseModel>
    private lateinit var bodyTypeDbList: List<QueryResponseModel>
    private lateinit var skinToneDbList: List<QueryResponseModel>
    private lateinit var smokeDbList: List<QueryResponseModel>
    private lateinit var drinkDbList: List<QueryResponseModel>
    private lateinit var astroDbList: List<QueryResponseModel>

    /**
     * Diet, body type, skin tone, smoke and drink all feed DietHandler.
     */
    private lateinit var dietServerList: List<QueryResponseModel>
    private lateinit var bodyTypeServerList: List<QueryResponseModel>
    private lateinit var skinToneServerList: List<QueryResponseModel>
    private lateinit var smokeServerList: List<QueryResponseModel>
    private lateinit var drinkServerList: List<QueryResponseModel>

    /**
     * Mutated in onMinDataChanged (from, currency) and onMaxDataChanged (to). It is read by
     * getBasecurrency and handed out by getIncomeRange as this same instance.
     */
    private val incomeRange = IncomeRange()
    private val emptyQueryModel = QueryResponseModel()

    //Last Searched
    private var selectedCriteria: SelectedCriteria = SelectedCriteria()
    /**
     * A var because handleFieldValidationResult replaces it with a handler built from the
     * incomeRange properties. Until then it holds null properties, so code on other executors
     * reaches whichever instance is current when it runs.
     */
    private var incomeRangeHandler: IncomeRangeHandler = IncomeRangeHandler(this, iAdvancedSearchRepo, null)
    /**
     * These handlers also take the repository, so they can read their own data when given the
     * saved criteria.
     */
    private val relationshipHandler: RelationshipHandler = RelationshipHandler(this, iAdvancedSearchRepo)

    private val grewUpInHandler: GrewUpInHandler = GrewUpInHandler(this, iAdvancedSearchRepo)
    private val residencyHandler: ResidencyHandler = ResidencyHandler(this, iAdvancedSearchRepo)
    private val ageRangeHandler: AgeRangeHandler = AgeRangeHandler(this, iAdvancedSearchRepo)
    private val heightRangeHandler: HeightRangePresenter = HeightRangePresenter(this, iAdvancedSearchRepo)

    /**
     * Runs during construction, after every property declared above it and before currencyList and
     * searchType are initialized.
     */
    init {
        // Does nothing on this thread except set the loader state and queue network work.
        startInitialLoad()
    }

    private var currencyList: ArrayList<String> = arrayListOf()
    private var searchType: SearchType = SearchType.BASIC

    /*
    * First this field calls the field validation API
    * then Last Searched Data is fetched
    * */
    private fun startInitialLoad() {
        // Set with value rather than postValue because this runs on the constructing main thread
        // and the loader must show before any background work starts.
        searchStatusLiveData.value = SearchStatus.SearchLoading(
            true
        )
        // The repository calls that follow block, so the whole validation and last-searched
        // sequence runs on the network executor.
        executors.networkIO().execute {
            // The field-validation result is processed and handed off before the last-searched
            // fetch begins.
            fetchFieldValidationValues()
        }
    }

    /*
    * Fetches the Field Validation Values
    * Triggers the Parsing over incoming data
    * */
    private fun fetchFieldValidationValues() {
        // Both repository calls run in sequence on one network thread. The validation runnable is
        // queued on the main executor before the last-searched runnable, so
        // handleFieldValidationResult, which swaps incomeRangeHandler, is queued ahead of
        // processLastSearched.
        processFieldValidation(iAdvancedSearchRepo.getFieldValidationValues())
        // Always called, even when validation returned an error.
        fetchLastSearchedValues()
    }

    /**
     * Runs on the network thread, hence postValue for the loader flag.
     */
    private fun fetchLastSearchedValues() {
        searchStatusLiveData.postValue(SearchStatus.SearchLoading(true))
        // getLastSearchedValues blocks here, and its Resource is handed to the main thread for
        // processing.
        processLastSearched(iAdvancedSearchRepo.getLastSearchedValues())
    }

    /**
     * Moves to the main thread so validationLiveData can be set with value. Statuses other than
     * LOADING, ERROR and SUCCESS are ignored.
     */
    private fun processFieldValidation(response: Resource<FieldValidationEntity>) {
        executors.mainThread().execute {
            when (response.status) {
                Status.LOADING -> {
                    // Shows the validation loader while the repository reports LOADING.
                    validationLiveData.value = ValidationState.Loading(
                        true
                    )
                }
                Status.ERROR -> {
                    // Two successive assignments: the observer first sees the loader turned off,
                    // then the error carrying the Resource message.
                    validationLiveData.value = ValidationState.Loading(
                        false
                    )
                    validationLiveData.value = ValidationState.Error(
                        response.message
                    )
                }
                // SUCCESS is the only branch that changes state beyond the observable.
                Status.SUCCESS -> {
                    // SUCCESS must carry data; otherwise the !! throws a NullPointerException
                    // inside the main-thread runnable, which has no catch.
                    handleFieldValidationResult(response.data!!)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Moves to the main thread and reports LOADING, ERROR and SUCCESS on searchStatusLiveData;
     * other statuses are ignored.
     */
    private fun processLastSearched(response: Resource<LastSearchedEntity>) {
        executors.mainThread().execute {
            when (response.status) {
                Status.LOADING -> {
                    // Keeps the loader on while the repository reports LOADING.
                    searchStatusLiveData.value = SearchStatus.SearchLoading(
                        true
                    )
                }
                Status.ERROR -> {
                    // Turns the loader off first so the LoadError that follows is not shown under
                    // a spinner.
                    searchStatusLiveData.value =
                        SearchStatus.SearchLoading(
                            false
                        )
                    // Carries the Resource message, which may be null.
                    searchStatusLiveData.value = SearchStatus.LoadError(
                        response.message
                    )
                }
                // On SUCCESS the saved criteria replace selectedCriteria before any option list is
                // built.
                Status.SUCCESS -> {
                    // Any exception while reading the criteria or starting the load is caught and
                    // reported as a ParseError, so the screen is not left waiting.
                    try {
                        // Takes the criteria of the first entry only. Null data or null criteria
                        // throws a NullPointerException, and an empty list throws
                        // IndexOutOfBoundsException; both land in the catch below.
                        selectedCriteria = response.data?.data!![0].selectedCriteria!!
                        // The income reset is queued on the disk executor ahead of the disk task
                        // that loadDropdownOptions queues next, and both read and change
                        // selectedCriteria.
                        executors.diskIO().execute {
                            resetSearchCriteria()
                        }
                        // Called on the main thread here: its first two handler calls run
                        // immediately, and the rest is queued on the disk executor.
                        loadDropdownOptions()
                    } catch (e: Exception) {
                        // A NullPointerException from !! can carry a null message, so toString()
                        // is the fallback and ParseError always has text.
                        searchStatusLiveData.value = SearchStatus.ParseError(
                            e.message ?: e.toString()
                        )
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Runs on the main thread through processFieldValidation. It emits one ValidationState per
     * field in a fixed order; each visibility comes from dropdownHandler.visibilityFor on that
     * field's displayMode, which is null when the property or its parent is absent.
     */
    private fun handleFieldValidationResult(
        entity: FieldValidationEntity
    ) {
        // properties is null when data or smartSearch is missing; the first !! below then throws.
        val properties = entity.data?.smartSearch?.properties
        // Rebuilt with the incomeRange properties so later income calls use the server's rules;
        // every income call after this point goes to the new instance.
        incomeRangeHandler = IncomeRangeHandler(this, iAdvancedSearchRepo, properties?.incomeRange)
        // Many consecutive assignments go to one observable, so the observer must handle each
        // state type as it arrives. LiveData keeps only one value, so an observer that is not
        // active at this moment would see only the last state.
        validationLiveData.value =
            ValidationState.AgeVisibility(
                dropdownHandler.visibilityFor(
                    properties?.age?.displayMode
                )
            )
        // Requires a non-null age range with at least two elements. The first element becomes the
        // lower bound and the second the upper bound; a shorter list throws
        // IndexOutOfBoundsException. After this !! succeeds, Kotlin smart-casts properties to
        // non-null, which is why later lines use properties directly.
        val ageRange = properties?.age?.valueConstraint?.range!!
        // minRange must be present as well, or the !! throws.
        validationLiveData.value =
            ValidationState.AgeRange(
                ageRange[0],
                ageRange[1],
                properties.age?.valueConstraint?.minRange!!
            )
        // The height states follow the same pattern as age.
        validationLiveData.value =
            ValidationState.HeightVisibility(
                dropdownHandler.visibilityFor(
                    properties.height?.displayMode
                )
            )
        // Height needs a range with at least two elements and a minRange, exactly as age does.
        val heightRange = properties.height?.valueConstraint?.range!!
        validationLiveData.value =
            ValidationState.HeightRange(
                heightRange[0],
                heightRange[1],
                properties.height?.valueConstraint?.minRange!!
            )
        // The remaining visibility-only fields follow, each independent of the others.
        validationLiveData.value =
            ValidationState.MaritalStatusVisibility(
                dropdownHandler.visibilityFor(
                    properties.maritalStatus?.displayMode
                )
            )
        validationLiveData.value =
            ValidationState.ChildrenVisibility(
                dropdownHandler.visibilityFor(
                    properties.children?.displayMode
                )
            )
        // Religion and caste visibilities are set independently, although caste options later
        // depend on the selected religions.
        validationLiveData.value = ValidationState.ReligionVisibility(
                dropdownHandler.visibilityFor(
                    properties.religion?.displayMode
                )
            )
        validationLiveData.value =
            ValidationState.CasteVisibility(
                dropdownHandler.visibilityFor(
                    properties.caste?.displayMode
                )
            )
        validationLiveData.value =
            ValidationState.MotherTongueVisibility(
                dropdownHandler.visibilityFor(
                    properties.motherTongue?.displayMode
                )
            )
        validationLiveData.value =
            ValidationState.ManglikVisibility(
                dropdownHandler.visibilityFor(
                    properties.manglik?.displayMode
                )
            )
        validationLiveData.value =
            ValidationState.CountryVisibility(
                dropdownHandler.visibilityFor(
                    properties.country?.displayMode
                )
            )
        // The grew-up-in row reads the country property's displayMode, so it is always shown or
        // hidden together with the country row.
        validationLiveData.value =
            ValidationState.CountryGrewUpInVisibility(
                dropdownHandler.visibilityFor(
                    properties.country?.displayMode
                )
            )
        // State visibility comes from its own property, even though state options are filtered by
        // selected countries.
        validationLiveData.value =
            ValidationState.StateVisibility(
                dropdownHandler.visibilityFor(
                    properties.state?.displayMode
                )
            )
        // City visibility reads the district property.
        validationLiveData.value =
            ValidationState.CityVisibility(
                dropdownHandler.visibilityFor(
                    properties.district?.displayMode
                )
            )
        validationLiveData.value =
            ValidationState.EducationVisibility(
                dropdownHandler.visibilityFor(
                    properties.education?.displayMode
                )
            )
        validationLiveData.value =
            ValidationState.EducationAreaVisibility(
                dropdownHandler.visibilityFor(
                    properties.educationArea?.displayMode
                )
            )
        validationLiveData.value =
            ValidationState.WorkingWithVisibility(
                dropdownHandler.visibilityFor(
                    properties.workingWith?.displayMode
                )
            )
        // The professional-area row reads the industry property, matching ProfileFields.industry
        // used when loading its options.
        validationLiveData.value =
            ValidationState.ProfessionalAreaVisibility(
                dropdownHandler.visibilityFor(
                    properties.industry?.displayMode
                )
            )
        // The working-as row reads the occupation property, matching the occupation values used to
        // fetch its rows.
        validationLiveData.value =
            ValidationState.WorkingAsVisibility(
                dropdownHandler.visibilityFor(
                    properties.occupation?.displayMode
                )
            )
        // Three income states follow, for the range, smart income search and include-not-specified
        // income.
        validationLiveData.value = ValidationState.IncomeRangeVisibility(
                dropdownHandler.visibilityFor(
                    properties.incomeRange?.displayMode
                )
            )
        validationLiveData.value =
            ValidationState.SmartIncomeSearchVisibility(
                dropdownHandler.visibilityFor(
                    properties.smartIncomeSearch?.displayMode
                )
            )
        // The property name includeNotspecifiedIncome is written as the entity spells it.
        validationLiveData.value =
            ValidationState.IncludeNotSpecifiedIncomeVisibility(
                dropdownHandler.visibilityFor(
                    properties.includeNotspecifiedIncome?.displayMode
                )
            )
        validationLiveData.value =
            ValidationState.RelationshipVisibility(
                dropdownHandler.visibilityFor(
                    properties.relationship?.displayMode
                )
            )
        // The photograph row visibility also governs the options built by applyPhotos.
        validationLiveData.value =
            ValidationState.PhotographVisibility(
                dropdownHandler.visibilityFor(
                    properties.photograph?.displayMode
                )
            )



        // The lifestyle and profile fields follow.
        validationLiveData.value =
            ValidationState.DietVisibility(
                dropdownHandler.visibilityFor(
                    properties.diet?.displayMode
                )
            )
        validationLiveData.value =
            ValidationState.ViewedVisibility(
                dropdownHandler.visibilityFor(
                    properties.viewed?.displayMode
                )
            )
        // The filtered-member and viewed flags have their values applied in loadDropdownOptions
        // before its disk work starts.
        validationLiveData.value =
            ValidationState.FilteredMemberVisibility(
                dropdownHandler.visibilityFor(
                    properties.isFilteredMember?.displayMode
                )
            )
        validationLiveData.value =
            ValidationState.SmokeVisibility(
                dropdownHandler.visibilityFor(
                    properties.smoke?.displayMode
                )
            )
        validationLiveData.value =
            ValidationState.DrinkVisibility(
                dropdownHandler.visibilityFor(
                    properties.drink?.displayMode
                )
            )
        // The skin-tone row reads the complexion property, matching ProfileFields.complexion used
        // for its options.
        validationLiveData.value =
            ValidationState.SkinToneVisibility(
                dropdownHandler.visibilityFor(
                    properties.complexion?.displayMode
                )
            )
        validationLiveData.value =
            ValidationState.BodyTypeVisibility(
                dropdownHandler.visibilityFor(
                    properties.bodyType?.displayMode
                )
            )
        validationLiveData.value =
            ValidationState.AstroProfileVisibility(
                dropdownHandler.visibilityFor(
                    properties.astroProfile?.displayMode
                )
            )
        // Residency status is the last state emitted, so it is the value an inactive observer
        // would find.
        validationLiveData.value =
            ValidationState.ResidencyStatusVisibility(
                dropdownHandler.visibilityFor(
                    properties.residencyStatus?.displayMode
                )
            )

    }

    /**
     * Builds the country, state and city chain on the calling thread, which is a disk-executor
     * thread from both callers. Each level is filtered to children of the level above and then
     * marked with the saved selections. When a level ends up empty, the saved selections of the
     * level below are cleared so they cannot survive without a parent.
     */
    private fun loadCountryAndStateOptions() {
        //Get the Data associated with Country
        countryDbList = iAdvancedSearchRepo.getDBData(ProfileFields.country)
        //Processing the data for retaining the Selected
        countryServerList = SearchFilters.markSelectedByValue(
            countryDbList,
            selectedCriteria.country
        )
        // The country handler receives options built after selection marking, so saved countries
        // appear selected.
        val countries = OptionMapper.toCountryOptions(countryServerList)
        // Must run before the state step, because state filtering uses countryServerList.
        countryHandler.setCountryOptions(countries)
        //Call method responsible for clearing data
        if (countryServerList.isEmpty()) selectedCriteria.state = arrayListOf()
        //Get the Data associated with State
        stateDbList = iAdvancedSearchRepo.getDataFromStateTable()
        //Processing the data
        stateServerList = SearchFilters.filterChildrenByParentId(countryServerList, stateDbList)
        //Processing the data for retaining the Selected
        stateServerList = SearchFilters.markSelectedByValue(
            stateServerList,
            selectedCriteria.state
        )
        // With no state rows left, saved districts are cleared, and the city filter below also
        // yields no rows.
        if (stateServerList.isEmpty()) selectedCriteria.district = arrayListOf()
        // Values of the selected-marked country rows, passed to the handler alongside the state
        // and city data.
        val countryNameList = countryServerList.map { it.value }
        // Computed before the city step; it equals the list passed as the first argument to
        // setStateOptions.
        val stateNameList = stateServerList.map { it.value }
        // The whole city table is read, then narrowed to cities whose parent is among
        // stateServerList.
        cityDbList = iAdvancedSearchRepo.getDataFromCityTable()
        //Processing the data
        cityServerList = SearchFilters.filterChildrenByParentId(stateServerList, cityDbList)
        //Processing the data for retaining the Selected
        cityServerList = SearchFilters.markSelectedByValue(
            cityServerList,
            selectedCriteria.district
        )
        // Receives state values plus country values, so the handler can relate the two.
        countryHandler.setStateOptions(
            stateServerList.map { it.value }, countryNameList
        )
        // Receives the same state values and country values as the state call, this time for the
        // city section.
        countryHandler.setCityOptions(
            stateNameList, countryNameList
        )
        // The mapped state and city options are set after the name lists, so both representations
        // come from the same filtered rows.
        countryHandler.setStateValues(
            OptionMapper.toStateOptions(
                stateServerList
            )
        )
        countryHandler.setCityValues(
            OptionMapper.toCityOptions(
                cityServerList
            )
        )
    }

    /**
     * Public entry that rebuilds the whole geography chain and then reloads income countries for
     * the member country stored in preferences.
     */
    fun loadCountryOptions() {
        // The repository reads block, so they run on the disk executor.
        executors.diskIO().execute {
            loadCountryAndStateOptions()
            // Reads the member's country from the preference helper at call time, not from
            // selectedCriteria.
            val memberCountry = iPreferenceHelper.memberInfo.country
            //Populate the Country Options
            incomeRangeHandler.loadCountry(selectedCriteria, memberCountry)
        }
    }

    /**
     * Restores every section from selectedCriteria; it must run after selectedCriteria holds the
     * last-searched value. The two apply calls run on the caller's thread, and the rest runs in
     * order on one disk task. Parents are loaded before children: religion before caste,
     * professional area before working as, and country, state and city inside
     * loadCountryAndStateOptions.
     */
    fun loadDropdownOptions() {
        // The filtered-member and viewed values are applied immediately on the caller's thread,
        // before any list is read.
        dropdownHandler.applyFilteredMember(selectedCriteria.isFilteredMember)
        dropdownHandler.applyViewed(selectedCriteria.viewed)
        // Everything below runs in one disk task, in order.
        executors.diskIO().execute {
            // The age and height ranges are restored from the saved bounds, which may be null.
            ageRangeHandler.setAgeRange(selectedCriteria.ageFrom, selectedCriteria.ageTo)
            heightRangeHandler.applyHeightRange(selectedCriteria.heightFrom, selectedCriteria.heightTo)
            // Residency is restored from the saved criteria before any option list is read.
            residencyHandler.setResidency(selectedCriteria.residencyStatus)
            // Marital status rows are read and marked with the saved selections.
            maritalStatusDbList = iAdvancedSearchRepo.getDBData(ProfileFields.maritalStatus)
            //Processing the data for retaining the Selected
            maritalStatusServerList = SearchFilters.markSelectedByValue(
                maritalStatusDbList,
                selectedCriteria.maritalStatus
            )
            //Fetch Marital Status
            maritalStatusDbList = iAdvancedSearchRepo.getDBData(ProfileFields.maritalStatus)
            //Processing the data for retaining the Selected
            maritalStatusServerList = SearchFilters.markSelectedByValue(
                maritalStatusDbList,
                selectedCriteria.maritalStatus
            )
            // The handler gets the plain values first, then the mapped options.
            maritalStatusHandler.setValues(maritalStatusServerList.map { it.value })
            // The options carry selection marks taken from selectedCriteria.maritalStatus.
            maritalStatusHandler.setOptions(
                OptionMapper.toMaritalStatusOptions(
                    maritalStatusServerList
                )
            )
            //Get Children
            childrenDbList = iAdvancedSearchRepo.getDBData(ProfileFields.children)
            //Processing the data for retaining the Selected
            childrenServerList = SearchFilters.markSelectedByValue(
                childrenDbList,
                selectedCriteria.children
            )
            // The children options are marked with selectedCriteria.children.
            childrenHandler.setOptions(OptionMapper.toChildrenOptions(childrenServerList))
            // Religion rows are matched against selectedCriteria.community, not a field named
            // religion.
            religionDbList = iAdvancedSearchRepo.getDBData(ProfileFields.religion)
            //Processing the data for retaining the Selected
            religionServerList = SearchFilters.markSelectedByValue(
                religionDbList,
                selectedCriteria.community
            )
            //Call method responsible for clearing data
            if (religionServerList.isEmpty()) selectedCriteria.caste = arrayListOf()
            // The religion section is filled after the caste-clearing check, so an empty religion
            // list also leaves no saved castes.
            religionHandler.setReligionValues(religionServerList.map { it.value })
            // Mapped religion options follow the plain values.
            religionHandler.setReligionOptions(OptionMapper.toReligionOptions(religionServerList))
            //Getting the data associated with Caste
            casteDbList = iAdvancedSearchRepo.getDataFromCasteTable()
            // Keeps only caste rows whose parent is among religionServerList, so castes of
            // unselected religions drop out.
            casteServerList = SearchFilters.filterChildrenByParentId(religionServerList, casteDbList)
            // Marks selected castes by comparing against the caste names pulled from each saved
            // caste entry; a null entry contributes a null name.
            casteServerList = SearchFilters.distinctSelectedByValue(
                casteServerList, selectedCriteria.caste?.map {
                    it?.caste
                }
            )
            // Caste options are built after both the parent filter and the selection step.
            religionHandler.setCasteOptions(OptionMapper.toCasteOptions(casteServerList))
            // Manglik rows are read and marked with selectedCriteria.manglik.
            manglikDbList = iAdvancedSearchRepo.getDBData(ProfileFields.manglik)
            //Processing the data for retaining the Selected
            manglikServerList = SearchFilters.markSelectedByValue(
                manglikDbList,
                selectedCriteria.manglik
            )
            // The manglik handler receives the whole selectedCriteria along with its options.
            religionHandler.setManglikOptions(OptionMapper.toManglikOptions(manglikServerList), selectedCriteria)
            // Mother tongue rows are read and marked with the saved selections.
            motherTongueDbList = iAdvancedSearchRepo.getDBData(ProfileFields.motherTongue)
            // Rows are marked with selectedCriteria.motherTongue.
            motherTongueServerList = SearchFilters.markSelectedByValue(
                motherTongueDbList,
                selectedCriteria.motherTongue
            )
            // The mapped mother-tongue options go to the InterestSummarizer through summarize.
            motherTongueHandler.summarize(OptionMapper.toMotherTongueOptions(motherTongueServerList))
            //Reload the country, state and city options
            loadCountryAndStateOptions()
            // Geography has been rebuilt just before this, on this same disk thread; grew-up-in is
            // then restored from its own saved list.
            grewUpInHandler.setGrewUpIn(selectedCriteria.grewupIn)
            // The include-not-specified income flag is applied to the current incomeRangeHandler.
            incomeRangeHandler.setIncludeNotSpecified(selectedCriteria.includeNotspecifiedIncome)
            // Photograph rows are read and marked with the saved selections.
            photographDbList = iAdvancedSearchRepo.getDBData(ProfileFields.photograph)
            //Processing the data for retaining the Selected
            photographServerList = SearchFilters.markSelectedByValue(
                photographDbList,
                selectedCriteria.photograph
            )
            // The photograph options are set through the dropdown handler.
            dropdownHandler.applyPhotos(OptionMapper.toPhotographOptions(photographServerList))
            // Posted to the main thread mid-sequence, so the loader turns off while education,
            // lifestyle, relationship and astro sections are still loading.
            hideLoader()
            // Education rows are read and marked with the saved selections.
            educationDbList = iAdvancedSearchRepo.getDBData(ProfileFields.education)
            // Rows are marked with selectedCriteria.education.
            educationServerList = SearchFilters.markSelectedByValue(
                educationDbList,
                selectedCriteria.education
            )
            // Education options are set on the education handler.
            educationHandler.setEducationOptions(OptionMapper.toEducationOptions(educationServerList))
            //Build Education Area Options
            educationAreaDbList = iAdvancedSearchRepo.getDBData(ProfileFields.educationArea)
            //Processing the data for retaining the Selected
            educationAreaServerList = SearchFilters.markSelectedByValue(
                educationAreaDbList,
                selectedCriteria.educationArea
            )
            // Education area options follow the same read, mark and set pattern.
            educationHandler.setEducationAreaOptions(
                OptionMapper.toEducationAreaOptions(
                    educationAreaServerList
                )
            )
            //Build Working With Options
            workingWithDbList = iAdvancedSearchRepo.getDBData(ProfileFields.workingWith)
            //Processing the data to retain the selected
            workingWithServerList = SearchFilters.markSelectedByValue(
                workingWithDbList,
                selectedCriteria.workingWith
            )
            // Working-with options are set after marking with selectedCriteria.workingWith.
            educationHandler.setWorkingWithOptions(OptionMapper.toWorkingWithOptions(workingWithServerList))
            //Build the Professional Area Options
            professionalAreaDbList = iAdvancedSearchRepo.getDBData(ProfileFields.industry)
            //Processing the data for retaining the Selected
            professionalAreaServerList = SearchFilters.markSelectedByValue(
                professionalAreaDbList,
                selectedCriteria.industry
            )
            //Call method responsible for clearing data
            if (professionalAreaServerList.isEmpty()) selectedCriteria.occupation = arrayListOf()
            // Professional area rows are marked with selectedCriteria.industry; when that leaves
            // none, saved occupations have already been cleared just above.
            educationHandler.setProfessionalAreaOptions(
                OptionMapper.toProfessionalAreaOptions(
                    professionalAreaServerList
                )
            )
            // Values are sent separately from the mapped options so the handler can match
            // working-as rows to their parents.
            educationHandler.setProfessionalAreaValues(professionalAreaServerList.map { it.value })
            //Build the Working As Options
            workingAsDbList =
                iAdvancedSearchRepo.getOccupation(
                    values = selectedCriteria.occupation
                )
            // Occupation rows are fetched for the saved occupation values, then kept only when
            // their parent is among professionalAreaServerList. If occupations were cleared above,
            // the fetch receives an empty list.
            workingAsServerList = SearchFilters.filterChildrenByParentId(
                professionalAreaServerList, workingAsDbList
            )
            //Processing the data for retaining the Selected
            workingAsServerList = SearchFilters.markSelectedByValue(
                workingAsServerList, selectedCriteria.occupation
            )
            // Working-as options are built after both the parent filter and selection marking.
            educationHandler.setWorkingAsOptions(OptionMapper.toWorkingAsOptions(workingAsServerList))
            //Data from Diet DB
            dietDbList = iAdvancedSearchRepo.getDBData(ProfileFields.diet)
            //Processing the Data for Retaining the Selected
            dietServerList = SearchFilters.markSelectedByValue(
                dietDbList,
                selectedCriteria.diet
            )
            // The same mapped diet list is passed both as options and as values.
            dietHandler.setDietOptions(OptionMapper.toDietOptions(dietServerList))
            // Calling setDietValues with the options list gives the handler both forms of the diet
            // data from one mapping.
            dietHandler.setDietValues(OptionMapper.toDietOptions(dietServerList))
            //Body Type from DB
            bodyTypeDbList = iAdvancedSearchRepo.getDBData(ProfileFields.bodyType)
            //Processing the Data for Retaining the Selected
            bodyTypeServerList = SearchFilters.markSelectedByValue(
                bodyTypeDbList,
                selectedCriteria.bodyType
            )
            // Body type options are marked with selectedCriteria.bodyType.
            dietHandler.setBodyTypeOptions(OptionMapper.toBodyTypeOptions(bodyTypeServerList))
            //Skin Tone from DB
            skinToneDbList = iAdvancedSearchRepo.getDBData(ProfileFields.complexion)
            //Processing the Data for Retaining the Selected
            skinToneServerList = SearchFilters.markSelectedByValue(
                skinToneDbList,
                selectedCriteria.complexion
            )
            // Skin tone rows come from ProfileFields.complexion and are marked with
            // selectedCriteria.complexion.
            dietHandler.setSkinToneOptions(OptionMapper.toSkinToneOptions(skinToneServerList))
            //Smoke from DB
            smokeDbList = iAdvancedSearchRepo.getDBData(ProfileFields.smoke)
            //Processing the Data for Retaining the Selected
            smokeServerList = SearchFilters.markSelectedByValue(
                smokeDbList,
                selectedCriteria.smoke
            )
            // Smoke options are set on the diet handler.
            dietHandler.setSmokeOptions(OptionMapper.toSmokeOptions(smokeServerList))
            //Drink from DB
            drinkDbList = iAdvancedSearchRepo.getDBData(ProfileFields.drink)
            //Processing the Data for Retaining the Selected
            drinkServerList = SearchFilters.markSelectedByValue(
                drinkDbList,
                selectedCriteria.drink
            )
            // Drink options are the last lifestyle list; relationships are restored only when the
            // saved list is non-null.
            dietHandler.setDrinkOptions(OptionMapper.toDrinkOptions(drinkServerList))
            //Relationship Options
            selectedCriteria.relationship?.let { relationHips ->
                relationshipHandler.setRelationships(
                    relationHips
                )
            }
            // The astro rows are read from the repository, while the toggle state below comes from
            // the saved criteria.
            astroDbList = iAdvancedSearchRepo.getDBData(ProfileFields.astroProfile)
            // The astro profile value is applied through the yes/no dropdown path.
            dropdownHandler.applyYesNo(selectedCriteria.astroProfile)
        }
    }

    // Hides the loader on the main thread
    private fun hideLoader() {
        // Callers run on the disk thread, so the assignment is moved to the main thread where
        // value can be set.
        executors.mainThread().execute {
            searchStatusLiveData.value = SearchStatus.SearchLoading(
                false
            )
        }
    }

    /**
     * Queued on the disk executor after the last-searched criteria arrive: the income handler
     * first resets its part of selectedCriteria, then loads incomes for the member's country from
     * preferences.
     */
    private fun resetSearchCriteria() {
        //Fetch the List of Incomes based on the member's country
        incomeRangeHandler.resetCriteria(selectedCriteria)
        // Runs after resetCriteria so the income list is built from the reset criteria.
        incomeRangeHandler.loadIncome(selectedCriteria, iPreferenceHelper.memberInfo.country)
    }

    /**
     * Picks the saved currency unless it is null or empty and the current incomeRange is valid.
     * Example: a saved value of "" with a valid range returns incomeRange.currency, while "" with
     * an invalid range returns "".
     */
    private fun getBasecurrency(): String? {
        // incomeRange.currency is set only by onMinDataChanged, so the fallback reflects the last
        // minimum chosen.
        return if (selectedCriteria.basecurrency.isNullOrEmpty() && incomeRange.isValid) incomeRange.currency
        else selectedCriteria.basecurrency
    }

    //Posting the search type (Basic or Advanced)
    private fun postSearchType() {
        // Posts a single-entry map under the key "search_type" whose value is the current
        // searchType's toString(); postValue allows this to be called off the main thread.
        statusLiveData.postValue(
            SearchResultSuccess(
                mapOf("search_type" to getSearchType().toString())
            )
        )
    }

    /**
     * Remembers the repository LiveData last attached, so the next search can detach it.
     */
    private var searchSource: LiveData<Resource<Int>>? = null

    /**
     * addSource must be called on the main thread. The source is detached on SUCCESS or when the
     * next search starts. After LOADING or an error it stays attached and keeps forwarding updates.
     */
    fun searchProfiles(searchObject: AdvanceSearch) {
        // Detaching first keeps each result from an older search out of the new one.
        // MediatorLiveData.addSource throws if the same LiveData is already attached with a
        // different observer.
        searchSource?.let { statusLiveData.removeSource(it) }
        // A new LiveData is requested from the repository for each search.
        val source = iAdvancedSearchRepo.loadProfilesMatchingCriteria(searchObject)
        // Stored before attaching, so a later search can remove it even if it never reaches
        // SUCCESS.
        searchSource = source
        // The observer runs on the main thread while statusLiveData has an active observer.
        statusLiveData.addSource(source) { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    // Each LOADING update posts a loading state again.
                    statusLiveData.postValue(SearchResultLoading(true))
                }
                // ERROR and UNSUCCESSFUL are reported the same way. The header and message come
                // from errorModel and are null when it is absent.
                Status.ERROR, Status.UNSUCCESSFUL -> {
                    statusLiveData.postValue(
                        SearchResultError(
                            resource.errorModel?.header,
                            resource.errorModel?.message
                        )
                    )
                }
                Status.SUCCESS -> {
                    // Detaches this source so no further updates arrive, then reports success as
                    // the search-type map.
                    statusLiveData.removeSource(source)
                    postSearchType()
                }
                else -> {
                }
            }
        }
    }

    /**
     * Returns the mediator itself rather than a read-only LiveData.
     */
    fun getStatusLiveData(): MediatorLiveData<SearchResultState> = statusLiveData

    /**
     * The remaining observables are exposed as read-only LiveData of nullable types.
     */
    fun getUiEventLiveData(): LiveData<UiEvent?> = uiEventLiveData

    fun getValidationLiveData(): LiveData<ValidationState?> = validationLiveData

    fun getSearchStatusLiveData(): LiveData<SearchStatus?> = searchStatusLiveData

    /**
     * Returns the stored list instance, so callers see later replacements only by calling again.
     */
    fun getCurrencyList(): ArrayList<String> {
        return currencyList
    }

    /**
     * Returns the instance that onMinDataChanged and onMaxDataChanged modify.
     */
    fun getIncomeRange(): IncomeRange {
        return incomeRange
    }

    /**
     * Returns the live criteria object that the load steps and handlers change.
     */
    fun getSelectedCriteria(): SelectedCriteria {
        return selectedCriteria
    }

    fun getSearchType(): SearchType {
        return searchType
    }

    /**
     * Builds a new list on each call, skipping rows whose value is null. It throws
     * UninitializedPropertyAccessException if called before loadDropdownOptions has assigned
     * workingAsServerList.
     */
    fun getWorkingAsNames(): ArrayList<String> = arrayListOf<String>().also { list ->
        workingAsServerList.forEach { model ->
            model.value?.let { list.add(it) }
        }
    }

    /**
     * Changes only the stored type; postSearchType reads it when a search succeeds.
     */
    fun setSearchType(searchType: SearchType) {
        this.searchType = searchType
    }

    /**
     * The cast requires an ArrayList; any other List implementation throws ClassCastException. The
     * list is kept without copying.
     */
    override fun setCurrencyList(currencyList: List<String>) {
        this.currencyList = currencyList as ArrayList<String>
    }

    /**
     * Observers of statusLiveData receive null after this.
     */
    fun clearStatusLiveData() {
        statusLiveData.postValue(null)
    }

    /**
     * Handler callbacks that empty the saved state or district selections without touching the
     * option lists.
     */
    override fun clearStateList() {
        selectedCriteria.state = arrayListOf()
    }

    override fun clearDistrictList() {
        selectedCriteria.district = arrayListOf()
    }

    /**
     * Re-applies the saved base currency as stored. updateIncomeBaseCurrency instead applies the
     * fallback chosen by getBasecurrency.
     */
    fun postBasecurrency() {
        executors.diskIO().execute {
            // Runs on the disk executor because the income handler may read the repository.
            incomeRangeHandler.updateCurrency(selectedCriteria, selectedCriteria.basecurrency)
        }
    }

    /**
     * Uses getBasecurrency, so an empty saved currency can be replaced by the current range's
     * currency.
     */
    fun updateIncomeBaseCurrency() {
        executors.diskIO().execute {
            // Runs on the disk executor, like postBasecurrency.
            incomeRangeHandler.setBaseCurrency(selectedCriteria, getBasecurrency())
        }
    }

    /**
     * Like every handler callback below, it can be invoked from a disk thread, so it moves to the
     * main thread before assigning a value.
     */
    override fun onApplyEnabled() {
        executors.mainThread().execute {
            searchStatusLiveData.value =
                SearchStatus.ApplyEnabled(
                    true
                )
        }
    }

    /**
     * Only the checked flag is forwarded; the value argument is not used.
     */
    override fun onAstroProfileChanged(checked: Boolean, value: String) {
        executors.mainThread().execute {
            uiEventLiveData.value =
                UiEvent.AstroProfile(
                    checked
                )
        }
    }

    /**
     * As with the astro toggle, the value argument is dropped.
     */
    override fun onFilteredMemberChanged(checked: Boolean, value: String) {
        executors.mainThread().execute {
            uiEventLiveData.value =
                UiEvent.FilteredMember(
                    checked
                )
        }
    }

    /**
     * Summary callbacks forward the text they receive as a UiEvent without changing it.
     */
    override fun onBodyTypeSummary(truncatedText: String) {
        executors.mainThread().execute {
            uiEventLiveData.value =
                UiEvent.BodyType(
                    truncatedText
                )
        }
    }

    override fun onSmokeSummary(truncatedText: String) {
        executors.mainThread().execute {
            uiEventLiveData.value =
                UiEvent.Smoke(
                    truncatedText
                )
        }
    }

    /**
     * Section-enabled callbacks report on searchStatusLiveData rather than uiEventLiveData.
     */
    override fun onResidencySectionEnabled(enabled: Boolean) {
        executors.mainThread().execute {
            searchStatusLiveData.value = SearchStatus.ResidencySectionEnabled(enabled)
        }
    }

    override fun onStateSectionEnabled(enabled: Boolean) {
        executors.mainThread().execute {
            searchStatusLiveData.value = SearchStatus.StateSectionEnabled(enabled)
        }
    }

    /**
     * The income country summary is forwarded as given.
     */
    override fun onIncomeCountrySummary(truncatedText: String) {
        executors.mainThread().execute {
            uiEventLiveData.value =
                UiEvent.IncomeCountry(
                    truncatedText
                )
        }
    }

    /**
     * Scroll requests go to validationLiveData, not uiEventLiveData.
     */
    override fun onScrollToSection(position: Int) {
        executors.mainThread().execute {
            validationLiveData.value =
                ValidationState.ScrollToSection(
                    position
                )
        }
    }

    override fun onSmartIncomeSectionEnabled(enabled: Boolean) {
        executors.mainThread().execute {
            searchStatusLiveData.value =
                SearchStatus.SmartIncomeSectionEnabled(
                    enabled
                )
        }
    }

    override fun onResidencySummary(truncatedValue: String) {
        executors.mainThread().execute {
            uiEventLiveData.value =
                UiEvent.Residency(
                    truncatedValue
                )
        }
    }

    override fun onProfessionalAreaSummary(truncatedText: String) {
        executors.mainThread().execute {
            uiEventLiveData.value =
                UiEvent.ProfessionalArea(
                    truncatedText
                )
        }
    }

    override fun onDrinkSummary(truncatedText: String) {
        executors.mainThread().execute {
            uiEventLiveData.value =
                UiEvent.Drink(
                    truncatedText
                )
        }
    }

    /**
     * Age and height callbacks forward their from and to values, which may be null.
     */
    override fun onAgeRangeChanged(from: String?, to: String?) {
        executors.mainThread().execute {
            uiEventLiveData.value =
                UiEvent.AgeRange(
                    from, to
                )
        }
    }

    override fun onEducationSummary(truncatedText: String) {
        executors.mainThread().execute {
            uiEventLiveData.value =
                UiEvent.Education(
                    truncatedText
                )
        }
    }

    override fun onManglikSummary(truncatedText: String) {
        executors.mainThread().execute {
            uiEventLiveData.value =
                UiEvent.Manglik(
                    truncatedText
                )
        }
    }

    /**
     * The height summary carries its bounds as given.
     */
    override fun onHeightSummary(from: String?, to: String?) {
        executors.mainThread().execute {
            uiEventLiveData.value =
                UiEvent.HeightSummary(
                    from,
                    to
                )
        }
    }

    override fun onSkinToneSummary(truncatedText: String) {
        executors.mainThread().execute {
            uiEventLiveData.value =
                UiEvent.SkinTone(
                    truncatedText
                )
        }
    }

    override fun onIncomeSectionEnabled(enabled: Boolean) {
        executors.mainThread().execute {
            searchStatusLiveData.value =
                SearchStatus.IncomeSectionEnabled(
                    enabled
                )
        }
    }

    override fun onPhotographSummary(truncatedText: String) {
        executors.mainThread().execute {
            uiEventLiveData.value =
                UiEvent.Photograph(
                    truncatedText
                )
        }
    }

    override fun onDietSummary(truncatedText: String) {
        executors.mainThread().execute {
            uiEventLiveData.value =
                UiEvent.Diet(
                    truncatedText
                )
        }
    }

    override fun onEducationAreaSummary(truncatedText: String) {
        executors.mainThread().execute {
            uiEventLiveData.value =
                UiEvent.EducationArea(
                    truncatedText
                )
        }
    }

    override fun onAgeSummary(from: String?, to: String?) {
        executors.mainThread().execute {
            uiEventLiveData.value =
                UiEvent.AgeSummary(
                    from,
                    to
                )
        }
    }

    override fun onCitySectionEnabled(enabled: Boolean) {
        executors.mainThread().execute {
            searchStatusLiveData.value =
                SearchStatus.CitySectionEnabled(
                    enabled
                )
        }
    }

    override fun onCasteSectionEnabled(enabled: Boolean) {
        executors.mainThread().execute {
            searchStatusLiveData.value =
                SearchStatus.CasteSectionEnabled(
                    enabled
                )
        }
    }

    override fun onMaritalStatusSummary(truncatedText: String) {
        executors.mainThread().execute {
            uiEventLiveData.value =
                UiEvent.MaritalStatus(
                    truncatedText
                )
        }
    }

    override fun onReligionSummary(truncatedText: String) {
        executors.mainThread().execute {
            uiEventLiveData.value =
                UiEvent.Religion(
                    truncatedText
                )
        }
    }

    override fun onHeightRangeChanged(from: String?, to: String?) {
        executors.mainThread().execute {
            uiEventLiveData.value =
                UiEvent.HeightRange(
                    from,
                    to
                )
        }
    }

    override fun onStateSummary(truncatedText: String) {
        executors.mainThread().execute {
            uiEventLiveData.value =
                UiEvent.State(
                    truncatedText
                )
        }
    }

    //Income Range
    override fun onCurrencySelected(currency: QueryResponseModel) {
        executors.mainThread().execute {
            uiEventLiveData.value =
                UiEvent.Currency(
                    currency.display_value
                )
        }
    }

    override fun onWorkingWithSummary(truncatedText: String) {
        executors.mainThread().execute {
            uiEventLiveData.value =
                UiEvent.WorkingWith(
                    truncatedText
                )
        }
    }

    /**
     * Updates incomeRange.to and maxData on the caller's thread, before the main-thread post. When
     * display is null the let yields null, so observers receive a null UiEvent.
     */
    override fun onMaxDataChanged(maxData: RangeData) {
        // Written immediately, so getIncomeRange reflects the new upper bound before the UI hears
        // of it.
        incomeRange.to = maxData.value
        this.maxData = maxData
        executors.mainThread().execute {
            // A null display posts null rather than skipping the update.
            uiEventLiveData.value = maxData.display?.let {
                UiEvent.IncomeTo(
                    it
                )
            }
        }
    }

    override fun onChildrenSummary(truncatedText: String) {
        executors.mainThread().execute {
            uiEventLiveData.value =
                UiEvent.Children(
                    truncatedText
                )
        }
    }

    override fun onCasteSummary(truncatedText: String) {
        executors.mainThread().execute {
            uiEventLiveData.value =
                UiEvent.Caste(
                    truncatedText
                )
        }
    }

    override fun onWorkingAsSummary(truncatedText: String) {
        executors.mainThread().execute {
            uiEventLiveData.value =
                UiEvent.WorkingAs(
                    truncatedText
                )
        }
    }

    /**
     * Relationships arrive as one string and are forwarded unchanged.
     */
    override fun onRelationshipsChanged(relationships: String) {
        executors.mainThread().execute {
            uiEventLiveData.value =
                UiEvent.Relationships(
                    relationships
                )
        }
    }

    override fun onCitySummary(truncatedText: String) {
        executors.mainThread().execute {
            uiEventLiveData.value =
                UiEvent.City(
                    truncatedText
                )
        }
    }

    override fun onOccupationSectionEnabled(enabled: Boolean) {
        executors.mainThread().execute {
            searchStatusLiveData.value =
                SearchStatus.OccupationSectionEnabled(
                    enabled
                )
        }
    }

    override fun onManglikSectionEnabled(enabled: Boolean) {
        executors.mainThread().execute {
            searchStatusLiveData.value =
                SearchStatus.ManglikSectionEnabled(
                    enabled
                )
        }
    }

    override fun onMotherTongueSummary(truncatedText: String) {
        executors.mainThread().execute {
            uiEventLiveData.value =
                UiEvent.MotherTongue(
                    truncatedText
                )
        }
    }

    override fun onWorkingAsSectionEnabled(enabled: Boolean) {
        executors.mainThread().execute {
            searchStatusLiveData.value =
                SearchStatus.WorkingAsSectionEnabled(
                    enabled
                )
        }
    }

    override fun onCountryLivingInSummary(truncatedText: String) {
        executors.mainThread().execute {
            uiEventLiveData.value =
                UiEvent.CountryLivingIn(
                    truncatedText
                )
        }
    }

    /**
     * The grew-up-in data is forwarded as received.
     */
    override fun onCountryGrewUpIn(countryGrewUpInData: String) {
        executors.mainThread().execute {
            uiEventLiveData.value =
                UiEvent.CountryGrewUpIn(
                    countryGrewUpInData
                )
        }
    }

    /**
     * Sets incomeRange.from and its currency on the caller's thread; that currency is the fallback
     * used by getBasecurrency. As with the maximum, a null display posts a null UiEvent.
     */
    override fun onMinDataChanged(minData: RangeData) {
        incomeRange.from = minData.value
        // The currency is taken from the minimum only; onMaxDataChanged leaves it as is.
        incomeRange.currency = minData.currency
        this.minData = minData
        executors.mainThread().execute {
            uiEventLiveData.value = minData.display?.let {
                UiEvent.IncomeFrom(
                    it
                )
            }
        }
    }
}
