package app.core.common.shared.support.misc;

/** A unit of work run once, on whatever thread the caller chooses. */
public interface ConfigTask {
    void run();
}
