package com.lorrelix.app.utills;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lorrelix.app.R;
import com.lorrelix.app.activity.ArchievedMatchProfileDetails;
import com.lorrelix.app.activity.ArchievedMatchesActivity;

/**
 * Shows itself when built, to confirm an unarchive (ArchievedMatchesActivity) or a permanent
 * delete (ArchievedMatchProfileDetails). However it is closed, it then leaves that screen with
 * backPressed(true), so the screen before it reloads.
 */
public class CustomMessageDialog extends Dialog {

    /**
     * @param plural true when more than one match was unarchived
     */
    public CustomMessageDialog(final Context context, boolean plural) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_message);
        setCanceledOnTouchOutside(false);

        TextView tv_message = (TextView) findViewById(R.id.tv_message);
        Button bt_ok = (Button) findViewById(R.id.bt_ok);

        if (context instanceof ArchievedMatchProfileDetails) {
            tv_message.setText("The match has been deleted forever.");
        } else if (plural) {
            tv_message.setText("The matches have been unarchived.");
        } else {
            tv_message.setText("The match has been unarchived.");
        }

        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (context instanceof ArchievedMatchProfileDetails) {
                    ((ArchievedMatchProfileDetails) context).backPressed(true);
                } else if (context instanceof ArchievedMatchesActivity) {
                    ((ArchievedMatchesActivity) context).backPressed(true);
                }
            }
        });

        show();
    }
}
