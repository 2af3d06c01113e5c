// Stand-in for Fragmentation (me.yokeyword.fragmentation): a fragment that starts others on top
// of itself (start/pop), holds a stack of its own (loadRootFragment) and gets onLazyInitView the
// first time it is visible to the user.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class SupportFragment extends Fragment implements ISupportFragment {

    private boolean mLazyInitDone;
    private Bundle mSavedInstanceState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
    }

    /** Called once, when the fragment is first resumed, shown and visible to the user. */
    public void onLazyInitView(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchLazyInit();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchLazyInit();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchLazyInit();
    }

    boolean isVisibleToUser() {
        Fragment parent = getParentFragment();
        return isResumed() && !isHidden() && getUserVisibleHint()
                && (!(parent instanceof SupportFragment) || ((SupportFragment) parent).isVisibleToUser());
    }

    private void dispatchLazyInit() {
        if (!isVisibleToUser()) {
            return;
        }
        if (!mLazyInitDone) {
            mLazyInitDone = true;
            onLazyInitView(mSavedInstanceState);
        }
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof SupportFragment) {
                ((SupportFragment) child).dispatchLazyInit();
            }
        }
    }

    /** Back goes to this fragment's own stack first. */
    @Override
    public boolean onBackPressedSupport() {
        FragmentManager children = getChildFragmentManager();
        ISupportFragment top = SupportHelper.getTopFragment(children);
        if (top != null && top.onBackPressedSupport()) {
            return true;
        }
        if (children.getBackStackEntryCount() > 1) {
            children.popBackStackImmediate();
            return true;
        }
        return false;
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        SupportHelper.load(getChildFragmentManager(), containerId, toFragment);
    }

    /** Shows the fragment in this one's container, on top of (and hiding) this one. */
    public void start(ISupportFragment toFragment) {
        Fragment fragment = (Fragment) toFragment;
        String tag = fragment.getClass().getName();
        getParentFragmentManager().beginTransaction()
                .add(getId(), fragment, tag)
                .hide(this)
                .addToBackStack(tag)
                .commit();
    }

    /** Goes back to the fragment under this one. */
    public void pop() {
        getParentFragmentManager().popBackStack();
    }

    /** Runs after the fragment transactions already committed. */
    public void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
