package org.garbevik.bhashamithram.database;

/**
 * One row of a word search: its id, the word and its meaning.
 */
public class WordRecord {
    public int id;
    public String word;
    public String meaning;

    /**
     * Stores the values as given; none of them is checked.
     */
    public WordRecord(int id, String word, String meaning) {
        this.id = id;
        this.word = word;
        this.meaning = meaning;
    }
}
