/*
 * Builds and shows the popup for a history item, anchored to the loader's view, with
 * DictionaryActivity handling item clicks. Which items stay depends on the activity's view mode
 * and on whether the word is a favourite, and the delete item's title follows the mode.
 */
package com.solrivo.android.main.activity;

import androidx.appcompat.widget.PopupMenu;

import com.solrivo.android.main.utility.Util;
import com.tithi.android.japanese.R;

final class HistoryMenuTask implements Runnable {
    final boolean isFavorite;
    final HistoryMenuLoader owner;
    @Override
    public final void run() {
        final PopupMenu popup = Util.createThemedPopup(owner.activity, owner.anchorView);
        popup.setOnMenuItemClickListener(owner.activity);
        popup.getMenuInflater().inflate(R.menu.history_item, popup.getMenu());
        // Dictionary mode drops adding to favourites and deleting history. The other modes keep
        // only the favourite action that applies: add is removed when the word is already a
        // favourite, and remove is removed when it is not.
        if (owner.activity.viewMode.getSelectedItemPosition() == DictionaryActivity.MODE_DICTIONARY) {
            popup.getMenu().removeItem(R.id.add_favorites);
            popup.getMenu().removeItem(R.id.del_history);
        }
        if (owner.activity.viewMode.getSelectedItemPosition() != DictionaryActivity.MODE_DICTIONARY) {
            if (isFavorite) {
                popup.getMenu().removeItem(R.id.add_favorites);
            } else {
                popup.getMenu().removeItem(R.id.del_favorites);
            }
        }
        popup.getMenu().findItem(R.id.add_update).setTitle("Modify Word");
        if (owner.activity.viewMode.getSelectedItemPosition() == DictionaryActivity.MODE_TEXT) {
            popup.getMenu().findItem(R.id.del_history).setTitle("Delete Text");
        }
        else if (owner.activity.viewMode.getSelectedItemPosition() == DictionaryActivity.MODE_LOG) {
            popup.getMenu().findItem(R.id.del_history).setTitle("Delete Log");
        }

        try {
            popup.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    HistoryMenuTask(HistoryMenuLoader loader, boolean favorite) {
        owner = loader;
        isFavorite = favorite;
    }
}
