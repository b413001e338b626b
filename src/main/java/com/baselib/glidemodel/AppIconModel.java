package com.baselib.glidemodel;

/**
 * The icon of an installed app, as an image model for {@link clean.ImageLoader}.
 */
public class AppIconModel {

    public final String packageName;

    public AppIconModel(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AppIconModel && packageName.equals(((AppIconModel) o).packageName);
    }

    @Override
    public int hashCode() {
        return packageName.hashCode();
    }
}
