package net.sytavex.mine.fragment;

import android.os.Bundle;
import android.view.View;

import com.luojilab.component.basiclib.baseUI.BaseSupportFragment;

import me.yokeyword.fragmentation.ISupportFragment;

import net.sytavex.mine.R;
import net.sytavex.mine.activity.IChooseFileChild;
import net.sytavex.mine.activity.IChooseFileParent;

/**
 * One tab of the choose screen: holds the file list of its type ("30" lessons, "80" resources) as
 * the root of its own stack, so the list can start the favourites on top and pop them again.
 * Back pops that stack and closes the screen when only the list is left.
 */
public class FileListContainerFragment extends BaseSupportFragment implements IChooseFileChild {

    public static IChooseFileChild newInstance(String type) {
        FileListContainerFragment fragment = new FileListContainerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.mi_fragment_file_list_container;
    }

    @Override
    protected void initView(View view) {
        loadRootFragment(R.id.fl_file_list, (ISupportFragment) FileListFragment.newInstance(getArguments().getString("type")));
    }

    @Override
    public boolean onBackPressedSupport() {
        if (!super.onBackPressedSupport()) {
            requireActivity().finish();
        }
        return true;
    }

    @Override
    public IChooseFileParent getParent() {
        return (IChooseFileParent) getActivity();
    }
}
