/*
 * Supplies one ImageView page per picture to a ViewPager. setImages swaps in a copy of the list
 * and notifies the pager. The pager then calls instantiateItem, which inflates the page, decodes
 * the file from the app's external "shared" folder and adds the page to the container. destroyItem
 * takes it out again. The page view is itself the key object, so isViewFromObject is an identity
 * check.
 */
package com.kt.future_face;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the editor's pager, one picture each, inflated from a layout whose root is an ImageView.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private final Context context;
    private final int layout;
    private List<ImageItem> images = new ArrayList<>();

    public ImagePagerAdapter(Context context, int layout) {
        this.context = context;
        this.layout = layout;
    }

    /**
     * Shows one page per item; selectedPage is the page the caller moves to next.
     */
    public void setImages(List<ImageItem> images, int selectedPage) {
        // Copying keeps later edits to the caller's list from changing the count the pager has
        // already read.
        this.images = new ArrayList<>(images);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView page = (ImageView) LayoutInflater.from(context).inflate(layout, container, false);
        // The item's path is a name relative to the "shared" folder, so "a.png" resolves to
        // shared/a.png under the external files directory.
        File file = new File(context.getExternalFilesDir("shared"), images.get(position).getPath());
        page.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
