package net.calritix.widgets.dict.model;

/**
 * A phrase with the word and its translation.
 */
public class Phrase {
    public String phrase;
    public String translation;
}
