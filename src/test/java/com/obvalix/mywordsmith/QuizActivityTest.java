/*
 * Checks the quiz screen opened from the story screen's menu. Before each test it reads the four
 * shown choices and checks that the first question is the term whose answer, "ad hoc", appears
 * exactly once. One test picks the right word and expects the next term's summary; the other picks
 * a wrong word and expects the same question.
 */
package com.obvalix.mywordsmith;

import static com.obvalix.mywordsmith.StoryActivityTest.list;
import static com.obvalix.mywordsmith.StoryActivityTest.openFromMenu;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {

    private TextView meaning;
    private ListView choices;
    private List<String> words = new ArrayList<String>();

    @Before
    public void openQuizFromMenu() {
        QuizActivity quiz = openFromMenu(R.id.action_quiz, QuizActivity.class);
        meaning = quiz.findViewById(R.id.meaning);
        choices = list(quiz, R.id.choices);
        // The choices are shuffled, so the tests find the answer by its text in words, never by a
        // fixed position.
        for (int i = 0; i < choices.getAdapter().getCount(); i++)
            words.add((String) choices.getAdapter().getItem(i));
        assertEquals("Made for one particular purpose only.", meaning.getText().toString());
        assertEquals(4, words.size());
        assertEquals(1, Collections.frequency(words, "ad hoc"));
    }

    private void choose(int position) {
        choices.performItemClick(null, position, position);
    }

    @Test
    public void rightWordShowsNextTerm() {
        choose(words.indexOf("ad hoc"));
        assertEquals(MyApplication.appContext.getString(R.string.correct), ShadowToast.getTextOfLatestToast());
        assertEquals("The same sound at the start of nearby words.", meaning.getText().toString());
    }

    @Test
    public void wrongWordKeepsQuestion() {
        // Picks any position but the answer's: 1 when the answer sits at 0, else 0.
        choose(words.indexOf("ad hoc") == 0 ? 1 : 0);
        assertEquals(MyApplication.appContext.getString(R.string.wrong), ShadowToast.getTextOfLatestToast());
        assertEquals("Made for one particular purpose only.", meaning.getText().toString());
    }
}
