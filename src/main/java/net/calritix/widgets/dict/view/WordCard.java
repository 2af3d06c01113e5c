/*
 * Renders one Word as a card: the constructor inflates the layout into this LinearLayout and keeps
 * its five text views, and show() fills them. show() calls prepare() on the word first, so it
 * needs a Word whose raw strings have not been prepared yet. It then builds three styled texts:
 * interpretations with the part of speech padded into a column and a hanging indent, phrases with
 * each phrase colored, and synonym groups with each synonym list colored. It shows "略" when
 * phrases or synonyms are empty. getSnapshot turns the drawn card into a Bitmap.
 */
package net.calritix.widgets.dict.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.calritix.alertdialog.R;
import net.calritix.widgets.dict.model.Interpretation;
import net.calritix.widgets.dict.model.Phrase;
import net.calritix.widgets.dict.model.Synonym;
import net.calritix.widgets.dict.model.Word;
import net.ixrono.utils.StringUtils;

import org.json.JSONException;

public class WordCard extends LinearLayout {

    private TextView wordView;

    private TextView phoneticView;

    private TextView interpretationView;

    private TextView phraseView;

    private TextView synonymView;

    public WordCard(Context context) {
        this(context, null);
    }

    public WordCard(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.view_wordcard_, this, true);
        wordView = (TextView) findViewById(R.id.word);
        phoneticView = (TextView) findViewById(R.id.phonetic);
        interpretationView = (TextView) findViewById(R.id.interpretation);
        phraseView = (TextView) findViewById(R.id.phrase);
        synonymView = (TextView) findViewById(R.id.synonym);
    }

    public void show(Word word) throws JSONException {
        word.prepare();
        wordView.setText(word.getWord());
        phoneticView.setText(word.getPhonetic());
        List<Interpretation> inters = word.getInterpretation();
        StringBuilder sbd = new StringBuilder();
        for (Interpretation inter : inters) {
            String pos = inter.partOfSpeech;
            // pad the part of speech to 8 en-spaces so the meanings line up
            int append = 8 - pos.length();
            // For "n." of length 2, six en spaces are added. A part of speech of eight or more
            // characters gets none and runs straight into its meaning.
            if (append > 0) {
                for (int i = 0; i < append; i++) {
                    pos += "\u2002";
                }
            }
            sbd.append(pos);
            String semantic = inter.semantic;
            sbd.append(semantic);
            sbd.append("\n");
        }
        // The rest-line margin of the span is the width of eight en spaces in this view's font.
        // Wrapped lines of a meaning therefore start under the meaning column, while each first
        // line starts at 0 with its part of speech.
        float rawIndentWidth = interpretationView.getPaint().measureText("\u2002\u2002\u2002\u2002\u2002\u2002\u2002\u2002");
        SpannableString intersSpannable = new SpannableString(sbd.toString());
        LeadingMarginSpan.Standard what = new LeadingMarginSpan.Standard(0, (int) rawIndentWidth);
        intersSpannable.setSpan(what, 0, intersSpannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        interpretationView.setText(intersSpannable);
        List<Phrase> phrases = word.getPhrase();
        // After prepare() this list is never null; it is empty when the stored phrase array is
        // empty.
        if (phrases == null || phrases.size() == 0) {
            phraseView.setText("略");
        }
        else {
            sbd = new StringBuilder();
            List<Point> points = new ArrayList<>();
            for (Phrase phrase : phrases) {
                Point point = new Point();
                // x and y hold the start and end offsets of the colored part. For a first phrase
                // "take off", x is 0 and y is 12: the phrase plus its four trailing spaces.
                point.x = sbd.length();
                String phr = phrase.phrase;
                sbd.append(phr + "    ");
                point.y = sbd.length();
                points.add(point);
                String trans = phrase.translation;
                sbd.append(trans);
                sbd.append("\n");
            }
            SpannableString phrasesSpannable = new SpannableString(sbd.toString());
            for (Point point : points) {
                phrasesSpannable.setSpan(new ForegroundColorSpan(Color.rgb(0x35, 0xa1, 0xd4)), point.x, point.y, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            phraseView.setText(phrasesSpannable);
        }
        List<Synonym> synonyms = word.getSynonym();
        if (synonyms == null || synonyms.size() == 0) {
            synonymView.setText("略");
        }
        else {
            StringBuilder sbd1 = new StringBuilder();
            List<Point> points = new ArrayList<>();
            for (Synonym synonym : synonyms) {
                sbd1.append(synonym.wordType + " ");
                String trans = synonym.translation;
                sbd1.append(trans);
                sbd1.append("\n");
                Point point = new Point();
                // The offsets are taken after the newline, so only the joined synonym list is
                // colored; for ["a","b"] joined with ", " that is the four characters "a, b". The
                // trailing blank line separates groups.
                point.x = sbd1.length();
                sbd1.append(StringUtils.joinS(synonym.synonyms.toArray(), ", "));
                point.y = sbd1.length();
                points.add(point);
                sbd1.append("\n\n");
            }
            SpannableString synonymsSpannable = new SpannableString(sbd1.toString());
            for (Point point : points) {
                synonymsSpannable.setSpan(new ForegroundColorSpan(Color.rgb(0x35, 0xa1, 0xd4)), point.x, point.y, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            synonymView.setText(synonymsSpannable);
        }
    }

    public Bitmap getSnapshot() {
        // The cache is switched on so getDrawingCache can return the drawn card. When it returns
        // null, null is passed on to the caller.
        setDrawingCacheEnabled(true);
        Bitmap drawingCache = getDrawingCache();
        if (drawingCache == null) {
            return null;
        }
        Bitmap snapshot = Bitmap.createBitmap(drawingCache);
        setDrawingCacheEnabled(false);
        return snapshot;
    }
}
