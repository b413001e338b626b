/*
 * Every row uses the same layout whatever its view type. onCreateViewHolder also records the
 * parent's context, which subclasses read in convert, so that context is null until the first
 * holder is made.
 */
package clean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list adapter that inflates one layout for each row and lets {@link #convert} fill it with
 * the row's item.
 */
public abstract class MultiTypeAdapter<T, VH extends AdapterViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context context;

    private final int layoutResId;

    /**
     * The caller's list is kept, not copied, so changes to it show in getItemCount and must be
     * followed by a notify call.
     */
    private final List<T> data;

    public MultiTypeAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data;
    }

    @Override
    @SuppressWarnings("unchecked")
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return (VH) new AdapterViewHolder(LayoutInflater.from(context).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        convert(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    protected abstract void convert(VH helper, T item);
}
