/*
 * Checks the dictionary screen reached from the story screen's menu, and the terms loader on its
 * own. The list must show eight terms in order, a tap must hand the right page address to
 * BookActivity, and each LoadTerms call must notify every listener once.
 */
package com.obvalix.mywordsmith;

import static com.obvalix.mywordsmith.StoryActivityTest.next;
import static com.obvalix.mywordsmith.StoryActivityTest.openFromMenu;
import static com.obvalix.mywordsmith.StoryActivityTest.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DictionaryActivityTest {

    @Test
    public void termsItemListsTermsAndTapOpensWiktionary() {
        DictionaryActivity dictionary = openFromMenu(R.id.action_terms, DictionaryActivity.class);
        ListView terms = (ListView) ((ViewGroup) dictionary.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(8, terms.getAdapter().getCount());
        assertEquals("ad hoc|Made for one particular purpose only.", row(terms, 0));
        assertEquals("verbose|Using more words than needed.", row(terms, 7));

        // Clicking row 4 runs the item listener, which stores that term's address and then starts
        // BookActivity.
        terms.performItemClick(null, 4, 4);
        next(dictionary, BookActivity.class);
        assertEquals("https://en.m.wiktionary.org/wiki/faux_pas", MyApplication.bookUrl);
    }

    @Test
    public void loaderNotifiesEachListenerOncePerLoad() {
        TermsLoader loader = new TermsLoader();
        int[] calls = new int[2];
        loader.AddListener(() -> calls[0]++);
        loader.AddListener(() -> calls[1]++);
        loader.LoadTerms();
        loader.LoadTerms();
        // The counts are read right after the calls, so the listeners are expected to run before
        // LoadTerms returns: two loads give 2 per listener.
        assertArrayEquals(new int[] {2, 2}, calls);
        assertEquals(8, loader.terms.length);
    }
}
