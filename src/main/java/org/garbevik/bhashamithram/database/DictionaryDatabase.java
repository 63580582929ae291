package org.garbevik.bhashamithram.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*** 
 * Manage the dictionary database
 */

public class DictionaryDatabase extends SQLiteOpenHelper {
    private Context context;

    public DictionaryDatabase(Context context) throws IOException {
        // The name is the canonical files directory plus "dictionary.db" with no separator, the
        // same path fileExists and copyDatabaseFromAssets use; version 2 above the stored version
        // makes onUpgrade overwrite the file from assets.
        super(
                context,
                context.getFilesDir().getCanonicalPath()
                        + "dictionary.db", null, 2);

        this.context = context;
        try {
            DatabaseConfig.dbPath = context.getFilesDir()
                    .getCanonicalPath();
            // Runs before any database is opened, so the asset copy exists before SQLiteOpenHelper
            // looks at the file; failures here are only logged.
            createDatabaseIfMissing();
        } catch (Exception e) {
            Log.d("DB", e.getLocalizedMessage() + "!");
        }
        
    }


    /**
     * Always overwrites the database file from assets, discarding any rows written since,
     * including the recent table.
     */
    public DictionaryDatabase(Context context, boolean copy) throws IOException {
        super(
                context,
                context.getFilesDir().getCanonicalPath()
                        + "dictionary.db", null, 2);

        this.context = context;
        try {
            DatabaseConfig.dbPath = context.getFilesDir()
                    .getCanonicalPath();
            // Exceptions are logged and passed on, so the caller knows the copy failed.
            copyDatabaseFromAssets();
        } catch (Exception e) {
            Log.d("DB", e.getLocalizedMessage() + "!");
            throw e;
        }
        
    }


    /**
     * Must build the same path as the super constructor, or the copy is repeated or skipped.
     */
    private boolean fileExists () {
        File dbFile = new File(DatabaseConfig.dbPath+"dictionary.db");
        return dbFile.exists();
    }


    /**
     * Check if the dictionary has an entry that starts with the given word
     * @param db database to query
     * @param word prefix to look for
     * @param type MALAYALAM WORD (1) or ENGLISH WORD (0)
     * @param table table to search
     * @return true if word found
     */
    private boolean existsWithPrefix(SQLiteDatabase db, String word, int type, String table) {
        Cursor cursor;
        if (type == 1) {
            // Only the LIKE pattern is bound; table is concatenated, so it must be one of the
            // fixed names chosen in filterExistingWords.
            cursor = db.rawQuery("SELECT mal_word from  " + table +
                            " where mal_word LIKE ?  "
                    , new String[]{word + "%"});
        } else {
            cursor = db.rawQuery("SELECT word from  " + table +
                            " where word LIKE ?  "
                    , new String[]{word + "%"});
        }

        // Only whether any row exists matters; moveToFirst is false on an empty result.
        boolean found = cursor.moveToFirst();

        try {
            cursor.close();
        }catch (Exception e){
            Log.d("DB", e.getLocalizedMessage() + "!");
        }
        return found;        
    }


    /**
     * The file is replaced whole; read returns -1 at end, ending the loop, and the 1024 byte
     * buffer only sets the chunk size.
     */
    private void copyDatabaseFromAssets() throws IOException {

        /*    Copy the database from the assets folder to given destination folder
         */

        Log.d("PATH", context.getFilesDir().getPath());
 
        InputStream in = context.getAssets().open("dictionary.db");

        // Path of the database file to write
        String outFileName = DatabaseConfig.dbPath + "dictionary.db";
        
        // This is the files directory itself, which normally exists already.
        File path = new File(DatabaseConfig.dbPath);

        if (!path.exists()) {
            if(!path.mkdirs()) {
                Log.d("PATH", "Cant create path"+DatabaseConfig.dbPath);
            }
        }

        // Open the database file as the output stream
        FileOutputStream out = new FileOutputStream(outFileName);

        // Transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        while ((length = in.read(buffer)) > 0) {
            out.write(buffer, 0, length);
        }

        // Close the streams
        out.flush();
        out.close();
        in.close();
    }



    private void createDatabaseIfMissing() {

        if (!fileExists()) {
            try {
                copyDatabaseFromAssets();
                Log.e("DB", "createDatabase database created");
            } catch (IOException e) {
                Log.d("DBPATH", DatabaseConfig.dbPath);
                Log.d("Error", Log.getStackTraceString(e));
                // Error rather than IOException, so it escapes the catch (Exception) blocks in the
                // constructor and onCreate and stops the app.
                throw new Error("ErrorCopyingDataBase");
            }                
        }

    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // Usually a no-op, as the constructor copied the file before the helper opened it.
            createDatabaseIfMissing();
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // Any upgrade, whatever the old and new version numbers, replaces the whole file with
            // the asset copy.
            copyDatabaseFromAssets();
            Log.e("DB", "createDatabase database created");
        } catch (IOException e) {
            Log.d("DBPATH", DatabaseConfig.dbPath);
            Log.d("Error", Log.getStackTraceString(e));
            throw new Error("ErrorCopyingDataBase");
        }
    }


    public Cursor getEnglishWordMeanings(int id) {
        Cursor cursor;
        SQLiteDatabase db = this.getReadableDatabase();

        cursor = db.rawQuery("SELECT mal_word as meanings from tabword  where id = ?   ORDER BY id ASC",
                new String[]{String.valueOf(id)});
        return cursor;
    }

    /** 
     * Look up an English word
     * @param words the word to look up
     * @return Cursor to the matching rows
     */

    public Cursor lookupEnglishWord(String words) {
        SQLiteDatabase db = this.getReadableDatabase();

        // Both sides are upper-cased, so the match ignores case; the input is also trimmed, but
        // stored words are not.
        Cursor cursor = db.rawQuery("SELECT eng_word, mal_word from tabword  where UPPER(eng_word) = ?  ORDER BY id ASC",
                new String[]{String.valueOf(words).toUpperCase().trim()});

        return cursor;
    }

    /**
     * Filters existing words so that non existing words do not appear in 
     * lookups
     * @param hits candidate words
     * @param type MALAYALAM WORD (1) or ENGLISH WORD (0)
     * @return the same list with missing words removed
     */
    ArrayList<WordEntry> filterExistingWords(ArrayList<WordEntry> hits, int type) {
        String table;
        boolean exists;
        if (type == 1) {
            // Type 1 checks Malayalam words in newtabword, anything else checks the thesaurus word
            // column.
            table = "newtabword";
        } else {
            table = "thesaurus"; 
        }

        SQLiteDatabase db = this.getReadableDatabase();

        int i = 0;
        String word;
        // Removing at i and stepping i back keeps the next entry from being skipped; the list is
        // changed in place and returned.
        while (i < hits.size()) {
            WordEntry entry = hits.get(i);
            word = entry.word;

            exists = existsWithPrefix(db, word, type, table);
            if (!exists) {
                // Did not find the full word with prefix, if substring is allowed find with the 
                // last letter removed
                if (!(entry.allowSubstring && existsWithPrefix(db, word.substring(0, word.length() - 1), type, table))) {
                    // Need to take out
                    hits.remove(i);
                    i = i-1;
                }
            }
            i = i+1;           
        }
        return hits;
    }


    /**
     * Search dictionary entries for English words starting with a prefix
     * @param prefix The prefix to match
     * @param page Offset of the first row to return
     * @return A cursor to read the current page of results and a count of matching words
     */

    public CursorPage searchEnglishWords(String prefix, int page){
        SQLiteDatabase db;
        Cursor cursor;

        final String columns[] = new String[] {"id", "eng_word", "mal_word"};
        final String countColumns[] = new String[] {"count(id)"};


        int count = 0;
        final int pagesize = 250;
        db = this.getReadableDatabase();

        // With no prefix the page is taken by id range alone; e.g. page 250 asks ids 251..500, the
        // rows after the first 250 of ids counted from 1.
        if (prefix.equals("")) {
            cursor = db.query("tabword", columns,
                    "id > ? and id <= ?",
                    new String[]{String.valueOf(page), String.valueOf(page+pagesize)}, null, null,
                    " id ASC", String.valueOf(pagesize));
            // The total is fixed instead of counted and must be updated if the asset table
            // changes.
            count = 40; // Fixed total used when no prefix is given
        } else {
            String patt = prefix + '%';
            cursor = db.query("tabword", columns,
                    "eng_word like ?",
                    new String[]{patt}, null, null,
                    " id ASC", String.valueOf(page) + ", " + String.valueOf(pagesize));

            // Counts all matches for the prefix so callers can page through more than the 250 rows
            // returned.
            Cursor c1 = db.query("tabword", countColumns, 
                    "eng_word like ?",
                    new String[]{patt}, null, null, null);

            // The count cursor is closed only when it has a row; count stays 0 otherwise.
            if (c1.moveToFirst())
            {
                count= c1.getInt(0);
                c1.close();
            }
        }

        try {
            Log.e("CursorCount", "" + cursor.getCount());
            Log.e("Count2", "" + count);
        }
        catch (Exception e){

        }

        return new CursorPage(cursor, count);
    }

    /**
     * Removes a word from the recent table
     * @param wordId word id
     * @param dictionary dictionary id
     */
    public void removeRecent(int wordId,int dictionary) {
        SQLiteDatabase db = this.getWritableDatabase();
        Log.e("WordToRemove",wordId+" , "+dictionary);
        // Both deletes use the same arguments, so the second one always reports 0 rows removed.
        db.delete("recent", "word=? AND dictionary=?", new String[] { String.valueOf(wordId),String.valueOf(dictionary) });
        int count =db.delete("recent", "word=? AND dictionary=?", new String[] { String.valueOf(wordId),String.valueOf(dictionary) });
        Log.e("Dataremoved?",""+count);
    }

    /**
     * Adds a new entry into the recent table
     * @param wordId word id
     * @param dictionary dictionary id
     * @param dt time of the lookup
     */
    public void addRecent(int wordId, int dictionary, Date dt){
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("word", wordId);
            values.put("dictionary", dictionary);
            // Stores Date.toString text, which does not sort by time as text; ordering comes from
            // _id.
            values.put("time", String.valueOf(dt));

            // Deleting first keeps one recent row per word and dictionary, and reinserting gives
            // it a newer _id so it sorts first.
            db.delete("recent", "word=? AND dictionary=?", new String[] { String.valueOf(wordId),String.valueOf(dictionary) });

            // This cursor and the lists it fills are only logged and do not change what is stored.
            Cursor cursor = db.query("recent", new String[]{"word", "dictionary"},
                    null, null, null, null, " _id DESC");

            List<Integer> dicts = new ArrayList<Integer>();
            List<Integer> words = new ArrayList<Integer>();

            if (cursor.moveToFirst()) {
                do {
                    dicts.add(cursor.getInt(cursor.getColumnIndex("dictionary")));
                    words.add(cursor.getInt(cursor.getColumnIndex("word")));
                } while (cursor.moveToNext());
            }
            cursor.close();

            db.insert("recent", null, values);

            Log.e("WordList",""+words);
            Log.e("DictList", "" + dicts);

        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    public Cursor getMalayalamWordMeanings(int id) {
        Cursor cursor;
        SQLiteDatabase db = this.getReadableDatabase();

        cursor = db.rawQuery("SELECT eng_word as meanings from newtabword  where serialno = ?   ORDER BY serialno ASC",
                new String[]{String.valueOf(id)});
        return cursor;
    }


    /******* reverse lookup from newtabword, word in mal_word, meaning in eng_word ****/
    /**
     * Look up an Malayalam word 
     * @param words the word to look up
     * @return Cursor to the matching rows
     */

    public Cursor lookupMalayalamWord(String words) {
        SQLiteDatabase db = this.getReadableDatabase();

		// Unlike the English lookup this matches case-sensitively and only trims the input.
		Cursor cursor = db.rawQuery("SELECT mal_word, eng_word from newtabword  where mal_word = ?  ORDER BY serialno ASC",
                new String[]{String.valueOf(words).trim()});
        return cursor;
    }



    /**
     * Search dictionary entries for malayalam words starting with a prefix
     * @param prefix The prefix to match
     * @param page Offset of the first row to return
     * @return A cursor to read the current page of results and a count of matching words
     */

    public CursorPage searchMalayalamWords(String prefix, int page){
        SQLiteDatabase db;
        String[] columns = new String[] {"serialno", "mal_word", "eng_word"};


        int count = 0;
        final int pagesize = 250;
        db = this.getReadableDatabase();
        Cursor cursor;
        final String countColumns[] = new String[] {"count(serialno)"};
        if (prefix.equals("")) {
            cursor = db.query("newtabword",
                    columns,
                    "serialno > ? and serialno <= ?",
                    new String[]{String.valueOf(page), String.valueOf(page+pagesize)}, null, null,
                    " mal_word ASC", String.valueOf(pagesize));

            // Fixed total for newtabword, to be kept in step with the asset data.
            count = 38; // Fixed total used when no prefix is given
        } else {
            String patt = prefix + '%';
            cursor = db.query("newtabword",
                    columns,
                    "mal_word like ?",
                    new String[]{patt}, null, null,
                    " mal_word ASC", String.valueOf(page) + ", " + String.valueOf(pagesize));
            Cursor c1 = db.query("newtabword", countColumns,
                    "mal_word like ?",
                    new String[]{patt}, null, null, null);

            if (c1.moveToFirst())
            {
                count= c1.getInt(0);
                c1.close();
            }

            // No hits and the prefix ends with a virama: retry without it
            if ((count == 0) && (prefix.endsWith("്"))) {
                // look up without the last letter
                patt = prefix.substring(0, prefix.length()-1) + '%';
                // The first cursor is closed and replaced; count and cursor both come from the
                // shortened pattern.
                cursor.close();
                cursor = db.query("newtabword",
                        columns,
                        "mal_word like ?",
                        new String[]{patt}, null, null,
                        " mal_word ASC", String.valueOf(page) + ", " + String.valueOf(pagesize));
                c1 = db.query("newtabword", countColumns,
                        "mal_word like ?",
                        new String[]{patt}, null, null, null);

                if (c1.moveToFirst()) {
                    count = c1.getInt(0);
                    c1.close();
                }    
            }
        }

        try {
            cursor.getCount();
        }
        catch (Exception e){

        }

        return new CursorPage(cursor, count);
    }


    /**
     * Suggest English words starting with the prefix
     * @param prefix The prefix to use in suggestion (Minimum three characters)
     * @return Cursor of suggestions, or null
     */

    public Cursor suggestEnglishWords(String prefix){
        Cursor cursor;
        SQLiteDatabase db = this.getReadableDatabase();
        // Shorter prefixes give null instead of a cursor, so callers must check for null.
        if(prefix.length()>=3) {
            try {

                // Rows equal to the prefix itself are left out, so only longer words are
                // suggested.
                cursor = db.rawQuery("SELECT eng_word as meanings from tabword  where eng_word LIKE ?  and eng_word <> ? ORDER BY id ASC",
                        new String[]{prefix+'%', prefix});
                return cursor;
            }
            catch (Exception e){
                Log.d("DB", e.getLocalizedMessage() + "!");
                return null;
            }

        }
        else
            return null;
    }

    /**
     * Returns the list of recent words
     * @param dictionary 0 English (tabword), 1 Malayalam (newtabword), 2 Thesaurus
     * @return the recent entries of that dictionary, or null on error
     */

    public List<SearchResult> getRecentWords(int dictionary) {
        SQLiteDatabase db;
        try {
            db = this.getReadableDatabase();
            // Reads all recent rows newest first, then looks up each one whose dictionary matches,
            // keeping that order in the result.
            Cursor cursor = db.query("recent", new String[]{"word", "dictionary"},
                    "", null, null, null, " _id DESC");


            List<Integer> dicts = new ArrayList<Integer>();
            List<Integer> words = new ArrayList<Integer>();

            if (cursor.moveToFirst()) {
                do {
                    dicts.add(cursor.getInt(cursor.getColumnIndex("dictionary")));
                    words.add(cursor.getInt(cursor.getColumnIndex("word")));

                } while (cursor.moveToNext());
            }
            cursor.close();

            List<SearchResult> results = new ArrayList<SearchResult>();

            // Any dictionary other than 0, 1 or 2 gives an empty list, not null.
            switch(dictionary) {
                case 0:
                    try {

                        for(int i = 0; i < dicts.size(); i++) {
                            if(dicts.get(i).equals(dictionary)) {
                                // Each lookup's cursor is closed once its rows are read.
                                cursor = db.query("tabword", new String[]{"id", "eng_word", "mal_word"},
                                        "id=?", new String[]{String.valueOf(words.get(i))}, null, null, null);

                                if (cursor.moveToFirst()) {
                                    do {
                                        results.add(new SearchResult(dictionary, cursor.getInt(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("eng_word")), cursor.getString(cursor.getColumnIndex("mal_word"))));
                                    } while (cursor.moveToNext());
                                }
                                cursor.close();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                        for(int i=0;i<dicts.size();i++) {

                            if(dicts.get(i).equals(dictionary)) {
                                cursor = db.query("newtabword", new String[]{"serialno", "mal_word", "eng_word"},
                                        "serialno=?", new String[]{String.valueOf(words.get(i))}, null, null, null);

                                if (cursor.moveToFirst()) {
                                    do {

                                        results.add(new SearchResult(dictionary, cursor.getInt(cursor.getColumnIndex("serialno")), cursor.getString(cursor.getColumnIndex("mal_word")), cursor.getString(cursor.getColumnIndex("eng_word"))));
                                    } while (cursor.moveToNext());
                                }
                                cursor.close();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        for(int i =0;i<dicts.size();i++) {

                            if (dicts.get(i).equals(dictionary)) {
                                cursor = db.query("thesaurus", new String[]{"id", "word", "meanings"},
                                        "id=?", new String[]{String.valueOf(words.get(i))}, null, null, null);


                                if (cursor.moveToFirst()) {
                                    do {

                                        results.add(new SearchResult(dictionary, cursor.getInt(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("word")), cursor.getString(cursor.getColumnIndex("meanings"))));
                                    } while (cursor.moveToNext());
                                }
                                cursor.close();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            return results;
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // Null only if opening or reading the recent table throws.
        return null;
    }

    /**
     * Search for a word in the thesaurus
     * @param prefix The prefix to match
     * @param page Offset of the first row to return
     * @return A cursor to read the current page of results and a count of matching words
     */

    public CursorPage searchThesaurus(String prefix, int page){
        SQLiteDatabase db;
        final String[] columns = new String[] {"id", "word", "meanings"};
        Cursor cursor;
        int count = 0;
        final int pagesize = 250;
        db = this.getReadableDatabase();
        final String countColumns[] = new String[] {"count(id)"};

        if (prefix.equals(""))
        {
            // Sorted by word but bounded by an id window, as in the other unprefixed searches.
            cursor = db.query("thesaurus", columns,
                    "id > ? and id <= ?",
                    new String[]{String.valueOf(page), String.valueOf(page+pagesize)}, null, null,
                    " word ASC", String.valueOf(pagesize));
            // Fixed total for the thesaurus when no prefix is given.
            count = 15;
        }
        else {
            String patt = prefix + '%';
            cursor = db.query("thesaurus", columns,
                    "word like ?",
                    new String[]{patt}, null, null,
                    " word ASC", String.valueOf(page) + ", " + String.valueOf(pagesize));
            Cursor c1 = db.query("thesaurus", countColumns,
                    "word like ?",
                    new String[]{patt}, null, null, null);

            if (c1.moveToFirst())
            {
                count= c1.getInt(0);
                c1.close();
            }


        }

        try {
            cursor.getCount();
        }
        catch (Exception e){

        }
        return new CursorPage(cursor, count);
    }

    /**
     * Fetch a single thesaurus entry
     * @param id Word id
     * @return Cursor to the entry
     */

    public Cursor getThesaurusEntry(int id) {
        Cursor cursor;
        SQLiteDatabase db = this.getReadableDatabase();

        cursor = db.rawQuery("SELECT word, meanings, example, lookup, antonym from thesaurus  where id = ?  ORDER BY id ASC",
                new String[]{String.valueOf(id)});
        return cursor;
    }


    /**
     * Suggest Malayalam words starting with the given prefix word
     * @param prefix The prefix to use in suggestion (Minimum three characters)
     * @return Cursor of suggestions, or null
     */

    public Cursor suggestMalayalamWords(String prefix){
        Cursor cursor;
        SQLiteDatabase db = this.getReadableDatabase();

        // Same three-character minimum as suggestEnglishWords; no exceptions are caught here.
        if(prefix.length()>=3){
            cursor = db.rawQuery("SELECT mal_word as meanings from newtabword  where mal_word LIKE ?  and mal_word <> ? ORDER BY serialno ASC",
                    new String[]{prefix + '%', prefix});
            return cursor;
        }
        else
            return null;
    }



}
