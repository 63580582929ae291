package org.garbevik.bhashamithram.database;

/*** class to hold a word pair */

class WordPair {
    /**
     * Two strings stored as given, with no further checks.
     */
    String first, second;

    WordPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
