/*
 * Binds CourseBean items into a calendar list using two row layouts picked by each item's type, 0
 * for a course row and -1 for an empty placeholder row. Only course rows receive data: the title
 * and classroom are hidden when blank, the time shows as start-end in hours and minutes, and the
 * score input view is hidden.
 */
package net.sytavex.mine.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.luojilab.component.basiclib.utils.util.TimeUtil;

import java.util.List;

import net.sytavex.mine.R;
import net.sytavex.mine.bean.CourseBean;

public class CalenderAdapter extends BaseMultiItemQuickAdapter<CourseBean, BaseViewHolder> {

    private static final int ITEM_TYPE_ONE = -1;   //空
    private static final int ITEM_TYPE_TWO = 0;   //非空

    public CalenderAdapter(List<CourseBean> datas) {
        super(datas);
        // Every type an item can report must be registered here; these two are the only ones
        // mapped to a layout.
        addItemType(ITEM_TYPE_TWO, R.layout.mi_item_course_calendar);
        addItemType(ITEM_TYPE_ONE, R.layout.mi_item_null_calendar);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseBean item) {
        switch (helper.getItemViewType()) {
            // Placeholder rows of type -1 match no case and keep their layout unchanged.
            case ITEM_TYPE_TWO:
                String classroom = item.getClassroom();
                String classname = item.getClassname();
                // Visibility is set in both branches because row views are recycled; without the
                // true branch, a title hidden for an earlier blank item would stay hidden.
                if (TextUtils.isEmpty(classname)) {
                    helper.setVisible(R.id.tv_course_title, false);
                } else {
                    helper.setVisible(R.id.tv_course_title, true);
                    helper.setText(R.id.tv_course_title, classname);
                }
                if (TextUtils.isEmpty(classroom)) {
                    helper.setVisible(R.id.tv_classroom, false);
                } else {
                    helper.setVisible(R.id.tv_classroom, true);
                    // The classroom text gets a fixed string resource appended after it.
                    helper.setText(R.id.tv_classroom, classroom + mContext.getString(R.string.mi_kshi));
                }

                String starttime = item.getStarttime();
                String endtime = item.getEndtime();
                // Both times are needed to show a range; otherwise the text is cleared so a
                // recycled row does not keep an earlier course's time.
                if (!TextUtils.isEmpty(starttime) && !TextUtils.isEmpty(endtime)) {
                    String strStart = TimeUtil.getStringByFormat(starttime, TimeUtil.dateFormatHM);
                    String strEnd = TimeUtil.getStringByFormat(endtime, TimeUtil.dateFormatHM);
                    helper.setText(R.id.tv_time, strStart + "-" + strEnd);
                } else {
                    helper.setText(R.id.tv_time, "");
                }
                SuperTextView stv_input_score = helper.getView(R.id.stv_input_score);
                // Hidden on every course row this adapter binds.
                stv_input_score.setVisibility(View.GONE);
                break;
        }

    }

}
