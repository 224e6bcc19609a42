package app.search.filter

/**
 * Holds the parameter key strings for search filters. The constants are private, so callers can
 * only reach them through the getters below.
 */
object ProfileFields {

    // ------------------- Profile Parameter Keys -------------------
    private const val ageKey = "age"
    private const val heightKey = "height"
    private const val maritalStatusKey = "marital_status"
    private const val childrenKey = "children"
    private const val religionKey = "religion"
    private const val motherTongueKey = "mother_tongue"
    private const val manglikKey = "manglik"

    // ------------------- Location Keys -------------------
    private const val countryKey = "country"
    private const val residencyStatusKey = "residency_status"

    // ------------------- Career Keys -------------------
    private const val educationKey = "education"
    private const val educationAreaKey = "education_area"
    private const val workingWithKey = "working_with"
    private const val industryKey = "industry"

    // ------------------- Lifestyle Keys -------------------
    private const val dietKey = "diet"
    private const val smokeKey = "smoke"
    private const val drinkKey = "drink"

    // ------------------- Optional Details Keys -------------------
    private const val bodyTypeKey = "body_type"
    private const val complexionKey = "complexion"
    /**
     * The optional-details keys are looked up through the getters at the end of this object.
     */
    private const val photographKey = "photograph"
    private const val astroProfileKey = "astro_profile"
    /**
     * Each getter returns its constant unchanged. Editing a constant changes the key that is sent;
     * renaming a getter does not.
     */
    fun getAge(): String = ageKey

    fun getHeight(): String = heightKey

    fun getMaritalStatus(): String = maritalStatusKey

    fun getChildren(): String = childrenKey

    fun getReligion(): String = religionKey

    fun getMotherTongue(): String = motherTongueKey

    fun getManglik(): String = manglikKey

    // ------------------- Location Keys -------------------
    fun getCountry(): String = countryKey

    fun getResidencyStatus(): String = residencyStatusKey

    // ------------------- Career Keys -------------------
    fun getEducation(): String = educationKey

    fun getEducationArea(): String = educationAreaKey

    fun getWorkingWith(): String = workingWithKey

    fun getIndustry(): String = industryKey

    // ------------------- Lifestyle Keys -------------------
    fun getDiet(): String = dietKey

    fun getSmoke(): String = smokeKey

    fun getDrink(): String = drinkKey

    // ------------------- Optional Details Keys -------------------
    fun getBodyType(): String = bodyTypeKey

    fun getComplexion(): String = complexionKey

    fun getPhotograph(): String = photographKey

    fun getAstroProfile(): String = astroProfileKey
}
