/*
 * Turns a Latin-letter key into Malayalam spellings, breadth-first. transliterate seeds one empty
 * candidate. expandCandidates then replaces each unfinished candidate with every one-syllable
 * extension that addPrefixMatches builds from matchSyllable and matchChillu. Candidates with no
 * key left are collected and checked against the dictionary by type. The candidates field is the
 * working list, rebuilt each round, and the static tables are built on the first matchSyllable
 * call. As loader callbacks, onCreateLoader keeps the WORD argument and makes a WordListLoader,
 * and onLoadFinished passes the result and that word to the listener.
 */
package org.garbevik.bhashamithram.database;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import java.util.ArrayList;

public class TransliterationLoader implements LoaderManager.LoaderCallbacks<ArrayList<WordEntry>> {
    private int type;
    private Context context;
    private ResultListener listener;
    /**
     * Query from the latest onCreateLoader call, handed back with each result.
     */
    String word;
    /**
     * Working list for the current expansion round; addPrefixMatches appends to it and
     * transliterate reads it after each round.
     */
    private ArrayList<WordEntry> candidates = new ArrayList<WordEntry>();
    private DictionaryDatabase database = null;

    /**
     * Mapping tables shared by every instance; matchSyllable builds all four together while vowels
     * is still null.
     */
    private static ArrayList<WordPair> vowels;
    private static ArrayList<WordPair> consonants;
    private static ArrayList<WordPair> vowelSigns;
    private static ArrayList<WordPair> chillus;

    public interface ResultListener {
        void onResult(ArrayList<WordEntry> matches,String word);
    }

    public TransliterationLoader(Context context, int type, ResultListener listener) {
        // If opening the dictionary fails, the error is dropped and database stays null, so later
        // lookups return no words.
        try {
            database = new DictionaryDatabase(context);
        } catch (Exception e) {
            e.getLocalizedMessage();
        }

        this.type = type;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Tries every leading part of the key as the next syllable and queues the
     * resulting partial words with the rest of the key still to be consumed.
     */
    private String addPrefixMatches(String key, String prefix, boolean allowSubString, boolean selected, boolean pinned) {
        if (key.length() == 0) {
            return prefix;
        }

        // Every length from 1 to the whole key is tried, so "kha" queues "k", "kh" and "kha"
        // readings, each carrying the rest of its key.
        for (int i = 1; i <= key.length(); i++) {
            String syllable = key.substring(0, i);
            try {
                // Each reading of the syllable becomes its own entry, so one key can branch into
                // several partial words in a single round.
                ArrayList<PendingMatch> matches = matchSyllable(syllable, prefix, allowSubString, selected, pinned);

                if (matches.size() > 0) {
                    for (PendingMatch match : matches) {
                        WordEntry entry = new WordEntry();
                        entry.remainingKey = key.substring(i, key.length());
                        entry.word = match.word;
                        entry.allowSubstring = match.allowSubstring;
                        entry.selected = match.selected;
                        entry.pinned = match.pinned;
                        candidates.add(entry);
                    }
                }

                // Chillu endings are tried only after at least one letter, so a word never starts
                // with one.
                if (prefix.length() > 0) {
                    ArrayList<PendingMatch> chilluMatches = matchChillu(syllable, prefix);
                    if (chilluMatches.size() > 0) {
                        for (PendingMatch match : chilluMatches) {
                            WordEntry entry = new WordEntry();
                            entry.remainingKey = key.substring(i, key.length());
                            entry.word = match.word;
                            entry.allowSubstring = match.allowSubstring;
                            entry.selected = match.selected;
                            entry.pinned = match.pinned;
                            candidates.add(entry);
                        }
                    }
                }
            } catch (Exception e) {
                // An exception stops the scan of longer syllables for this key; entries already
                // added for shorter ones stay in candidates.
                e.printStackTrace();
                System.out.println("Error" + syllable);
                return "";
            }
        }

        return "";
    }

    private ArrayList<WordEntry> transliterate(String word) {
        // Reset because candidates is an instance field; without it, entries from an earlier call
        // would be expanded again.
        candidates = new ArrayList<WordEntry>();
        WordEntry start = new WordEntry();
        start.remainingKey = word;
        start.word = "";
        candidates.add(start);
        ArrayList<WordEntry> finished = new ArrayList<WordEntry>();
        // expand until every candidate has consumed its whole key
        while (true) {
            boolean more = false;

            expandCandidates();

            // A candidate is collected in the round it runs out of key, and the next round drops
            // it. If a round yields no candidates, as for a letter no table maps, more stays false
            // and the loop ends with what was finished so far. For "ka", round one gives "ക്" with
            // "a" left and "ക" with nothing left; round two turns "ക്" plus "a" into "കാ", so ക
            // and കാ are collected.
            for (WordEntry entry : candidates) {
                if (!entry.remainingKey.equals("")) {
                    more = true;
                } else {
                    finished.add(entry);
                }
            }

            if (!more) {
                break;
            }
        }

        try {
            // Runs before the null check below, so a null database throws here; as nothing could
            // be checked against the dictionary, no candidate is returned.
            database.filterExistingWords(finished, type);
            if (database != null) {
                database.close();
            }
        } catch (Exception e) {
            e.getLocalizedMessage();
            finished.clear();
        }

        try {
            // The copy is shallow, so its entries are the same objects as in finished.
            return (ArrayList<WordEntry>) finished.clone();
        } catch (Exception e) {
            return null;
        }


    }

    /**
     * Runs transliterate on the given loader; the word loader calls it from its background thread.
     */
    static ArrayList<WordEntry> lookupWords(TransliterationLoader loader, String word) {
        return loader.transliterate(word);
    }

    private ArrayList<PendingMatch> matchChillu(String key, String prefix) {
        ArrayList<PendingMatch> matches = new ArrayList<PendingMatch>();

        // Chillu forms are appended to the prefix unchanged and flagged selected and pinned, so no
        // vowel sign is added after them in the next round.
        ArrayList<String> chilluForms = lookupMappings(key, chillus);
        if (chilluForms.size() > 0) {
            for (String match : chilluForms) {

                addMatch(matches, prefix + match, false, true, true);
            }
        }

        return matches;
    }


    /**
     * Linear scan that compares keys ignoring case and returns every matching value in table
     * order, or an empty list; so the "t" and "T" rows both answer a typed "t".
     */
    private ArrayList<String> lookupMappings(String key, ArrayList<WordPair> mappings) {
        ArrayList<String> matches = new ArrayList<String>();
        for (WordPair pair : mappings) {
            if (pair.first.equalsIgnoreCase(key))
                matches.add(pair.second);
        }

        return matches;
    }

    private ArrayList<PendingMatch> addMatch(ArrayList<PendingMatch> matches,
                                             String word,
                                             boolean allowSubstring,
                                             boolean selected,
                                             boolean pinned) {
        matches.add(new PendingMatch(word, allowSubstring, selected, pinned));
        return matches;
    }

    /**
     * Signs used after a consonant. "a" and "aa" give the same sign, so "k" followed by a separate
     * "a" syllable lengthens the vowel; "am" and "m" likewise share a sign.
     */
    private void initVowelSigns() {
        vowelSigns = new ArrayList<WordPair>();
        vowelSigns.add(new WordPair("a", "ാ"));
        vowelSigns.add(new WordPair("aa", "ാ"));
        vowelSigns.add(new WordPair("i", "ി"));
        vowelSigns.add(new WordPair("ee", "ീ"));
        vowelSigns.add(new WordPair("u", "ു"));
        vowelSigns.add(new WordPair("oo", "ൂ"));
        vowelSigns.add(new WordPair("ru", "ൃ"));
        vowelSigns.add(new WordPair("elu", "ൄ"));
        vowelSigns.add(new WordPair("e", "െ"));
        vowelSigns.add(new WordPair("E", "േ"));
        vowelSigns.add(new WordPair("ai", "ൈ"));
        vowelSigns.add(new WordPair("o", "ൊ"));
        vowelSigns.add(new WordPair("Oo", "ോ"));
        vowelSigns.add(new WordPair("aw", "ൌ"));
        vowelSigns.add(new WordPair("am", "ം"));
        vowelSigns.add(new WordPair("m", "ം"));
        vowelSigns.add(new WordPair("ah", "ഃ"));
    }

    private ArrayList<PendingMatch> matchSyllable(String key,
              String prefix, boolean allowSubstring, boolean selected, boolean pinned) {
        ArrayList<PendingMatch> matches = new ArrayList<PendingMatch>();

        // The tables are built here on first use; matchChillu also reads chillus, which works
        // because addPrefixMatches calls this method before matchChillu for each syllable.
        if (vowels == null) {
            initVowels();
            initVowelSigns();
            initChillus();
            initConsonants();
        }

        // a consonant without a trailing "a" gets the virama
        String suffix = "്";
        String consonantKey = key;

        boolean hasInherentVowel = true;
        // The key is non-empty because addPrefixMatches starts at length 1. A trailing "a" is
        // taken as the inherent vowel: "ka" looks up "k" with no suffix, while "k" gets the
        // virama; a lone "a" looks up an empty key, which matches no consonant.
        if (!key.substring(key.length() - 1, key.length()).equals("a")) {
            hasInherentVowel = false;
        }
        else {
            consonantKey = key.substring(0, key.length() - 1);
            suffix = "";
        }

        ArrayList<String> matchings = lookupMappings(consonantKey, consonants);

        if (matchings.size() > 0) {
            for (String match : matchings) {
                // Virama-ending words are marked allowSubstring so the next round may replace the
                // virama with a vowel sign; words with an inherent vowel are not.
                addMatch(matches, prefix + match + suffix, !hasInherentVowel, false, false);
            }
        }

        if (!prefix.equals("")) {
            // after a consonant the key may be a vowel sign; at the start it is a vowel
            if (allowSubstring || (selected && (key.equals("m") || key.equals("am") || key.equals("ah")))) {
                if (!pinned) {
                    ArrayList<String> signs = lookupMappings(key, vowelSigns);
                    if (signs.size() > 0) {
                        for (String sign : signs) {
                            String base = "";
                            // Without selected, the last character, the virama, is dropped first,
                            // so "ക്" plus "i" becomes "കി". With selected, the sign goes after
                            // the whole prefix, so "കാ" plus "m" becomes "കാം".
                            if (!selected) {
                                base = prefix.substring(0, prefix.length() - 1);
                            }
                            else {
                                base = prefix;
                            }
                            prefix = base += sign;
                            // Sign matches are flagged selected and not allowSubstring, so
                            // afterwards only the endings checked above can follow.
                            addMatch(matches, prefix, false, true, false);
                        }
                    }
                }
            }
        }
        else {
            // With no prefix, the key is read as a standalone vowel, e.g. "aa" gives ആ; these
            // matches carry no flags, so no sign may follow them.
            ArrayList<String> vowelForms = lookupMappings(key, vowels);
            if (vowelForms.size() > 0) {
                for (String match : vowelForms) {
                    addMatch(matches, prefix + match, false, false, false);
                }
            }
        }

        return matches;
    }

    @SuppressWarnings("unchecked")
    private void expandCandidates() {
        // Works on a snapshot because addPrefixMatches appends the next round's entries to
        // candidates while this loop runs; iterating the live list would throw
        // ConcurrentModificationException.
        ArrayList<WordEntry> previous = (ArrayList<WordEntry>) candidates.clone();
        candidates.clear();
        for (WordEntry candidate : previous) {
            // Entries with no key left are not carried over; transliterate has already
            // collected them.
            if (!candidate.remainingKey.equals("")) {
                addPrefixMatches(candidate.remainingKey, candidate.word, candidate.allowSubstring, candidate.selected, candidate.pinned);
            }
        }

    }

    /**
     * Independent vowels, looked up only when the prefix is empty.
     */
    private void initVowels() {
        vowels = new ArrayList<WordPair>();
        vowels.add(new WordPair("a", "അ"));
        vowels.add(new WordPair("aa", "ആ"));
        vowels.add(new WordPair("i", "ഇ"));
        vowels.add(new WordPair("ee", "ഈ"));
        vowels.add(new WordPair("u", "ഉ"));
        vowels.add(new WordPair("oo", "ഊ"));
        vowels.add(new WordPair("ru", "ഋ"));
        vowels.add(new WordPair("lu", "ഌ"));
        vowels.add(new WordPair("e", "എ"));
        vowels.add(new WordPair("E", "ഏ"));
        vowels.add(new WordPair("ai", "ഐ"));
        vowels.add(new WordPair("o", "ഒ"));
        vowels.add(new WordPair("O", "ഓ"));
        vowels.add(new WordPair("aw", "ഔ"));
        vowels.add(new WordPair("am", "അം"));
        vowels.add(new WordPair("ah", "അഃ"));
    }

    /**
     * "n" and "l" each have two forms, and lookupMappings returns both, so each of these keys
     * gives two candidates.
     */
    private void initChillus() {
        chillus = new ArrayList<WordPair>();
        chillus.add(new WordPair("n", "ൺ"));
        chillus.add(new WordPair("n", "ൻ"));
        chillus.add(new WordPair("r", "ർ"));
        chillus.add(new WordPair("l", "ൽ"));
        chillus.add(new WordPair("l", "ൾ"));

    }

    /**
     * Some keys repeat ("j", "ch", "d"), and others differ only in case, so one syllable can yield
     * more than one consonant.
     */
    private void initConsonants() {
        consonants = new ArrayList<WordPair>();
        consonants.add(new WordPair("k", "ക"));
        consonants.add(new WordPair("kh", "ഖ"));
        consonants.add(new WordPair("g", "ഗ"));
        consonants.add(new WordPair("j", "ഗ"));
        consonants.add(new WordPair("gh", "ഘ"));
        consonants.add(new WordPair("ng", "ങ"));
        consonants.add(new WordPair("c", "ച"));
        consonants.add(new WordPair("ch", "ച"));
        consonants.add(new WordPair("ch", "ഛ"));
        consonants.add(new WordPair("j", "ജ"));
        consonants.add(new WordPair("jh", "ഝ"));
        consonants.add(new WordPair("nj", "ഞ"));
        consonants.add(new WordPair("t", "ട"));
        consonants.add(new WordPair("d", "ഠ"));
        consonants.add(new WordPair("th", "ഠ"));
        consonants.add(new WordPair("d", "ഡ"));
        consonants.add(new WordPair("dh", "ഢ"));
        consonants.add(new WordPair("n", "ണ"));
        consonants.add(new WordPair("T", "ത"));
        consonants.add(new WordPair("Th", "ത"));
        consonants.add(new WordPair("th", "ഥ"));
        consonants.add(new WordPair("D", "ദ"));
        consonants.add(new WordPair("Dh", "ധ"));
        consonants.add(new WordPair("N", "ന"));
        consonants.add(new WordPair("p", "പ"));
        consonants.add(new WordPair("ph", "ഫ"));
        consonants.add(new WordPair("b", "ബ"));
        consonants.add(new WordPair("bh", "ഭ"));
        consonants.add(new WordPair("m", "മ"));
        consonants.add(new WordPair("y", "യ"));
        consonants.add(new WordPair("r", "ര"));
        consonants.add(new WordPair("l", "ല"));
        consonants.add(new WordPair("v", "വ"));
        consonants.add(new WordPair("sh", "ശ"));
        consonants.add(new WordPair("Sh", "ഷ"));
        consonants.add(new WordPair("s", "സ"));
        consonants.add(new WordPair("h", "ഹ"));
        consonants.add(new WordPair("L", "ള"));
        consonants.add(new WordPair("zh", "ഴ"));
        consonants.add(new WordPair("R", "റ"));
        consonants.add(new WordPair("x", "സ"));
        consonants.add(new WordPair("z", "സ"));
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<WordEntry>> loader) {
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<WordEntry>> loader, ArrayList<WordEntry> data) {
        // Passes the loader's result together with the word stored by onCreateLoader.
        listener.onResult(data,word);
    }

    @Override
    public Loader<ArrayList<WordEntry>> onCreateLoader(int id, Bundle args) {
        // args must hold the query under "WORD"; a null bundle throws here.
        word = args.getString("WORD");
        return new WordListLoader(this, context);
    }


}
