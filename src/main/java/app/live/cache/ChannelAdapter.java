package app.live.cache;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.bean.AddressItem;

/**
 * Adapter of the address list of the address dialog.
 */
public abstract class ChannelAdapter extends RecyclerView.Adapter {
    /** True while an entry is being edited. */
    public boolean editing;
    /** The entry being edited. */
    public AddressItem selectedItem;
    /** True when the edited entry must also be stored as the current one. */
    public boolean saveToHawk;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        throw new UnsupportedOperationException("issue 8");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        throw new UnsupportedOperationException("issue 8");
    }
}
