/*
 * Keeps the tag icon views of one page in step with a list of parameter objects held by reference
 * from the caller. show and addTag create one view per entry, keyed by its tagid. The stored
 * listeners turn view events into list changes: close removes the entry and its view, touch makes
 * that tag the only one in edit mode, and content clicks go to an outside listener. The editable
 * flag is copied onto each entry and onto tags created later, and translate and vvTagAnimate walk
 * the list to reach each view.
 */
package wkb.core2.view;

import android.graphics.Matrix;

import java.util.List;
import java.util.UUID;

import net.calritix.vvview.VVTag;
import net.calritix.vvview.VVTagListener;
import net.calritix.vvview.VVTagParams;

import wkb.core2.util.DisplayUtil;

public class SuperVVTageView {
	private CanvasBaseContainer baseView;

	/**
	 * 页码
	 */
	private int pageIndex = 0;
	private List<VVTagParams> currentVVTagParamsList;// 多个图标参数的集合
	private boolean editable;
	private VVTagListener vvTagListener;

	/**
	 * Tag 关闭按钮点击事件，点击后删除该Tag
	 */
	private VVTag.OnCloseClickListener onTagCloseListener = new VVTag.OnCloseClickListener() {
		@Override
		public void onCloseClick(String tagid) {
			removeTag(tagid);
		}
	};

	/**
	 * Tag 单击事件，点击后激活该Tag，可拖动、缩放、旋转事件
	 */
	private VVTag.OnTouchListener onTagTouchListener = new VVTag.OnTouchListener() {
		@Override
		public void onToch(String tagid) {
			activateTag(tagid);
		}
	};

	/**
	 * Tag 内容点击事件 例如点击Tag 响应链接，或者录音等
	 */
	private VVTag.OnTagClickListener onTagClickListener = new VVTag.OnTagClickListener() {

		@Override
		public void onTagClick(String tagid, boolean isPlay) {
			if (vvTagListener != null) {
				VVTagParams original = getParams(tagid);
				if (original != null) {
					// The outside listener gets a new object carrying only type, tagid, target,
					// text and textColor, so changes it makes do not reach the stored entry; an
					// unknown tagid gives null.
					VVTagParams params = new VVTagParams(original.type);
					params.tagid = original.tagid;
					params.target = original.target;
					params.text = original.text;
					params.textColor = original.textColor;
					vvTagListener.onTagClick(params, isPlay);
				} else {
					vvTagListener.onTagClick(null, isPlay);
				}
			}
		}
	};

	public SuperVVTageView(CanvasBaseContainer v) {
		baseView = v;
		// BASESIZE is static, so each new instance resets it for all tags; regulatePostion reads
		// it.
		VVTag.BASESIZE = DisplayUtil.dip2px(20);
	}

	public void updateBaseView(CanvasBaseContainer newView) {
		if (baseView == null || !baseView.equals(newView)) {
			baseView = newView;
		}
	}

	/**
	 * 显示所有Tag
	 * 
	 * @param pageIndex
	 * @param vvTagParamsList
	 */
	public void show(int pageIndex, List<VVTagParams> vvTagParamsList) {
		this.pageIndex = pageIndex;
		this.currentVVTagParamsList = vvTagParamsList;

		showTags();
	}

	/**
	 * 添加一个Tag
	 * 
	 * @param params
	 */
	public String addTag(VVTagParams params) {
		// A fresh UUID is made only when tagid is null, so a caller-supplied id is kept and
		// returned.
		if (!currentVVTagParamsList.contains(params)) {
			if (params.tagid == null) {
				params.tagid = UUID.randomUUID().toString();
			}
			currentVVTagParamsList.add(params);
		}
		showTags(params);
		return params.tagid;
	}

	/**
	 * 更新Tag
	 * 
	 * @param params
	 */
	public void updateTag(VVTagParams params) {
		VVTag vvTag = (VVTag) baseView.findViewWithTag(params.tagid);
		if (vvTag != null) {
			// Only text and textColor are copied into the view's own params; nothing happens if no
			// view has that tagid.
			vvTag.getParams().text = params.text;
			vvTag.getParams().textColor = params.textColor;
			vvTag.update();
		}
	}

	/**
	 * 移除所有Tag
	 * 
	 * @param destroyed
	 */
	public void hideAll(boolean destroyed) {
		if (currentVVTagParamsList == null) {
			return;
		}
		for (VVTagParams mp : currentVVTagParamsList) {
			VVTag vvTag = (VVTag) baseView.findViewWithTag(mp.tagid);
			if (vvTag != null) {
				baseView.removeView(vvTag);
			}
		}
		// Without destroyed, the entries stay in the list and only their views are removed.
		if (destroyed) {
			currentVVTagParamsList.clear();
		}
	}

	/**
	 * 设置是否编辑模式
	 * 
	 * @param editable
	 */
	public void editable(boolean editable) {
		this.editable = editable;
		for (VVTagParams params : currentVVTagParamsList) {
			params.editable = editable;
		}
		if (editable == false) {// 播放状态，让所有Tag不响应拖动等编辑事件
			activateTag("abcdefg1234567");// 传递ID为假的tagid，让所有tag执行冻结操作
		}
	}

	/**
	 * Freezes every tag the same way editable(false) does, but leaves the editable flag unchanged.
	 */
	public void freeze() {
		activateTag("abcdefg1234567");
	}

	/**
	 * 设置Tag事件监听
	 * 
	 * @param vvTagListener
	 */
	public void setVVTagListener(VVTagListener vvTagListener) {
		this.vvTagListener = vvTagListener;
	}

	/**
	 * Tag同步平移
	 */
	public void translate(Matrix matrix) {
		if (currentVVTagParamsList == null) {
			return;
		}
		for (VVTagParams mp : currentVVTagParamsList) {
			VVTag vvTag = (VVTag) baseView.findViewWithTag(mp.tagid);
			if (vvTag != null) {
				vvTag.translate(matrix);
			}
		}
	}

	public void vvTagAnimate(String audioID, boolean isAnimate) {
		for (VVTagParams mp : currentVVTagParamsList) {
			VVTag vvTag = (VVTag) baseView.findViewWithTag(mp.tagid);
			if (vvTag != null) {
				// Only the tag whose id equals audioID takes isAnimate; every other tag is set not
				// to animate.
				if (mp.tagid.equals(audioID)) {
					vvTag.animate(isAnimate);
				} else {
					vvTag.animate(false);
				}
			}
		}
	}

	/**
	 * 显示当前页的Tag
	 */
	private void showTags() {
		for (VVTagParams mp : currentVVTagParamsList) {
			// 每个Tag的id一旦确定后就不会变化，删除Tag的时候根据Tagid删除，添加Tag的时候如果tagid为空就随机生成。
			if (mp.tagid == null) {
				mp.tagid = UUID.randomUUID().toString();
			}
			showTags(mp);
		}
	}

	private void showTags(VVTagParams mp) {
		// The current mode is stamped on each entry as its view is created, so tags added after
		// editable() follow it.
		mp.editable = editable;
		VVTag vvTag = new VVTag(baseView.getContext());
		vvTag.initialize(mp);
		// This tagid is the key that every later findViewWithTag uses.
		vvTag.setTag(mp.tagid);
		vvTag.setOnCloseClickListener(onTagCloseListener);
		vvTag.setOnTouchListener(onTagTouchListener);
		vvTag.setOnTagClickListener(onTagClickListener);
		baseView.addView(vvTag);
	}

	private void removeTag(String tagid) {
		VVTagParams originalMp = getParams(tagid);
		currentVVTagParamsList.remove(originalMp);
		VVTag vvTag = (VVTag) baseView.findViewWithTag(tagid);
		if (vvTag != null) {
			baseView.removeView(vvTag);
		}

		if (vvTagListener != null) {// 通知外部删除标签事件
			// The listener is told even when no entry matched, and then it receives null.
			vvTagListener.onClose(originalMp);
		}
	}

	
	private VVTagParams getParams(String tagid) {
		VVTagParams originalMp = null;
		for (VVTagParams mp : currentVVTagParamsList) {
			// Each entry must have a tagid; the last match is returned, or null when none matches.
			if (mp.tagid.equals(tagid)) {
				originalMp = mp;
			}
		}
		return originalMp;
	}
	
	/**
	 * 启动指定Tag，禁用其他Tag
	 * 
	 * @param originalTag
	 */
	private void activateTag(String originalTag) {
		for (VVTagParams mp : currentVVTagParamsList) {
			VVTag vvTag = (VVTag) baseView.findViewWithTag(mp.tagid);
			if (mp.tagid.equals(originalTag)) {
				vvTag.editmodel(true);

			} else {
				vvTag.editmodel(false);
			}
		}
	}

	/*
	 * actionType:自定义的按钮类型，未知类型返回701001
	 */
	public int getVVType(int actionType) {
		// The listed codes map to themselves and any other value falls back to 701001; for
		// example, 703001 gives 703001 and 999 gives 701001.
		int vvType = 701001;
		switch (actionType) {
		case 701001:
			vvType = 701001;
			break;
		case 701002:
			vvType = 701002;
			break;
		case 702001:
			vvType = 702001;
			break;
		case 702002:
			vvType = 702002;
			break;
		case 703001:
			vvType = 703001;
			break;
		default:
			break;
		}
		return vvType;

	}

	/*
	 * 调整横、纵坐标位置
	 */
	public float[] regulatePostion(int actionType, float pX, float pY) {
		float[] pos = new float[2];
		float px = pX;
		float py = pY;
		float size = VVTag.BASESIZE;
		// Only 701001 and 701002 are shifted, left by BASESIZE and up by 2.5 times BASESIZE; with
		// BASESIZE 40, the point (100, 200) becomes (60, 100). Other types keep the point as
		// given.
		switch (actionType) {
		case 701001:
		case 701002:
			px -= size;
			py -= (size * 2.5F);
			break;
		default:
			break;
		}
		pos[0] = px;
		pos[1] = py;
		return pos;
	}
	
}
