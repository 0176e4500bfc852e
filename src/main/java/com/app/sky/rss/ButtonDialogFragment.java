package com.app.sky.rss;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Confirmation dialog whose title, message, labels and callbacks live in instance fields. Set them
 * through SetButtonText and show before the dialog is built. The fragment is retained, so the fields
 * survive the activity being recreated, for example on rotation.
 */
public class ButtonDialogFragment extends DialogFragment {

    private String title;
    private String message;
    private String positiveButtonText;
    private String negativeButtonText;

    private DialogInterface.OnClickListener positiveCallback, negativeCallback;

    /**
     * Null or empty labels fall back to the ok and cancel strings in onCreateDialog. Call this
     * before show, because the labels are read only when the dialog is created.
     */
    public void SetButtonText(String positive, String negative)
    {
        positiveButtonText = positive;
        negativeButtonText = negative;
    }

    public void show(String title, String message,
                DialogInterface.OnClickListener positive,
                DialogInterface.OnClickListener negative,
                FragmentManager manager){

            this.title = title;
            this.message = message;
            this.positiveCallback = positive;
            this.negativeCallback = negative;
            setRetainInstance(true);
            // The fields are assigned before this call because onCreateDialog reads them when the
            // fragment manager creates the dialog.
            this.show(manager, "ButtonDialogFragment");
    }

    /**
     * 获取单个button的对话框
     */
    public static android.app.AlertDialog getSingleButtonDialog(String title, String message, Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // The empty listener does nothing itself; the dialog closes when the button is pressed.
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        return builder.create();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        if(positiveButtonText == null || positiveButtonText.isEmpty()){
            positiveButtonText = getActivity().getString(R.string.ok);
        }
        if(negativeButtonText == null || negativeButtonText.isEmpty()){
            negativeButtonText = getActivity().getString(R.string.cancel);
        }
        builder.setPositiveButton(positiveButtonText, positiveCallback);
        builder.setNegativeButton(negativeButtonText, negativeCallback);
        return builder.create();
    }

    // A retained dialog fragment is otherwise dismissed, and removed, when its activity is recreated.
    @Override
    public void onDestroyView() {
        if (getDialog() != null) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }
}
