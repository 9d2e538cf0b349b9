/*
 * Holds one RecyclerView row: it finds two marquee labels and a badge image in the row view and
 * routes a tap on the row to the adapter's listener, passing the tapped position.
 */
package app.live.cache;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.live.menu.ColorItemHolder;
import com.github.tvbox.osc.ui.tv.CustomView.MarqueeTextView;
import com.ku9mb.py1762.abc.R;

public final class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Kept so onClick can reach the adapter's listener, which it casts to ColorItemHolder.
     */
    public final ColorAdapter adapter;
    public final MarqueeTextView colorLabel;
    public final MarqueeTextView backgroundLabel;
    public final ImageView badgeView;

    public ColorViewHolder(ColorAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.colorLabel = view.findViewById(R.id.viewColor);
        this.backgroundLabel = view.findViewById(R.id.backgroundLayer);
        this.badgeView = view.findViewById(R.id.badgeContainer);
        // The badge drawable is set once, when the holder is created.
        this.badgeView.setImageResource(R.drawable.shape_subscript_drawable);
        // The whole row view is the click target.
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        // Layout position matches the row as the user currently sees it.
        int pos = getLayoutPosition();
        // Forward the clicked position to the adapter's owner
        ((ColorItemHolder) this.adapter.listener).colorLabel.channelList(pos, false);
    }
}
