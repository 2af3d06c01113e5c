/*
 * Declares the shared contract between the cloud-disk detail screens and the hosting activity:
 * sorting, refreshing, title and folder lookups. It also gives every subclass the same empty-state
 * view, with the "no cloud disk" text and icon.
 */
package net.sytavex.clouddisk.base;

import com.classic.common.MultipleStatusView;
import com.luojilab.component.basiclib.baseUI.BaseSupportRecyclerViewFragment;
import com.luojilab.component.basiclib.baseView.BaseEmptyView;

import net.sytavex.clouddisk.R;

public abstract class BaseCloudDiskDetailFragment<T> extends BaseSupportRecyclerViewFragment<T> {
    /**
     * Sort codes are strings because they go into the request body unchanged; subclasses keep one
     * of these two values.
     */
    public static final String SORT_BY_TIME = "10";
    public static final String SORT_BY_NAME = "20";

    public abstract void sortByTime();

    public abstract void sortByName();

    public abstract void refresh();

    public abstract String getSortType();

    public abstract int getFolderId();

    public abstract String getTitle();

    public abstract void refreshByFolderId(int folderid);

    @Override
    protected void initMsv(MultipleStatusView msv) {
        super.initMsv(msv);
        msv.setEmptyView(new BaseEmptyView(getActivity()) {

            @Override
            protected String getDesc() {
                return getSafeString(R.string.no_cloud_disk);
            }

            @Override
            protected int getIconResId() {
                return R.mipmap.cl_empty_view;
            }
        });
    }
}
