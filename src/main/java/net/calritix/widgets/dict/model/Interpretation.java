package net.calritix.widgets.dict.model;

/**
 * One meaning of a word: its part of speech and the meaning.
 */
public class Interpretation {
    public String partOfSpeech;
    public String semantic;
}
