package kotlinx.coroutines

/**
 * The job of the obfuscated coroutine pieces: kotlinx-coroutines' own [Job] under the name they use.
 */
public interface a2_2 : Job
