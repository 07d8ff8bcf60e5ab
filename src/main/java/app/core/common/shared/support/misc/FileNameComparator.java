/*
 * Sorts Files by name in descending order by comparing the second name against the first with
 * String.compareTo, so "b.txt" comes before "a.txt"; the comparison is case-sensitive.
 */
package app.core.common.shared.support.misc;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Comparator;

public final class FileNameComparator implements Comparator {
    public static final FileNameComparator REVERSE_NAME_ORDER = new FileNameComparator();

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        File file = (File) obj;
        File file2 = (File) obj2;
        Charset charset = FileUtils.DEFAULT_CHARSET;
        return file2.getName().compareTo(file.getName());
    }
}
