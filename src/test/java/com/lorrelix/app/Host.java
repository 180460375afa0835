package com.lorrelix.app;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.provider.FirebaseInitProvider;
import com.lorrelix.app.activity.RegisterActivity;
import com.lorrelix.app.activity.SplashActivity;
import com.lorrelix.backend.Backend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part under Robolectric: it runs the backend replacement in-process, carries out the
 * activities and services that the app starts, and waits for replies on the main looper.
 */
public class Host {

    public static final int PORT = 8086;

    public static void backend() throws java.io.IOException {
        try (Socket s = new Socket("127.0.0.1", PORT)) {
            return;
        } catch (Exception notRunning) {
            Backend.start(PORT);
        }
    }

    /**
     * The platform's part of a first start: it creates the app's manifest providers (the Firebase
     * one makes this install's token and starts the service that stores it), then opens the launcher.
     */
    public static Activity launch() throws Exception {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.lorrelix.app.firebaseinitprovider");
        runServices();
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** Fills in RegisterActivity as a new user would (Ann Lee, female, born 5 June 1990) and sends it. */
    public static RegisterActivity signUp(String email, String password) throws Exception {
        ShadowToast.reset();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.et_first_name)).setText("Ann");
        ((EditText) register.findViewById(R.id.et_last_name)).setText("Lee");
        ((EditText) register.findViewById(R.id.et_email)).setText(email);
        ((EditText) register.findViewById(R.id.et_password)).setText(password);
        register.findViewById(R.id.bt_female).performClick();
        register.findViewById(R.id.ll_edit_birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getDatePicker().updateDate(1990, 5, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !picker.isShowing());
        register.findViewById(R.id.bt_register).performClick();
        waitFor(() -> register.isFinishing() || ShadowToast.getLatestToast() != null);
        return register;
    }

    /** Idles the main looper until the condition holds, for at most twenty seconds. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    /** Starts the next activity that the app asked for, or returns null. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) throws Exception {
        runServices();
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) return null;
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** Runs each service that the app started, as the platform would. */
    @SuppressWarnings("unchecked")
    public static void runServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> c = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(c, intent).create().startCommand(0, 1);
        }
    }

    /** Draws the activity's window into target/screens/name.png. */
    public static void screenshot(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        int w = view.getWidth() > 0 ? view.getWidth() : 480, h = view.getHeight() > 0 ? view.getHeight() : 800;
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
