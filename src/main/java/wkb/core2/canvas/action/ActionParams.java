/*
 * Holds the per-shape state a drawn action carries: behaviour flags, render and selection status,
 * an accumulated transform, the real size and pen attributes. It performs no checks; every setter
 * stores its value as given, except setMatrix, which composes instead of replacing.
 */
package wkb.core2.canvas.action;

import android.graphics.Matrix;
import android.graphics.Paint;

public class ActionParams {
	
	/**
	 * Defaults let a new shape be moved, scaled, shown, hidden, selected, erased and deleted, but
	 * not rotated, marked temporary or kept on top.
	 */
	private boolean movable = true; // 是否可移动
	private boolean scalable = true; // 是否可缩放
	private boolean rotatable = false; // 是否可旋转
	private boolean visible = true; // 是否可见
	private boolean hiddable = true; // 是否可隐藏
	/**
	 * Protected rather than private, so subclasses and classes in this package can read and set it
	 * directly.
	 */
	protected boolean selectable = true; //	是否可被选中
	private boolean erasable = true; //是否可被擦除
	private boolean deletable = true; //是否可被删除掉
	private boolean temp = false; //是否是临时的图形对象
	private boolean topend = false; //是否置于最顶层
	
	private boolean rendered; //当前是否已经呈现在画布上面
	private boolean selected = false; //图形对象是否已被选中
	
	/**
	 * getMatrix returns this same object, so a caller that changes it changes the shape's
	 * transform.
	 */
	private Matrix matrix = new Matrix();

	/**
	 * 实际宽高
	 */
	private float width;
	/**
	 * Both stay 0 until set.
	 */
	private float height;

	/**
	 * 画笔的属性
	 */
	private int penColor;
	/**
	 * Colour and width start at 0 and style at null until set; Angle and Arrow fill them in their
	 * constructors or from saved data.
	 */
	private float penWidth;
	private Paint.Style penStyle;

	public Matrix getMatrix() {
		return matrix;
	}

	/**
	 * Appends m after the transform so far. Example: after a translate by (10,0), passing a scale
	 * of 2 maps point (1,0) to (22,0).
	 */
	public void setMatrix(Matrix m) {
		this.matrix.postConcat(m);
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}
	
	public boolean isMovable() {
		return movable;
	}
	
	public void setMovable(boolean movable) {
		this.movable = movable;
	}
	
	public boolean isScalable() {
		return scalable;
	}
	
	public void setScalable(boolean scalable) {
		this.scalable = scalable;
	}

	public boolean isRotatable() {
		return rotatable;
	}

	public void setRotatable(boolean rotatable) {
		this.rotatable = rotatable;
	}
	
	public boolean isVisible() {
		return visible;
	}
	
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	public boolean isHiddable() {
		return hiddable;
	}
	
	public void setHiddable(boolean hiddable) {
		this.hiddable = hiddable;
	}

	public boolean isSelectable() {
		return selectable;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public boolean isErasable() {
		return erasable;
	}

	public void setErasable(boolean erasable) {
		this.erasable = erasable;
	}

	public boolean isDeletable() {
		return deletable;
	}

	public void setDeletable(boolean deletable) {
		this.deletable = deletable;
	}

	public boolean isTemp() {
		return temp;
	}

	public void setTemp(boolean temp) {
		this.temp = temp;
	}

	public boolean isTopend() {
		return topend;
	}

	public void setTopend(boolean topend) {
		this.topend = topend;
	}

	public boolean isRendered() {
		return rendered;
	}

	public void setRendered(boolean rendered) {
		this.rendered = rendered;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

    public int getPenColor() {
        return penColor;
    }

    public void setPenColor(int penColor) {
        this.penColor = penColor;
    }

    public float getPenWidth() {
        return penWidth;
    }

    public void setPenWidth(float penWidth) {
        this.penWidth = penWidth;
    }

    public Paint.Style getPenStyle() {
        return penStyle;
    }

    public void setPenStyle(Paint.Style penStyle) {
        this.penStyle = penStyle;
    }
}
