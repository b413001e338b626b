/*
 * Fluent rendering configuration: each setter returns the binding so calls chain, and show()
 * renders with the values set so far.
 */
package com.lanvavik.cnlibs.ads;

import android.view.ViewGroup;

/**
 * 广告样式、内容配置接口
 */
public interface AdBinding {

    AdBinding setContainer(ViewGroup container);

    /**
     * 广告样式布局id
     */
    AdBinding setLayoutResId(int layoutId);

    AdBinding setIconResId(int id);

    AdBinding setTitleResId(int id);

    AdBinding setBodyResId(int id);

    AdBinding setCtaResId(int id);

    AdBinding setMediaResId(int mediaId);

    void show();
}
