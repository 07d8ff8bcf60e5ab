/*
 * Chooses the dispatcher stored in mainDispatcher once, when the class loads, based on the
 * kotlinx.coroutines.main.delay system property.
 */
package app.core.common.shared.support.misc;

public final class MainDispatchers {
    public static final MainDispatcher mainDispatcher;

    static {
        int apiLevel = BuildInfo.API_LEVEL;
        String property = null;

        try {
            property = System.getProperty("kotlinx.coroutines.main.delay");
        } catch (SecurityException ignored) {
            ;
        }

        MainDispatcher dispatcher;
        // The main dispatcher is used only when the property is explicitly true
        if (property == null ? true : !Boolean.parseBoolean(property)) {
            dispatcher = kotlinx.coroutines.DefaultExecutor.INSTANCE;
        } else {
            DispatcherHolder defaultHolder = DispatcherDefaults.DEFAULT;
            DispatcherSource source = DispatcherRegistry.MAIN;
            // The registry source is prepared before the type check, and if it is not a
            // MainDispatcher the default executor is used instead.
            source.prepare();
            if (!(source instanceof MainDispatcher)) {
                dispatcher = kotlinx.coroutines.DefaultExecutor.INSTANCE;
            } else {
                dispatcher = (MainDispatcher) source;
            }
        }

        mainDispatcher = dispatcher;
    }
}
