package com.jalnofen.pintu.modular.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.jalnofen.pintu.R;
import com.jalnofen.pintu.utils.PermissionUtils;

public class ShowPrivacy {
    /**
     * First-launch privacy prompt. Agree stores key_isprivacy "1" and runs the activity again, so
     * it goes on as it does when the flag is set; decline closes it.
     */
    public static void handleShowPrivacy(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.privacy_title)
                .setMessage(R.string.privacy_message)
                .setCancelable(false)
                .setPositiveButton(R.string.privacy_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtils.put(activity, "key_isprivacy", "1");
                        activity.recreate();
                    }
                })
                .setNegativeButton(R.string.privacy_decline, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }
}
