package clean;

/**
 * Whether {@link ImageLoader} keeps a loaded image in its memory cache.
 */
public enum CachePolicy {
    MEMORY,
    NONE
}
