package com.solrivo.android.main.activity;

import android.content.Context;
import android.view.View;

import com.solrivo.android.main.utility.Util;

import adapter.WordListAdapter;

/**
 * A tap on a word of the GRE list or of a category's list opens the word's entry on the main
 * screen. The tapped view is tagged with its adapter position.
 */
final class WordClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        Context host = view.getContext();
        // The host must be a GREListActivity or a CategoryActivity; any other context fails the
        // cast.
        WordListAdapter adapter = host instanceof GREListActivity ? ((GREListActivity) host).wordListAdapter : ((CategoryActivity) host).wordListAdapter;
        // The tag must be an Integer adapter position; getFirst is the word.
        Util.openTextInDictionary(adapter.getItem((Integer) view.getTag()).getFirst(), host);
    }
}
