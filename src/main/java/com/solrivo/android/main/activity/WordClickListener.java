package com.solrivo.android.main.activity;

import android.view.View;

import com.solrivo.android.main.utility.Util;

import model.TextPair;

/**
 * A tap on a word of the GRE list opens the word's entry on the main screen. The tapped view is
 * tagged with its adapter position.
 */
final class WordClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        GREListActivity activity = (GREListActivity) view.getContext();
        TextPair pair = activity.wordListAdapter.getItem((Integer) view.getTag());
        Util.shareText(pair.getFirst(), activity);
    }
}
