/*
 * Holds one recent-lookup row, built by getRecentWords from tabword, newtabword or thesaurus and
 * read through getters.
 */
package org.garbevik.bhashamithram.database;

public class SearchResult {


    int dictionary;
    int id;
    /**
     * For dictionary 1, word holds mal_word and meaning holds eng_word.
     */
    String word;
    String meaning;

    public SearchResult(int dictionary, int id, String word,String meaning) {

        this.dictionary =dictionary;
        this.id =id;
        this.word =word;
        this.meaning =meaning;
    }

    public int getId() {
        return id;
    }



    public String getMeaning() {
        return meaning;
    }


    public int getDictionary() {
        return dictionary;
    }

    public String getWord() {
        return word;
    }

    @Override
    public String toString() {

        // Gives the default Object text, not the word.
        return super.toString();
    }
}
