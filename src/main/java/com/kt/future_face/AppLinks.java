package com.kt.future_face;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

/**
 * Store and share links of the app; the constructor sets the context the static calls start from.
 */
public class AppLinks {
    public static String feedbackEmail = "feedback@example.com";
    /**
     * The folder the editor saves into, as the save toast names it.
     */
    public static String saveFolder = Environment.DIRECTORY_PICTURES;

    /**
     * Holds whichever context was passed last. Every static call before the first construction
     * throws NullPointerException.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    public AppLinks(Context context) {
        AppLinks.context = context;
    }

    private static void open(Intent intent) {
        // NEW_TASK lets a non-Activity context start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens this app's store page.
     */
    public static void rateApp() {
        // Needs an app that handles market: links. Without one, startActivity throws
        // ActivityNotFoundException.
        open(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
    }

    /**
     * Sends this app's store link.
     */
    public static void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        // Wrapped in a chooser; the send intent sits in the chooser's EXTRA_INTENT.
        open(Intent.createChooser(intent, context.getString(R.string.share_app)));
    }

    /**
     * Opens the developer's page in the store.
     */
    public static void openMoreApps() {
        open(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.more_apps_link))));
    }
}
