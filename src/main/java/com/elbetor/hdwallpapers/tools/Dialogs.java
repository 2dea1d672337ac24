/*
 * Wraps Android toasts and alert dialogs. The error and info dialogs share one builder path that
 * takes resource IDs. The save dialog takes a raw message and an extra button whose action the
 * caller supplies. Each dialog is shown and then passed to colorDialog, which tints the title and
 * divider by walking fixed child positions. Failures while showing or tinting are caught, so
 * callers never see an exception from these methods.
 */
package com.elbetor.hdwallpapers.tools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbetor.hdwallpapers.R;
import com.elbetor.hdwallpapers.WallApp;

/**
 * Dialog wrappers
 */
public class Dialogs {

    /**
     * The argument is a string resource ID, not text. The app context is used, so no activity is
     * needed.
     */
    public static void doToast(int message) {
        Toast.makeText(WallApp.getContext(), message,
                Toast.LENGTH_SHORT).show();
    }

    public static void showError(Context context, int text) {
        showBaseDialog(context, text, R.string.dialog_header_error);
    }

    public static void showInfo(Context context, int text) {
        showBaseDialog(context, text, R.string.dialog_header_info);
    }

    /**
     * The title and message are resolved from resource IDs. Only an OK button is added.
     * setCancelable(false) means the back key cannot close the dialog.
     */
    private static void showBaseDialog(Context context, int text, int title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(title));
        builder.setMessage(context.getResources().getString(text));
        builder.setIcon(R.drawable.ic_launcher);
        builder.setPositiveButton(context.getResources().getString(
                R.string.alert_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        // colorDialog runs after show() because the view tree it walks exists only once the dialog
        // is shown. Any exception, for example from showing with an invalid window, is swallowed
        // and the dialog is skipped.
        try {
            alertDialog.show();
            colorDialog(alertDialog);
        } catch (Exception e) {
        }
    }

    /**
     * The message is used as given. The negative button runs the caller's onOpen listener, while
     * OK only dismisses.
     */
    public static void showSavedDialog(Context context, String text, DialogInterface.OnClickListener onOpen) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(
                R.string.image_saved_title));
        builder.setMessage(text);
        builder.setIcon(R.drawable.ic_launcher);
        builder.setPositiveButton(context.getResources().getString(
                R.string.alert_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(context.getResources().getString(
                        R.string.image_saved_open), onOpen
        );

        // Unlike showBaseDialog, this dialog can be closed with the back key or an outside touch.
        builder.setCancelable(true);
        AlertDialog alertDialog = builder.create();
        try {
            alertDialog.show();
            colorDialog(alertDialog);
        } catch (Exception e) {
        }
    }

    /**
     * Walks the dialog's view hierarchy to recolor the title text and the divider below it.
     */
    public static void colorDialog(Dialog d) {
        // The child indices below assume one particular dialog layout. A mismatch causes a cast
        // failure or a null child, which the catch logs, leaving default colors.
        try {
            ViewGroup contentView = (ViewGroup) d.getWindow().getDecorView();

            FrameLayout frame1 = (FrameLayout) contentView.getChildAt(0);

            FrameLayout frame2 = (FrameLayout) frame1.getChildAt(0);

            LinearLayout lin1 = (LinearLayout) frame2.getChildAt(0);

            LinearLayout llAlertDetails = (LinearLayout) lin1.getChildAt(0);

            // Child 2 of the details layout is taken as the divider. Child 1 is taken as the title
            // row, and that row's child 1 as the title text.
            View topDivider = llAlertDetails.getChildAt(2);

            LinearLayout lin2 = (LinearLayout) llAlertDetails.getChildAt(1);

            TextView alertTitle = (TextView) lin2.getChildAt(1);

            int textColor = WallApp.getContext().getResources()
                    .getColor(R.color.main_color);
            alertTitle.setTextColor(textColor);

            // The divider gets the same main_color resource as the title text.
            int primaryColor = WallApp.getContext().getResources()
                    .getColor(R.color.main_color);
            topDivider.setBackgroundColor(primaryColor);
        } catch (Exception e) {
            Log.e("wallhd",
                    "colorDialog() - Could not re-brand dialog with theme colors.",
                    e);
        }
    }
}
