/*
 * Robolectric tests of the search screen, reached from the home tab's search button. They check
 * that the hot list loads and that a search fills the result list and hides the history. Clearing
 * the box brings the history tags back, and tapping a result or a hot row opens the player once
 * the user is logged in. The delete button empties the history. Other tests cover blank input and
 * a term with no hits, and the last one drives HistorySearchHelper directly to fix its ten-term
 * rule.
 */
package com.meltevel.daxueshi.view.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meltevel.daxueshi.AppTest;
import com.meltevel.daxueshi.MainActivity;
import com.meltevel.daxueshi.R;
import com.meltevel.daxueshi.view.basic.utils.HistorySearchHelper;
import com.meltevel.daxueshi.view.mine.LoginActivity;
import com.meltevel.daxueshi.view.player.PlayerActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;

import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 7: search, its hot list and its history.
 */
public class SearchTest extends AppTest {

    /**
     * Enters search the way a user does, by clicking the home tab's search view, and hands back
     * the SearchActivity that next returns for that click.
     */
    private static SearchActivity open() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.fragment_main_home_search).performClick();
        return next(main, SearchActivity.class);
    }

    /**
     * The term is set exactly as given, with no trimming, so any trimming the tests rely on must
     * be done by the screen.
     */
    private static void search(SearchActivity search, String term) {
        ((EditText) search.findViewById(R.id.activity_search_editText)).setText(term);
        search.findViewById(R.id.activity_search_search).performClick();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void searchesShowResultsAndKeepAHistory() throws Exception {
        SearchActivity search = open();
        ListView hot = search.findViewById(R.id.activity_search_listView);
        waitFor(() -> hot.getAdapter().getCount() == 5);
        assertEquals("临床医学专业介绍", text(hot.getAdapter().getView(0, null, hot)));

        RecyclerView results = search.findViewById(R.id.activity_search_recyclerView_result);
        // The spaces around the term matter: the history tag checked below reads just 工程, so the
        // saved term is trimmed.
        search(search, " 工程 ");
        // Results arrive asynchronously, so the test waits for the list to become visible and hold
        // its four rows rather than asserting at once.
        waitFor(() -> results.getVisibility() == View.VISIBLE && results.getChildCount() == 4);
        assertEquals("软件工程专业介绍", text(results.getChildAt(0)));
        assertEquals(View.GONE, search.findViewById(R.id.activity_search_scrollView).getVisibility());

        ((EditText) search.findViewById(R.id.activity_search_editText)).setText("");
        TagFlowLayout tags = search.findViewById(R.id.activity_search_tag_layout);
        // Only the text was emptied and nothing was clicked, so the screen has to react to the
        // text change itself to show the history again.
        assertEquals(View.VISIBLE, search.findViewById(R.id.activity_search_scrollView).getVisibility());
        assertEquals(1, tags.getChildCount());
        assertEquals("工程", text(tags.getChildAt(0)));

        tags.getChildAt(0).performClick();
        waitFor(() -> results.getVisibility() == View.VISIBLE && results.getChildCount() == 4);
        // While logged out, tapping a result opens LoginActivity instead of the player; after
        // logIn the same row opens the player with video id 3.
        results.getChildAt(1).performClick();
        next(search, LoginActivity.class);
        logIn("13800000001", "secret");
        results.getChildAt(1).performClick();
        PlayerActivity player = next(search, PlayerActivity.class);
        assertEquals("3", player.getIntent().getStringExtra("videoId"));
        // A hot row opens the player too; the first hot row carries id 5.
        hot.performItemClick(hot.getAdapter().getView(0, null, hot), 0, 0);
        assertEquals("5", next(search, PlayerActivity.class).getIntent().getStringExtra("videoId"));

        // Delete has to clear both the tag view and the stored list that HistorySearchHelper
        // returns.
        search.findViewById(R.id.activity_search_delete).performClick();
        assertEquals(0, tags.getChildCount());
        assertTrue(HistorySearchHelper.get2List().isEmpty());
    }

    @Test
    public void blankInputDoesNothing() {
        SearchActivity search = open();
        search(search, "   ");
        // Blank input must change nothing, so there is nothing to wait for; idling the main looper
        // lets any posted work run before the checks.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.activity_search_scrollView).getVisibility());
        assertTrue(HistorySearchHelper.get2List().isEmpty());
    }

    @Test
    public void aSearchThatFindsNothingSaysSo() {
        SearchActivity search = open();
        search(search, "天文");
        View nothing = search.findViewById(R.id.activity_search_nothing);
        waitFor(() -> nothing.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(R.id.activity_search_recyclerView_result).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.activity_search_scrollView).getVisibility());
    }

    @Test
    public void historyKeepsTenTermsOnceEach() {
        for (int i = 1; i <= 10; i++) {
            HistorySearchHelper.save("t" + i);
        }
        // With ten terms stored, saving t3 again neither adds a copy nor moves it: the list stays
        // t10 down to t1.
        HistorySearchHelper.save("t3");
        assertEquals(Arrays.asList("t10", "t9", "t8", "t7", "t6", "t5", "t4", "t3", "t2", "t1"), HistorySearchHelper.get2List());
        // On a full list, a new term drops t1 and takes the last slot, not the first, as the
        // expected list shows.
        HistorySearchHelper.save("t11");
        assertEquals(Arrays.asList("t10", "t9", "t8", "t7", "t6", "t5", "t4", "t3", "t2", "t11"), HistorySearchHelper.get2List());
    }
}
