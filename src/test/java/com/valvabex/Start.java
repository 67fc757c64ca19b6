package com.valvabex;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, not a test: `mvn test -Dtest=Start [-Dcode=CODE]` launches the app in its host
 * (Robolectric) against the stub panel server, as Android launches it, optionally types a code and
 * presses Activate, then prints the texts of the visible views.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void launch() throws Exception {
        final LoginActivity login = Launch.login(true);
        String code = System.getProperty("code");
        if (code != null) {
            login.codeInput.setText(code);
            login.activateButton.performClick();
            Launch.await(() -> login.welcomeLabel.getText().length() > 0);
        }
        print(login.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            System.out.println(view.getClass().getSimpleName() + ": " + text.getText()
                    + (text.getText().length() == 0 && text.getHint() != null ? "(" + text.getHint() + ")" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
