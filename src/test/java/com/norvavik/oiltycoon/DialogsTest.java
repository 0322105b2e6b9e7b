/*
 * Robolectric tests that drive each dialog in a plain host activity. The listener helper builds a
 * proxy for a listener interface that records each call into heard. tap fills EditTexts, clears
 * heard and the last toast, clicks a view, and returns what was heard plus the toast text. Each
 * assertion therefore checks that a click either reached exactly the expected callback with the
 * expected arguments, or was refused with the expected toast.
 */
package com.norvavik.oiltycoon;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvavik.oiltycoon.ui.views.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

/** Each dialog hands its clicks and checked input to its listener; refused input only toasts. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * A real activity run through setup, serving as the context that owns the dialogs' windows.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Shared log written by the proxies and read by tap, which clears it before each click.
     */
    private final List<String> heard = new ArrayList<>();

    /** A listener that notes each call: its name, and its arguments unless they are the dialog. */
    @SuppressWarnings("unchecked")
    private <T> T listener(Class<T> type) {
        // A dynamic proxy implements any listener interface without a hand-written class.
        // Returning null works as long as the callbacks are void.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // A call whose first argument is the dialog is logged by name only. So
            // onAccept(dialog) logs "onAccept", while onLoginClick("Ann", "pw") logs
            // "onLoginClick[Ann, pw]".
            heard.add(method.getName() + (args == null || args[0] instanceof Dialog ? "" : Arrays.toString(args)));
            return null;
        });
    }

    /** Types the texts (id, text, ...) into the fields, taps the view; returns what the listener heard, or the toast. */
    private List<String> tap(Dialog dialog, int id, Object... fields) {
        // fields alternates view id and text, so (name, " ", pw, "pw") fills two fields. Fields
        // left out keep the text they already hold.
        for (int i = 0; i < fields.length; i += 2)
            ((EditText) dialog.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        heard.clear();
        // Reset so a toast from an earlier tap is not read as coming from this one.
        ShadowToast.reset();
        dialog.findViewById(id).performClick();
        // The toast text joins the list, so refused input shows up as its message with no callback
        // name.
        if (ShadowToast.getTextOfLatestToast() != null) heard.add(ShadowToast.getTextOfLatestToast());
        return new ArrayList<>(heard);
    }

    @Test
    public void textDialog() {
        TextDialog dialog = new TextDialog(host, "<b>Sell</b> it?", "Yes", "No", listener(TextDialog.OnTextDialogListener.class));
        dialog.show();
        // The message is read as HTML: the <b> tags are dropped and only their text stays.
        assertEquals("Sell it?", ((TextView) dialog.findViewById(R.id.text)).getText().toString());
        assertEquals(asList("onAccept"), tap(dialog, R.id.accept));
        assertEquals(asList("onReject"), tap(dialog, R.id.reject));
        dialog = new TextDialog(host, "Done", "ok", "", listener(TextDialog.OnTextDialogListener.class));
        dialog.show();
        // An empty reject label hides the reject button instead of showing a blank one.
        assertEquals(View.GONE, dialog.findViewById(R.id.reject).getVisibility());
    }

    @Test
    public void loginDialog() {
        LoginDialog dialog = new LoginDialog(host, listener(LoginDialog.OnLoginDialogListener.class));
        dialog.show();
        int name = R.id.user_name, pw = R.id.password, confirm = R.id.confirm_password;
        assertEquals(asList("Please enter valid user name"), tap(dialog, R.id.login, name, " ", pw, "pw"));
        assertEquals(asList("Please enter valid password"), tap(dialog, R.id.login, name, "Ann", pw, " "));
        // The name arrives trimmed (" Ann " becomes Ann). The confirm field is ignored while
        // hidden, even holding a mismatching value.
        assertEquals(asList("onLoginClick[Ann, pw]"), tap(dialog, R.id.login, name, " Ann ", pw, "pw", confirm, "x")); // confirm hidden
        dialog.showConfirmPassword(true);
        // Once confirm is shown, the "x" still in it fails the match; no field is retyped for this
        // tap.
        assertEquals(asList("Passwords do not match"), tap(dialog, R.id.login));
        // Only confirm is retyped. Name and password keep the values from the earlier taps.
        assertEquals(asList("onLoginClick[Ann, pw]"), tap(dialog, R.id.login, confirm, "pw"));
        assertEquals(asList("onCancelClick"), tap(dialog, R.id.cancel));
    }

    @Test
    public void registrationDialog() {
        RegistrationDialog dialog = new RegistrationDialog(host, listener(RegistrationDialog.OnRegistrationDialogListener.class));
        dialog.show();
        assertEquals(asList("Please enter valid user name"), tap(dialog, R.id.set, R.id.user_name, "  "));
        // Before a name is set, login gets one argument, the empty string, which Arrays.toString
        // prints as "[]".
        assertEquals(asList("onLoginClick[]"), tap(dialog, R.id.login));
        assertEquals(asList("onSetClick[Ann]"), tap(dialog, R.id.set, R.id.user_name, " Ann "));
        // The name set earlier, trimmed, is kept, so login passes Ann without it being retyped.
        assertEquals(asList("onLoginClick[Ann]"), tap(dialog, R.id.login));
        assertEquals(asList("onSkipClick"), tap(dialog, R.id.skip));
    }

    @Test
    public void addMessageDialog() {
        AddMessageDialog dialog = new AddMessageDialog(host, listener(AddMessageDialog.OnAddMessageDialogListener.class));
        dialog.show();
        dialog.setSubmitButtonVisibility(); // shown as CreditsActivity shows them
        dialog.setCancelButtonVisibility();
        // An empty message is refused with a toast, and no callback is called.
        assertEquals(asList("No message have been entered"), tap(dialog, R.id.bt_submit, R.id.et_message, ""));
        assertEquals(asList("onSubmitClick[Keep drilling]"), tap(dialog, R.id.bt_submit, R.id.et_message, "Keep drilling"));
        assertEquals(asList("onCancelClick"), tap(dialog, R.id.bt_cancel));
    }

    @Test
    public void memePopupDialog() {
        MemePopupDialog dialog = new MemePopupDialog(host, listener(MemePopupDialog.OnMemePopupDialogListener.class));
        dialog.show();
        assertEquals(asList("onPostMemeClick"), tap(dialog, R.id.post_meme));
        assertEquals(asList("onReportMemeClick"), tap(dialog, R.id.report_meme));
        assertEquals(asList("onTakeOutMemeClick"), tap(dialog, R.id.get_your_meme_taken_out));
        assertEquals(asList("onCancelClick"), tap(dialog, R.id.reject));
    }

    @Test
    public void reportMemeDialog() {
        // A one-slot array lets the lambda reach the dialog, which does not exist yet when the
        // proxy is built.
        ReportMemeDialog[] shown = new ReportMemeDialog[1]; // its listener notes each call and the report typed then
        ReportMemeDialog dialog = shown[0] = new ReportMemeDialog(host, (ReportMemeDialog.OnReportMemeDialogListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{ReportMemeDialog.OnReportMemeDialogListener.class}, (proxy, method, args) ->
                        heard.add(method.getName() + ":" + ((TextView) shown[0].findViewById(R.id.meme_id)).getText() + " " + ((TextView) shown[0].findViewById(R.id.message)).getText())));
        dialog.show();
        // Both fields are read at call time and are empty here, which leaves only the space
        // between them.
        assertEquals(asList("onMemeidClick: "), tap(dialog, R.id.meme_id));
        assertEquals(asList("onMessageClick: "), tap(dialog, R.id.message));
        assertEquals(asList("onCancelClick: "), tap(dialog, R.id.cancel));
        // The send callback sees the typed values, so the listener is called before the message is
        // cleared.
        assertEquals(asList("onSendClick:7 spam"), tap(dialog, R.id.send, R.id.meme_id, "7", R.id.message, "spam"));
        assertEquals("", ((TextView) dialog.findViewById(R.id.message)).getText().toString()); // cleared
    }
}
