/*
 * Checks the singleton database manager under Robolectric. One test takes an Account row through
 * insert, query, update from the same object, a where-lookup and delete. The other checks that
 * inserts return distinct positive row ids and that deleting one row leaves the other. Each test
 * first clears its table with delete(Class), so rows left by other tests cannot change the counts.
 */
package com.rd.hua10.db;

import com.rd.hua10.entity.Account;
import com.rd.hua10.entity.HistoryEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    @Test
    public void storesQueriesUpdatesAndDeletes() {
        DatabaseManager db = DatabaseManager.getInstance();
        // The table is emptied first so that get(0) below can only be this row.
        db.delete(Account.class);
        Account account = new Account();
        account.setId("7");
        account.setNickname("小明");
        account.setMobile("13800000001");
        db.insert(account);
        assertEquals("小明", db.getQueryAll(Account.class).get(0).getNickname());

        account.setNickname("小明明");
        db.update(account);
        // The where-lookup takes a column name and an array of argument values; a number that
        // matches no row gives an empty list.
        List<Account> found = db.getQueryByWhere(Account.class, "mobile", new String[]{"13800000001"});
        assertEquals(1, found.size());
        assertEquals("小明明", found.get(0).getNickname());
        // The id is still "7", so update changed the existing row rather than adding a second one.
        assertEquals("7", found.get(0).getId());
        assertTrue(db.getQueryByWhere(Account.class, "mobile", new String[]{"13800000002"}).isEmpty());

        db.delete(account);
        assertTrue(db.getQueryAll(Account.class).isEmpty());
    }

    @Test
    public void givesNewRowsTheirOwnIds() {
        DatabaseManager db = DatabaseManager.getInstance();
        db.delete(HistoryEntity.class);
        HistoryEntity first = new HistoryEntity();
        first.setHistory_text("山水");
        HistoryEntity second = new HistoryEntity();
        second.setHistory_text("花鸟");
        // No id was set on either entity, so the returned values come from the insert itself.
        long id1 = db.insert(first);
        long id2 = db.insert(second);
        assertTrue(id1 > 0);
        assertNotEquals(id1, id2);

        // Deleting by object removes only that row, so exactly one row is left.
        db.delete(first);
        List<HistoryEntity> left = db.getQueryAll(HistoryEntity.class);
        assertEquals(1, left.size());
        assertEquals("花鸟", left.get(0).getHistory_text());
    }
}
