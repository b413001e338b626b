package clean;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A holder for the rows of a list with several row types.
 */
public abstract class MultiItemViewHolder extends RecyclerView.ViewHolder {

    public MultiItemViewHolder(View itemView) {
        super(itemView);
    }

    /** Shows the row's entity; each type of row shows its own. */
    public void bind(MultiItemEntity object) {
    }
}
