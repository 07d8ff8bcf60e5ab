package app.core.common.shared.support.misc;

/**
 * Its only change is that the vertical snap preference is always -1 (SNAP_TO_START).
 */
public final class OffsetLayoutManager extends androidx.recyclerview.widget.LinearSmoothScroller {
    public OffsetLayoutManager(androidx.fragment.app.FragmentActivity host) {
        super(host);
    }

    @Override // androidx.recyclerview.widget.LinearSmoothScroller
    public final int getVerticalSnapPreference() {
        return -1;
    }
}
