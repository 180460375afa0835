package com.lorrelix.app.utills;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.lorrelix.app.R;

/**
 * Answer to the date reminder's "yes" on the notifications screen, shown as soon as it is built.
 * The reminder does not say which match it is about, so it points the user to that match's
 * dating history, where the date is counted and rated. OK closes it.
 */
public class CustomNotificationDialog extends Dialog {

    public CustomNotificationDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_notification);

        Button bt_ok = (Button) findViewById(R.id.bt_ok);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        show();
    }
}
