package app.core.common.shared.support.misc;

/** Transforms a payload. */
public interface ResultTransformer {

  /** Returns the transformed payload. */
  Payload transform(Payload payload);
}
