package org.garbevik.bhashamithram.database;

import android.database.Cursor;

/**
 * A page of Cursor object for pagination support
 */
public class CursorPage {
    public Cursor cursor;
    /**
     * Total matching rows, not the number of rows in this page's cursor.
     */
    public int count;

    public CursorPage(Cursor cursor, int count) {
        this.cursor = cursor;
        this.count = count;
    }
}
