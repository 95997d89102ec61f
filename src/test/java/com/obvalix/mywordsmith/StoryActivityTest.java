/*
 * Drives StoryActivity under Robolectric against the served stories.js, which tests rewrite or
 * delete to change what the app fetches. The started and refresh helpers poll the progress dialog
 * while idling the main looper, until a fetch has posted its result back. The static helpers list,
 * row, next and openFromMenu are shared with the dictionary and quiz tests.
 */
package com.obvalix.mywordsmith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoryActivityTest {

    // What the story server stand-in serves (stubs/start.sh copies stubs/data there).
    private static final Path STORIES = Path.of("target/stub/MyWordsmith/stories.js");
    /**
     * Content of stories.js at the start of each test, written back afterwards so one test's
     * rewrites and deletions don't reach the next.
     */
    private byte[] served;

    @Before
    public void firstStart() throws Exception {
        // Kept stories survive between activities in this static field, and a new StoryActivity
        // uses them without fetching, so each test clears them first.
        MyApplication.savedStories = null;
        served = Files.readAllBytes(STORIES);
    }

    @After
    public void restoreServed() throws Exception {
        Files.write(STORIES, served);
    }

    // Starts a StoryActivity and waits until its fetch has posted back and hidden the spinner.
    private static StoryActivity started() throws Exception {
        StoryActivity activity = Robolectric.buildActivity(StoryActivity.class).setup().get();
        waitForFetch();
        return activity;
    }

    private static void waitForFetch() throws Exception {
        // Polls at most 200 times 50 ms, about 10 seconds. Each round idles the main looper so
        // work posted back by the fetch runs and can hide the dialog.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // Serves the given stories.js and refreshes the activity from it.
    private static void refresh(StoryActivity activity, String stories) throws Exception {
        Files.writeString(STORIES, stories);
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        waitForFetch();
    }

    static ListView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    // A row of a WordEntryAdapter list as "title|description".
    static String row(ListView list, int position) {
        // Asks the adapter for a new row view, so the check does not depend on the list having
        // been laid out.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.title)).getText() + "|"
                + ((TextView) row.findViewById(R.id.description)).getText();
    }

    static Intent next(Activity activity, Class<?> expected) {
        // Takes the next intent the activity started and fails if it targets any class but
        // expected.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    // Opens the activity that a menu item of a StoryActivity (showing no stories) starts.
    static <T extends Activity> T openFromMenu(int item, Class<T> type) {
        // Sets kept stories, here none, before the StoryActivity is built, so it starts from them
        // as in secondActivityShowsKeptStoriesWithoutFetch.
        MyApplication.savedStories = new WordEntry[0];
        StoryActivity story = Robolectric.buildActivity(StoryActivity.class).setup().get();
        shadowOf(story).clickMenuItem(item);
        return Robolectric.buildActivity(type, next(story, type)).setup().get();
    }

    @Test
    public void listsServedStories() throws Exception {
        ListView stories = list(started(), R.id.storyList);
        assertEquals(3, stories.getAdapter().getCount());
        assertEquals("Winter Fair|Two friends win a prize at the fair.", row(stories, 1));
    }

    @Test
    public void tapOpensStoryPageInBookActivity() throws Exception {
        StoryActivity activity = started();
        // Position 2, the third story, is expected to open stories/3.html.
        list(activity, R.id.storyList).performItemClick(null, 2, 2);
        Intent intent = next(activity, BookActivity.class);
        String url = "https://www.storyserver.example/MyWordsmith/stories/3.html";
        assertEquals(url, MyApplication.bookUrl);
        BookActivity book = Robolectric.buildActivity(BookActivity.class, intent).setup().get();
        WebView page = (WebView) ((ViewGroup) book.findViewById(android.R.id.content)).getChildAt(0);
        // BookActivity's only view is the WebView, which it sets as the first child of the content
        // frame.
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void refreshShowsWhatIsServedNow() throws Exception {
        StoryActivity activity = started();
        // A valid file with one story: the list must then hold exactly that story, not the earlier
        // three.
        refresh(activity, "{\"url\":\"https://a.example/\",\"ext\":\".htm\","
                + "\"stories\":[{\"id\":\"9\",\"title\":\"News\",\"summary\":\"Just in.\"}]}");
        ListView stories = list(activity, R.id.storyList);
        assertEquals(1, stories.getAdapter().getCount());
        assertEquals("News|Just in.", row(stories, 0));
    }

    @Test
    public void brokenOrMissingStoriesShowNetworkError() throws Exception {
        String error = MyApplication.appContext.getString(R.string.network_error);
        StoryActivity activity = started();
        // Cut-off JSON: the refresh must toast the network error and leave neither kept stories
        // nor an adapter.
        refresh(activity, "{\"stories\": [");
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        assertNull(MyApplication.savedStories);
        assertNull(list(activity, R.id.storyList).getAdapter());

        // A story without a summary fails the whole list, not just its own row.
        refresh(activity, "{\"url\":\"https://a.example/\",\"ext\":\".htm\","
                + "\"stories\":[{\"id\":\"9\",\"title\":\"News\"}]}");
        assertNull(MyApplication.savedStories);
        assertNull(list(activity, R.id.storyList).getAdapter());

        // Clears earlier toasts so the check below sees the toast from the new activity's fetch,
        // not the one from the refreshes above.
        ShadowToast.reset();
        // The server answers 404 for a missing file, and the test expects the same toast and empty
        // list as for a broken file.
        Files.delete(STORIES);
        assertNull(list(started(), R.id.storyList).getAdapter());
        assertEquals(error, ShadowToast.getTextOfLatestToast());
    }

    private static void swipe(Activity activity, float dx) {
        // Three events 20 ms apart move the finger dx pixels sideways, half of it at the move,
        // while it drifts 20 pixels down.
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 300 + dx / 2, 310, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 300 + dx, 320, 0));
    }

    @Test
    public void fastRightSwipeClosesTheScreen() throws Exception {
        StoryActivity activity = started();
        // A leftward swipe of 250 pixels must leave the screen open; only the rightward one
        // finishes it.
        swipe(activity, -250);
        assertFalse(activity.isFinishing());
        swipe(activity, 250);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void secondActivityShowsKeptStoriesWithoutFetch() throws Exception {
        started();
        // Deleting the file means a fetch could not list anything, so three rows can only come
        // from the kept stories.
        Files.delete(STORIES);
        StoryActivity second = Robolectric.buildActivity(StoryActivity.class).setup().get();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, list(second, R.id.storyList).getAdapter().getCount());
    }
}
