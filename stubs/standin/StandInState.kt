/*
 * Stand-in for the app's backend: the in-memory state its answers come from. The stand-in's
 * member is free (not premium) unless a test's own call makes it premium.
 */
package standin

class StandInState {
    /** The stand-in's member, the one sign-in accepts. */
    data class Member(
        val memberlogin: String = "ZLV1001",
        val autologinToken: String = "standin-autologin-token",
        val displayName: String = "Asha",
        val gender: String = "Female",
        var premium: Boolean = false,
        var renewMembership: Boolean = false,
        var membershipRenews: Boolean = false,
        /** Whether the member has added their own horoscope and family details. */
        var horoscopeAdded: Boolean = false,
        var familyDetailsAdded: Boolean = false
    )

    val member = Member()

    /** Experiment key to the member's bucket. */
    val experiments = mutableMapOf<String, String>()

    /** Remote-config parameters. */
    val remoteConfig = mutableMapOf<String, String>()

    /** Dock id to on/off. */
    val docks = mutableMapOf<String, Boolean>()

    /** Error labels: shortcode, membership, header, message. */
    val errorLabels = mutableListOf<Map<String, String>>()

    /** The other members. */
    val profiles = defaultProfiles()

    /** Ids of the profiles the member opened, latest first. */
    val viewed: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()

    /** Whether the member's matches show the most preferred ones only. */
    var mostPreferred = false

    /** Ids of the daily recommendations the member skipped. */
    val drSkipped: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()

    /** Tracking events received (schema and payload). */
    val events = mutableListOf<Any?>()

    /** Relationship actions that went through, oldest first (RelationshipRoutes). */
    val actions: MutableList<SentAction> = java.util.concurrent.CopyOnWriteArrayList()

    /** Ids of the VIP members among the profiles, reached through a relationship consultant (RelationshipRoutes). */
    val vipProfiles: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()

    /** Ids of newly joined members who take connects from premium members only (RelationshipRoutes). */
    val newlyJoined: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()

    /** Account area: the member's email and the password that confirms account changes. */
    var accountEmail: String = "asha.zlv1001@example.com"
    var accountPassword: String = "standin-password"

    /** Account area: the emails a password reset link was sent to, oldest first. */
    val resetLinksSentTo: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()

    /** Account area: how long the member's profile is hidden ("1 week"...), null while it shows. */
    var hiddenFor: String? = null

    /** The review (ROG) of the member's profile: the stop page it is at, null once the review lets the member in (ReviewRoutes). */
    var reviewStopPage: String? = null

    /** The reasons the member gave for having other profiles, oldest first (ReviewRoutes). */
    val reviewRemarks: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()

    /** The selfie liveness results received: the probability the selfie is live, oldest first (ReviewRoutes). */
    val selfieResults: MutableList<Double?> = java.util.concurrent.CopyOnWriteArrayList()

    /** PINs sent to mobile numbers for verification, by number (ReviewRoutes). */
    val phoneOtps: MutableMap<String, String> = java.util.concurrent.ConcurrentHashMap()

    /** The member's verified mobile number, null until verified (ReviewRoutes). */
    var verifiedMobile: String? = null

    /** Guest tokens handed out to visitors who have not signed in (RegistrationRoutes). */
    val guestTokens: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()

    /** Emails that already have an account (RegistrationRoutes); a registration adds its own. */
    val registeredEmails: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet<String>().apply { add("taken@zalvara.example") }

    /** Registration requests accepted, oldest first (RegistrationRoutes). */
    val registrations: MutableList<com.google.gson.JsonObject> = java.util.concurrent.CopyOnWriteArrayList()

    /** Member login to the mobile stored on their contact details, as "+ISD number" (RegistrationRoutes). */
    val mobiles: MutableMap<String, String> = java.util.concurrent.ConcurrentHashMap()

    /** The member's login (LoginRoutes): the mobile (with [accountEmail] and [accountPassword]); the Google account's names and the ID token Google issues for it. */
    var loginMobile = "9876543210"
    var googleGivenName = "Asha"
    var googleFamilyName = "Rao"
    val googleIdToken = "standin-google-id-token-" + java.util.UUID.randomUUID()

    /** The last login OTP sent, and to whom (LoginRoutes); null until one is asked for. */
    @Volatile var loginOtp: String? = null
    @Volatile var loginOtpTo: String? = null

    /**
     * What a login leads to (LoginRoutes): "PROFILE_ACTIVE", or "PROFILE_VERIFY" while the
     * profile is reviewed, its review overview then naming [reviewStopPage].
     */
    var loginNextAction = "PROFILE_ACTIVE"

    /** The last forgot-password OTP sent, and for which email or mobile (ForgotPasswordRoutes); null until one is asked for, and once used. */
    @Volatile var forgotPasswordOtp: String? = null
    @Volatile var forgotPasswordOtpTo: String? = null

    // Account area, deleting and hiding the account (AccountRoutes; hiding sets hiddenFor above):
    /** The member's deletion as sent (reason, remarks, story fields) with the token it answered; null while the member is not deleted. */
    @Volatile var deletion: com.google.gson.JsonObject? = null
    /** Success stories of deleted members, oldest first. */
    val successStories: MutableList<com.google.gson.JsonObject> = java.util.concurrent.CopyOnWriteArrayList()
    /** Whether the member asked for no more sales calls. */
    @Volatile var salesCallsStopped = false

    // inbox requests (RequestRoutes): the photo and phone requests other members sent the member
    /** Requests received, oldest first: who asked for the member's photo or phone number, pending until accepted. */
    val receivedRequests: MutableList<ReceivedRequest> = java.util.concurrent.CopyOnWriteArrayList()

    // inbox's stack and expiring requests (StackRoutes, InboxRoutes): the profiles whose request
    // to the member is about to expire
    val expiringRequests: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()

    // Inbox (InboxRoutes)
    /** Ids of the profiles that viewed the member's profile (the Sent tab's viewed / not viewed refine). */
    val viewedMember: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()

    // chat (ChatRoutes): the member's conversations
    /** The member's conversations, by the other member's profile id. */
    val conversations: MutableMap<String, Conversation> = java.util.concurrent.ConcurrentHashMap()

    // payments: EMI (EmiRoutes): the member's cart, the banks that offer EMI on it, the orders placed
    /** The member's cart as the payment modes made it: its id, plan, price and add-on prices (from [Catalogue]). */
    data class PaymentCart(
        val id: String = "CART1001",
        val productName: String = Catalogue.plans[0].name,
        val duration: String = "${Catalogue.plans[0].months}",
        val price: Int = Catalogue.plans[0].price,
        val boosterPrice: Int = Catalogue.BOOSTER,
        val carePrice: Int = Catalogue.CARE,
        val currency: String = "INR"
    )
    @Volatile var cart: PaymentCart? = PaymentCart()
    /** A bank offering EMI: its name and gateway code, and its yearly interest rate by tenure (months). */
    data class EmiBank(val name: String, val code: String, val rates: Map<Int, Int>)
    val emiBanks: MutableList<EmiBank> = java.util.concurrent.CopyOnWriteArrayList(listOf(
        EmiBank("HDFC Bank", "HDFC", mapOf(3 to 13, 6 to 13, 9 to 14, 12 to 14)),
        EmiBank("ICICI Bank", "ICICI", mapOf(3 to 14, 6 to 14, 9 to 15, 12 to 15)),
        EmiBank("State Bank of India", "SBI", mapOf(3 to 15, 6 to 15, 9 to 16, 12 to 16))
    ))
    /** The orders placed, oldest first: the place-order request's fields and the order id given. Placing one pays nothing. */
    val orders: MutableList<Map<String, String>> = java.util.concurrent.CopyOnWriteArrayList()

    // chat connection (ChatServer): the logins the chat server answered and what the member sent on it
    /** Each login to the chat server, oldest first. */
    val chatLogins: MutableList<ChatLogin> = java.util.concurrent.CopyOnWriteArrayList()
    /** The chat messages the member sent over the connection, oldest first. */
    val chatSent: MutableList<ChatLine> = java.util.concurrent.CopyOnWriteArrayList()

    // chat window (ChatWindowRoutes): the messages of each conversation
    /** The messages of the member's conversation with each profile, by the profile's id, oldest first. */
    val chatMessages: MutableMap<String, MutableList<HistoryMessage>> = java.util.concurrent.ConcurrentHashMap()

    // chat list (ChatRoutes): the profiles that take calls
    /** Ids of the profiles that take video and voice calls (their call settings say they can meet). */
    val callProfiles: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()

    // payments: the payment modes (PaymentRoutes): the modes offered, their downtime notices, the
    // orders' statuses (an order is pending until a test's own call settles it), the collection
    // centres, the OTP sent for a centre order, the card tokens given
    data class PaymentMode(
        val id: String, val category: String, val mode: String, val dortarix: Boolean = false, val specialMessage: String? = null,
        /** Paid through the card-token checkout (auto-renewal), with its offer's details. */
        val checkout: Boolean? = null, val autoRenew: Map<String, Any>? = null
    )
    val paymentModes: MutableList<PaymentMode> = java.util.concurrent.CopyOnWriteArrayList(listOf(
        PaymentMode("1", "Credit Card", "Credit Card Online", dortarix = true),
        PaymentMode("2", "Debit Card", "Debit Card Online", dortarix = true),
        PaymentMode("3", "Net banking", "Net Banking"),
        PaymentMode("4", "UPI", "UPI"),
        PaymentMode("5", "EMI", "EMI"),
        PaymentMode("6", "Cash Payment", "Cash"),
        PaymentMode("7", "Zalvara.com Centre", "Centre"),
        PaymentMode("8", "PAYTM", "Paytm")
    ))
    /** A mode's service notice: its id, category, text and (net banking) the banks affected. */
    data class Downtime(val id: String, val category: String, val text: String, val banks: List<String>? = null)
    val downtimes: MutableList<Downtime> = java.util.concurrent.CopyOnWriteArrayList()
    /** An order's status by order id: Activated, Cancelled; a pending order has none. */
    val orderStatus: MutableMap<String, String> = java.util.concurrent.ConcurrentHashMap()
    /** The UPI transactions the app reported: order id to the gateway's payment id. */
    val upiTransactions: MutableMap<String, String> = java.util.concurrent.ConcurrentHashMap()
    data class Centre(val id: String, val country: String, val city: String, val address: String, val contactPerson: String, val no: String)
    val centres: MutableList<Centre> = java.util.concurrent.CopyOnWriteArrayList(listOf(
        Centre("11", "India", "Mumbai", "12 Marine Drive, Mumbai", "Asha Rao", "022 5550 1000"),
        Centre("12", "India", "Mumbai", "4 Linking Road, Bandra", "Vikram Shah", "022 5550 2000"),
        Centre("21", "India", "Pune", "8 FC Road, Pune", "Neha Joshi", "020 5550 3000"),
        Centre("31", "Uae", "Dubai", "Office 4, Al Fahidi Street, Dubai", "Omar Haddad", "04 555 0100"),
        Centre("32", "Uae", "Dubai", "Tower 2, Sheikh Zayed Road, Dubai", "Sara Khan", "04 555 0200"),
        Centre("41", "Uae", "Sharjah", "Al Majaz 3, Sharjah", "Imran Ali", "06 555 0300")
    ))
    @Volatile var paymentOtp: String? = null

    /** Tracking area: the member's notification centre, newest first (TrackingRoutes). */
    val notifications: MutableList<StandInNotification> = java.util.concurrent.CopyOnWriteArrayList(listOf(
        StandInNotification("n2", "Ravi accepted your interest", "You can now chat with Ravi", "2 hours ago", "ZLV2002"),
        StandInNotification("n1", "Kiran viewed your profile", "See who else viewed you", "Yesterday", "ZLV2003", read = true)
    ))
    /** The app rating's feedback forms sent, oldest first (TrackingRoutes). */
    val appRatingFeedback: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()
    /** The member's captured locations sent, oldest first: latitude, longitude, accuracy, provider, time (TrackingRoutes). */
    val locations: MutableList<Map<String, Any?>> = java.util.concurrent.CopyOnWriteArrayList()
    /** The customer-satisfaction surveys submitted: survey number, rating, suggestion (TrackingRoutes). */
    val csatSurveys: MutableList<Map<String, String?>> = java.util.concurrent.CopyOnWriteArrayList()
    // photos (PhotoRoutes): the files uploaded (path to the WebP bytes) and the member's saved photos
    val photoUploads: MutableMap<String, ByteArray> = java.util.concurrent.ConcurrentHashMap()
    /** A saved photo: its uploaded path and where the upload was started (event referrer and location). */
    data class SavedPhoto(val path: String, val eventReferrer: String, val eventLoc: String)
    val memberPhotos: MutableList<SavedPhoto> = java.util.concurrent.CopyOnWriteArrayList()
    /** My Photos' album of each member (ProfileRoutes), kept with the stand-in so a test starts without photos. */
    val albums: MutableMap<String, java.util.concurrent.CopyOnWriteArrayList<Map<String, String>>> = java.util.concurrent.ConcurrentHashMap()
    /** The lookup tables the profile lookup searches (search area): colleges and employers with their names. */
    data class College(val fullName: String, val alias: String, val acronym: String)
    val colleges: MutableList<College> = java.util.concurrent.CopyOnWriteArrayList(listOf(
        College("Indian Institute of Technology Bombay", "IIT Bombay", "IITB"),
        College("Indian Institute of Technology Delhi", "IIT Delhi", "IITD"),
        College("University of Mumbai", "Mumbai University", "MU"),
        College("Delhi University", "DU", "DU")
    ))
    data class Employer(val fullName: String, val acronym: String)
    val employers: MutableList<Employer> = java.util.concurrent.CopyOnWriteArrayList(listOf(
        Employer("Tata Consultancy Services", "TCS"),
        Employer("Infosys Limited", "INFY"),
        Employer("State Bank of India", "SBI")
    ))
    /** Occupations by domain, and the kinds of employer ("working with"), for the lookup's lists. */
    val occupations: MutableMap<String, List<String>> = java.util.concurrent.ConcurrentHashMap(mapOf(
        "IT & Software" to listOf("Software Engineer", "Data Analyst"),
        "Medical" to listOf("Doctor", "Nurse")
    ))
    val workingWith: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList(listOf("Private Company", "Government / Public Sector", "Business / Self Employed"))
    /** The member's partner preferences (search area): the values chosen per field, and the age and height spans. */
    val partnerPreferences: MutableMap<String, List<String>> = java.util.concurrent.ConcurrentHashMap(mapOf(
        "marital_status" to listOf("Never Married"), "religion" to listOf("Hindu"), "community" to emptyList(),
        "mother_tongue" to listOf("Telugu"), "country" to listOf("India"), "income_range" to emptyList(), "diet" to emptyList()
    ))
    val partnerRanges: MutableMap<String, Pair<Int, Int>> = java.util.concurrent.ConcurrentHashMap(mapOf("age" to (27 to 32), "height" to (64 to 72)))
    /** The member's contact filters ("who can contact me"): the values chosen per filter. */
    val contactFilters: MutableMap<String, List<String>> = java.util.concurrent.ConcurrentHashMap(mapOf(
        "age" to listOf("any"), "marital_status" to listOf("any"), "religion" to listOf("any"), "country" to listOf("any")
    ))

    // calls (CallRoutes): the profiles of callProfiles that take voice calls only
    val voiceOnlyCallProfiles: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()
    /** The call SDK's login of each member that signed up for calls (user name, password). */
    val meetLogins: MutableMap<String, Pair<String, String>> = java.util.concurrent.ConcurrentHashMap()
    /** A call the member made or took, as the app saved it. */
    data class CallLog(val callId: String, val profileId: String, val callType: String, val duration: String, val endReason: String)
    val callLogs: MutableList<CallLog> = java.util.concurrent.CopyOnWriteArrayList()
    /** The member's call settings: who may call (a choice's value), and whether video and voice calls are on. */
    data class MeetSettings(val setting: String = "everyone", val videoEnable: Boolean = false, val voiceEnable: Boolean = false)
    @Volatile var meetSettings = MeetSettings()

    // advanced search (AdvancedSearchRoutes)
    /** The member's last search by criteria (criterion to values), as its search list request sent it. */
    @Volatile var lastSearch: Map<String, List<String>> = emptyMap()
    /** The search form's age bounds, from its field rules. */
    @Volatile var searchAgeBounds = 18 to 70
    /**
     * The search form's lookup tables: per table its rows (id, parent row's id, value, label). The
     * locations are those of [profiles]; a profile's city is its location.
     */
    val searchTables: MutableMap<String, List<List<String?>>> = java.util.concurrent.ConcurrentHashMap(mapOf(
        "religion" to listOf(listOf("1", null, "Hindu", "Hindu"), listOf("2", null, "Muslim", "Muslim"), listOf("3", null, "Christian", "Christian"), listOf("4", null, "Sikh", "Sikh")),
        "caste" to listOf(listOf("101", "1", "Brahmin", "Brahmin"), listOf("102", "1", "Reddy", "Reddy"), listOf("103", "1", "Kamma", "Kamma"), listOf("201", "2", "Sunni", "Sunni")),
        "mother_tongue" to listOf("Telugu", "Tamil", "Hindi").map { listOf(it, null, it, it) },
        "marital_status" to listOf("Never Married", "Divorced", "Widowed").map { listOf(it, null, it, it) },
        "country" to listOf(listOf("1", null, "India", "India"), listOf("2", null, "USA", "USA")),
        "state" to listOf(listOf("11", "1", "Telangana", "Telangana"), listOf("12", "1", "Andhra Pradesh", "Andhra Pradesh"), listOf("21", "2", "California", "California")),
        "city" to listOf("Hyderabad" to "11", "Warangal" to "11", "Vijayawada" to "12", "Guntur" to "12", "Visakhapatnam" to "12", "Tirupati" to "12")
            .map { (city, state) -> listOf(city, state, city, city) },
        "photograph" to listOf(listOf("1", null, "with_photo", "With Photo")),
        "height" to (53..84).map { listOf("$it", null, "$it", "${it / 12}' ${it % 12}\"") },
        "currency" to listOf(listOf("INR", "India", "INR", "Rs."), listOf("USD", "USA", "USD", "US $")),
        "income" to listOf(listOf("1", "INR", "1", "Rs. 0"), listOf("2", "INR", "2", "Rs. 5 Lakh"), listOf("3", "INR", "3", "Rs. 10 Lakh"), listOf("4", "INR", "4", "Rs. 20 Lakh+"),
            listOf("11", "USD", "11", "$0"), listOf("12", "USD", "12", "$50k"), listOf("13", "USD", "13", "$100k+")),
        // the partner preferences' pickers: the tables of their community and diet options
        "community" to listOf("Brahmin", "Reddy", "Kamma", "Kapu", "Naidu").map { listOf(it, null, it, it) },
        "diet" to listOf("Veg", "Non-Veg", "Eggetarian", "Vegan").map { listOf(it, null, it, it) }
    ))

    // bulk interest onboarding (BulkInterestRoutes): the members told the onboarding was shown after login
    val onboardingShown: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()

    // live events (LiveRoutes): the member's next live event (times in seconds) and the member's
    // invitation to it ("invited", "accepted", "confirmed"); none until a test sets one
    data class LiveEvent(
        val id: Int, val datetime: Long, val dateTimeInfo: String = "", val status: String = "scheduled",
        val intervalDuration: String = "60", val moderatorEndTime: Long = datetime + 3600,
        val moderatorSessionLink: String = "", val invitationStatus: String = "invited"
    )
    @Volatile var liveEvent: LiveEvent? = null

    // the Meets tab (MeetsRoutes): the profiles online for calls now
    val meetOnline: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()
}

/**
 * The memberships on sale and the add-ons' amounts: the plans and add-ons routes serve them, the
 * cart and the EMI amounts are made from them.
 */
object Catalogue {
    data class Plan(val productCode: String, val name: String, val months: Int, val price: Int)
    val plans = listOf(Plan("P-GOLD3", "Gold", 3, 4500), Plan("P-DIAMOND6", "Diamond", 6, 7200), Plan("P-PLATINUM9", "Platinum", 9, 9000))
    const val CARE = 999
    const val BOOSTER = 499
    fun plan(productCode: String) = plans.firstOrNull { it.productCode == productCode }
}
