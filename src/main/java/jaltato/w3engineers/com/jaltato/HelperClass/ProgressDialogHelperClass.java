/*
 * Shows a modal dialog built from a custom layout with a loading message, and dismisses it on
 * request. The dialog made by the latest show call is held in a field so the hide call can reach
 * it.
 */
package jaltato.w3engineers.com.jaltato.HelperClass;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import jaltato.w3engineers.com.jaltato.R;

public class ProgressDialogHelperClass {

    Context context;
    AlertDialog.Builder dialogBuilder;
    AlertDialog alertDialog;

    public ProgressDialogHelperClass(Context context) {
        this.context = context;
    }

    public void showProgressDialog(String loadingText) {

        dialogBuilder = new AlertDialog.Builder(context);
        View layoutView = LayoutInflater.from(context).inflate(R.layout.progresss_dialog_layout, null);
        TextView loadingMsg = (TextView) layoutView.findViewById(R.id.loading_msg);

        loadingMsg.setTypeface(null, Typeface.NORMAL);
        loadingMsg.setText(loadingText);
        dialogBuilder.setView(layoutView);
        // Not cancellable, so a back press or an outside tap cannot close it; only
        // hideProgressDialog does.
        dialogBuilder.setCancelable(false);
        alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Requires an earlier showProgressDialog, because alertDialog is only assigned there. The
     * isShowing check makes a second hide do nothing.
     */
    public void hideProgressDialog() {
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }
}
