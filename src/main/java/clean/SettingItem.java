/*
 * A settings row holding a type code and a click listener; its view type is fixed at 0.
 */
package clean;

public class SettingItem implements MultiItemEntity {

    public int type;

    public SettingViewHolder.SettingClickListener listener;

    public SettingItem(int type, SettingViewHolder.SettingClickListener listener) {
        this.type = type;
        this.listener = listener;
    }

    @Override
    public int getViewType() {
        return 0;
    }
}
