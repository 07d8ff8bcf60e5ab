package app.core.common.shared.support.misc;

/**
 * Its only change is that h always returns -1.
 */
public final class OffsetLayoutManager extends androidx.recyclerview.widget.k {
    public OffsetLayoutManager(androidx.fragment.app.l host) {
        super(host);
    }

    @Override // androidx.recyclerview.widget.k
    public final int h() {
        return -1;
    }
}
