package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tithi.android.japanese.R;

import java.util.ArrayList;
import java.util.List;

import adapter.Presenter;

/**
 * A dialog with a list: the subclass gives the layout (holding base_list and base_list_empty),
 * the presenter that loads and shows the rows, and the text shown when there are none. A row
 * click goes to onClick once the presenter has recorded the row's item.
 */
public abstract class BaseListFragment extends DialogFragment implements View.OnClickListener {
    /**
     * The empty message reads this list, so it shows whenever this list is still empty after
     * loading.
     */
    protected final List<Object> items = new ArrayList<>();
    Presenter presenter;

    protected abstract int getLayoutId();

    public abstract Presenter createPresenter();

    protected abstract String getEmptyMessage();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        RecyclerView list = view.findViewById(R.id.base_list);
        final TextView emptyView = view.findViewById(R.id.base_list_empty);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        presenter = createPresenter();
        // The click listener is set before the presenter goes onto the list, so the first row
        // click reaches onClick.
        presenter.setOnItemClickListener(this);
        list.setAdapter(presenter);
        // The callback may run after the dialog was dismissed; isAdded guards the view updates.
        presenter.load(new Runnable() {
            @Override
            public void run() {
                // With rows present the empty view keeps its visibility from the layout.
                if (!isAdded() || !items.isEmpty()) {
                    return;
                }
                emptyView.setText(getEmptyMessage());
                emptyView.setVisibility(View.VISIBLE);
            }
        });
        return view;
    }

    // The item of the row clicked last
    public Object getSelectedItem() {
        // Null before onCreateView has made the presenter.
        return presenter == null ? null : presenter.getSelectedItem();
    }
}
