package org.garbevik.bhashamithram.database;

/***
 * Holds an entry for a word
 */
public class WordEntry {
    String remainingKey;
    public String word;
    /**
     * When true, filterExistingWords also keeps the entry if the word minus its last character
     * matches as a prefix.
     */
    boolean allowSubstring = false;
    boolean selected = false;
    boolean pinned = false;
}
