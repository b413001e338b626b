package clean;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.widget.ImageView;

import com.baselib.glidemodel.AppIconModel;

/**
 * Loads an image into an ImageView: a drawable resource id, or an app's icon through
 * {@link AppIconModel}. The placeholder shows until the image is set, and stays when there is
 * none. Loaded images are kept in a memory cache unless the cache policy is NONE.
 */
public class ImageLoader {

    private static final LruCache<Object, Drawable.ConstantState> CACHE = new LruCache<>(100);

    private final Context context;

    private Class<?> modelClass;

    private Object model;

    private int placeholder;

    private CachePolicy cachePolicy = CachePolicy.MEMORY;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    /** The kind of model that {@link #load} is given; a model of another kind loads nothing. */
    public ImageLoader using(Class<?> modelClass) {
        this.modelClass = modelClass;
        return this;
    }

    public ImageLoader load(Object model) {
        this.model = model;
        return this;
    }

    public ImageLoader placeholder(int resId) {
        this.placeholder = resId;
        return this;
    }

    public ImageLoader cacheStrategy(CachePolicy cachePolicy) {
        this.cachePolicy = cachePolicy;
        return this;
    }

    public void into(ImageView view) {
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        Drawable.ConstantState cached = cachePolicy == CachePolicy.NONE ? null : CACHE.get(model);
        Drawable drawable = cached != null ? cached.newDrawable(context.getResources()) : decode();
        if (drawable == null) {
            return;
        }
        if (cached == null && cachePolicy != CachePolicy.NONE && drawable.getConstantState() != null) {
            CACHE.put(model, drawable.getConstantState());
        }
        view.setImageDrawable(drawable);
    }

    private Drawable decode() {
        if (model == null || (modelClass != null && !modelClass.isInstance(model))) {
            return null;
        }
        try {
            if (model instanceof AppIconModel) {
                return context.getPackageManager().getApplicationIcon(((AppIconModel) model).packageName);
            }
            if (model instanceof Integer) {
                return context.getDrawable((Integer) model);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // No such app: the placeholder stays.
        }
        return null;
    }
}
