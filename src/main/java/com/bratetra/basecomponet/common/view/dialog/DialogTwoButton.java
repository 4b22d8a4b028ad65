/*
 * A dialog whose texts are passed to the constructor and applied in onCreate, after the layout is
 * set. Both buttons route to onClick, which tells them apart by view id. The interface may be set
 * at any time before a click, or never.
 */
package com.bratetra.basecomponet.common.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratetra.basecomponet.R;

/** A message with a confirm and a cancel button; cancel closes the dialog, confirm leaves that to its interface. */
public class DialogTwoButton extends Dialog implements View.OnClickListener {

    public interface DialogInterface {
        void confirm();

        void cancel();
    }

    private final String text;
    private final String confirm;
    private final String cancel;
    /**
     * Optional; with none set, cancel only dismisses the dialog and confirm does nothing.
     */
    private DialogInterface dialogInterface;

    public DialogTwoButton(Activity activity, String text, String confirm, String cancel) {
        super(activity, R.style.customDialog);
        this.text = text;
        this.confirm = confirm;
        this.cancel = cancel;
    }

    public void setDialogInterface(DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_two_button);
        ((TextView) findViewById(R.id.tv_content)).setText(text);
        TextView tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvConfirm.setText(confirm);
        tvConfirm.setOnClickListener(this);
        TextView tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCancel.setText(cancel);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dismiss comes first and doesn't depend on the interface, so cancel always closes the
        // dialog; the interface's cancel() is then called as well.
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
        }
        if (dialogInterface == null) {
            return;
        }
        if (v.getId() == R.id.tv_confirm) {
            dialogInterface.confirm();
        } else {
            dialogInterface.cancel();
        }
    }
}
