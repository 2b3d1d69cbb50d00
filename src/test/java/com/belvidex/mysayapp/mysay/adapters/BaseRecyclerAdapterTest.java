/*
 * Drives SelectedContactsAdapter inside a real RecyclerView under Robolectric. Each test fills the
 * adapter with updateList, forces a measure-and-layout pass with layOut so that rows are bound,
 * then reads each row's name through name and fires taps to check what the item-click listener
 * receives. layOut has to follow every updateList, because the list only has child views after a
 * layout pass.
 */
package com.belvidex.mysayapp.mysay.adapters;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.model.ContactNumber;
import com.belvidex.mysayapp.mysay.net.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** BaseRecyclerAdapter, through one of the app's adapters in a list on screen. */
public class BaseRecyclerAdapterTest extends AppTestBase {

    @Test
    public void showsItsListAndReportsClicks() {
        Context app = RuntimeEnvironment.getApplication();
        ContactNumber anna = new ContactNumber("+96170111222", "Anna");
        // This contact has an empty name, so its row is expected to show the number instead, as
        // the check on the second row asserts.
        ContactNumber unnamed = new ContactNumber("+96170333444", "");
        Map<ContactNumber, Integer> colors = new HashMap<>();
        colors.put(anna, Color.BLUE);
        colors.put(unnamed, Color.GREEN);
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        SelectedContactsAdapter adapter = new SelectedContactsAdapter(app, colors, list);
        list.setAdapter(adapter);
        List<String> clicks = new ArrayList<>();
        // The listener records the number, with " long" appended for a long click. A short tap on
        // the second row followed by a long press on the first therefore yields that exact
        // two-entry list, in the order of the taps.
        adapter.setOnItemClickListener((view, item, isLongClick) -> clicks.add(item.getNumber() + (isLongClick ? " long" : "")));

        adapter.updateList(Arrays.asList(anna, unnamed));
        // Without this pass the RecyclerView has no window to trigger layout, so getChildCount
        // would still be 0.
        layOut(list);
        assertEquals(2, list.getChildCount());
        assertEquals("Anna", name(list.getChildAt(0)));
        assertEquals("+96170333444", name(list.getChildAt(1)));
        list.getChildAt(1).performClick();
        list.getChildAt(0).performLongClick();
        assertEquals(Arrays.asList("+96170333444", "+96170111222 long"), clicks);

        // Passing a one-item list must replace the rows rather than append to them, so only the
        // unnamed contact remains.
        adapter.updateList(Collections.singletonList(unnamed));
        layOut(list);
        assertEquals(1, list.getChildCount());
        assertEquals("+96170333444", name(list.getChildAt(0)));
    }

    /**
     * Measures the list at exactly 480 by 800 and lays it out at that size, so a RecyclerView with
     * no parent binds and attaches the rows that fit. That height is enough for the two rows these
     * checks expect.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.contact_name_text_view)).getText().toString();
    }
}
