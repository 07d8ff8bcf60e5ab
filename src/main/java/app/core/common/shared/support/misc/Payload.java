package app.core.common.shared.support.misc;

/** The value a ResultTransformer transforms. */
public interface Payload {
}
