// Stand-in for androidx.appcompat's AlertDialog: its Builder hands on to the framework's android.app.AlertDialog.Builder.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AlertDialog {
    public static class Builder {
        private final android.app.AlertDialog.Builder b;

        public Builder(Context context) { b = new android.app.AlertDialog.Builder(context); }

        public Builder setView(View view) { b.setView(view); return this; }

        public Builder setTitle(CharSequence title) { b.setTitle(title); return this; }

        public Builder setMessage(CharSequence message) { b.setMessage(message); return this; }

        public Builder setIcon(int iconId) { b.setIcon(iconId); return this; }

        public Builder setCancelable(boolean cancelable) { b.setCancelable(cancelable); return this; }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener l) { b.setPositiveButton(text, l); return this; }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener l) { b.setOnDismissListener(l); return this; }

        /**
         * create() gives a framework android.app.AlertDialog here, while androidx's
         * Builder.create() returns an androidx.appcompat.app.AlertDialog.
         */
        public android.app.AlertDialog create() { return b.create(); }
    }
}
