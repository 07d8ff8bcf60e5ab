package app.core.common.shared.support.misc;

/** Finds a user's index in a held list (see ListPredicate). */
public interface BitmapDownloader {
    Object findUserIndex(Object user);
}
