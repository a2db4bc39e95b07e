package com.calranix.g98.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.calranix.g98.bean.ListItem;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The search screens' history tables: keep searches, find them, clear one or all. */
@RunWith(RobolectricTestRunner.class)
public class HistoryDaoTest {

    @Test
    public void keepsAndClearsSearchHistory() {
        Context context = RuntimeEnvironment.getApplication();
        HistoryDao history = new HistoryDao(context);
        HistoryHomeDao homeHistory = new HistoryHomeDao(context);
        // MyDB keeps one database for the process: start from empty tables, whatever ran before.
        history.delete(-1);
        homeHistory.delete(-1);
        // The screens reuse one ListItem for every save, changing only its content.
        ListItem item = new ListItem();
        item.setContent("连衣裙");
        long first = history.save(item);
        item.setContent("运动鞋");
        history.save(item);
        item.setContent("咖啡");
        homeHistory.save(item);

        ArrayList<ListItem> all = history.query(-1);
        assertEquals(2, all.size());
        assertEquals("连衣裙", history.query(first).get(0).getContent());
        assertEquals(1, history.query("鞋").size());

        history.delete(first);
        assertEquals("运动鞋", history.query(-1).get(0).getContent());
        history.delete(-1);
        assertEquals(0, history.query(-1).size());
        // Each screen's history is its own table.
        assertEquals("咖啡", homeHistory.query(-1).get(0).getContent());
    }
}
