/*
 * A ViewPager subclass that adds no behaviour. Its constructors pass straight to ViewPager, and
 * the (Context, AttributeSet) one lets layouts inflate it from XML.
 */
package com.kt.future_face;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The ViewPager the editor's layout uses.
 */
public class HackyViewPager extends ViewPager {
    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
