package app.network

/**
 * The outcome of a network call: [Success] with the decoded body, or [Failure] with what went
 * wrong. Calls returning it do not throw.
 */
sealed class ApiResult<out T> {

    data class Success<out T>(val data: T) : ApiResult<T>()

    /** [code] is the HTTP status when the server answered, null when the call did not complete. */
    data class Failure(val message: String, val code: Int? = null, val cause: Throwable? = null) :
        ApiResult<Nothing>()

    /** The body of a success, null for a failure. */
    fun getOrNull(): T? = when (this) {
        is Success -> data
        is Failure -> null
    }
}
