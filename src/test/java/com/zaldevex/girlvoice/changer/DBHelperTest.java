/*
 * Expects DBHelper to give rows inserted in order the ids 1 and 2 and to read a row's name and
 * path back by id with getData. It also expects deleteContact to return how many rows it removed.
 */
package com.zaldevex.girlvoice.changer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    @Test
    public void findsCountsAndDeletesRowsById() {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        db.insertRecorderRecord("a", "14000", "Young Women", "/a.pcm");
        db.insertRecorderRecord("b", "20000", "Small Baby", "/b.pcm");

        try (Cursor row = db.getData(2)) {
            assertTrue(row.moveToFirst());
            assertEquals("b", row.getString(row.getColumnIndex(DBHelper.VOICE_CHANGER_SAVE_FILE_NAME)));
            assertEquals("/b.pcm", row.getString(row.getColumnIndex(DBHelper.VOICE_CHANGER_URL)));
        }
        // Deleting the same id a second time finds no row, so the count drops from 1 to 0 rather
        // than failing. One row is left.
        assertEquals(1, (int) db.deleteContact(1));
        assertEquals(0, (int) db.deleteContact(1));
        assertEquals(1, db.numberOfRows());
    }
}
