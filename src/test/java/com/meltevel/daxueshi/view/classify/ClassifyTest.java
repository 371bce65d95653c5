/*
 * Exercises the Classify tab and the major description screen against the test backend. classify()
 * opens the tab and waits until the right-hand list holds the first category's two groups; every
 * test except the empty-menu one starts from there. Taps on a left menu row must move the
 * selection, replace the right-hand groups and expand them all. An answer for a row tapped earlier
 * must not overwrite the current one. Tapping a major opens DescriptionActivity, whose content
 * either arrives from the backend or stays the default string.
 */
package com.meltevel.daxueshi.view.classify;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.meltevel.daxueshi.AppTest;
import com.meltevel.daxueshi.MainActivity;
import com.meltevel.daxueshi.R;
import com.meltevel.daxueshi.view.home.SearchActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 8 and 9: the categories, and a major's description.
 */
public class ClassifyTest extends AppTest {

    private static MainActivity classify() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.activity_main_bottom_classify).performClick();
        shadowOf(getMainLooper()).idle();
        ExpandableListView right = main.findViewById(R.id.fragment_main_classify_right_expandableView);
        // Both the group count and a major's text are awaited, because the groups can be set
        // before their child rows are laid out.
        waitFor(() -> right.getExpandableListAdapter().getGroupCount() == 2 && withText(right, "软件工程") != null);
        return main;
    }

    private static View row(RecyclerView left, int position) {
        // Only rows currently laid out are found; a row off screen would make this throw a
        // NullPointerException.
        return left.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void menuLoadsTheFirstCategoryAndARowLoadsItsOwn() {
        MainActivity main = classify();
        RecyclerView left = main.findViewById(R.id.fragment_main_classify_left_recyclerView);
        ExpandableListView right = main.findViewById(R.id.fragment_main_classify_right_expandableView);
        assertEquals(3, left.getAdapter().getItemCount());
        assertEquals("工学", ((TextView) row(left, 0)).getText().toString());
        assertTrue(row(left, 0).isSelected());
        // Every group must come back expanded, not just the first.
        assertTrue(right.isGroupExpanded(0) && right.isGroupExpanded(1));
        assertEquals("计算机类", right.getExpandableListAdapter().getGroup(0));
        assertNotNull(withText(right, "通信工程"));

        // Tapping the row that is already selected, with no idle after it, must leave the two
        // groups in place.
        row(left, 0).performClick();
        assertEquals(2, right.getExpandableListAdapter().getGroupCount());

        row(left, 1).performClick();
        // Idling lets the selection change and the new request go out before the checks.
        shadowOf(getMainLooper()).idle();
        assertTrue(row(left, 1).isSelected());
        assertFalse(row(left, 0).isSelected());
        waitFor(() -> withText(right, "药学") != null);
        assertEquals("临床医学类", right.getExpandableListAdapter().getGroup(0));
        assertTrue(right.isGroupExpanded(0) && right.isGroupExpanded(1));

        main.findViewById(R.id.fragment_main_classify_search).performClick();
        next(main, SearchActivity.class);
    }

    @Test
    public void anAnswerForARowNoLongerSelectedIsDropped() throws Exception {
        MainActivity main = classify();
        RecyclerView left = main.findViewById(R.id.fragment_main_classify_left_recyclerView);
        ExpandableListView right = main.findViewById(R.id.fragment_main_classify_right_expandableView);
        // The stand-in holds 医学's answer until the tap's own work has run.
        synchronized (backend) {
            // Holding the backend's monitor keeps the second row's request from being answered
            // while the tap and its idle run.
            row(left, 1).performClick();
            shadowOf(getMainLooper()).idle();
        }
        // 医学's answer waits on the main looper while 经济学's request waits at the stand-in.
        while (shadowOf(getMainLooper()).isIdle()) {
            Thread.sleep(10);
        }
        // Under the lock the third row's request cannot be answered. The idle therefore runs only
        // the tap and the queued answer for the second row, and the empty right list shows that
        // this answer was discarded and the old groups cleared.
        synchronized (backend) {
            row(left, 2).performClick();
            shadowOf(getMainLooper()).idle();
            assertEquals(0, right.getExpandableListAdapter().getGroupCount());
        }
        // Once the lock is released, the third row's own answer arrives and fills a single group.
        waitFor(() -> withText(right, "金融学") != null);
        assertEquals(1, right.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void anEmptyMenuLoadsNoCategory() {
        // The backend now returns an empty category menu, so no first category exists to load.
        backend.withdrawCategories();
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.activity_main_bottom_classify).performClick();
        shadowOf(getMainLooper()).idle();
        RecyclerView left = main.findViewById(R.id.fragment_main_classify_left_recyclerView);
        // The test waits on a log message rather than on a view, because with an empty menu no
        // view change signals that the answer arrived.
        waitFor(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("获取左侧分类菜单成功")));
        assertEquals(0, left.getAdapter().getItemCount());
        assertEquals(0, ((ExpandableListView) main.findViewById(R.id.fragment_main_classify_right_expandableView)).getExpandableListAdapter().getGroupCount());
    }

    /** Taps the tag of this major on the Classify tab and opens the screen it starts. */
    private static DescriptionActivity openMajor(String name) {
        MainActivity main = classify();
        // The tag is found by its text anywhere under the expandable list, so the name must be
        // unique there.
        withText(main.findViewById(R.id.fragment_main_classify_right_expandableView), name).performClick();
        return next(main, DescriptionActivity.class);
    }

    @Test
    public void aMajorsTagOpensItsDescription() {
        DescriptionActivity description = openMajor("软件工程");
        TextView content = description.findViewById(R.id.activity_description_content);
        // The content is awaited by its prefix, since it arrives from the backend after the screen
        // opens.
        waitFor(() -> content.getText().toString().startsWith("学习大型软件"));
        assertEquals("软件工程", ((TextView) description.findViewById(R.id.activity_description_title)).getText().toString());
        description.findViewById(R.id.activity_description_back).performClick();
        assertTrue(description.isFinishing());
    }

    @Test
    public void aMajorWithoutDescriptionKeepsTheDefaultText() {
        DescriptionActivity description = openMajor("网络工程");
        TextView title = description.findViewById(R.id.activity_description_title);
        // The content never changes for this major, so the test waits on the title instead.
        waitFor(() -> "网络工程".equals(title.getText().toString()));
        assertEquals(description.getString(R.string.description_default),
                ((TextView) description.findViewById(R.id.activity_description_content)).getText().toString());
    }
}
