package app.core.common.shared.support.misc;

import android.os.IInterface;

/** The callback interface of a custom-tabs session, sent as a binder with mayLaunchUrl. */
public interface SessionCallback extends IInterface {
}
