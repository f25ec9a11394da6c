package listener;

/**
 * A list whose items the user can reorder.
 */
public interface ReorderListener {

    void showBar(int i);

    void moveItem(int fromPosition, int toPosition);

    void setSelected(int position, int id);

    /**
     * OrderDragListener treats RecyclerView.NO_POSITION as "not in this list".
     */
    int indexOf(Object item);
}
