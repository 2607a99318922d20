/*
 * Shows a mix of an original and a processed picture that follows the seek bar. The current mix is
 * drawn as soon as the view is inflated. Each progress change makes a fresh mutable copy of the
 * original, draws the processed picture over it at an alpha taken from the percentage, and puts
 * the result in the image view.
 */
package com.kt.future_face.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.kt.future_face.R;

/**
 * Blends the original face with the future face: the processed picture drawn over the original at
 * the mix the seek bar sets (0 the original, 100 the processed picture).
 */
public class BlenderFragment extends Fragment {
    private final Bitmap originalBitmap;
    private final Bitmap processedBitmap;
    private ImageView blendImage;

    public BlenderFragment(Context context, Bitmap originalBitmap, Bitmap processedBitmap, Uri sourceUri, String processedImageData) {
        this.originalBitmap = originalBitmap;
        this.processedBitmap = processedBitmap;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_blender, container, false);
        blendImage = view.findViewById(R.id.blend_image);
        SeekBar mixBar = view.findViewById(R.id.blend_seekbar);
        mixBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showBlend(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Draws the starting mix before any touch, so the picture matches the bar's initial
        // position.
        showBlend(mixBar.getProgress());
        return view;
    }

    private void showBlend(int percent) {
        // Each blend works on a fresh mutable copy. The original stays unchanged, so every mix
        // starts from it and not from the previous blend.
        Bitmap blend = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // Percent becomes alpha on a 0–255 scale: 50 gives round(127.5) = 128, 100 gives 255, and
        // 0 gives 0.
        paint.setAlpha(Math.round(percent * 255 / 100f));
        // A null source rect with the copy's bounds as destination stretches the whole processed
        // picture over the original's size, whatever its own dimensions.
        new Canvas(blend).drawBitmap(processedBitmap, null, new Rect(0, 0, blend.getWidth(), blend.getHeight()), paint);
        blendImage.setImageBitmap(blend);
    }
}
