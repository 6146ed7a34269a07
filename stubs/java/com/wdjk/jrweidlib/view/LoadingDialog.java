/* Replacement for the com.wdjk.jrweidlib util library, which can't be had: one real progress dialog per context. */
package com.wdjk.jrweidlib.view;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.WeakHashMap;

public class LoadingDialog {

    private static final WeakHashMap<Context, ProgressDialog> dialogs = new WeakHashMap<>();

    public static void show(Context context) {
        show(context, 0);
    }

    public static void show(Context context, int messageId) {
        ProgressDialog dialog = dialogs.get(context);
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialogs.put(context, dialog);
        }
        if (messageId != 0) {
            dialog.setMessage(context.getString(messageId));
        }
        dialog.show();
    }

    public static void dismiss(Context context) {
        ProgressDialog dialog = dialogs.remove(context);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
