/*
 * Drives the dictionary helper end to end. A search throws SQLiteException until the database file
 * has been fetched. getDictSource delivers the saved path through its callback, then returns that
 * path directly. Searches honour a result limit, and WordCard renders a found word's fields into
 * its text views.
 */
package net.calritix.widgets.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.widget.TextView;

import host.AppTest;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import net.calritix.alertdialog.R;
import net.calritix.widgets.dict.model.Word;
import net.calritix.widgets.dict.utils.DictUtil;
import net.calritix.widgets.dict.view.WordCard;

import org.junit.Test;

public class WordCardTest extends AppTest {

    /**
     * Reads one of the card's TextViews by its id; an id naming another kind of view would throw
     * ClassCastException.
     */
    private static String text(WordCard card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void theDictionaryIsDownloadedOnceThenSearchedAndAWordShownOnItsCard() throws Exception {
        Context context = application();
        DictUtil dict = new DictUtil(context);
        // before the dictionary is there a search cannot open it
        assertThrows(SQLiteException.class, () -> dict.search("app"));

        // The callback fills this holder when the file is saved. The first getDictSource call
        // returns null while the file is still coming. The later call, with a null callback,
        // returns the same path ending in .db3.
        AtomicReference<String> saved = new AtomicReference<>();
        assertNull(dict.getDictSource(saved::set));
        assertTrue(app.waitUntil(5000, () -> saved.get() != null));
        assertTrue(saved.get().endsWith(".db3"));
        assertEquals(saved.get(), dict.getDictSource(null));

        List<Word> words = dict.search("app");
        assertEquals(2, words.size());
        assertEquals("apple", words.get(0).getWord());
        // The limit applies to later searches, so the prefix that gave two words now gives one.
        dict.setLimit(1);
        assertEquals(1, dict.search("app").size());

        WordCard card = new WordCard(context);
        card.show(words.get(1));
        assertEquals("apply", text(card, R.id.word));
        assertEquals("/əˈplaɪ/", text(card, R.id.phonetic));
        assertEquals("v.\u2002\u2002\u2002\u2002\u2002\u2002申请; 应用; 涂抹\n", text(card, R.id.interpretation));
        assertEquals("apply for    申请\napply to    适用于\n", text(card, R.id.phrase));
        assertEquals("v. 使用\nuse, employ\n\n", text(card, R.id.synonym));

        // a word without phrases shows the short mark instead
        card.show(dict.search("happy").get(0));
        assertEquals("略", text(card, R.id.phrase));
    }
}
