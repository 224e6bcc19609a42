/*
 * Holds the string keys that name profile search parameters, grouped into personal, location,
 * career, lifestyle and optional-detail sets. Each key is a private compile-time constant that a
 * public read-only property hands out through a custom getter, so callers read keys such as
 * ProfileFields.religion and cannot reassign them. The object holds only these constants, so the
 * order of access does not matter.
 */
package app.search.filter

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
    private const val photographKey = "photograph"
    private const val astroProfileKey = "astro_profile"
    /**
     * Each public getter returns its matching private constant on every read, so
     * ProfileFields.maritalStatus yields marital_status. Renaming a public property leaves the key
     * string unchanged, but editing a constant changes it.
     */
    val age: String get() = ageKey

    val height: String get() = heightKey

    val maritalStatus: String get() = maritalStatusKey

    val children: String get() = childrenKey

    val religion: String get() = religionKey

    val motherTongue: String get() = motherTongueKey

    val manglik: String get() = manglikKey

    // ------------------- Location Keys -------------------
    val country: String get() = countryKey

    /**
     * Keys use snake_case even where the property name is camelCase, as with residencyStatus and
     * residency_status.
     */
    val residencyStatus: String get() = residencyStatusKey

    // ------------------- Career Keys -------------------
    val education: String get() = educationKey

    val educationArea: String get() = educationAreaKey

    val workingWith: String get() = workingWithKey

    val industry: String get() = industryKey

    // ------------------- Lifestyle Keys -------------------
    val diet: String get() = dietKey

    val smoke: String get() = smokeKey

    val drink: String get() = drinkKey

    // ------------------- Optional Details Keys -------------------
    val bodyType: String get() = bodyTypeKey

    val complexion: String get() = complexionKey

    val photograph: String get() = photographKey

    val astroProfile: String get() = astroProfileKey
}
