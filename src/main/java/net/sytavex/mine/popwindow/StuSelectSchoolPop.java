/*
 * Shows a popup where the user picks a student from a two-column grid and one of that student's
 * campuses from a list, then confirms. The constructor stores the students and calls initPop,
 * which uses the views found in onCreateContentView, so those views must exist by then. A student
 * click rebuilds the campus list from that student. A campus pick through sendSelectCampusId
 * records the campus id and name. Pressing OK parses the current student's id and posts a
 * CampusIds event on the default EventBus before closing. The adapters call back through
 * IOkRefresh, IStuNameItemClick and ISendCampusId.
 */
package net.sytavex.mine.popwindow;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.sytavex.mine.R;
import net.sytavex.mine.adapter.MechanismAdapter;
import net.sytavex.mine.adapter.StuNameAdapter;
import net.sytavex.mine.api.ISendCampusId;
import net.sytavex.mine.api.ISendId;
import net.sytavex.mine.api.IStuNameItemClick;
import net.sytavex.mine.bean.CampusBean;
import net.sytavex.mine.bean.CampusIds;
import net.sytavex.mine.bean.StudentBean;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.BasePopupWindow;

public class StuSelectSchoolPop extends BasePopupWindow implements MechanismAdapter.IOkRefresh, View.OnClickListener, IStuNameItemClick, ISendCampusId {

    private RecyclerView rvMechanism, rvName;
    private LinearLayoutManager mechanismManger;
    private LinearLayoutManager stuNameManger;
    private MechanismAdapter mechanismAdapter;
    private StuNameAdapter stuAdapter;
    private Button btnOk;
    private List<String> stuNameList = new ArrayList<>();
    /**
     * Refilled in place rather than replaced, and always holds the campuses of the student at
     * curStuSelectPos.
     */
    private List<CampusBean> campusBeans;
    /**
     * Zero together with a null campusName means no campus is chosen.
     */
    private int campusId;
    private int stuId;
    private ImageView closeImg;
    private String campusName;
    Context context;
    /**
     * Index into stuBeans; it starts at 0, matching the first student's campuses loaded in
     * initPop.
     */
    private int curStuSelectPos;
    private List<StudentBean> stuBeans;
    private StuSelectSchoolPop pop;
    private ISendId sendId;


    public StuSelectSchoolPop(Context context, List<StudentBean> stuBeans) {
        super(context);
        this.context = context;
        this.stuBeans = stuBeans;
        initPop();
    }

    @Override
    public void isRefresh(boolean isOkEnable) {
        btnOk.setEnabled(isOkEnable);
        // The same drawable is applied whether the button is being enabled or disabled.
        btnOk.setBackground(context.getDrawable(R.drawable.bg_mechanism_rectangle_ok_select));

    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.select_school_stu_item);
        rvMechanism = (RecyclerView) view.findViewById(R.id.rv_stu_educational);
        rvName = view.findViewById(R.id.rv_stu_name);
        btnOk = view.findViewById(R.id.btn_pop_ok);
        closeImg = view.findViewById(R.id.img_close);
        closeImg.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        return view;
    }

    private void initPop() {
        stuNameList = new ArrayList<>();
        campusBeans = new ArrayList<>();

        // Until a student is clicked, the first student's campuses are shown.
        addCampusList(0);
        mechanismManger = new LinearLayoutManager(context);
        // GridLayoutManager extends LinearLayoutManager, so the two-column grid fits this field
        // type.
        stuNameManger = new GridLayoutManager(context, 2);
        rvMechanism.setLayoutManager(mechanismManger);
        rvName.setLayoutManager(stuNameManger);

        mechanismAdapter = new MechanismAdapter(context, campusBeans, this);
        stuAdapter = new StuNameAdapter(context, stuBeans);
        rvName.setAdapter(stuAdapter);
        rvMechanism.setAdapter(mechanismAdapter);

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_close) {
            dismiss();
        } else if (v.getId() == R.id.btn_pop_ok) {
            // student_id is a string; Integer.parseInt throws NumberFormatException if it is not
            // numeric. If no campus was picked, campusId 0 and a null name are posted.
            stuId = Integer.parseInt(stuBeans.get(curStuSelectPos).getStudent_id());
            EventBus.getDefault().post(new CampusIds(campusId, stuId, campusName));

            dismiss();
        }

    }

    @Override
    public void sendSelectCampusId(int pos) {
        // pos indexes the current student's campus list, which is in the same order as
        // campusBeans; for example, student 1 and pos 2 read stuBeans.get(1).getList().get(2).
        campusId = Integer.parseInt(stuBeans.get(curStuSelectPos).getList().get(pos).getOrg_id());
        campusName = stuBeans.get(curStuSelectPos).getList().get(pos).getOrg_name();
    }

    @Override
    public void OnItemClick(String name, int pos) {
        campusBeans.clear();
        addCampusList(pos);
        // This must be set before sendSelectCampusId below, which reads it. For example, if row 3
        // is highlighted but the new student has only 2 campuses, 3 < 2 fails and the choice is
        // cleared.
        curStuSelectPos = pos;
        // The campus list keeps its highlighted row, so the new student's campus in that row is
        // taken; with no such row no campus is chosen.
        if (mechanismAdapter.isClick() && mechanismAdapter.getCurPosition() < campusBeans.size()) {
            sendSelectCampusId(mechanismAdapter.getCurPosition());
        } else {
            campusId = 0;
            campusName = null;
        }
        // Redraws the campus list after its contents were swapped in place.
        mechanismAdapter.notifyDataSetChanged();
    }

    private void addCampusList(int pos) {
        // A null or empty student list leaves campusBeans empty; a pos beyond the list's size
        // would throw.
        if (stuBeans != null && stuBeans.size() > 0) {
            for (int i = 0; i < stuBeans.get(pos).getList().size(); i++) {
                campusBeans.add(stuBeans.get(pos).getList().get(i));
            }
        }
    }

    /**
     * Call this only after construction, because both adapters are created in initPop.
     */
    public void setPop(StuSelectSchoolPop pop) {
        this.pop = pop;
        stuAdapter.setPopup(pop);
        mechanismAdapter.setPopup(pop);
    }
}
