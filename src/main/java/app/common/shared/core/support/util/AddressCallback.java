package app.common.shared.core.support.util;

/** The dine-in screen's QR resolve callback (the pickers' one, under its package). */
public interface AddressCallback extends app.core.common.shared.support.helpers.AddressCallback {
}
