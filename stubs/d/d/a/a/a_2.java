// Stand-in for the error-dialog library's dialog and builder (not served by any registry this
// project reaches): a real Android AlertDialog with the title, message, icon, cancelable flag and
// one coloured button whose listener receives the dialog.
package d.d.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Button;

public class a_2 {
    /** Receives the dialog when its button is tapped. */
    public interface b_2 {
        void a(a_2 dialog);
    }

    private final AlertDialog dialog;

    private a_2(AlertDialog dialog) {
        this.dialog = dialog;
    }

    /** Dismisses the dialog. */
    public void a() {
        dialog.dismiss();
    }

    /** Builder: i title, d message, c cancelable, e icon, g button text, f/h button colours, b listener, j show. */
    public static class c_2 {
        private final Context context;
        private String title;
        private String message;
        private boolean cancelable = true;
        private int iconRes;
        private String buttonText = "OK";
        private int buttonColorRes;
        private int buttonTextColorRes;
        private b_2 listener;

        public c_2(Context context) {
            this.context = context;
        }

        public c_2 i(String title) {
            this.title = title;
            return this;
        }

        public c_2 d(String message) {
            this.message = message;
            return this;
        }

        public c_2 c(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public c_2 e(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public c_2 g(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public c_2 f(int buttonColorRes) {
            this.buttonColorRes = buttonColorRes;
            return this;
        }

        public c_2 h(int buttonTextColorRes) {
            this.buttonTextColorRes = buttonTextColorRes;
            return this;
        }

        public c_2 b(b_2 listener) {
            this.listener = listener;
            return this;
        }

        /** Builds and shows the dialog. */
        public a_2 j() {
            AlertDialog alertDialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(cancelable)
                    .setPositiveButton(buttonText, null)
                    .create();
            if (iconRes != 0) {
                alertDialog.setIcon(iconRes);
            }
            a_2 result = new a_2(alertDialog);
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
                    listener.a(result);
                } else {
                    result.a();
                }
            });
            return result;
        }
    }
}
