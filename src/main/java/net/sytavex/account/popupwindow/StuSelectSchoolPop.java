/*
 * Popup that lets the user pick a student and then one of that student's campuses, and reports the
 * pair to the hosting LoginActivity. Student names fill a two-column grid backed by the list
 * passed in, while the campus list holds the selected student's campus entries and is rebuilt
 * whenever another student is clicked. The popup itself implements the click callbacks, which keep
 * curStuSelectPos, campusId and campusName. The OK button turns the selected student's id plus
 * those campus fields into one clickIds call and closes the popup.
 */
package net.sytavex.account.popupwindow;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.sytavex.account.R;
import net.sytavex.account.activity.LoginActivity;
import net.sytavex.account.adapter.MechanismAdapter;
import net.sytavex.account.adapter.StuNameAdapter;
import net.sytavex.account.api.ISendCampusId;
import net.sytavex.account.api.ISendId;
import net.sytavex.account.api.IStuNameItemClick;
import net.sytavex.account.bean.CampusBean;
import net.sytavex.account.bean.StudentBean;

import razerdp.basepopup.BasePopupWindow;

/***
 * 学校选择的——pop
 */
public class StuSelectSchoolPop extends BasePopupWindow implements MechanismAdapter.IOkRefresh, View.OnClickListener, IStuNameItemClick, ISendCampusId {
    Context context;
    private List<String> stuNameList = new ArrayList<>();
    private List<CampusBean> campusBeans;
    private RecyclerView rvMechanism,rvName;
    private Button btnOk;
    private ImageView closeImg;
    private LinearLayoutManager mechanismManger,stuNameManger;
    private MechanismAdapter mechanismAdapter;
    private StuNameAdapter stuAdapter;
    private StuSelectSchoolPop pop;
    private int curStuSelectPos;

    private ISendId sendId;
    private List<StudentBean> stuBeans;
    private int campusId;
    private int stuId;
    private String campusName;

    public StuSelectSchoolPop(Context context,List<StudentBean> brachAgencies){
        super(context);
        this.context = context;
      // The constructor context must be the LoginActivity, or this cast throws ClassCastException;
      // that activity receives the final ids.
      sendId = (LoginActivity) context;
       this.stuBeans = brachAgencies;
        // initPop uses rvMechanism and rvName, so those views must already be bound when it runs.
        initPop();
    }


    @Override
    public void isRefresh(boolean isOkEnable) {
        // Only the enabled state follows the flag; the same selected background is set whether OK
        // is being enabled or disabled.
        btnOk.setEnabled(isOkEnable);
        btnOk.setBackground(context.getDrawable(R.drawable.bg_mechanism_rectangle_ok_select));
    }

    @Override
    public View onCreateContentView() {
       View view = createPopupById(R.layout.select_school_stu_item);
        rvMechanism = view.findViewById(R.id.rv_stu_educational);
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
        // The campus list starts with the first student's campuses, matching curStuSelectPos
        // defaulting to 0.
        addCampusList(0);
        mechanismManger = new LinearLayoutManager(context);
        stuNameManger = new GridLayoutManager(context,2);
        rvMechanism.setLayoutManager(mechanismManger);
        rvName.setLayoutManager(stuNameManger);
         mechanismAdapter = new MechanismAdapter(context,campusBeans,this);
         stuAdapter = new StuNameAdapter(context,stuBeans);
        rvName.setAdapter(stuAdapter);
        rvMechanism.setAdapter(mechanismAdapter);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.img_close){
            dismiss();
        }else if(view.getId() == R.id.btn_pop_ok){
         // Student ids arrive as strings and are parsed here, so a non-numeric id throws
         // NumberFormatException; campusId and campusName are whatever the last campus selection
         // left, 0 and null if none.
         stuId = Integer.parseInt(stuBeans.get(curStuSelectPos).getStudent_id());
          sendId.clickIds(campusId,stuId,campusName);
            dismiss();
        }
    }

    @Override
    public void sendSelectCampusId(int position) {
        // The argument is a row position in the current student's campus list, not an id; the org
        // id string at that row is parsed into campusId.
        campusId =Integer.parseInt(stuBeans.get(curStuSelectPos).getList().get(position).getOrg_id());
        campusName = stuBeans.get(curStuSelectPos).getList().get(position).getOrg_name();
    }

    @Override
    public void OnItemClick(String name,int pos) {
        // The list is cleared and refilled in place, and the campus adapter is told to redraw at
        // the end.
        campusBeans.clear();
        addCampusList(pos);
        // curStuSelectPos must change before sendSelectCampusId runs, since that method reads the
        // campus from this student.
        curStuSelectPos = pos;
        // The campus list keeps its highlighted row, so the new student's campus in that row is
        // taken; with no such row no campus is chosen.
        if (mechanismAdapter.isClick() && mechanismAdapter.getCurPosition() < campusBeans.size()) {
            sendSelectCampusId(mechanismAdapter.getCurPosition());
        } else {
            campusId = 0;
            campusName = null;
        }
        mechanismAdapter.notifyDataSetChanged();
    }

    private void addCampusList(int pos) {

       // A null or empty student list leaves the campus list empty; otherwise pos must be a valid
       // index.
       if(stuBeans != null){
           if(stuBeans.size()>0){
               for (int i=0;i<stuBeans.get(pos).getList().size();i++){
                   campusBeans.add(stuBeans.get(pos).getList().get(i));
               }
           }

        }
    }

    /**
     * Hands the given popup to both adapters; call it only after construction, since the adapters
     * exist only once initPop has run.
     */
    public void setPop(StuSelectSchoolPop pop) {
        this.pop = pop;
        stuAdapter.setPopup(this.pop);
        mechanismAdapter.setPopup(this.pop);
    }
}
