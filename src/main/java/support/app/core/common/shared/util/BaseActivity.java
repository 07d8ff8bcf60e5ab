package support.app.core.common.shared.util;

/** The app's base activity, as the customization screen reaches it (for back). */
public abstract class BaseActivity extends app.core.common.shared.support.misc.BaseActivity {
}
