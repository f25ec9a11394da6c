/*
 * Holds one word row of a list. The constructor finds the row's views, applies text sizes from
 * Settings and attaches the listeners passed in; bind() then fills in the word for each position.
 * The word and point views share one click and one long-click listener, which tell rows apart by
 * the position that bind() puts in their tags. The speak and star buttons carry the TextPair
 * instead.
 */
package holder;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.solrivo.android.main.activity.DBhandlerActivity;
import com.solrivo.android.main.utility.Settings;
import com.tithi.android.japanese.R;

import model.TextPair;

/**
 * A category_row: the word, its meaning below it, a button that speaks the word and a star that
 * toggles the word's favourite state.
 */
public class WordViewHolder extends BaseViewHolder {
    public TextView wordView;
    public TextView pointView;
    public View wordButton;
    public View pointButton;
    public View meaningContainer;
    public TextView meaningView;

    public WordViewHolder(final Context context, View view, View.OnClickListener wordListener, View.OnLongClickListener longListener, View.OnClickListener starListener) {
        super(view);
        wordView = view.findViewById(R.id.word);
        pointView = view.findViewById(R.id.point);
        wordButton = view.findViewById(R.id.word_button);
        pointButton = view.findViewById(R.id.point_button);
        meaningContainer = view.findViewById(R.id.meaning_container);
        meaningView = view.findViewById(R.id.meaning);

        Settings settings = Settings.getInstance(context);
        // These sizes are in pixels, so the setting values are applied as they are, without
        // density scaling.
        wordView.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.textSize);
        pointView.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.countTextSize);

        wordView.setOnClickListener(wordListener);
        pointView.setOnClickListener(wordListener);
        wordView.setOnLongClickListener(longListener);
        pointView.setOnLongClickListener(longListener);
        // The star button reads its word from the TextPair tag that bind() sets.
        pointButton.setOnClickListener(starListener);
        // Speech belongs to the drawer screens; elsewhere the button is not shown.
        if (context instanceof DBhandlerActivity) {
            // The captured context forwards speak clicks to the activity's onMicClick.
            wordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((DBhandlerActivity) context).onMicClick(v);
                }
            });
        } else {
            wordButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void bind(int position, TextPair pair) {
        wordView.setText(pair.getFirst());
        // Tags are set again on every bind because recycled rows are reused for other positions.
        wordView.setTag(position);
        pointView.setTag(position);
        wordButton.setTag(pair);
        pointButton.setTag(pair);
    }
}
