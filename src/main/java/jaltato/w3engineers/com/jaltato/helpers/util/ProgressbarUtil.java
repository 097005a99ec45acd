package jaltato.w3engineers.com.jaltato.helpers.util;

import android.content.Context;

import jaltato.w3engineers.com.jaltato.HelperClass.ProgressDialogHelperClass;

/**
 * One loading dialog at a time, shown through ProgressDialogHelperClass.
 */
public class ProgressbarUtil {

    private static ProgressDialogHelperClass progressDialog;

    public static void ShowLoadingProgress(Context context) {
        DismissProgress(context);
        progressDialog = new ProgressDialogHelperClass(context);
        progressDialog.showProgressDialog("Please wait...");
    }

    public static void DismissProgress(Context context) {
        if (progressDialog != null) {
            progressDialog.hideProgressDialog();
            progressDialog = null;
        }
    }
}
