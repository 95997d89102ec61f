/*
 * Lists the loaded terms and, on a tap, opens the chosen term's page in BookActivity. The list
 * stays empty until the loader reports that its terms are loaded.
 */
package com.obvalix.mywordsmith;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

public class DictionaryActivity extends Activity implements TermsListener {

    private TermsLoader loader = new TermsLoader();
    private ListView termList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        termList = new ListView(this);
        setContentView(termList);
        termList.setOnItemClickListener((parent, view, position, id) -> {
            // BookActivity reads this shared static field in its onCreate, so it has to be set
            // before that activity starts.
            MyApplication.bookUrl = loader.terms[position].url;
            startActivity(new Intent(DictionaryActivity.this, BookActivity.class));
        });
        loader.AddListener(this);
        loader.LoadTerms();
    }

    @Override
    public void OnTermsLoaded() {
        termList.setAdapter(new WordEntryAdapter(this, loader.terms));
    }
}
