/*
 * Declares a list whose elements may be a String or a raw ByteString. get and getRaw return
 * Object, and addByteString adds raw bytes, while iterator and listIterator yield Strings.
 */
package app.core.common.shared.support.misc;

import com.google.protobuf.ByteString;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * A string list that may also hold raw ByteString elements (protobuf's lazy string list); see
 * UnmodifiableStringList.
 */
public interface RawStringList {
    List<?> getUnderlyingList();

    Object get(int index);

    Object getRaw(int index);

    void addByteString(ByteString element);

    RawStringList asUnmodifiableList();

    Iterator<String> iterator();

    ListIterator<String> listIterator(int index);

    int size();
}
