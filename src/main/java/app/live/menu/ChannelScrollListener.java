package app.live.menu;

import androidx.recyclerview.widget.RecyclerView;

public final class ChannelScrollListener extends RecyclerView.OnScrollListener {
    public final LivePlayMenu owner;

    public ChannelScrollListener(LivePlayMenu menu) {
        this.owner = menu;
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int newState) {
        super.onScrollStateChanged(view, newState);
        this.owner.scaleMode();
    }
}
