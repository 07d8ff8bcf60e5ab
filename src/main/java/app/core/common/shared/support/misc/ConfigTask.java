/*
 * A single unit of work with no input and no result, started by calling run.
 */
package app.core.common.shared.support.misc;

/** A piece of work run on its own (a cart update, a config save...). */
public interface ConfigTask {
    void run();
}
