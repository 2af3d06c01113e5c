/*
 * Holds one dictionary entry as read from a database row and turns its three JSON text columns
 * into typed lists for display. The five public String fields are filled by reflection under their
 * own names. prepare() then parses interpretation, phrase and synonym the same way: it tidies the
 * text, wraps it so a top-level JSON array can be read through JSONObject, and builds one model
 * object per element. The list getters return null until prepare() has run, and because prepare()
 * overwrites the raw strings with their wrapped form, it is meant to run once per instance.
 */
package net.calritix.widgets.dict.model;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Word {

    public String word;

    public String phonetic;

    public String interpretation;

    public String phrase;

    public String synonym;

    private List<Interpretation> interpretations;

    private List<Phrase> phrases;

    private List<Synonym> synonyms;

    public Word() {
    }

    /**
     * Names of the public fields, which match the column names of the Words table.
     */
    public static String[] getFields() {
        // An instance is made only to reach the class. getFields returns public fields alone, so
        // the three private lists are left out and the result holds the five names word, phonetic,
        // interpretation, phrase and synonym.
        Word word = new Word();
        Class aClass = word.getClass();
        Field[] fields = aClass.getFields();
        String[] values = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            values[i] = fields[i].getName();
        }
        return values;
    }

    /**
     * All three raw strings must be non-null here, since each step starts by calling replaceAll on
     * one. Any text that is not a JSON array ends in JSONException.
     */
    public void prepare() throws JSONException {
        this.prepareInterpretations();
        this.preparePhrases();
        this.prepareSynonyms();
    }

    private void prepareInterpretations() throws JSONException {
        // Both replacements apply to the whole raw JSON text, so "a;b" becomes "a; b" and a double
        // em dash becomes three dots wherever they occur.
        this.interpretation = this.interpretation.replaceAll(";", "; ");
        this.interpretation = this.interpretation.replaceAll("——", "...");
        this.interpretations = new ArrayList<>();
        // For example [{"Semantic":"x"}] becomes {"value":[{"Semantic":"x"}]}, whose "value" key
        // getJSONArray then reads.
        this.interpretation = String.format("{\"value\":%s}", this.interpretation);
        final JSONObject object = new JSONObject(this.interpretation);
        JSONArray array = object.getJSONArray("value");
        final int len = array.length();
        for (int i = 0; i < len; i++) {
            Interpretation inter = new Interpretation();
            final JSONObject interObject = array.getJSONObject(i);
            // A missing key leaves that field as the new Interpretation already has it.
            if (interObject.has("PartOfSpeech")) {
                inter.partOfSpeech = interObject.getString("PartOfSpeech");
            }
            if (interObject.has("Semantic")) {
                inter.semantic = interObject.getString("Semantic");
            }
            this.interpretations.add(inter);
        }
    }

    private void preparePhrases() throws JSONException {
        this.phrase = this.phrase.replaceAll(";", "; ");
        this.phrase = this.phrase.replaceAll("——", "...");
        this.phrases = new ArrayList<>();
        this.phrase = String.format("{\"value\":%s}", this.phrase);
        final JSONObject object = new JSONObject(this.phrase);
        JSONArray array = object.getJSONArray("value");
        final int len = array.length();
        for (int i = 0; i < len; i++) {
            Phrase phr = new Phrase();
            final JSONObject phrObject = array.getJSONObject(i);
            if (phrObject.has("Phrase")) {
                phr.phrase = phrObject.getString("Phrase");
            }
            if (phrObject.has("Translation")) {
                phr.translation = phrObject.getString("Translation");
            }
            this.phrases.add(phr);
        }
    }

    private void prepareSynonyms() throws JSONException {
        this.synonym = this.synonym.replaceAll(";", "; ");
        this.synonym = this.synonym.replaceAll("——", "...");
        this.synonyms = new ArrayList<>();
        this.synonym = String.format("{\"value\":%s}", this.synonym);
        final JSONObject object = new JSONObject(this.synonym);
        JSONArray array = object.getJSONArray("value");
        final int len = array.length();
        for (int i = 0; i < len; i++) {
            Synonym syn = new Synonym();
            final JSONObject synObject = array.getJSONObject(i);
            if (synObject.has("WordType")) {
                syn.wordType = synObject.getString("WordType");
            }
            if (synObject.has("Translation")) {
                syn.translation = synObject.getString("Translation");
            }
            // Each Synonym always gets a list, which is empty when the element has no Synonyms
            // key.
            List<String> synList = new ArrayList<>();
            if (synObject.has("Synonyms")) {
                JSONArray synArray = synObject.getJSONArray("Synonyms");
                for (int j = 0; j < synArray.length(); j++) {
                    synList.add(synArray.getString(j));
                }
            }
            syn.synonyms = synList;
            this.synonyms.add(syn);
        }
    }

    public String getWord() {
        return word;
    }

    public String getPhonetic() {
        return phonetic;
    }

    /**
     * Returns the parsed list rather than the raw string field of the same name.
     */
    public List<Interpretation> getInterpretation() {
        return interpretations;
    }

    public List<Phrase> getPhrase() {
        return phrases;
    }

    public List<Synonym> getSynonym() {
        return synonyms;
    }
}
