package org.garbevik.bhashamithram.database;

/**
 * A partial transliteration with the flags that decide how the next syllable may extend it.
 */
class PendingMatch {
    String word;
    boolean allowSubstring;
    boolean selected;
    boolean pinned;

    /**
     * Stores the four values as given; no field is final, so holders may change them.
     */
    PendingMatch(String word, boolean allowSubstring, boolean selected, boolean pinned) {
        this.word = word;
        this.allowSubstring = allowSubstring;
        this.selected = selected;
        this.pinned = pinned;
    }
}
