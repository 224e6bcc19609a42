/*
 * Models a screen's state as loading, success with data, or error with a message. Each case has
 * its own equality, hashing and text, so two instances with the same payload compare equal.
 */
package app.data.selfie

sealed class UiState<out T> {
    class Loading<T>(private val loading: Boolean = true) : UiState<T>() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Loading<*>) return false

            // Equality rests only on the flag, which defaults to true, so any two default Loading
            // instances are equal.
            if (loading != other.loading) return false

            return true
        }

        override fun hashCode(): Int {
            return if (loading) 1 else 0
        }

        override fun toString(): String {
            return "Loading(loading=$loading)"
        }
    }

    class Success<T>(val data: T) : UiState<T>() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Success<*>) return false

            if (data != other.data) return false

            return true
        }

        override fun hashCode(): Int {
            // A null payload hashes to 0, which matches equals treating two null payloads as
            // equal.
            return data?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Success(data=$data)"
        }
    }

    class Error<T>(val message: String?) : UiState<T>() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Error<*>) return false

            if (message != other.message) return false

            return true
        }

        override fun hashCode(): Int {
            return message?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Error(msg=$message)"
        }

    }
}
