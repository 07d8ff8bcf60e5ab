/*
 * A non-instantiable holder of the shared UTF-8 Charset, looked up by name once when the class
 * loads.
 */
package app.core.common.shared.support.misc;

import java.nio.charset.Charset;

/** File helpers: the charset files are read and written with. */
public final class FileUtils {
    public static final Charset DEFAULT_CHARSET = Charset.forName("UTF-8");

    private FileUtils() {
    }
}
