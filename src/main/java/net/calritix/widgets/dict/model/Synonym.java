package net.calritix.widgets.dict.model;

import java.util.List;

/**
 * Words of like meaning for one sense: the part of speech, the sense's translation and the words.
 */
public class Synonym {
    public String wordType;
    public String translation;
    public List<String> synonyms;
}
