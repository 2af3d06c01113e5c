// Stand-in for Fragmentation (me.yokeyword.fragmentation): finds fragments on a FragmentManager's stack.
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class SupportHelper {

    /** The last added ISupportFragment, or null. */
    public static ISupportFragment getTopFragment(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        return before(fragments, fragments.size());
    }

    /** The ISupportFragment added just before this one on the same manager, or null. */
    public static ISupportFragment getPreFragment(Fragment fragment) {
        if (fragment == null || !fragment.isAdded()) {
            return null;
        }
        List<Fragment> fragments = fragment.getParentFragmentManager().getFragments();
        return before(fragments, fragments.indexOf(fragment));
    }

    private static ISupportFragment before(List<Fragment> fragments, int index) {
        for (int i = index - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof ISupportFragment) {
                return (ISupportFragment) fragments.get(i);
            }
        }
        return null;
    }

    /** Adds the fragment to the container as a back stack entry. */
    static void load(FragmentManager fragmentManager, int containerId, ISupportFragment to) {
        Fragment fragment = (Fragment) to;
        String tag = fragment.getClass().getName();
        fragmentManager.beginTransaction().add(containerId, fragment, tag).addToBackStack(tag).commit();
    }
}
