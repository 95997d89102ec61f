/*
 * Runs a word quiz over the loaded terms. It shows one term's summary and a list of four words,
 * and a tap on the word equal to that term's title moves on to the next term. The index in
 * question is shared by the click handler and showQuestion, which rebuilds the choice list for
 * each term.
 */
package com.obvalix.mywordsmith;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;

public class QuizActivity extends Activity implements TermsListener {

    private TermsLoader loader = new TermsLoader();
    private TextView meaningView = null;
    private ListView choiceList = null;
    private ArrayList<String> choices = new ArrayList<String>();
    private int question = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        meaningView = findViewById(R.id.meaning);
        choiceList = findViewById(R.id.choices);
        choiceList.setOnItemClickListener((parent, view, position, id) -> {
            if (choices.get(position).equals(loader.terms[question].title)) {
                Toast.makeText(this, R.string.correct, Toast.LENGTH_SHORT).show();
                // Wraps around: with 8 terms, the term after index 7 is index 0.
                question = (question + 1) % loader.terms.length;
                showQuestion();
            } else
                Toast.makeText(this, R.string.wrong, Toast.LENGTH_SHORT).show();
        });
        loader.AddListener(this);
        loader.LoadTerms();
    }

    @Override
    public void OnTermsLoaded() {
        showQuestion();
    }

    // Shows the meaning of the current term and its word among three others, in random order.
    private void showQuestion() {
        WordEntry term = loader.terms[question];
        choices.clear();
        for (WordEntry other : loader.terms)
            if (other != term) choices.add(other.title);
        Collections.shuffle(choices);
        // Keeps three random titles from the other terms, so it needs at least three other terms.
        // With 8 terms, the 7 others shrink to 3, and adding the answer makes 4.
        choices.subList(3, choices.size()).clear();
        choices.add(term.title);
        Collections.shuffle(choices);
        meaningView.setText(term.summary);
        choiceList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, choices));
    }
}
