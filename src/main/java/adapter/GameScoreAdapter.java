/*
 * Shows game results as a RecyclerView list, with one row per score. loadScores reads every row of
 * the given score table, joins usertbl to get the player name, and sorts newest first. It turns
 * each row into a GameScore and then refreshes the list. onBindViewHolder formats those fields
 * into the views held by GameScoreHolder. Rows whose user id equals the id given to the
 * constructor get a light grey background, which sets the current player's results apart.
 */
package adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrivo.android.main.utility.Util;
import com.tithi.android.japanese.R;

import model.GameScore;
import database.Database;

import java.util.ArrayList;
import java.util.List;

public final class GameScoreAdapter extends RecyclerView.Adapter {


    /**
     * Raw list of GameScore objects. Only loadScores fills it, and every read casts its entries
     * back to GameScore.
     */
    ArrayList scores;
    Context context;
    /**
     * Compared with each score's user id at bind time to pick the row background.
     */
    long currentUserId;

    public GameScoreAdapter(Context context, long userId) {
        super();
        this.context = context;
        scores = new ArrayList();
        LayoutInflater.from(context);
        currentUserId = userId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.game_score_item,
                parent, false);
        return new GameScoreHolder(itemLayoutView);
    }


    /**
     * The int values are prefixed with "" so that setText gets text. A bare int would be taken by
     * TextView as a string resource id. Level 1 shows "3 X 3" and any other level shows "4 X 4".
     * Found 7 of total 12 shows "7/12".
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((GameScoreHolder) holder).durationView.setText(((GameScore) scores.get(position)).duration);
        ((GameScoreHolder) holder).pointView.setText("" + ((GameScore) scores.get(position)).getScore());
        ((GameScoreHolder) holder).levelView.setText(((GameScore) scores.get(position)).getLevel() == 1 ? "3 X 3" : "4 X 4");
        ((GameScoreHolder) holder).statusView.setText(((GameScore) scores.get(position)).getStatus());
        ((GameScoreHolder) holder).wordView.setText("" + ((GameScore) scores.get(position)).getFound() + "/" + ((GameScore) scores.get(position)).getTotal());
        ((GameScoreHolder) holder).dateView.setText(Util.formatDateTime(context, ((GameScore) scores.get(position)).getTime()));
        ((GameScoreHolder) holder).nameView.setText(((GameScore) scores.get(position)).getName());
        // Both branches set the colour because a recycled holder keeps the background of the row
        // it showed before.
        if (((GameScore) scores.get(position)).getUserId() == currentUserId)
            ((GameScoreHolder) holder).container.setBackgroundColor(Color.parseColor("#f2f0f0"));
        else
            ((GameScoreHolder) holder).container.setBackgroundColor(Color.TRANSPARENT);
    }


    @Override
    public int getItemCount() {
        return scores == null ? 0 : scores.size();
    }

    /**
     * Clears the list first, so a failed open or an empty query leaves an empty list. Every path
     * ends with notifyDataSetChanged so the view matches the list.
     */
    public void loadScores(String tableName) {
        scores.clear();
        Database database = Util.openDatabase(context);
        // When the database fails to open, the list is shown cleared.
        if (database == null) {
            notifyDataSetChanged();
            return;
        }
        // The LEFT JOIN keeps scores whose user_id has no usertbl row. The name column for those
        // comes back null.
        String sql = "SELECT " + tableName + "." + "_id" + ","
                + tableName + "." + "user_id" + ","
                + tableName + "." + "time" + ","
                + tableName + "." + "score" + ","
                + tableName + "." + "status" + ","
                + tableName + "." + "duration" + ","
                + tableName + "." + "level" + ","
                + tableName + "." + "found" + ","
                + tableName + "." + "total" + ","
                + "usertbl" + "." + "name" + " from "
                + tableName + " LEFT JOIN " + "usertbl" + " ON "
                + "usertbl" + "." + "_id" + " = "
                + tableName + "." + "user_id" + " order by "
                + "time" + " DESC";
        Cursor cursor = database.query(sql);
        if (cursor != null && cursor.moveToFirst()) {
            // Column indexes are looked up once by name and reused for every row of the loop.
            int nameIndex = cursor.getColumnIndex("name");
            int idIndex = cursor.getColumnIndex("user_id");
            int levelIndex = cursor.getColumnIndex("level");
            int timeIndex = cursor.getColumnIndex("time");
            int scoreIndex = cursor.getColumnIndex("score");
            int durationIndex = cursor.getColumnIndex("duration");
            int totalIndex = cursor.getColumnIndex("total");
            int foundIndex = cursor.getColumnIndex("found");
            int statusIndex = cursor.getColumnIndex("status");
            do {
                String name = cursor.getString(nameIndex);
                // A null name from the join, or an empty one, is shown as "NoName".
                if (name == null || name.isEmpty())
                    name = "NoName";
                // Duration is turned into its minutes-and-seconds text here, once per load, so
                // binding only copies the string.
                GameScore gameScore = new GameScore(cursor.getLong(idIndex), cursor.getInt(levelIndex), name,
                        cursor.getLong(timeIndex), cursor.getInt(scoreIndex), Util.formatMinutesSeconds(cursor.getLong(durationIndex)),
                        cursor.getInt(totalIndex), cursor.getInt(foundIndex), cursor.getString(statusIndex));
                scores.add(gameScore);
            } while (cursor.moveToNext());

        }
        // The cursor is closed whether or not it had any rows.
        if (cursor != null)
            cursor.close();
        notifyDataSetChanged();
    }

    /**
     * Holds a row's views, found once per inflated item layout. container is the inner view that
     * takes the highlight colour.
     */
    public static final class GameScoreHolder extends RecyclerView.ViewHolder {
        View container;
        TextView pointView, levelView, wordView, durationView, statusView, dateView, nameView;

        public GameScoreHolder(View view) {
            super(view);
            container = view.findViewById(R.id.inner);
            pointView = view.findViewById(R.id.point);
            levelView = view.findViewById(R.id.level);
            wordView = view.findViewById(R.id.word);
            statusView = view.findViewById(R.id.status);
            durationView = view.findViewById(R.id.duration);
            dateView = view.findViewById(R.id.date);
            nameView = view.findViewById(R.id.name);
        }
    }

    /**
     * Returns the adapter's own list rather than a new one, so changes made through it show after
     * the next refresh.
     */
    public List<GameScore> getScores() {
        return scores;
    }
}
