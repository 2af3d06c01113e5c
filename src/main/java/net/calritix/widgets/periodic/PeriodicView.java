/*
 * Shows a periodic table beside a detail panel and sends the element picked in the table to the
 * panel as JSON. initialize() rebuilds both children at zero size and calls cleverLayout.
 * cleverLayout applies the widget's own layout and posts requestChildrenLayout, so the size is
 * read when that task runs rather than during the call. That method sizes the children and posts
 * once more to initialize the table and refresh the panel after their new layout params are set.
 */
package net.calritix.widgets.periodic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import net.calritix.widgets.Widget;
import net.calritix.widgets.WidgetParams;
import net.calritix.widgets.periodic.model.Periodic;
import net.calritix.widgets.periodic.view.PeriodicDetailView;
import net.calritix.widgets.periodic.view.PeriodicTableView;

/**
 * 元素周期表界面
 */
public class PeriodicView extends Widget {

    private PeriodicTableView tableView;

    private PeriodicDetailView detailView;

    private PeriodicTableView.SelectedChangeListener selectedChangeListener = new PeriodicTableView.SelectedChangeListener() {
        @Override
        public void onChanged(Periodic periodic) {
            // Errors from toJson or showDetail are printed and not rethrown, so a failing element
            // does not break later selections.
            try {
                detailView.showDetail(periodic.toJson());
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public PeriodicView(Context context) {
        this(context, null);
    }

    public PeriodicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(WidgetParams params) {
        // Clearing first keeps a repeated initialize from stacking a second table and panel.
        removeAllViews();
        tableView = new PeriodicTableView(getContext());
        tableView.setSelectedChangeListener(selectedChangeListener);
        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(0, 0);
        addView(tableView, lp1);

        detailView = new PeriodicDetailView(getContext());
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(0, 0);
        addView(detailView, lp2);

        cleverLayout(params);
    }

    @Override
    public void cleverLayout(WidgetParams params) {
        setLayout(params);
        post(new Runnable() {
            @Override
            public void run() {
                requestChildrenLayout();
            }
        });
    }

    @Override
    public void endSignal() {
    }

    // table takes the left three quarters, detail panel the right quarter
    private void requestChildrenLayout() {
        int width = getWidth(), height = getHeight();
        FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) tableView.getLayoutParams();
        // For a width of 1000 the table gets 750 and the panel 250. The casts truncate, so with
        // 1001 they still get 750 and 250.
        lp1.width = (int) (width * 0.75F);
        lp1.height = height;
        lp1.gravity = Gravity.LEFT;
        tableView.setLayoutParams(lp1);
        FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) detailView.getLayoutParams();
        lp2.width = (int) (width * 0.25F);
        lp2.height = height;
        lp2.gravity = Gravity.RIGHT;
        detailView.setLayoutParams(lp2);
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    tableView.initialize();
                    detailView.refresh();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
