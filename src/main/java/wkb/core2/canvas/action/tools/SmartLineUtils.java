/*
 * Simplifies a hand-drawn stroke into a line, rectangle or ellipse. autoLine first measures the
 * stroke's largest span. It then recursively keeps the points farthest from the chord between a
 * segment's ends, or from its start when the stroke closes on itself, and snaps the result by how
 * many points survive. MIN_DIS is instance state that each recursion level raises, so calls on one
 * instance must not overlap. The circle flag read by isCircle is reset by every autoLine call.
 */
package wkb.core2.canvas.action.tools;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmartLineUtils {
	/**
	 * Pixel tolerance used for closed-stroke detection, axis snapping, squaring an ellipse into a
	 * circle and dropping near-duplicate points.
	 */
	public static final float DEV = 30;

	// 最大点间距离
	private float MAX_DIS = 0;
	// 迭代终止条件
	private float MIN_DIS = 0;

	private boolean circle;

	/**
	 * 识别手绘形状：两点为直线，五点为矩形，七点以上尝试为圆
	 * 
	 * @param points
	 * @return
	 */
	public List<PointF> autoLine(List<PointF> points) {
		MIN_DIS = 0;
		MAX_DIS = getMaxDistance(points);
		circle = false;
		List<PointF> relist = filterByDistance(points, 0, points.size());
		if (relist.size() == 2) {
			relist = linePoint(relist);
		}
		if (relist.size() == 5) {
			relist = rectanglePoint(relist);
		}
		if (relist.size() >= 7) {
			relist = circlePoint(relist);
			if (relist.size() == 2) {
				circle = true;
			}
		}

		return relist;
	}

	/**
	 * 基于最大距离的迭代算法
	 * 
	 * @param list
	 * @return
	 */
	private List<PointF> filterByDistance(List<PointF> list, int start, int end) {
		List<PointF> re = new ArrayList<>();

		PointF p1 = list.get(start);
		addPointF(re, p1);
		PointF p2 = list.get(end - 1);
		float p1p2Dis = distance(p1, p2);

		Map<Float, PointMark> disMap = new HashMap<>();
		float dis = 0;
		for (int i = start; i < end; i++) {
			PointF p3 = new PointF(list.get(i).x, list.get(i).y);
			float dis2;
			if (p1p2Dis < DEV) {
				// 首尾接近（闭合笔画）时使用到起点的距离
				dis2 = distance(p1, p3);
			} else {
				// 点到首尾连线的距离
				float tempDes = distance(p1, p2);
				dis2 = distance(p1, p2, p3);
				// Points within a tenth of the chord count as lying on it: for a 300-pixel chord,
				// anything nearer than 30 becomes zero.
				if (dis2 < tempDes / 10)
					dis2 = 0;
			}
			if (dis2 > MIN_DIS) {
				disMap.put(dis2, new PointMark(i, p3));
				dis = Math.max(dis, dis2);
			}
		}
		// The threshold never drops below an eighth of the stroke's largest span: with a span of
		// 400, every later pass ignores points within 50.
		MIN_DIS = Math.max(dis / 8, MAX_DIS / 8);

		// When no point beats MIN_DIS, dis stays 0, which is never a key, so recursion stops. The
		// split point ends the first sublist and starts the second, and each recursive call passes
		// its sublist size as end.
		if (disMap.containsKey(dis) && end - start > 2) {
			PointF pf = disMap.get(dis).pointF;
			int index = disMap.get(dis).index;

			// 以最远点为界，分别处理前后两段
			addAllPointF(re, filterByDistance(list.subList(start, index), 0, index));

			addPointF(re, pf);
			addAllPointF(re, filterByDistance(list.subList(index, end), 0, end - index));
		}

		// A closed stroke ends on a copy of its start, so a drawn rectangle can yield four corners
		// plus this point, five in all; adding it directly bypasses the DEV check.
		if (p1p2Dis < DEV) {
			re.add(new PointF(p1.x, p1.y));
		} else {
			re.add(new PointF(p2.x, p2.y));
		}

		return re;
	}

	/**
	 * 获取点间最大距离！
	 * 
	 * @param points
	 * @return
	 */
	public float getMaxDistance(List<PointF> points) {
		float dis = 0;
		for (int i = 0; i < points.size(); i++) {
			PointF pi = points.get(i);
			for (int j = i; j < points.size(); j++) {
				PointF pj = points.get(j);
				float d = distance(pi, pj);
				dis = Math.max(dis, d);
			}
		}

		return dis;
	}

	/**
	 * 凸点集按外接矩形生成椭圆（宽高接近时为圆）
	 * 
	 * @param points
	 * @return
	 */
	public List<PointF> circlePoint(List<PointF> points) {
		if (!isConvex(points)) {
			return points;
		}

		float minX = 10000, minY = 10000, maxX = 0, maxY = 0;
		for (PointF p : points) {
			minX = Math.min(minX, p.x);
			minY = Math.min(minY, p.y);
			maxX = Math.max(maxX, p.x);
			maxY = Math.max(maxY, p.y);
		}
		// A box whose width and height differ by less than DEV is made square, so a 200 by 180 box
		// becomes 200 by 200 and yields a circle.
		if (Math.abs(maxX - minX - (maxY - minY)) < DEV)
			maxY = minY + (maxX - minX);

		List<PointF> points1 = new ArrayList<>();
		float radius1 = (maxX - minX) / 2;
		float radius2 = (maxY - minY) / 2;
		float cx = (minX + maxX) / 2;
		float cy = (minY + maxY) / 2;

		// Stepping 0.05 radians gives about 126 samples up to 2π; the explicit first and last
		// points sit at angle 0 so the outline closes.
		float step = 0.05f;
		points1.add(new PointF(cx + radius1, cy));
		for (float i = 0; i <= 2 * Math.PI; i += step) {
			points1.add(new PointF((float) (cx + radius1 * Math.cos(i)), (float) (cy + radius2 * Math.sin(i))));
		}
		points1.add(new PointF(cx + radius1, cy));

		return points1;
	}

	/**
	 * 直线：接近水平或垂直时对齐
	 * 
	 * @param points
	 * @return
	 */
	public List<PointF> linePoint(List<PointF> points) {
		// Snaps the second endpoint onto the first's axis, changing the PointF in place: (100,100)
		// and (120,300) become (100,100) and (100,300).
		if (Math.abs(points.get(0).x - points.get(1).x) < DEV) {
			points.get(1).x = points.get(0).x;
		}
		if (Math.abs(points.get(0).y - points.get(1).y) < DEV) {
			points.get(1).y = points.get(0).y;
		}
		return points;
	}

	/**
	 * 矩形：相邻点接近水平或垂直时对齐
	 * 
	 * @param points
	 * @return
	 */
	public List<PointF> rectanglePoint(List<PointF> points) {
		for (int i = 0; i < points.size(); i++) {
			PointF p1 = points.get(i);
			PointF p2;
			if (i == points.size() - 1) {
				p2 = points.get(0);
			} else {
				p2 = points.get(i + 1);
			}

			// Each edge snaps its end to its start, so a change carries into the next edge, and
			// the last edge wraps round and can move point 0.
			if (Math.abs(p1.x - p2.x) < DEV) {
				p2.x = p1.x;
			}

			if (Math.abs(p1.y - p2.y) < DEV) {
				p2.y = p1.y;
			}
		}
		return points;
	}

	/**
	 * 与首尾点距离足够远时才加入集合
	 * 
	 * @param list
	 * @param pointF
	 */
	private void addPointF(List<PointF> list, PointF pointF) {
		if (list.size() == 0) {
			list.add(pointF);
			return;
		}
		// Rejects points within DEV of the first or the latest kept point, dropping
		// near-duplicates.
		if (distance(list.get(0), pointF) > DEV && distance(list.get(list.size() - 1), pointF) > DEV) {
			list.add(pointF);
		}
	}

	/**
	 * 逐个按距离条件加入集合
	 * 
	 * @param list1
	 * @param list2
	 */
	private void addAllPointF(List<PointF> list1, List<PointF> list2) {
		for (PointF p : list2) {

			if (list1.size() == 0) {
				list1.add(p);
				continue;
			}

			if (distance(list1.get(0), p) > DEV && distance(list1.get(list1.size() - 1), p) > DEV) {
				list1.add(p);
			}
		}
	}

	/**
	 * 判断点集是否近似为凸
	 * 
	 * @param points
	 * @return
	 */
	private boolean isConvex(List<PointF> points) {
		if (points.size() < 4) {
			return true;
		}
		boolean revalue = true;
		for (int i = 0; i < points.size() - 1; i++) {
			PointF p1 = points.get(i);
			PointF p2 = points.get(i + 1);
			Line line = new Line(p1, p2);

			int left = 0, right = 0;
			for (int j = 0; j < points.size(); j++) {
				if (j == i || j == i + 1)
					continue;
				if (!line.containsPoint(points.get(j))) {
					if (line.hasLeftPoint(points.get(j))) {
						left++;
					} else {
						right++;
					}
				}
			}

			// Up to two points on each side are tolerated, so a wobbly hand-drawn curve still
			// counts as convex.
			if (left > 2 && right > 2) {
				revalue = false;
				break;
			}
		}
		return revalue;
	}

	private float distance(PointF p1, PointF p2) {
		float dx = Math.abs(p2.x - p1.x);
		float dy = Math.abs(p2.y - p1.y);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * 点 p3 到直线 p1p2 的距离
	 * 
	 * @param p1
	 * @param p2
	 * @param p3
	 * @return
	 */
	private float distance(PointF p1, PointF p2, PointF p3) {
		// Writes the line through p1 and p2 as ax + by + c = 0 and divides the absolute value of
		// a·x3 + b·y3 + c by the length of (a, b).
		float a = p1.y - p2.y;
		float b = p2.x - p1.x;
		float c = p1.x * p2.y - p2.x * p1.y;
		float distance = Math.abs((float) ((a * p3.x + b * p3.y + c) / Math.sqrt(a * a + b * b)));
		return distance;
	}

	public boolean isCircle() {
		return circle;
	}

	class PointMark {
		int index;
		PointF pointF;

		public PointMark(int i, PointF pointF) {
			this.index = i;
			this.pointF = pointF;
		}
	}

	/**
	 * 由两点确定的直线
	 */
	class Line {
		PointF lp1, lp2;
		/**
		 * getSlope returns 0 for vertical as well as horizontal lines, so the methods below
		 * compare coordinates to tell them apart.
		 */
		float slope;

		public Line(PointF lp1, PointF lp2) {
			this.lp1 = lp1;
			this.lp2 = lp2;
			slope = getSlope(lp1, lp2);
		}

		public boolean containsPoint(PointF pf) {
			float s = getSlope(pf, lp1);
			if (s == 0) {
				float zero = pf.x - lp1.x;
				if (zero == 0)
					return pf.x == lp2.x;
				else
					return pf.y == lp2.y;
			} else {
				return slope == s;
			}
		}

		public boolean hasLeftPoint(PointF pf) {
			if (slope == 0 && lp2.x == lp1.x) {
				return pf.x < lp1.x;
			} else {
				// Solves the line for the x it reaches at pf's y and reports whether pf lies at a
				// smaller x.
				float y = (pf.y - lp1.y) / slope + lp1.x;
				return pf.x < y;
			}
		}

		private float getSlope(PointF p1, PointF p2) {
			float dis1 = p2.y - p1.y;
			float dis2 = p2.x - p1.x;

			if (dis2 == 0) {
				return 0;
			} else {
				return dis1 / dis2;
			}
		}
	}
}
