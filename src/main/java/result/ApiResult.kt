package result

import com.zalvara.kmm.core.data.network.model.AppServerError

/** The outcome of a backend call or a bundled-JSON load; the calls returning it do not throw. */
sealed class ApiResult<out T> {
    /** What went wrong, null for a success. */
    open val errorMessage: String? get() = null
}

/** The decoded body. */
class ApiSuccess<out T>(val response: T) : ApiResult<T>()

/** The server answered with an error status; [appServerError] is its decoded error body. */
class ApiError(val code: Int, val appServerError: AppServerError?, override val errorMessage: String) : ApiResult<Nothing>()

/** The call did not complete or its body did not decode. */
class ApiFailure(val error: Throwable, override val errorMessage: String) : ApiResult<Nothing>()
