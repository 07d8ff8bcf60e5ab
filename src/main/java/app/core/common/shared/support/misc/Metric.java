/*
 * Subclasses supply both names; nothing here records or formats a value.
 */
package app.core.common.shared.support.misc;

/** A named metric: the metric name and the trace it is recorded under. */
public abstract class Metric {
    public abstract String getMetricName();

    public abstract String getTraceName();
}
