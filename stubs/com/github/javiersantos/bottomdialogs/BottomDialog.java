// Stand-in for the BottomDialogs library's dialog and builder (not served by any registry this
// project reaches): a real Android AlertDialog with the title, message, icon, cancelable flag and
// one coloured button whose listener receives the dialog.
package com.github.javiersantos.bottomdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Button;

public class BottomDialog {
    /** Receives the dialog when its button is tapped. */
    public interface ButtonCallback {
        void onClick(BottomDialog dialog);
    }

    private final AlertDialog dialog;

    private BottomDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    /** Dismisses the dialog. */
    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private boolean cancelable = true;
        private int iconRes;
        private String buttonText = "OK";
        private int buttonColorRes;
        private int buttonTextColorRes;
        private ButtonCallback listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setIcon(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setPositiveText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public Builder setPositiveBackgroundColorResource(int buttonColorRes) {
            this.buttonColorRes = buttonColorRes;
            return this;
        }

        public Builder setPositiveTextColorResource(int buttonTextColorRes) {
            this.buttonTextColorRes = buttonTextColorRes;
            return this;
        }

        public Builder onPositive(ButtonCallback listener) {
            this.listener = listener;
            return this;
        }

        /** Builds and shows the dialog. */
        public BottomDialog show() {
            // This stub builds a plain AlertDialog, so its dialog appears centred as any
            // AlertDialog does, whereas the BottomDialogs library lays its dialog out along the
            // bottom edge of the screen.
            AlertDialog alertDialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(cancelable)
                    .setPositiveButton(buttonText, null)
                    .create();
            if (iconRes != 0) {
                alertDialog.setIcon(iconRes);
            }
            BottomDialog result = new BottomDialog(alertDialog);
            alertDialog.show();
            Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            if (buttonColorRes != 0) {
                button.setBackgroundColor(context.getColor(buttonColorRes));
            }
            if (buttonTextColorRes != 0) {
                button.setTextColor(context.getColor(buttonTextColorRes));
            }
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(result);
                } else {
                    result.dismiss();
                }
            });
            return result;
        }
    }
}
