/*
 * Converts a shaded protobuf instance into an arbitrary result object.
 */
package app.core.common.shared.support.misc;

public interface MessageConverter {
  Object convert(com.google.crypto.tink.shaded.protobuf.v instance);
}
