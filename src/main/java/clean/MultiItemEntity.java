package clean;

/**
 * A row of a list with several row types; the view type picks its holder.
 */
public interface MultiItemEntity {

    int getViewType();
}
