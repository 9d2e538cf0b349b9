/*
 * Holds a ColorLabel callback that receives a picked row position and whether the user picked it.
 */
package app.live.menu;

/**
 * Owner of a colour list: its colour label takes the row picked there.
 */
public class ColorItemHolder {
    /** Takes the picked row of a colour list. */
    public interface ColorLabel {
        void channelList(int position, boolean fromUser);
    }

    public ColorLabel colorLabel;
}
