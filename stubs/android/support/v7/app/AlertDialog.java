/*
 * Stand-in for the support library's AlertDialog.Builder under the member names the app calls
 * (b = message, a = positive button, b = negative button, a() = create), which the published
 * appcompat-v7 does not have. It builds a framework AlertDialog whose buttons call the given
 * listeners.
 */
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog {

    public static class Builder {
        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        public Builder b(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public Builder a(DialogInterface.OnClickListener positiveListener) {
            builder.setPositiveButton(android.R.string.ok, positiveListener);
            return this;
        }

        public Builder b(DialogInterface.OnClickListener negativeListener) {
            builder.setNegativeButton(android.R.string.cancel, negativeListener);
            return this;
        }

        public android.app.AlertDialog a() {
            return builder.create();
        }
    }
}
