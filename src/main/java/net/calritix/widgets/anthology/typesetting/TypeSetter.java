/*
 * Lays out an Article as individually positioned characters in fixed square cells. measure(width)
 * clears the shared list and derives margins, then runs the title, author, preface, body and
 * annotation steps in that order; each takes its starting y and returns the next section's y, so
 * the order matters. The body is one of three layouts: two columns of original and translation, a
 * centered poem, or indented prose. Each section places one non-blank character per cell as a
 * Granada, and getGranadas exposes the result.
 */
package net.calritix.widgets.anthology.typesetting;

import android.graphics.Paint;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.calritix.widgets.anthology.model.Article;
import net.calritix.widgets.anthology.model.Granada;

public class TypeSetter {

    /**
     * Used only to read font metrics and glyph widths; each section sets its own text size before
     * measuring, so the current size belongs to whichever section ran last.
     */
    private Paint paint;
    private Article article;
    /**
     * Holds the output of measure; it is cleared at the start of every measure call, so positions
     * from an earlier width do not accumulate.
     */
    private List<Granada> granadas;

    // 边距
    private float marginLeft;

    // 页面文本宽度
    private float contentWidth;

    // 页面宽度
    private float pageWidth;

    private boolean showTranslation = false;

    /**
     * Example: with contentWidth 800 and 26 cells per line, each cell is about 30.8 px wide and
     * the text size about 23.1.
     */
    private static final float TEXT_PROPORTION = 0.75f;// 文字大小占 文字单元格 比例
    private static final float MARGINS = 0.1f;// 页面边距占页面宽度的比例

    // 标题每行字符数
    private static final int TITLE_LETTERS_PER_LINE = 20;

    // 作者行每行字符数
    private static final int AUTHOR_LETTERS_PER_LINE = 30;

    // 序每行字符数
    private static final int PREFACE_LETTERS_PER_LINE = 30;

    // 内容每行字符数
    private static final int LETTERS_PER_LINE = 26;

    // 内容(注释)每行字符数
    private static final int ANNOTATION_LETTERS_PER_LINE = 34;

    // 译文每行字符数
    private static final int TRANSLATION_LETTERS_PER_LINE = 30;

    private final static int TEXT_COLOR = 0xFF000000;
    private final static int AUTHOR_TEXT_COLOR = 0xFF444444;
    private final static int PREFACE_TEXT_COLOR = AUTHOR_TEXT_COLOR;
    private final static int ANNOTATION_TEXT_COLOR = AUTHOR_TEXT_COLOR;
    private final static int TRANSLATION_TEXT_COLOR = AUTHOR_TEXT_COLOR;

    /**
     * Only stores the article; nothing is laid out until measure is called with a page width.
     */
    public TypeSetter(Article article) {
        this.article = article;
        granadas = new ArrayList<>();
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Read only inside measure, so a change takes effect only when measure runs again.
     */
    public void showTranslation(boolean enable) {
        showTranslation = enable;
    }

    /**
     * Must run before getGranadas returns anything, and again whenever the width or
     * showTranslation changes. The title, dynasty, author name and content are trimmed without
     * null checks, so they must be non-null; preface, translation and annotation may be null or
     * empty.
     */
    public void measure(float width) {
        granadas.clear();// 清空原队列
        this.pageWidth = width;

        // The margin applies on each side: a 1000 px page gets 100 px margins and an 800 px
        // content width.
        float marginWidth = pageWidth * MARGINS;
        this.marginLeft = marginWidth;
        contentWidth = pageWidth - marginWidth * 2;

        // The first row starts half a margin below the top, for example 50 px on a 1000 px page.
        float y = marginLeft / 2f;

        y = measureTitle(article.title.trim(), y);
        // Joins the dynasty, a bullet and the author name into one string, which is laid out as a
        // centered line.
        String author = String.format("%s•%s", article.dynasty.trim(), article.getAuthorName().trim());
        y = measureAuthor(author, y);
        // The first check keeps trim from running on null; the second skips a preface made only of
        // whitespace.
        if (!TextUtils.isEmpty(article.preface) && !TextUtils.isEmpty(article.preface.trim())) {
            y = measurePreface(article.preface.trim(), y);
        }

        // The two-column layout takes priority over the poetry layout whenever a translation is
        // present and enabled.
        if (showTranslation && !TextUtils.isEmpty(article.translation)) {// 显示译文
            y = measureContent(article.content.trim(), article.translation, y);
        } else if ("诗".equals(article.kind)) {
            y = measurePoetry(article.content.trim(), y);
        } else {
            y = measureContent(article.content.trim(), y);
        }

        if (!TextUtils.isEmpty(article.annotation) && !TextUtils.isEmpty(article.annotation.trim())) {
            y = measureAnnotation(article.annotation.trim(), y);
        }
    }

    /**
     * Places the title in 20 cells per line, starting each row at the column that centers the
     * whole string. text must be non-empty, because the first character's width is read with
     * substring(0, 1).
     */
    private float measureTitle(String text, float y) {
        float blockWidth = contentWidth / TITLE_LETTERS_PER_LINE;
        float textSize = blockWidth * TEXT_PROPORTION;

        paint.setTextSize(textSize);
        // ascent is negative and descent positive, so half the magnitude of their sum is how far
        // the baseline must sit below the cell's center line for the glyph to look vertically
        // centered.
        float baseLineY = Math.abs(paint.ascent() + paint.descent()) / 2;
        float centerLineY = blockWidth / 2;

        int maxRow = TITLE_LETTERS_PER_LINE;
        int maxColumn = TITLE_LETTERS_PER_LINE;
        // split("") yields one string per char; empty elements and whitespace chars are skipped
        // below, so spaces take up no cell.
        String[] words = text.split("");

        int row = 0;
        // Centering example: a 6-character title gives (20 - 6) / 2 = 7, so it fills cells 7
        // through 12. The count includes newlines and spaces, and titles of 20 or more characters
        // start at column 0.
        float column = Math.max(0f, (maxColumn - text.length()) / 2f);
        float bottom = 0f;
        // Only the first character is measured, and every cell uses this width to center its
        // glyph.
        float textWidth = paint.measureText(text.substring(0, 1));
        for (String word : words) {
            if (TextUtils.isEmpty(word)) {
                continue;
            }

            if (word.contains("\n")) {
                row++;
                column = Math.max(0f, (maxColumn - text.length()) / 2f);
                continue;
            }

            if (TextUtils.isEmpty(word.trim())) {
                continue;
            }

            // maxRow holds the number of cells per line; reaching it wraps to the next row and
            // restarts at the centered column.
            if (column >= maxRow) {// 换行
                column = Math.max(0f, (maxColumn - text.length()) / 2f);
                row++;
            }
            float x = column * blockWidth + marginLeft;
            float top = row * blockWidth + y;// 加上第一行字符的y
            bottom = top + blockWidth;

            // Centers the glyph horizontally in its cell; for example, a 40 px cell holding a 30
            // px glyph gets a 5 px shift.
            float centerX = (blockWidth - textWidth) / 2;
            x += centerX;// 调整w至字符正中心

            // 调整h至字符中心行
            top += centerLineY;
            top += baseLineY;

            Granada granada = new Granada();
            granada.text = word;
            granada.x = x;
            granada.y = top;
            granada.textSize = textSize;
            granada.color = TEXT_COLOR;

            granadas.add(granada);

            column++;
        }

        // Returns the bottom of the last placed cell plus a quarter margin, which becomes the
        // author line's start y.
        return bottom + marginLeft / 4;
    }

    /**
     * Uses the same centering scheme as the title, but with 30 cells per line and the author
     * color, and leaves half a margin below.
     */
    private float measureAuthor(String author, float y) {
        float blockWidth = contentWidth / AUTHOR_LETTERS_PER_LINE;
        float textSize = blockWidth * TEXT_PROPORTION;

        paint.setTextSize(textSize);
        float baseLineY = Math.abs(paint.ascent() + paint.descent()) / 2;
        float centerLineY = blockWidth / 2;

        int maxRow = AUTHOR_LETTERS_PER_LINE;
        int maxColumn = AUTHOR_LETTERS_PER_LINE;
        String[] words = author.split("");

        int row = 0;
        float column = Math.max(0f, (maxColumn - author.length()) / 2f);
        float bottom = 0f;
        float textWidth = paint.measureText(author.substring(0, 1));
        for (String word : words) {
            if (TextUtils.isEmpty(word)) {
                continue;
            }

            if (word.contains("\n")) {
                row++;
                column = Math.max(0f, (maxColumn - author.length()) / 2f);
                continue;
            }

            if (TextUtils.isEmpty(word.trim())) {
                continue;
            }

            if (column >= maxRow) {// 换行
                column = Math.max(0f, (maxColumn - author.length()) / 2f);
                row++;
            }
            float x = column * blockWidth + marginLeft;
            float top = row * blockWidth + y;// 加上第一行字符的y
            bottom = top + blockWidth;

            float centerX = (blockWidth - textWidth) / 2;
            x += centerX;// 调整w至字符正中心

            // 调整h至字符中心行
            top += centerLineY;
            top += baseLineY;

            Granada granada = new Granada();
            granada.text = word;
            granada.x = x;
            granada.y = top;
            granada.textSize = textSize;
            granada.color = AUTHOR_TEXT_COLOR;

            granadas.add(granada);

            column++;
        }

        return bottom + marginLeft / 2;
    }

    /**
     * Lays out the preface as indented prose: each paragraph starts at column 2, wrapped lines
     * start at column 0, and a newline moves down a single row.
     */
    private float measurePreface(String preface, float y) {
        float blockWidth = contentWidth / PREFACE_LETTERS_PER_LINE;
        float textSize = blockWidth * TEXT_PROPORTION;

        paint.setTextSize(textSize);
        float baseLineY = Math.abs(paint.ascent() + paint.descent()) / 2;
        float centerLineY = blockWidth / 2;

        int maxRow = PREFACE_LETTERS_PER_LINE;
        String[] words = preface.split("");

        int row = 0, column = 2;// 首两列空格
        float bottom = 0f;
        float textWidth = paint.measureText(preface.substring(0, 1));
        for (String word : words) {
            if (TextUtils.isEmpty(word)) {
                continue;
            }

            if (word.contains("\n")) {
                column = 2;
                row++;
                continue;
            }

            if (TextUtils.isEmpty(word.trim())) {
                continue;
            }

            // Exact equality is enough here because column starts at 0 or 2 and rises by one per
            // placed character, so it reaches 30 before it could pass it.
            if (column == maxRow) {// 换行
                column = 0;
                row++;
            }
            float x = column * blockWidth + marginLeft;
            float top = row * blockWidth + y;// 加上第一行字符的y
            bottom = top + blockWidth;

            float centerX = (blockWidth - textWidth) / 2;
            x += centerX;// 调整w至字符正中心

            // 调整h至字符中心行
            top += centerLineY;
            top += baseLineY;

            Granada granada = new Granada();
            granada.text = word;
            granada.x = x;
            granada.y = top;
            granada.textSize = textSize;
            granada.color = PREFACE_TEXT_COLOR;

            granadas.add(granada);

            column++;
        }

        return bottom + marginLeft / 2;
    }

    /**
     * Prose layout for the body. It works like the preface but uses 26 cells per line, and a
     * newline advances two rows, leaving a blank row between paragraphs; it returns a full margin
     * below.
     */
    private float measureContent(String content, float y) {
        float blockWidth = contentWidth / LETTERS_PER_LINE;
        float textSize = blockWidth * TEXT_PROPORTION;

        paint.setTextSize(textSize);
        float baseLineY = Math.abs(paint.ascent() + paint.descent()) / 2;
        float centerLineY = blockWidth / 2;

        int maxRow = LETTERS_PER_LINE;
        String[] words = content.split("");

        int row = 0, column = 2;// 首两列空格
        float bottom = 0f;
        float textWidth = paint.measureText(content.substring(0, 1));
        for (String word : words) {
            if (TextUtils.isEmpty(word)) {
                continue;
            }

            if (word.contains("\n")) {
                column = 2;
                row = row + 2;
                continue;
            }

            if (TextUtils.isEmpty(word.trim())) {
                continue;
            }

            if (column == maxRow) {// 换行
                column = 0;
                row++;
            }
            float x = column * blockWidth + marginLeft;
            float top = row * blockWidth + y;// 加上第一行字符的y
            bottom = top + blockWidth;

            float centerX = (blockWidth - textWidth) / 2;
            x += centerX;// 调整w至字符正中心

            // 调整h至字符中心行
            top += centerLineY;
            top += baseLineY;

            Granada granada = new Granada();
            granada.text = word;
            granada.x = x;
            granada.y = top;
            granada.textSize = textSize;
            granada.color = TEXT_COLOR;

            granadas.add(granada);

            column++;
        }

        return bottom + marginLeft;
    }

    /**
     * Two-column layout that pairs the i-th content paragraph, split on newlines, with the i-th
     * translation paragraph. Each pair starts at the same y, and the next pair starts below
     * whichever column ended lower. Both strings must be non-empty for the substring(0, 1) width
     * measurements.
     */
    private float measureContent(String content, String translation, float y) {
        String[] vs = content.split("\n");
        String[] ws = translation.split("\n");

        float contentBlockWidth = contentWidth / LETTERS_PER_LINE;
        float translationBlockWidth = contentWidth / TRANSLATION_LETTERS_PER_LINE;

        float contentTextSize = contentBlockWidth * TEXT_PROPORTION;
        // The content size must be set before reading its metrics and first-glyph width, and only
        // then replaced with the translation size; reordering these steps would mix the two sizes'
        // measurements.
        paint.setTextSize(contentTextSize);

        float contentBaseLineY = Math.abs(paint.ascent() + paint.descent()) / 2;
        float contentCenterLineY = contentBlockWidth / 2;

        float contentTextWidth = paint.measureText(content.substring(0, 1));

        float translationTextSize = translationBlockWidth * TEXT_PROPORTION;
        paint.setTextSize(translationTextSize);

        float translationBaseLineY = Math.abs(paint.ascent() + paint.descent()) / 2;
        float translationCenterLineY = translationBlockWidth / 2;

        float translationTextWidth = paint.measureText(translation.substring(0, 1));

        // Weights each column by the area its characters need, character count times cell area, so
        // the longer text gets a proportionally wider column.
        float cv = content.length() * contentBlockWidth * contentBlockWidth;
        float tv = translation.length() * translationBlockWidth * translationBlockWidth;
        float blockMargin = marginLeft / 2;// 注释及译文与正文块的缝隙
        // Example with contentWidth 800 and marginLeft 100: 100 content and 300 translation
        // characters give weights of about 94,675 and 213,333. Of the 750 px left after the 50 px
        // gap, the content gets about 230.5 px (7 cells of 30.8) and the translation about 519.5
        // px (19 cells of 26.7).
        float contentColumnWidth = (contentWidth - blockMargin) * cv / (cv + tv);
        float translationColumnWidth = (contentWidth - blockMargin) * tv / (cv + tv);

        // 正文栏每行字符数
        int contentLettersPerLine = (int) (contentColumnWidth / contentBlockWidth);

        // 译文栏每行字符数
        int translationLettersPerLine = (int) (translationColumnWidth / translationBlockWidth);

        // Loops over the longer paragraph list; a side with no paragraph at index i places nothing
        // for that pair.
        int maxLines = ws.length > vs.length ? ws.length : vs.length;

        // 左右两栏间距，块与块之间的间距
        float blockMargin2left = contentColumnWidth + marginLeft + blockMargin;

        // These are not reset per pair, so a side without a paragraph keeps an earlier bottom that
        // lies above the current y, and the other side's bottom decides.
        float cBottom = 0f;// 正文栏底部Y值
        float tBottom = 0f;// 译文栏底部Y值
        for (int i = 0; i < maxLines; i++) {
            if (i < vs.length) {// 每段内容与对应译文为一批次进行打印
                String[] words = vs[i].split("");

                int row = 0, column = 2;// 每行首行空格从第2个字符开始

                for (String word : words) {
                    if (TextUtils.isEmpty(word)) {
                        continue;
                    }

                    if (word.contains("\n")) {
                        column = 2;
                        row = row + 2;
                        continue;
                    }

                    if (TextUtils.isEmpty(word.trim())) {
                        continue;
                    }

                    // Wraps at the per-column capacity computed above rather than at the
                    // full-width constant.
                    if (column == contentLettersPerLine) {// 换行
                        column = 0;
                        row++;
                    }
                    float x = column * contentBlockWidth + marginLeft;
                    float top = row * contentBlockWidth + y;// 加上第一行字符的Y值
                    cBottom = top + contentBlockWidth;

                    float centerX = (contentBlockWidth - contentTextWidth) / 2;
                    x += centerX;// 调整X值至字符正中心

                    // 调整Y至字符中心行
                    top += contentCenterLineY;// 对齐字符居中行
                    top += contentBaseLineY;// 对齐基线

                    Granada granada = new Granada();
                    granada.text = word;
                    granada.x = x;
                    granada.y = top;
                    granada.textSize = contentTextSize;
                    granada.color = TEXT_COLOR;

                    granadas.add(granada);

                    column++;
                }

            }

            if (i < ws.length) {// 对应段落的译文
                String[] words = ws[i].split("");

                int row = 0, column = 2;// 每行首行空格从第2个字符开始
                for (String word : words) {
                    if (TextUtils.isEmpty(word)) {
                        continue;
                    }

                    if (word.contains("\n")) {
                        column = 2;
                        row = row + 2;
                        continue;
                    }

                    if (TextUtils.isEmpty(word.trim())) {
                        continue;
                    }

                    if (column == translationLettersPerLine) {// 换行
                        column = 0;
                        row++;
                    }
                    float x = column * translationBlockWidth + blockMargin2left;
                    float top = row * translationBlockWidth + y;// 加上第一行字符的Y值
                    tBottom = top + translationBlockWidth;

                    float centerX = (translationBlockWidth - translationTextWidth) / 2;
                    x += centerX;// 调整X值至字符正中心

                    // 调整Y至字符中心行
                    top += translationCenterLineY;// 对齐字符居中行
                    top += translationBaseLineY;// 对齐基线

                    Granada granada = new Granada();
                    granada.text = word;
                    granada.x = x;
                    granada.y = top;
                    granada.textSize = translationTextSize;
                    granada.color = TRANSLATION_TEXT_COLOR;

                    granadas.add(granada);

                    column++;
                }
            }

            y = cBottom > tBottom ? cBottom : tBottom;// 取两栏中较长的那一栏的bottom作为下一批次打印的y
            y += contentBlockWidth;// 两批次之间的间隔
        }

        // Adds a full margin after the last pair, on top of the one-cell gap already added in the
        // loop.
        return y + marginLeft;
    }

    /**
     * Lays out a poem with every line starting at the same column, chosen to center the first
     * line, and a blank row between lines.
     */
    private float measurePoetry(String poetry, float y) {
        float blockWidth = contentWidth / LETTERS_PER_LINE;
        float textSize = blockWidth * TEXT_PROPORTION;

        paint.setTextSize(textSize);
        float baseLineY = Math.abs(paint.ascent() + paint.descent()) / 2;
        float centerLineY = blockWidth / 2;

        int maxRow = LETTERS_PER_LINE;

        String[] paragraphs = poetry.split("\n");
        int pLength = paragraphs[0].trim().length();
        // Example: a 12-character first line gives (26 - 12) / 2 + 0.5 = 7.5, so each line begins
        // half a cell past column 7, and column stays fractional for the whole poem.
        float startColumn = (LETTERS_PER_LINE - pLength) / 2f + 0.5f;// 按首段长度居中的起始列

        String[] words = poetry.split("");

        int row = 0;
        float column = startColumn;
        float bottom = 0f;
        float textWidth = paint.measureText(poetry.substring(0, 1));
        for (String word : words) {
            if (TextUtils.isEmpty(word)) {
                continue;
            }

            // Each newline returns to the shared start column and skips a row, so lines stay
            // left-aligned with the first line.
            if (word.contains("\n")) {
                column = startColumn;
                row = row + 2;
                continue;
            }

            if (TextUtils.isEmpty(word.trim())) {
                continue;
            }

            if (column == maxRow) {// 换行
                column = startColumn;
                row++;
            }
            float x = column * blockWidth + marginLeft;
            float top = row * blockWidth + y;// 加上第一行字符的y
            bottom = top + blockWidth;

            float centerX = (blockWidth - textWidth) / 2;
            x += centerX;// 调整w至字符正中心

            // 调整h至字符中心行
            top += centerLineY;
            top += baseLineY;

            Granada granada = new Granada();
            granada.text = word;
            granada.x = x;
            granada.y = top;
            granada.textSize = textSize;
            granada.color = TEXT_COLOR;

            granadas.add(granada);

            column++;

        }

        return bottom + marginLeft;
    }

    /**
     * Lays out the annotation flush left with 34 smaller cells per line; a newline moves straight
     * to the next row, with no blank row in between.
     */
    private float measureAnnotation(String annotation, float y) {
        float blockWidth = contentWidth / ANNOTATION_LETTERS_PER_LINE;
        float textSize = blockWidth * TEXT_PROPORTION;

        paint.setTextSize(textSize);
        float baseLineY = Math.abs(paint.ascent() + paint.descent()) / 2;
        float centerLineY = blockWidth / 2;

        int maxRow = ANNOTATION_LETTERS_PER_LINE;
        String[] words = annotation.split("");

        int row = 0, column = 0;// 首列无空格
        float bottom = 0f;
        float textWidth = paint.measureText(annotation.substring(0, 1));
        for (String word : words) {
            if (TextUtils.isEmpty(word)) {
                continue;
            }

            if (word.contains("\n")) {
                column = 0;
                row++;
                continue;
            }

            if (TextUtils.isEmpty(word.trim())) {
                continue;
            }

            if (column == maxRow) {// 换行
                column = 0;
                row++;
            }
            float x = column * blockWidth + marginLeft;
            float top = row * blockWidth + y;// 加上第一行字符的y
            bottom = top + blockWidth;

            float centerX = (blockWidth - textWidth) / 2;
            x += centerX;// 调整w至字符正中心

            // 调整h至字符中心行
            top += centerLineY;
            top += baseLineY;

            Granada granada = new Granada();
            granada.text = word;
            granada.x = x;
            granada.y = top;
            granada.textSize = textSize;
            granada.color = ANNOTATION_TEXT_COLOR;

            granadas.add(granada);

            column++;
        }

        // Returns the bare bottom of the last cell, with no trailing margin; measure stores it but
        // lays out nothing after the annotation.
        return bottom;
    }

    /**
     * Returns the internal list itself, so a later measure call clears and refills the same
     * instance the caller holds.
     */
    public List<Granada> getGranadas() {
        return granadas;
    }

}
