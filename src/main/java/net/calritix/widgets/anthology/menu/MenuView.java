/*
 * A full-screen overlay for browsing articles: a row of stages, a row of grades for the chosen
 * stage, and a grid of article cells for the chosen grade, all read from "anthology3.db" through
 * DbUtil. The constructor posts initView so sizes come from the laid-out view. initView then posts
 * the loading of stages and a click on the first stage. That click cascades: the stage listener
 * rebuilds the grade row and clicks a grade, and the grade listener records the choice and reloads
 * the articles. A chosen article id, or null when the close button is tapped, goes to the
 * SelectedListener, which must be set first.
 */
package net.calritix.widgets.anthology.menu;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.calritix.alertdialog.R;
import net.calritix.common.DisplayUtil;
import net.calritix.widgets.DbUtil;

public class MenuView extends FrameLayout implements ArticleAdapter.SelectedListener {
    private DbUtil dbUtil;

    private LinearLayout stageView;
    private LinearLayout gradeView;

    private RecyclerView recyclerView;
    private ArticleAdapter articleAdapter;
    private SelectedListener selectedListener;

    private List<Map<String, String>> stages;
    private List<Map<String, String>> grades;
    /**
     * Maps a stage name to the grade id last chosen under it, so returning to a stage reselects
     * that grade.
     */
    private Map<String, String> selected;

    /**
     * Pixel size of a stage or grade button; itemHeight is also the unit for the margins, paddings
     * and row heights below.
     */
    private int itemWidth;
    private int itemHeight;

    public MenuView(Context context) {
        this(context, null);
    }
    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A translucent black backdrop behind the white panel.
        setBackgroundColor(Color.parseColor("#77000000"));
        dbUtil = new DbUtil(context);
        // Posted so initView runs after layout, when getWidth and getHeight are no longer zero.
        post(new Runnable() {
            @Override
            public void run() {
                initView();
            }
        });
    }

    private void initView() {
        itemWidth = DisplayUtil.dip2px(getContext(), 60);
        itemHeight = DisplayUtil.dip2px(getContext(), 28);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The white background and the content column both use these params, so the panel is inset
        // by half a button height on each side.
        layoutParams.setMargins(itemHeight / 2, itemHeight / 2, itemHeight / 2, itemHeight / 2);
        LinearLayout bgView = new LinearLayout(getContext());
        bgView.setBackgroundColor(Color.rgb(0xff, 0xff, 0xff));
        addView(bgView, layoutParams);

        LinearLayout contentView = new LinearLayout(getContext());
        addView(contentView, layoutParams);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setPadding(itemHeight, itemHeight, itemHeight, itemHeight);

        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(getContext());
        // Each button row is 1.5 button heights tall, which leaves room around the buttons.
        LinearLayout.LayoutParams horizontalScrollViewParams = new LinearLayout.LayoutParams(-1, (int) (itemHeight * 1.5f));
        contentView.addView(horizontalScrollView, horizontalScrollViewParams);
        stageView = new LinearLayout(getContext());
        stageView.setOrientation(LinearLayout.HORIZONTAL);  // 水平布局
        stageView.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams stageViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        horizontalScrollView.addView(stageView, stageViewParams);

        horizontalScrollView = new HorizontalScrollView(getContext());
        LinearLayout.LayoutParams horizontalScrollParams = new LinearLayout.LayoutParams(-1, (int) (itemHeight * 1.5f));
        contentView.addView(horizontalScrollView, horizontalScrollParams);
        gradeView = new LinearLayout(getContext());
        gradeView.setOrientation(LinearLayout.HORIZONTAL);  // 水平布局
        gradeView.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams gradeViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        horizontalScrollView.addView(gradeView, gradeViewParams);

        recyclerView = new RecyclerView(getContext());
        // One staggered column per 320 px of width; for example, 1080 / 320 gives 3 columns.
        int spanCount = getWidth() / 320;
        RecyclerView.LayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        articleAdapter = new ArticleAdapter();
        articleAdapter.setSelectedListener(this);
        recyclerView.setAdapter(articleAdapter);
        // Subtracts the two button rows (1.5 each), the list's top margin (0.5) and 3 more units:
        // 2 for the content padding at top and bottom, and 1 for the two half-unit panel margins.
        // With itemHeight 84 and a height of 1920, this gives 1920 - 6.5 × 84 = 1374.
        int height = (int) (getHeight() - (1.5f + 1.5f + 0.5f + 3) * itemHeight);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, height);
        lp.topMargin = itemHeight / 2;
        contentView.addView(recyclerView, lp);

        ImageView closeView = new ImageView(getContext());
        closeView.setImageResource(R.drawable.camera_close);
        FrameLayout.LayoutParams closeLayoutParams = new FrameLayout.LayoutParams(itemHeight, itemHeight);
        closeLayoutParams.topMargin = itemHeight;
        closeLayoutParams.rightMargin = itemHeight;
        closeLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        addView(closeView, closeLayoutParams);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the overlay and reports null as the selected article id.
                setVisibility(View.INVISIBLE);
                onSelected(null);
            }
        });
        // Loads stages and grades on a later turn of the UI thread, after the views above have
        // been added.
        post(new Runnable() {
            @Override
            public void run() {
                selected = new HashMap<>();
                queryStage();
                for (Map<String, String> stage : stages) {
                    renderStage(stageView, stage.get("id"), stage.get("stage"), stageOnClickListener);
                }
                View firstStage = stageView.getChildAt(0);
                // Runs the stage listener for the first stage, which in turn selects a grade and
                // loads its articles.
                firstStage.performClick();
            }
        });
    }

    /**
     * Serves both rows. The tag holds the row id, and each button is itemWidth by itemHeight with
     * a quarter-width gap after it.
     */
    private void renderStage(LinearLayout parent, String id, String text, OnClickListener onClickListener) {
        TextView textView = new TextView(parent.getContext());
        textView.setBackgroundColor(Color.rgb(0xf4, 0xf4, 0xf4));
        textView.setTextColor(Color.rgb(55, 55, 55));
        textView.setTextSize(12);
        textView.setGravity(Gravity.CENTER);
        textView.setTag(id);
        textView.setText(text);
        textView.setOnClickListener(onClickListener);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        layoutParams.rightMargin = (int) (itemWidth / 4);
        parent.addView(textView, layoutParams);
    }

    /**
     * Resets every child to the idle grey look, then paints the chosen one green; every child must
     * be a TextView.
     */
    private void highlight(LinearLayout parent, TextView selected) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            parent.getChildAt(i).setBackgroundColor(Color.rgb(0xf4, 0xf4, 0xf4));
            ((TextView) parent.getChildAt(i)).setTextColor(Color.rgb(55, 55, 55));
        }
        selected.setBackgroundColor(Color.rgb(65, 190, 87));
        selected.setTextColor(Color.rgb(0xf4, 0xf4, 0xf4));
    }

    private OnClickListener stageOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The stage name, not its id, is the key for filtering grades and for the selected
            // map.
            String stage = ((TextView) v).getText().toString();
            // Stored on the row so the grade listener knows which stage the clicked grade belongs
            // to.
            stageView.setTag(stage);
            // 刷新年级
            gradeView.removeAllViews();
            for (Map<String, String> grade : grades) {
                if (stage.equals(grade.get("stage"))) {
                    renderStage(gradeView, grade.get("id"), grade.get("grade"), gradeOnClickListener);
                }
            }

            highlight(stageView, (TextView) v);

            // A stage seen before reopens its stored grade; otherwise the first grade of this
            // stage in id order is clicked.
            String gradeId = selected.get(stage);
            if (gradeId == null) {
                // select the first grade of this stage
                for (Map<String, String> grade : grades) {
                    if (stage.equals(grade.get("stage"))) {
                        String id = grade.get("id");
                        View childAt = gradeView.findViewWithTag(id);
                        if (childAt != null) {
                            childAt.performClick();
                        }
                        break;
                    }
                }
            } else {
                View childAt = gradeView.findViewWithTag(gradeId);
                // The stored id came from a button of this same stage, so the rebuilt row contains
                // it.
                childAt.performClick();
            }
        }
    };
    private OnClickListener gradeOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            String gradeId = (String) v.getTag();
            String stage = (String) stageView.getTag();
            // Recorded before loading, so the choice survives switching to another stage and back.
            selected.put(stage, gradeId);
            showArticles(gradeId);
            highlight(gradeView, (TextView) v);
        }
    };
    private void showArticles(String gradeId) {
        List<Map<String, String>> articles = queryArticle(gradeId);
        articleAdapter.setData(articles);
    }

    public void setSelectedListener(SelectedListener listener) {
        this.selectedListener = listener;
    }

    /**
     * Forwards the adapter's selection to this view's own listener.
     */
    @Override
    public void onSelected(String aid) {
        selectedListener.onSelected(aid);
    }

    private List<Map<String, String>> queryArticle(String gradeId) {
        // The database is opened for each query and closed again before returning.
        dbUtil.open("anthology3.db");
        // The WHERE clause keeps only articles with a matching author, and the grade id is bound
        // as a parameter.
        String sql = "select a.id, a.title, u.name, u.dynasty "
                + "from article a left join author u "
                + "where a.authorid = u.id and a.gradeid = ?";
        Cursor cursor = dbUtil.query(sql, new String[]{gradeId});
        List<Map<String, String>> articles = new ArrayList<>();
        // Rows are read only when the query returned some; the keys match those read in
        // ArticleAdapter.onBindViewHolder.
        if (cursor.getCount() > 0) do {
            Map<String, String> article = new HashMap<>();
            articles.add(article);
            article.put("id", cursor.getString(0));
            article.put("title", cursor.getString(1));
            article.put("name", cursor.getString(2));
            article.put("dynasty", cursor.getString(3));
        } while (cursor.moveToNext());
        cursor.close();
        dbUtil.close();
        return articles;
    }

    private void queryStage() {
        dbUtil.open("anthology3.db");
        // Grouping by stage yields one row per stage, which becomes the entries of the stage row.
        Cursor cursor = dbUtil.query("select id, stage from grade group by stage order by id", new String[0]);
        stages = new ArrayList<>();
        do {
            Map<String, String> stage = new HashMap<>();
            stages.add(stage);
            stage.put("id", cursor.getString(0));
            stage.put("stage", cursor.getString(1));
        } while (cursor.moveToNext());
        cursor.close();
        // Columns are read by position: 0 as id, 1 as stage, 2 as grade.
        cursor = dbUtil.query("select * from grade order by id", new String[0]);
        grades = new ArrayList<>();
        do {
            Map<String, String> grade = new HashMap<>();
            grades.add(grade);
            grade.put("id", cursor.getString(0));
            grade.put("stage", cursor.getString(1));
            grade.put("grade", cursor.getString(2));
        } while (cursor.moveToNext());
        cursor.close();
        dbUtil.close();
    }

    public interface SelectedListener {
        void onSelected(String aid);
    }
}
