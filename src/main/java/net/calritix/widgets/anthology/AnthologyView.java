/*
 * Shows a classical text read from the anthology SQLite database, typeset by TypeSetter and drawn
 * by Painter inside a virtual rectangle, with small overlay buttons for the menu, the
 * original/translation switch and audio. initialize stores params and posts initView together with
 * the first article load. onSelected queries the article and its author, builds and measures a
 * TypeSetter, then prepares the audio source. translate maps the virtual rectangle through the
 * matrix, and cleverLayout posts a re-measure and redraw. Player clicks are forwarded to the host
 * through onStateChangeListener.
 */
package net.calritix.widgets.anthology;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;

import net.calritix.widgets.DbUtil;
import net.calritix.widgets.Widget;
import net.calritix.widgets.WidgetParams;
import net.calritix.widgets.anthology.menu.MenuView;
import net.calritix.widgets.anthology.model.Article;
import net.calritix.widgets.anthology.typesetting.Painter;
import net.calritix.widgets.anthology.typesetting.TypeSetter;
import net.ixrono.utils.HttpUtil;
import net.ixrono.utils.Md5Utils;

public class AnthologyView extends Widget implements MenuView.SelectedListener, Player.PlayerListener {

    public static final String DBNAME = "anthology3.db";
    /**
     * %s takes the article id; getPalySource appends a random number after the trailing ?.
     */
    private static final String baseUrl = "http://static1.media-cdn.example/web/sitestatic/wkb/wkb_audios/article/%s.mp3?";
    private Painter painter;
    private TypeSetter typeSetter;
    /**
     * Width used at the last measure; it starts at 0, so the first layout with a real width
     * triggers a measure.
     */
    private float lastPageWidth;
    private float pageWidth;
    private MenuView menuView;
    private Player player;
    private TextView original;
    private TextView translation;
    /**
     * Article area in the coordinates the host's matrix transforms. It is the same object as
     * params.virtualRectF, so mapping it also updates params.
     */
    private RectF virtualRectF;
    private Article article;

    /**
     * ----------------------------------------------
     * construct
     * ----------------------------------------------
     */
    public AnthologyView(Context context) {
        this(context, null);
    }

    private DbUtil dbUtil;

    public AnthologyView(Context context, AttributeSet attrs) {

        super(context, attrs);

        setBackgroundColor(Color.TRANSPARENT);

        // FrameLayout skips onDraw by default; without this the text would never be painted.
        setWillNotDraw(false);

        virtualRectF = new RectF();

        dbUtil = new DbUtil(context);

        painter = new Painter();
    }

    /**
     * ----------------------------------------------
     * initialize
     * ----------------------------------------------
     */
    @Override
    public void initialize(WidgetParams params) {
        this.params = params;

        // bind articleid, jump to reading
        post(new Runnable() {
            @Override
            public void run() {
                // Runs later on the UI thread, after the rest of initialize, so virtualRectF is in
                // place when onSelected measures against its width. The children must exist before
                // onSelected touches original and player.
                initView();

                if (AnthologyView.this.params.articleId != null) {
                    onSelected(AnthologyView.this.params.articleId);
                } else {
                    // no article yet, show the menu
                    showMenu();
                }
            }
        });

        // create virtual rect
        if (params.virtualRectF == null) {
            // A params without a virtual rect gets one copied from its bounds; a params that
            // already has one keeps it, so earlier transforms carry over.
            virtualRectF.left = params.left;
            virtualRectF.top = params.top;
            virtualRectF.right = params.right;
            virtualRectF.bottom = params.bottom;
            params.virtualRectF = virtualRectF;
        } else {
            virtualRectF = params.virtualRectF;
        }

        // Hands the rect's top-left corner to the painter as its drawing offset.
        painter.translate(virtualRectF.left, virtualRectF.top);
    }

    /**
     * ----------------------------------------------
     * translate
     * ----------------------------------------------
     */
    @Override
    public void translate(Matrix matrix) {
        // virtual rect
        matrix.mapRect(virtualRectF);
        // scrollx, scrolly
        painter.translate(virtualRectF.left, virtualRectF.top);
        // layout
        cleverLayout(null);
    }

    /**
     * ----------------------------------------------
     * cleverLayout
     * ----------------------------------------------
     */
    @Override
    public void cleverLayout(WidgetParams params) {
        // The params argument is ignored. The posted work runs on the UI thread, re-measures only
        // when the width has changed, and then redraws.
        post(new Runnable() {
            @Override
            public void run() {
                requestChildrenLayout();
                invalidate();
            }
        });
    }

    /**
     * ----------------------------------------------
     * endSignal
     * ----------------------------------------------
     */
    @Override
    public void endSignal() {
        // player exists only once the posted initView has run.
        player.pause();
    }

    /**
     * ----------------------------------------------
     * children measure and layout
     * ----------------------------------------------
     */
    private void requestChildrenLayout() {

        if (typeSetter == null) {
            return;
        }

        pageWidth = virtualRectF.width();

        // Changes of 2 px or less skip the re-measure: going from 600 to 601.5 does nothing, while
        // going from 600 to 603 measures at 603.
        if (Math.abs(lastPageWidth - pageWidth) > 2) {
            lastPageWidth = pageWidth;
            typeSetter.measure(lastPageWidth);
        }
    }

    /**
     * ----------------------------------------------
     * draw
     * ----------------------------------------------
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // typeSetter is null until an article has been selected.
        if (typeSetter == null) {
            return;
        }

        painter.draw(canvas, typeSetter.getGranadas());
    }

    /**
     * ----------------------------------------------
     * interaction
     * ----------------------------------------------
     */
    private int colorOff = Color.parseColor("#ccffffff");
    /**
     * colorOn marks whichever of original and translation is active; colorOff is the background of
     * the other buttons.
     */
    private int colorOn = Color.parseColor("#aa999999");

    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            if (typeSetter == null) {
                return;
            }

            // Dispatches on the tags set in initView; a clicked view without a tag would make the
            // String switch throw.
            String tag = (String) v.getTag();

            switch (tag) {
                case "translation":

                    params.articleState = Widget.ANTHOLOGY_TRANSLATION;

                    original.setBackgroundColor(colorOff);
                    translation.setBackgroundColor(colorOn);

                    typeSetter.showTranslation(true);
                    // Re-measures at pageWidth, the width from the last requestChildrenLayout,
                    // because the shown text changes with the mode.
                    typeSetter.measure(pageWidth);
                    invalidate();
                    break;
                case "original":

                    params.articleState = Widget.ANTHOLOGY_ORIGINAL;

                    original.setBackgroundColor(colorOn);
                    translation.setBackgroundColor(colorOff);

                    typeSetter.showTranslation(false);
                    typeSetter.measure(pageWidth);
                    invalidate();
                    break;
                case "next":
                    // Ids are treated as consecutive integers: article "41" moves to "42". A
                    // non-numeric id throws NumberFormatException here, outside any catch.
                    int id = Integer.valueOf(params.articleId);
                    params.articleId = String.valueOf(id + 1);
                    onSelected(params.articleId);

                    break;
                case "menu":
                    showMenu();
                    break;
            }
        }
    };

    /**
     * init anthology interaction view
     */
    private void initView() {

        /**
         * TextView menu
         */
        TextView menu = new TextView(getContext());
        // Sizes and margins in this method are raw pixels.
        menu.setText("目\n录");
        menu.setTag("menu");
        menu.setEms(1);
        menu.setTextSize(12);
        menu.setGravity(Gravity.CENTER);
        menu.setOnClickListener(onClickListener);
        menu.setBackgroundColor(colorOff);

        LayoutParams mlp = new LayoutParams(50, 90);
        mlp.gravity = Gravity.LEFT | Gravity.BOTTOM;
        mlp.leftMargin = 40;
        mlp.bottomMargin = 60;

        addView(menu, mlp);

        /**
         * play btn
         */
        player = new Player(getContext());
        player.setPlayerListener(this);

        LayoutParams pLp = new LayoutParams(80, 80);
        pLp.gravity = Gravity.LEFT | Gravity.BOTTOM;
        pLp.leftMargin = 30;
        pLp.bottomMargin = 160;

        addView(player, pLp);

        /**
         * TextView translation
         */
        translation = new TextView(getContext());
        translation.setText("译文");
        translation.setTag("translation");
        translation.setTextSize(12);
        translation.setGravity(Gravity.CENTER);
        translation.setOnClickListener(onClickListener);

        // Any state other than ANTHOLOGY_ORIGINAL, null included, highlights translation; original
        // below uses the mirror test.
        if (Widget.ANTHOLOGY_ORIGINAL.equals(params.articleState)) {
            translation.setBackgroundColor(colorOff);
        } else {
            translation.setBackgroundColor(colorOn);
        }

        LayoutParams tLp = new LayoutParams(90, 50);
        tLp.gravity = Gravity.RIGHT | Gravity.TOP;
        tLp.topMargin = 40;
        tLp.rightMargin = 40;
        addView(translation, tLp);

        /**
         * TextView original
         */
        original = new TextView(getContext());
        original.setText("原文");
        original.setTag("original");
        original.setTextSize(12);
        original.setGravity(Gravity.CENTER);
        original.setOnClickListener(onClickListener);

        if (Widget.ANTHOLOGY_ORIGINAL.equals(params.articleState)) {
            original.setBackgroundColor(colorOn);
        } else {
            original.setBackgroundColor(colorOff);
        }

        LayoutParams oLp = new LayoutParams(90, 50);
        oLp.gravity = Gravity.RIGHT | Gravity.TOP;
        oLp.topMargin = 40;
        // Being 90 px wide and 130 px from the right, original sits directly left of translation,
        // which spans 40 to 130 px from the right edge.
        oLp.rightMargin = 130;
        addView(original, oLp);

        TextView next = new TextView(getContext());
        next.setText("下一篇");
        next.setTag("next");
        next.setTextSize(12);
        next.setGravity(Gravity.CENTER);
        next.setOnClickListener(onClickListener);
        next.setBackgroundColor(colorOff);

        LayoutParams nlp = new LayoutParams(80, 40);
        nlp.gravity = Gravity.RIGHT | Gravity.TOP;
        nlp.topMargin = 40;
        nlp.rightMargin = 200;
        next.setVisibility(View.INVISIBLE);

        addView(next, nlp);

        menuView = new MenuView(getContext());

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        menuView.setVisibility(View.INVISIBLE);
        menuView.setSelectedListener(this);

        // Added last and matching the parent, so when visible it covers the other children.
        addView(menuView, layoutParams);
    }

    private void showMenu() {
        menuView.setVisibility(View.VISIBLE);
    }

    private void hideMenu() {
        menuView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void play(String source) {
        // Forwards Player events to the host; they are dropped when no listener is set.
        if (onStateChangeListener != null) {
            onStateChangeListener.play(source);
        }
    }

    @Override
    public void pause() {
        if (onStateChangeListener != null) {
            onStateChangeListener.pause();
        }
    }

    @Override
    public void onSelected(String aid) {

        try {
            // A null id closes the widget through the host only when nothing is loaded; if an
            // article is already shown, it just returns.
            if (aid == null) {
                if (params.articleId == null) {
                    onStateChangeListener.close(ANTHOLOGY);
                }
                return;
            }

            // articleId is set before the queries, so a failed query still leaves the new id in
            // params. Every exception is caught and only printed.
            params.articleId = aid;

            article = queryAuthor(queryArticle(aid));

            // A fresh TypeSetter is built per article, showing the translation only when
            // articleState equals ANTHOLOGY_TRANSLATION.
            typeSetter = new TypeSetter(article);
            typeSetter.showTranslation(Widget.ANTHOLOGY_TRANSLATION.equals(params.articleState));
            typeSetter.measure(virtualRectF.width());

            cleverLayout(null);
            hideMenu();

            // The article's typesetting value must parse as an int resource id.
            onStateChangeListener.setBackgroundResoure(Integer.valueOf(article.typesetting));

            original.performLongClick();

            // The player stays hidden and paused until getPalySource finds the audio cached or the
            // download reports something other than 404.
            player.setVisibility(GONE);
            player.pause();

            String url = getPalySource(aid);
            player.show(url);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overloads the base three-argument version. It also makes the player visible, either at once
     * for a cached file or from onCompleteListener after a fetch.
     */
    private String getPalySource(String anthologyid) {

        String prefix = "BAIYUTANG_";
        // The cache name is the MD5 of a fixed prefix plus the id, so each article maps to one
        // cache file.
        String sign = Md5Utils.getMD5(prefix + anthologyid);

        String cachefile = String.format(cachePath, sign);
        File file = new File(cachefile);

        String url;

        url = String.format(baseUrl, anthologyid) + Math.random();

        if (file.exists()) {
            url = cachefile;
            player.setVisibility(VISIBLE);
        } else {
            HttpUtil httpUtil = new HttpUtil();
            httpUtil.setOnCompleteListener(onCompleteListener);
            httpUtil.getSource(url, cachefile);
        }

        return url;
    }

    private HttpUtil.OnCompleteListener onCompleteListener = new HttpUtil.OnCompleteListener() {
        @Override
        public void onComplete(String source) {
            // Any result except the literal "404" counts as a usable source.
            if (!"404".equals(source)) {
                player.setVisibility(VISIBLE);
            }
        }
    };

    /**
     * query article data
     *
     * @param aid
     * @return Article
     */
    private Article queryArticle(String aid) throws NoSuchFieldException, IllegalAccessException {

        // Each query opens and closes the database itself; the finally block releases the cursor
        // and the database even when a lookup throws.
        dbUtil.open(DBNAME);

        String sql = "select * from article where id = ?";
        Cursor cursor = dbUtil.query(sql, new String[]{String.valueOf(aid)});

        try {
            Article article = new Article();

            String[] fields = Article.getFields();

            // Each name from Article.getFields() is both a column and a declared field, filled by
            // reflection with the column's string value. A name missing as a field throws
            // NoSuchFieldException.
            for (int i = 0; i < fields.length; i++) {
                int ci = cursor.getColumnIndex(fields[i]);
                String cs = cursor.getString(ci);
                Field field = article.getClass().getDeclaredField(fields[i]);
                field.setAccessible(true);
                field.set(article, cs);
            }

            return article;
        } finally {
            cursor.close();
            dbUtil.close();
        }
    }

    /**
     * query Author data
     *
     * @param article
     * @return Article
     */
    private Article queryAuthor(Article article) {

        dbUtil.open(DBNAME);

        String sql = "select * from author where id = ?";
        // Author columns are read by fixed positions 1, 2, 4 and 5, so this depends on the author
        // table's column order.
        Cursor cursor = dbUtil.query(sql, new String[]{String.valueOf(article.authorid)});

        try {
            article.setAuthorName(cursor.getString(1));
            article.setAuthorIntroduce(cursor.getString(2));
            article.setAuthorBirth(cursor.getString(4));
            article.setAuthorDeath(cursor.getString(5));
        } finally {
            cursor.close();
            dbUtil.close();
        }

        return article;
    }
}
