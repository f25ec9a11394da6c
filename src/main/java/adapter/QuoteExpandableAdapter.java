/*
 * Backs an expandable list of quotes whose groups depend on the mode. Mode 0 uses fixed keywords
 * matched inside the quote text, mode 1 uses blocks of 50 by id, mode 2 makes one group per author
 * plus "Unknown", and mode 3 has a single "Favorites" group. loadGroups builds only the group
 * titles. Each group's list of quote ids stays null until loadChildren fills it, and isLoaded and
 * getChildrenCount report that state. Each child starts as an id only; getChildView fetches its
 * text, author and bookmark on a background thread and refreshes the list when done.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.solrivo.android.main.utility.PreferenceStore;
import com.solrivo.android.main.utility.Settings;
import com.solrivo.android.main.utility.Util;
import com.tithi.android.japanese.R;

import broadcast.LocalBroadcast;
import model.OptionItem;
import database.Database;

import java.util.ArrayList;
import java.util.List;

public final class QuoteExpandableAdapter extends BaseExpandableListAdapter {

    ArrayList groups;
    Context context;
    LayoutInflater inflater;
    Settings settings;
    /**
     * Grouping mode, 0 to 3. Any other value yields no groups.
     */
    int mode;
    /**
     * Opened once in the constructor and shared by all queries here, including the background
     * loads and updateBookmark.
     */
    Database database;

    public QuoteExpandableAdapter(Context context, int mode) {
        this.mode = mode;
        this.context = context;
        settings = Settings.getInstance(this.context);
        database = Util.openDatabase(this.context);
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        groups = new ArrayList();
        // Groups are built at once, so getGroupCount is valid straight after construction.
        loadGroups();
    }

    /**
     * Replaces all groups, so every loaded child list is dropped along with them.
     */
    private void loadGroups() {
        groups.clear();
        ArrayList groupList = new ArrayList();
        if (mode == 0) {
            groupList.add("dream");
            groupList.add("life");
            groupList.add("want");
            groupList.add("fear");
            groupList.add("love");
            groupList.add("achieve");
            groupList.add("hope");
            groupList.add("wish");
            groupList.add("good");
            groupList.add("real");
            groupList.add("bad");
            groupList.add("desire");
            groupList.add("wise");
            groupList.add("great");
            groupList.add("heart");
            groupList.add("knowledge");
        } else if (mode == 1) {
            Cursor cursor = database.query("select count(Quote) from quotes");
            int count = 0;
            if (cursor != null && cursor.moveToFirst())
                count = cursor.getInt(0);
            while (cursor.moveToNext()) ;
            cursor.close();
            // Titles come from the row count in steps of 50. With 120 quotes, i takes 0, 50 and
            // 100, giving "1 to 50", "51 to 100" and "101 to 150". The last title ends on a
            // multiple of 50 whatever the count.
            for (int i = 0; i < count; i += 50)
                groupList.add((i + 1) + " to " + (i + 50));
        } else if (mode == 2) {
            Cursor cursor = database.query("select distinct author from quotes order by author");
            if (cursor != null && cursor.moveToFirst()) {
                int authorIndex = cursor.getColumnIndex("author");
                do {
                    String author = cursor.getString(authorIndex);
                    groupList.add(author);
                } while (cursor.moveToNext());
            }
            // A null or empty author sorts first; the "Unknown" group at the end covers it.
            if (!groupList.isEmpty() && Util.isBlank((String) groupList.get(0)))
                groupList.remove(0);
            // "Unknown" is added in every case, even when the query returns no authors.
            groupList.add("Unknown");
            if (cursor != null)
                cursor.close();
        } else if (mode == 3)
            groupList.add("Favorites");
        // Each title is wrapped in a QuoteGroup whose quotes stay null until loaded.
        for (int i = 0; i < groupList.size(); i++) {
            String group = (String) groupList.get(i);
            QuoteGroup quoteGroup = new QuoteGroup(group);
            groups.add(quoteGroup);
        }
    }

    /**
     * Must run before a group's children are read, because getChild and getChildView index into
     * quotes, which is null until this sets it. In mode 1 the key is the group position, not its
     * title.
     */
    public void loadChildren(int index) {
        QuoteGroup quoteGroup = (QuoteGroup) groups.get(index);
        String key;
        if (mode != 1)
            key = quoteGroup.title;
        else
            key = "" + index;
        ArrayList<OptionItem> quotes = new ArrayList<OptionItem>();
        Cursor cursor = null;
        // With no database the group still gets an empty list, so it counts as loaded with zero
        // children.
        if(database==null){
                Util.showToast(context,"Please clear data of the application and run again", Toast.LENGTH_LONG);
        }else {
            // Mode 0 matches the keyword anywhere inside the quote text.
            if (mode == 0)
                cursor = database.query("select _id from quotes where quote like '%" + key + "%'");
            else if (mode == 1) {
                int i = Integer.parseInt(key);
                // Group 2 gives offset 100, so this selects up to 50 ids above 100 in ascending
                // order. Rows are found by _id, so the block assumes the ids are consecutive.
                int offset = i * 50;
                cursor = database.query("select _id from quotes where _id>" + offset + " order by _id asc limit 50");
            } else if (mode == 2) {
                // The match ignores case, so a group titled "unknown" in any case also selects the
                // quotes with a null or empty author.
                if (key.equalsIgnoreCase("Unknown"))
                    cursor = database.query("select _id from quotes where author is Null or author=''");
                else {
                    // Author names are escaped before being placed inside the quoted SQL literal.
                    key = Util.escapeSqlQuote(key);
                    cursor = database.query("select _id from quotes where author='" + key + "'");
                }
            } else if (mode == 3)
                cursor = database.query("select _id from quotes where bookmark=1");
            if (cursor != null && cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndex("_id");
                do {
                    int id = cursor.getInt(idIndex);
                    quotes.add(new OptionItem(id));
                } while (cursor.moveToNext());
            }
            if (cursor != null)
                cursor.close();
        }
        // Replaces any earlier list held by this group.
        quoteGroup.quotes = quotes;
    }

    @Override
    public OptionItem getChild(int groupPosition, int childPosition) {
        QuoteGroup quoteGroup = (QuoteGroup) groups.get(groupPosition);
        return quoteGroup.quotes.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only positions, and hasStableIds reports false to match.
        return childPosition;
    }

    /**
     * Returns true once loadChildren has set the group's list, even an empty one. An out-of-range
     * position is caught and reported as not loaded.
     */
    public boolean isLoaded(int groupPosition) {
        try {
            QuoteGroup quoteGroup = (QuoteGroup) groups.get(groupPosition);
            if (quoteGroup.quotes != null)
                return true;
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Expects the quote to be loaded already. If the author is set, it is added after a blank line
     * with a four-space indent, and trim drops outer whitespace. For example, quote "Be brave"
     * with author "Anon" gives "Be brave\n\n    Anon".
     */
    public String getChildText(int groupPosition, int childPosition) {
        OptionItem option = getChild(groupPosition, childPosition);
        String text = option.getQuote();
        if (option.getAuthor() != null)
            text += "\n\n    " + option.getAuthor();
        return text.trim();
    }

    /**
     * Setting the same mode does nothing. Otherwise the groups are rebuilt and all loaded children
     * are lost.
     */
    public void setMode(int mode) {
        if (this.mode == mode)
            return;
        this.mode = mode;
        loadGroups();
        notifyDataSetChanged();
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View view, ViewGroup parent) {

        final OptionItem option = ((QuoteGroup) groups.get(groupPosition)).quotes.get(childPosition);
        ChildHolder holder;
        if (view == null) {
            // A new row gets its pixel text sizes once here, and recycled rows keep them.
            view = inflater.inflate(R.layout.quote_child_item, null);
            holder = new ChildHolder();

            holder.text = view.findViewById(R.id.text_view_1);
            holder.author = view.findViewById(R.id.text_view_2);
            holder.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.quoteTextSize);
            holder.author.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.quoteAuthorTextSize);
            view.setTag(holder);
        } else {
            holder = (ChildHolder) view.getTag();
        }

        // Until the quote arrives, a recycled row keeps the text it showed before; the refresh
        // after loading rebinds it. That refresh is posted only when context is an Activity.
        if (option.getQuote() == null) {
            // quote text is loaded lazily off the UI thread, then the list is refreshed
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // moveToNext on a fresh cursor lands on its first row. The select order quote,
                    // author, bookmark matches the indexes 0 to 2 read below.
                    Cursor cursor = database.query("select quote,author,bookmark from quotes where _id=" + option.getId());
                    if (cursor != null && cursor.moveToNext()) {
                        option.setQuote(cursor.getString(0));
                        option.setAuthor(cursor.getString(1));
                        option.setBookmark(cursor.getInt(2));
                        if (context instanceof Activity) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    }
                    if (cursor != null)
                        cursor.close();
                }
            }).start();
        } else {
            holder.text.setText(option.getQuote());
            // A null or empty author hides the author view. The other branch makes it visible
            // again for recycled rows.
            if (option.getAuthor() == null || option.getAuthor().isEmpty()) {
                holder.author.setVisibility(View.GONE);
            } else {
                holder.author.setVisibility(View.VISIBLE);
                holder.author.setText(option.getAuthor());
            }
        }
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Zero for a group whose children are not loaded yet.
        return ((QuoteGroup) groups.get(groupPosition)).quotes == null ? 0 : ((QuoteGroup) groups.get(groupPosition)).quotes.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Locks on the adapter itself, the same lock taken by getGroupCount and getGroupView.
        synchronized (this) {
            return groups.get(groupPosition);
        }
    }

    @Override
    synchronized public int getGroupCount() {
        return groups.size();
    }

    @Override
    synchronized public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        TextView textView = (TextView) view;
        if (textView == null) {

            textView = (TextView) inflater.inflate(R.layout.quote_group_item, null);
        }

        QuoteGroup quoteGroup = (QuoteGroup) groups.get(groupPosition);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.groupTextSize);
        textView.setText(quoteGroup.title);
        // The group position is stored as the view's tag.
        textView.setTag(groupPosition);
        return textView;
    }

    /**
     * Updates the in-memory item and the database row. If this quote's id is the one stored under
     * "b1", the bookmark is also written under "k80" and a local "wordoftheday" broadcast is sent.
     */
    public void updateBookmark(int groupPosition, int childPosition, int bookmark) {
        OptionItem option = getChild(groupPosition, childPosition);
        option.setBookmark(bookmark);
        Util.setQuoteBookmark(option.getId(), database, bookmark);
        int quoteId = PreferenceStore.getInt(context, "b1", -1);
        if (option.getId() == quoteId) {
            PreferenceStore.putInt(context, "k80", bookmark);
            Intent intent = new Intent("wordoftheday");
            LocalBroadcast.getInstance(context).sendBroadcast(intent);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    final class QuoteGroup {
        String title;
        /**
         * Null means not loaded yet; loadChildren sets it.
         */
        List<OptionItem> quotes = null;

        public QuoteGroup(String title) {
            this.title = title;
        }
    }

    final class ChildHolder {
        TextView text;
        TextView author;
    }
}
