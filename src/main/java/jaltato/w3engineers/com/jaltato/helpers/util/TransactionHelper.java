/*
 * Applies the app's slide animations to the next activity transition. The context must be an
 * AppCompatActivity, or the cast throws ClassCastException.
 */
package jaltato.w3engineers.com.jaltato.helpers.util;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import jaltato.w3engineers.com.jaltato.R;

public class TransactionHelper {
    /**
     * Uses right_to_left for entering and left_to_right for exiting; the other method swaps the
     * two.
     */
    public static void TransactionRightToLeft(Context mContext) {
        ((AppCompatActivity) mContext).overridePendingTransition(R.anim.right_to_left, R.anim.left_to_right);
    }

    public static void TransactionLeftToRight(Context mContext) {
        ((AppCompatActivity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }
}
