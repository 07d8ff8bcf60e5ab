package app.common.shared.core.support.util;

/** Receives the country resolved from a scanned QR value. */
public interface CountryCallback extends app.core.common.shared.support.helpers.ResolveCallback {
}
