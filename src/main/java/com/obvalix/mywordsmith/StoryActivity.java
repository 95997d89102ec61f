package com.obvalix.mywordsmith;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoryActivity extends Activity {

    private ListView storyList = null;
    private ProgressDialog progressDialog;
    private WordEntryAdapter adapter;
    private GestureDetector gestureDetector = null;
    private Context context = null;
    private TextView messageView = null;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The normal dispatch runs first so taps still reach the list, then the gesture detector
        // sees every event, even ones a child consumed, so a swipe over the list can still close
        // the screen. The value returned is the detector's result, not the view hierarchy's.
        super.dispatchTouchEvent(event);
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_story);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getResources().getText(R.string.fetching));
        progressDialog.show();

        messageView = new TextView(context);
        messageView.setBackgroundColor(Color.DKGRAY);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(30);
        messageView.setTypeface(Typeface.create("serif", Typeface.BOLD));
        messageView.setPadding(10, 10, 10, 10);

        // Must be created before any touch arrives, because dispatchTouchEvent uses it without a
        // null check.
        gestureDetector = new GestureDetector(this, new SwipeListener());
        storyList = findViewById(R.id.storyList);
        storyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes straight into savedStories, so the adapter must always be
                // built from that same array. A refresh replaces the array and rebuilds the
                // adapter in showStories.
                MyApplication.bookUrl = MyApplication.savedStories[position].url;
                startActivity(new Intent(StoryActivity.this, BookActivity.class));
            }
        });
        // The list is kept in MyApplication across activity instances, so the network fetch
        // happens only when nothing is cached yet.
        if (MyApplication.savedStories == null) {
            fetchStories();

        } else {
            showStories();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.story, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancel a still-visible dialog so it does not outlive the activity's window.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.cancel();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent nextActivity = null;
        int id = item.getItemId();
        if (id == R.id.action_quiz)
            nextActivity = new Intent(StoryActivity.this, QuizActivity.class);
        else if (id == R.id.action_terms)
            nextActivity = new Intent(StoryActivity.this, DictionaryActivity.class);
        else if (id == R.id.action_refresh) {
            fetchStories();
            return true;
        }
        else
            return true;
        // Only the quiz and terms items reach here, so nextActivity is never null at this point.
        startActivity(nextActivity);
        return true;
    }

    private void showStories()
    {
        // The dialog is shown in onCreate before the cached or fetch branch, so both paths must
        // dismiss it here.
        if (progressDialog.isShowing()) progressDialog.dismiss();
        // Null means the fetch or the parse failed.
        if (MyApplication.savedStories != null) {
            adapter = new WordEntryAdapter(this, MyApplication.savedStories);
            storyList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
         else {
            storyList.setAdapter(null);
            Toast toast = Toast.makeText(context, getResources().getText(R.string.network_error), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            messageView.setText(getResources().getText(R.string.network_error));
            toast.show();
        }
    }

    private void fetchStories()
    {

        if (!progressDialog.isShowing()) try {progressDialog.show();} catch(Exception e) {}
        final String url = "https://www.storyserver.example/MyWordsmith/stories.js";
        // The page is fetched off the main thread. Parsing and every write to savedStories are
        // posted back to the UI thread, so the adapter and click handler only see the array from
        // there.
        Thread thread = new Thread(() -> {
            final String webpage = MyApplication.fetchPage(url);
            runOnUiThread(() -> {
                try {
                    // Cleared first and again on any failure, so a failed parse leaves null and
                    // shows the network error instead of the old list or a partly filled one.
                    MyApplication.savedStories = null;
                    JSONObject jsonObject = new JSONObject(webpage);
                    String archiveUrl = jsonObject.getString("url").replace("http:","https:");
                    String urlExtension = jsonObject.getString("ext");
                    JSONArray stories = jsonObject.getJSONArray("stories");
                    MyApplication.savedStories = new WordEntry[stories.length()];
                    for (int i = 0; i < stories.length(); i++) {
                        jsonObject = stories.getJSONObject(i);
                        WordEntry entry = new WordEntry();
                        entry.title = jsonObject.getString("title");
                        entry.summary = jsonObject.getString("summary");
                        // Each story URL is base + id + extension. For example, id "42" with ext
                        // ".html" gives base + "42.html".
                        entry.url = archiveUrl + jsonObject.getString("id") + urlExtension;
                        MyApplication.savedStories[i] = entry;
                    }
                } catch (Exception ex) {
                    MyApplication.savedStories = null;
                    ex.printStackTrace();
                } finally {
                    // Runs on success and on failure, so the spinner always goes away and either
                    // the list or the error appears.
                    showStories();
                }
            });
        });
        thread.start();
    }


    private final class SwipeListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true here is required, or the detector drops the rest of the gesture and
            // onFling never fires.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                // A fast, mostly horizontal swipe to the right closes the screen
                float deltaY = e2.getY() - e1.getY();
                float deltaX = e2.getX() - e1.getX();
                // Distances are in pixels and velocity in pixels per second. For example, dx 250
                // and dy 80 passes, and only a positive dx, a rightward swipe, closes the screen.
                if ( (Math.abs(deltaX)>Math.abs(deltaY)) && Math.abs(deltaX) > 200 && Math.abs(velocityX) > 50)
                    if (deltaX > 0) StoryActivity.this.finish();
                return true;
            } catch (Exception e) {
                // Any exception from the event pair leaves the fling unhandled instead of
                // crashing.
                return false;
            }
        }
    }

}
