package com.zalvara.android.ui.inbox.stack.custom

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Keeps at most one request of each [RequestType] running for a paged list's boundary callback,
 * remembers the last failure of each type so it can be retried, and reports every change of state
 * to its listeners as a [StatusReport].
 */
class PagingRequestHelper(private val retryService: Executor) {

    enum class RequestType { INITIAL, BEFORE, AFTER }

    enum class Status { RUNNING, SUCCESS, FAILED }

    /** A request; it must call exactly one of its callback's record methods when done. */
    fun interface Request {
        fun run(callback: Callback)

        /** Reports how a request ended; a second call throws. */
        class Callback internal constructor(
            private val wrapper: RequestWrapper,
            private val helper: PagingRequestHelper
        ) {
            private val called = AtomicBoolean()

            fun recordSuccess() {
                check(called.compareAndSet(false, true)) { "already called recordSuccess or recordFailure" }
                helper.recordResult(wrapper, null)
            }

            fun recordFailure(throwable: Throwable) {
                check(called.compareAndSet(false, true)) { "already called recordSuccess or recordFailure" }
                helper.recordResult(wrapper, throwable)
            }
        }
    }

    /** The state of every request type at one moment. */
    class StatusReport internal constructor(
        val initial: Status,
        val before: Status,
        val after: Status,
        private val errors: Array<Throwable?>
    ) {
        fun hasRunning() = initial == Status.RUNNING || before == Status.RUNNING || after == Status.RUNNING

        fun hasError() = initial == Status.FAILED || before == Status.FAILED || after == Status.FAILED

        fun getErrorFor(type: RequestType): Throwable? = errors[type.ordinal]
    }

    fun interface Listener {
        fun onStatusChange(report: StatusReport)
    }

    internal class RequestWrapper(val request: Request, val helper: PagingRequestHelper, val type: RequestType) : Runnable {
        override fun run() = request.run(Request.Callback(this, helper))

        fun retry(service: Executor) = service.execute { helper.runIfNotRunning(type, request) }
    }

    private class RequestQueue(val type: RequestType) {
        var failed: RequestWrapper? = null
        var running: Request? = null
        var lastError: Throwable? = null
        var status = Status.SUCCESS
    }

    private val lock = Any()
    private val queues = RequestType.values().map { RequestQueue(it) }
    private val listeners = CopyOnWriteArrayList<Listener>()

    fun addListener(listener: Listener): Boolean = listeners.add(listener)

    fun removeListener(listener: Listener): Boolean = listeners.remove(listener)

    /**
     * Runs [request] now unless a request of [type] is already running; returns whether it ran.
     */
    fun runIfNotRunning(type: RequestType, request: Request): Boolean {
        val report: StatusReport
        synchronized(lock) {
            val queue = queues[type.ordinal]
            if (queue.running != null) return false
            queue.running = request
            queue.status = Status.RUNNING
            queue.failed = null
            queue.lastError = null
            report = prepareStatusReportLocked()
        }
        dispatchReport(report)
        RequestWrapper(request, this, type).run()
        return true
    }

    /** Runs again the last failed request of each type; returns whether any was retried. */
    fun retryAllFailed(): Boolean {
        val toRetry = synchronized(lock) {
            queues.mapNotNull { queue -> queue.failed.also { queue.failed = null } }
        }
        toRetry.forEach { it.retry(retryService) }
        return toRetry.isNotEmpty()
    }

    internal fun recordResult(wrapper: RequestWrapper, throwable: Throwable?) {
        val report: StatusReport
        synchronized(lock) {
            val queue = queues[wrapper.type.ordinal]
            queue.running = null
            queue.lastError = throwable
            if (throwable == null) {
                queue.failed = null
                queue.status = Status.SUCCESS
            } else {
                queue.failed = wrapper
                queue.status = Status.FAILED
            }
            report = prepareStatusReportLocked()
        }
        dispatchReport(report)
    }

    private fun prepareStatusReportLocked() = StatusReport(
        queues[RequestType.INITIAL.ordinal].status,
        queues[RequestType.BEFORE.ordinal].status,
        queues[RequestType.AFTER.ordinal].status,
        Array(queues.size) { queues[it].lastError }
    )

    private fun dispatchReport(report: StatusReport) = listeners.forEach { it.onStatusChange(report) }
}
