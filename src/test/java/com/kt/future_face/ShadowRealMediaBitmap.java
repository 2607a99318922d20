/*
 * A Robolectric shadow that ResultViewTest installs through @Config. Its getBitmap skips
 * Robolectric's own shadow and calls the framework method through a @Direct reflector, so the
 * picture behind the Uri is actually decoded.
 */
package com.kt.future_face;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/** Lets MediaStore.Images.Media.getBitmap decode the real picture (Robolectric's shadow hands out a blank one). */
@Implements(MediaStore.Images.Media.class)
public class ShadowRealMediaBitmap {
    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) {
        return reflector(MediaReflector.class).getBitmap(resolver, uri);
    }

    @ForType(MediaStore.Images.Media.class)
    interface MediaReflector {
        @Static
        @Direct
        Bitmap getBitmap(ContentResolver resolver, Uri uri);
    }
}
