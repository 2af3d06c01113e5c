/*
 * Steps through a student's wrong questions one at a time, swapping a WrongListDetailFragment for
 * each into a single container. The launching screen passes filter parameters, a list of beans and
 * the tapped position; the first question id comes from that bean list. Previous and next steps
 * instead move through a list of ids fetched from the server with the same filters. currentId
 * links the two lists: each click looks up its index in the fetched ids, moves by one and recolors
 * the previous and next labels. setTitle writes a given title into the top bar.
 */
package net.sytavex.coach.activity.wronglist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.reflect.TypeToken;
import com.luojilab.component.basiclib.baseUI.BaseActivity;
import com.luojilab.component.basiclib.baseView.TopBar;
import com.luojilab.component.basiclib.baserx.BaseNetResponse;
import com.luojilab.component.basiclib.baserx.DefaultSubscriber;
import com.luojilab.component.basiclib.baserx.RxSchedulers;
import com.luojilab.component.basiclib.baserx.WrapperException;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import java.util.ArrayList;
import java.util.List;

import net.sytavex.coach.R;
import net.sytavex.coach.bean.WrongListBean;
import net.sytavex.coach.bean.WrongParameter;
import net.sytavex.coach.utils.IWrongDetail;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 复习错题
 */
public class WrongListDetailActivity extends BaseActivity implements IWrongDetail {

	public static final String EXTRA_SID = "EXTRA_SID";
	public static final String EXTRA_ID = "EXTRA_ID";
	public static final String EXTRA_QID = "EXTRA_QID";
	public static final String EXTRA_WRONGLISTBEAN = "EXTRA_WRONGLISTBEAN";
	public static final String EXTRA_POSITION = "EXTRA_POSITION";
	public static final String EXTRA_WRONGPARAMNETER = "EXTRA_WRONGPARAMNETER";
	private TopBar mTopbar;
	private LinearLayout ll_start;
	private AppCompatTextView tv_start;
	private AppCompatTextView tv_end;
	private LinearLayout ll_end;
	/**
	 * Empty until getWrongIdList returns; while it is empty, wrongIndex gives -1, so previous
	 * toasts the first-question message and next toasts no-more-data, because -1 equals size - 1.
	 */
	private List<Integer> wrongIdList;
	/**
	 * The id on screen; navigation finds the current index by searching wrongIdList for this id
	 * rather than reusing the launch position.
	 */
	private int currentId;
	/**
	 * Recomputed from wrongIndex on every click, not carried over between clicks.
	 */
	private int currentPosition;

	public static void goTo(Context context, WrongParameter parameter, ArrayList<WrongListBean> beans, int pos) {
		Intent intent = new Intent(context, WrongListDetailActivity.class);
		intent.putParcelableArrayListExtra(EXTRA_WRONGLISTBEAN, beans);
		intent.putExtra(EXTRA_POSITION, pos);
		intent.putExtra(EXTRA_WRONGPARAMNETER, parameter);
		context.startActivity(intent);
	}

	private List<Fragment> fragments = new ArrayList<>();
	ArrayList<WrongListBean> lists = new ArrayList<>();
	private WrongParameter parameter;
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_wronglist_detail;
	}

	@Override
	protected boolean fitsSystemWindows() {
		return false;
	}

	private int mPosition = 0;

	@Override
	protected void initView() {
		// Precondition: the bean list extra must be present and mPosition a valid index into it,
		// or the lookup of currentId below throws.
		lists = getIntent().getParcelableArrayListExtra(EXTRA_WRONGLISTBEAN);
		mPosition = getIntent().getIntExtra(EXTRA_POSITION, 0);
		parameter = getIntent().getParcelableExtra(EXTRA_WRONGPARAMNETER);
		currentId = lists.get(mPosition).getId();
		wrongIdList = new ArrayList<>();
		mTopbar = (TopBar) findViewById(R.id.topbar);
		ll_start = (LinearLayout) findViewById(R.id.ll_start);
		tv_start = (AppCompatTextView) findViewById(R.id.tv_start);
		tv_end = (AppCompatTextView) findViewById(R.id.tv_end);
		ll_end = (LinearLayout) findViewById(R.id.ll_end);
		getWrongIdList();
		// Colors are first set from the launch position, before the id list arrives, and are reset
		// in onSafeNext once it does.
		setTextBg(mPosition);
		FragmentManager supportFragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
		// replace keeps only one question fragment in the container; the click handlers do the
		// same for each step.
		WrongListDetailFragment fragment = WrongListDetailFragment.newInstance(0,0,currentId);
		fragmentTransaction.replace(R.id.frame_wrong_detail,fragment);
		fragmentTransaction.show(fragment);
		fragmentTransaction.commit();
		ll_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentManager supportFragmentManager = getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
				// A -1 result, meaning currentId is not in the list, falls into the first-question
				// branch together with index 0.
				currentPosition = wrongIndex();
				if (currentPosition <= 0) {
					Toast.makeText(WrongListDetailActivity.this,"当前已经是第一题了！",Toast.LENGTH_SHORT).show();
					return;
				}
				currentPosition--;
				currentId = wrongIdList.get(currentPosition);
				setTextBg(currentPosition);
				WrongListDetailFragment fragment = WrongListDetailFragment.newInstance(0,0,currentId);
				fragmentTransaction.replace(R.id.frame_wrong_detail,fragment);
				fragmentTransaction.show(fragment);
				fragmentTransaction.commit();
			}
		});

		ll_end.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentManager supportFragmentManager = getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
				currentPosition = wrongIndex();
				// If currentId is absent from a non-empty list, wrongIndex returns -1, this check
				// fails, and the increment below lands on index 0, the first id.
				if (currentPosition == wrongIdList.size() - 1) {
					Toast.makeText(WrongListDetailActivity.this,"没有更多数据！",Toast.LENGTH_SHORT).show();
					return;
				}
				currentPosition++;
				currentId = wrongIdList.get(currentPosition);
				setTextBg(currentPosition);
				WrongListDetailFragment fragment = WrongListDetailFragment.newInstance(0,0,currentId);
				fragmentTransaction.replace(R.id.frame_wrong_detail,fragment);
				fragmentTransaction.show(fragment);
				fragmentTransaction.commit();
			}
		});
	}


	/**
	 * 根据当前id 获取到索引，不存在时返回-1
	 */
	private int wrongIndex(){
		for (int i = 0; i < wrongIdList.size(); i++) {
			int id = wrongIdList.get(i);
			if (id == currentId) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * 设置textview颜色
	 */
	private void setTextBg(int position) {
		// Example with 3 ids: position 0 gives previous the #B6BEC4 color and next its own color,
		// position 2 does the reverse, and position 1 colors both labels normally.
		if (position == 0) {
			tv_start.setTextColor(Color.parseColor("#B6BEC4"));
		}else {
			tv_start.setTextColor(Color.parseColor("#3F9DFF"));
		}

		// With an empty id list size - 1 is -1, so only a position of -1 gives next the #B6BEC4
		// color.
		if (position == wrongIdList.size()-1) {
			tv_end.setTextColor(Color.parseColor("#B6BEC4"));
		}else {
			tv_end.setTextColor(Color.parseColor("#2CB37B"));
		}
	}

	/**
	 * Posts the filter fields of parameter and replaces wrongIdList only when the response data is
	 * non-null; a null payload keeps the earlier list.
	 */
	private void getWrongIdList() {
		DefaultSubscriber<BaseNetResponse<List<Integer>>> defaultSubscriber = new DefaultSubscriber<BaseNetResponse<List<Integer>>>(this, true) {
			@Override
			protected void onSafeNext(BaseNetResponse<List<Integer>> subjectBeanBaseNetResponse) {
				if (subjectBeanBaseNetResponse.getData() != null) {
					wrongIdList = subjectBeanBaseNetResponse.getData();
					// Recolors using the index of currentId in the fetched list, which may differ
					// from the launch position used before.
					setTextBg(wrongIndex());
				}
			}

			@Override
			protected void _onError(WrapperException e) {
				super._onError(e);
			}
		};
		addDisposableObserver(defaultSubscriber);
		JSONObject jsonObject = new JSONObject();
		try {
			// parameter comes from the intent extra, so a launch without it throws here.
			jsonObject.put("is_grasp",parameter.getIs_grasp());
			jsonObject.put("subject_id",parameter.getSubject_id());
			jsonObject.put("start_time",parameter.getStart_time());
			jsonObject.put("end_time",parameter.getEnd_time());
			jsonObject.put("page",parameter.getPage());
			jsonObject.put("search",parameter.getSearch());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Rx2AndroidNetworking.post("https://api.school.example/app/student/wrong/id_list")
				.addJSONObjectBody(jsonObject).
				build()
				.getParseObservable(new TypeToken<BaseNetResponse<List<Integer>>>() {
				})
				.compose(RxSchedulers.io_net_main())
				.subscribe(defaultSubscriber);
    }


	@Override
	public void setTitle(String title) {
		mTopbar.setCenterText(title);
	}
}
