package kotlinx.coroutines

/**
 * The completable job y2_2's a() answers: kotlinx-coroutines' own [CompletableJob] under the name
 * the pieces use.
 */
public interface e0_2 : a2_2, CompletableJob
