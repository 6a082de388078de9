/*
 * Exercises the SQLite-backed search history service under Robolectric: entries are saved, read
 * back by type or by address and type, updated, and deleted by type. Each service call answers
 * through a listener, so the save and select helpers hand one-element arrays to anonymous
 * listeners and block in await until a flag is set. The second test depends on a fresh database
 * for each test, since it expects exactly one type-0 row to be deleted.
 */
package com.dalribex.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dalribex.model.SearchHistroyInfo;
import com.dalribex.sdk.db.storage.SqliteStorageListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The search history: entries are stored in SQLite and found by type and by address, newest first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchHistroyInfoInsideServiceTest {
    /**
     * Built as a field, so JUnit makes a new service for each test method, bound to that test's
     * Robolectric application.
     */
    private final SearchHistroyInfoInsideService service =
            new SearchHistroyInfoInsideService(RuntimeEnvironment.getApplication());

    @After
    public void tearDown() {
        // Releases the service after every test, whether it passed or failed.
        service.release();
    }

    /** Runs the storage's background work and then the main-thread callbacks, until done is set. */
    private static void await(boolean[] done) throws InterruptedException {
        // Polls at most 500 times at 10 ms each, about five seconds, and stops as soon as a
        // listener sets done[0].
        for (int i = 0; i < 500 && !done[0]; i++) {
            // The sleep gives the storage's worker thread time to finish, and idling the main
            // looper then delivers any callback it posted.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails only when neither callback ran in time. A failure callback also sets done, so a
        // reported error passes here and shows up in the caller's assertions instead.
        assertTrue("storage did not answer", done[0]);
    }

    /**
     * Returns the row id from onSuccess, or -1 when the insert failed, because onFailure only
     * marks completion.
     */
    private long save(String address, String type, String time) throws InterruptedException {
        SearchHistroyInfo info = new SearchHistroyInfo();
        info.setAddress(address);
        info.setType(type);
        info.setCreateTime(time);
        // One-element arrays let the anonymous listener write results that this method reads
        // afterwards.
        final long[] id = {-1};
        final boolean[] done = {false};
        service.saveData(info, new SqliteStorageListener.AbDataInsertListener() {
            @Override
            public void onSuccess(long index) {
                id[0] = index;
                done[0] = true;
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                done[0] = true;
            }
        });
        await(done);
        return id[0];
    }

    /**
     * With byName the query matches address and type; otherwise it matches type alone and address
     * is ignored. A failed query yields an empty list.
     */
    private List<SearchHistroyInfo> select(final boolean byName, String address, String type)
            throws InterruptedException {
        final List<SearchHistroyInfo> found = new ArrayList<SearchHistroyInfo>();
        final boolean[] done = {false};
        SqliteStorageListener.AbDataSelectListener listener = new SqliteStorageListener.AbDataSelectListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(List<?> list) {
                // The listener receives an untyped list, so it is cast to entries. found stays
                // empty if onSuccess never runs.
                found.addAll((List<SearchHistroyInfo>) list);
                done[0] = true;
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                done[0] = true;
            }
        };
        if (byName) {
            service.queryDataByName(address, type, listener);
        } else {
            service.queryData(type, listener);
        }
        await(done);
        return found;
    }

    /**
     * Three saves, two of them type 0, then queries by type and by address.
     */
    @Test
    public void storedEntriesAreFoundByTypeNewestFirstAndByAddress() throws Exception {
        long first = save("人民广场", "0", "2024-01-01 10:00:00");
        // An address holding a quote and SQL text must come back exactly as stored.
        long second = save("虹桥机场'; DROP TABLE x", "0", "2024-01-02 10:00:00");
        save("浦东机场", "1", "2024-01-03 10:00:00");
        // Row ids grow with each insert, so the second save returns a larger id than the first.
        assertTrue(first > 0 && second > first);

        // Only the two type-0 entries come back; the type-1 entry is left out.
        List<SearchHistroyInfo> type0 = select(false, null, "0");
        assertEquals(2, type0.size());
        // The entry saved last, which also has the later creation time, comes first.
        assertEquals("虹桥机场'; DROP TABLE x", type0.get(0).getAddress());
        // getSearchId returns an int, so the long row id is narrowed before comparing.
        assertEquals((int) second, type0.get(0).getSearchId());
        assertEquals("人民广场", type0.get(1).getAddress());

        List<SearchHistroyInfo> byName = select(true, "人民广场", "0");
        assertEquals(1, byName.size());
        assertEquals((int) first, byName.get(0).getSearchId());
        // The address match is combined with the type: the same address under type 1 finds
        // nothing.
        assertEquals(0, select(true, "人民广场", "1").size());
    }

    @Test
    public void updateChangesTheStoredRowAndDeleteRemovesTheType() throws Exception {
        save("人民广场", "0", "2024-01-01 10:00:00");
        save("浦东机场", "1", "2024-01-03 10:00:00");
        // Only one type-0 entry exists, so get(0) is that row as read back, carrying the searchId
        // assigned on insert.
        SearchHistroyInfo stored = select(false, null, "0").get(0);
        stored.setCreateTime("2024-02-01 08:00:00");
        final int[] rows = {-1};
        final boolean[] done = {false};
        service.updateData(stored, new SqliteStorageListener.AbDataUpdateListener() {
            @Override
            public void onSuccess(int count) {
                rows[0] = count;
                done[0] = true;
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                done[0] = true;
            }
        });
        await(done);
        // Exactly one row is reported changed, and the re-read shows the new creation time.
        assertEquals(1, rows[0]);
        assertEquals("2024-02-01 08:00:00", select(false, null, "0").get(0).getCreateTime());

        final boolean[] deleted = {false};
        // Deletes by type, which removes every type-0 entry, here the only one.
        service.delData("0", new SqliteStorageListener.AbDataDeleteListener() {
            @Override
            public void onSuccess(int count) {
                rows[0] = count;
                deleted[0] = true;
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                deleted[0] = true;
            }
        });
        await(deleted);
        assertEquals(1, rows[0]);
        assertEquals(0, select(false, null, "0").size());
        // The type-1 entry survives the type-0 delete.
        assertEquals(1, select(false, null, "1").size());
    }
}
