package com.lorrelix.app.utills;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorrelix.app.R;

/**
 * A message over the whole screen, shown as soon as it is built. OK or back closes it and leaves
 * the screen underneath as it was.
 */
public class CustomMessageFullscreenDialog extends Dialog {

    public CustomMessageFullscreenDialog(Context context, String message) {
        super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        setContentView(R.layout.dialog_custom_message_fullscreen);

        TextView tv_message = (TextView) findViewById(R.id.tv_message);
        Button bt_ok = (Button) findViewById(R.id.bt_ok);
        tv_message.setText(message);

        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        show();
    }
}
