/*
 * Metric supplying fixed metric and trace names for background network event counts, with a static
 * field that can hold a shared instance.
 */
package app.core.common.shared.support.misc;

public final class NetworkEventCountBgMetric extends Metric {
    public static NetworkEventCountBgMetric instance;

    @Override
    public String getMetricName() {
        return "fpr_rl_network_event_count_bg";
    }

    @Override
    public String getTraceName() {
        return "com.google.firebase.perf.NetworkEventCountBackground";
    }
}
