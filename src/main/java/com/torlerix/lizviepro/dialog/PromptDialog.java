/*
 * A window-title-free Dialog that inflates prompt_dialog and keeps its title, message, cancel and
 * confirm views in fields set once by the private constructor. Callers get one only through
 * createDialog, then fill the text views and attach button listeners through the setters before
 * showing it. setTitle(String) is an overload picked for String arguments, so it writes the
 * layout's title view rather than the window title.
 */
package com.torlerix.lizviepro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.torlerix.lizviepro.R;

/**
 * The app's two-button prompt: a title, a message, a cancel button and a confirm button.
 */
public class PromptDialog extends Dialog
{
    private final TextView title;
    private final TextView message;
    private final Button cancel;
    private final Button confirm;

    private PromptDialog(Context context)
    {
        super(context);
        // The feature must be requested before setContentView; Android rejects feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.prompt_dialog);
        title = findViewById(R.id.prompt_title);
        message = findViewById(R.id.prompt_message);
        cancel = findViewById(R.id.prompt_cancel);
        confirm = findViewById(R.id.prompt_confirm);
    }

    public static PromptDialog createDialog(Context context)
    {
        return new PromptDialog(context);
    }

    public void setTitle(String text)
    {
        title.setText(text);
    }

    public void setMessage(String text)
    {
        message.setText(text);
    }

    /**
     * Nothing here dismisses the dialog, so the listener passed in decides whether a cancel click
     * closes it.
     */
    public void setCancelOnClickListener(View.OnClickListener listener)
    {
        cancel.setOnClickListener(listener);
    }

    /**
     * The confirm button's label and its action are set together, so a caller cannot attach an
     * action while leaving the label unset.
     */
    public void setConfirmOnClickListener(String text, View.OnClickListener listener)
    {
        confirm.setText(text);
        confirm.setOnClickListener(listener);
    }
}
