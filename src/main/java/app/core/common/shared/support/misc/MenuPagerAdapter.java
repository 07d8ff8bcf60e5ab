/*
 * Feeds a ViewPager2 from a list of fragments that are already built: position n shows the
 * fragment at index n, and the page count is the list's size.
 */
package app.core.common.shared.support.misc;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

/** The menu's category pages. */
public class MenuPagerAdapter extends FragmentStateAdapter {
    public final ArrayList<Fragment> fragments;

    public MenuPagerAdapter(@NonNull Fragment host, ArrayList<Fragment> fragments) {
        super(host);
        // The list is kept as given, not copied, so the caller's list and the pager share the same
        // contents.
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
