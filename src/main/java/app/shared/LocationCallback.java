package app.shared;

import app.core.common.shared.support.helpers.LocationPermissionListener;

/** The self-pickup screen's location listener (the pickers' one, under its name). */
public interface LocationCallback extends LocationPermissionListener {
}
