package app.util.comparison;

/**
 * Base of the comparison helpers' static facade.
 */
public class ComparisonsBase {
}
