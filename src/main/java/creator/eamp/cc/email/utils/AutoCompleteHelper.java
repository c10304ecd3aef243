/*
 * Wires two auto-complete address fields, one for receivers and one for copy recipients, so that
 * each suggests earlier addresses and turns typed text into a finished address. The constructor
 * styles both fields and attaches all listeners. Suggestions come from a comma-separated list kept
 * in a global variable under SEND_MAIL_TEMP, and this list is reloaded into each field's adapter
 * before every text change. Typing a separator, or pressing the Done action, takes the field's
 * text, clears the field, saves the text to that list if it is a valid address, and reports it to
 * the registered listener with a flag saying which field it came from. A delete key press on an
 * empty field is reported separately.
 */
package creator.eamp.cc.email.utils;

import android.content.Context;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.utils.StrUtils;

import creator.eamp.cc.email.R;

import java.util.ArrayList;
import java.util.Collections;

import static android.util.TypedValue.COMPLEX_UNIT_SP;

public class AutoCompleteHelper {

    private static final String SEND_MAIL_TEMP = "sendMailTemp";

    private Context mContext;

    /**
     * Optional; every callback checks it for null, so events are dropped until
     * setOnRootContactClikcListener is called.
     */
    private OnAutoOperateListener onAutoOperateListener;

    /**
     * Adapters start empty and are refilled from the global list on every text change.
     */
    private ArrayAdapter<String> autoReceAdapter;
    private ArrayAdapter<String> autoCopyAdapter;
    private AppCompatAutoCompleteTextView autoCompleteRecv;
    private AppCompatAutoCompleteTextView autoCompleteCopy;

    public void setOnRootContactClikcListener(OnAutoOperateListener mListener) {
        this.onAutoOperateListener = mListener;
    }

    /**
     * Both views must be non-null, because initView uses them at once and attaches every listener,
     * so no separate setup call is needed.
     */
    public AutoCompleteHelper(Context context, AppCompatAutoCompleteTextView autoCompleteRecv, AppCompatAutoCompleteTextView autoCompleteCopy) {
        this.mContext = context;
        this.autoCompleteRecv = autoCompleteRecv;
        this.autoCompleteCopy = autoCompleteCopy;
        this.initView();
    }

    /**
     * Both fields get identical settings; a threshold of 1 shows suggestions after a single typed
     * character. Calling this again would replace the adapters and add a second set of text
     * watchers, because addTextChangedListener adds a watcher and never replaces one.
     */
    public void initView() {
        autoReceAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, new ArrayList<String>());
        autoCompleteRecv.setThreshold(1);
        autoCompleteRecv.setAdapter(autoReceAdapter);
        autoCompleteRecv.setBackground(null);
        autoCompleteRecv.setTextSize(COMPLEX_UNIT_SP, 16);
        autoCompleteRecv.setMaxLines(1);
        // IME_ACTION_DONE is the action the editor action listeners below wait for to finish an
        // address.
        autoCompleteRecv.setImeOptions(EditorInfo.IME_ACTION_DONE);
        autoCompleteRecv.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        autoCompleteRecv.setTextColor(ContextCompat.getColor(mContext, R.color.email_title));
        autoCopyAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, new ArrayList<String>());
        autoCompleteCopy.setThreshold(1);
        autoCompleteCopy.setAdapter(autoCopyAdapter);
        autoCompleteCopy.setBackground(null);
        autoCompleteCopy.setTextSize(COMPLEX_UNIT_SP, 16);
        autoCompleteCopy .setMaxLines(1);
        autoCompleteCopy .setImeOptions(EditorInfo.IME_ACTION_DONE);
        autoCompleteCopy .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        autoCompleteCopy .setTextColor(ContextCompat.getColor(mContext, R.color.email_title));
        this.setListener();
    }

    /**
     * 自动列表显示监听
     */
    private void setListener() {
        autoCompleteRecv.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before each edit, so the adapter already holds the full saved list when it
                // is filtered for the new text.
                String mailsTemo = DE.getGlobalVar(SEND_MAIL_TEMP, "");
                if (!StrUtils.isBlank(mailsTemo)) {
                    String[] mails = mailsTemo.split(",");
                    ArrayList<String> arrayMail = new ArrayList<>();
                    Collections.addAll(arrayMail, mails);
                    // Clearing first stops the list from growing with duplicates on every
                    // keystroke, since showAotuoList appends.
                    if (autoReceAdapter != null) {
                        autoReceAdapter.clear();
                    }
                    showAotuoList(arrayMail, autoReceAdapter);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                int length = text.length();
                if (length > 0) {
                    // Only the last character is checked, so a separator in the middle of pasted
                    // text does not split it.
                    String endStr = text.substring(length - 1);
                    // Space, comma, semicolon and the full-width comma and semicolon all end an
                    // address.
                    if (" ".equals(endStr) || ",".equals(endStr) || ";".equals(endStr) || "，".equals(endStr) || "；".equals(endStr)) {
                        s.delete(length - 1, length);
                        // onClickDone returns null for blank text, so the listener can receive
                        // null, e.g. when a space is typed into an empty field.
                        String emaiL = onClickDone(autoCompleteRecv);
                        if (onAutoOperateListener != null) {
                            onAutoOperateListener.onAutoChoosed(emaiL, true);
                        }
                    }
                }
            }
        });

        //监听删除事件
        autoCompleteRecv.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is handled, so one press is reported once and not again on key-up.
                if (keyCode == android.view.KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    AppCompatAutoCompleteTextView editView = (AppCompatAutoCompleteTextView) v;
                    // The text is read before the view applies the delete, so this fires when
                    // backspace is pressed on an already empty field.
                    if (StrUtils.isBlank(editView.getText().toString())) {
                        if (onAutoOperateListener != null) {
                            onAutoOperateListener.onDeleletClick(true);
                        }
                    }
                }
                // Returning false lets the view handle the key as usual.
                return false;
            }
        });

        autoCompleteRecv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done finishes whatever was typed, even without a separator.
                if (EditorInfo.IME_ACTION_DONE == actionId) {
                    String email = onClickDone(autoCompleteRecv);
                    if (onAutoOperateListener != null) {
                        onAutoOperateListener.onAutoChoosed(email, true);
                    }
                }
                // Returning false leaves the default Done handling to the view.
                return false;
            }
        });

        // Same behaviour as the receiver watcher, but fills autoCopyAdapter and reports with
        // isReceiver false.
        autoCompleteCopy.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                String mailsTemo = DE.getGlobalVar(SEND_MAIL_TEMP, "");
                if (!StrUtils.isBlank(mailsTemo)) {
                    String[] mails = mailsTemo.split(",");
                    ArrayList<String> arrayMail = new ArrayList<>();
                    Collections.addAll(arrayMail, mails);
                    if (autoCopyAdapter != null) {
                        autoCopyAdapter.clear();
                    }
                    showAotuoList(arrayMail, autoCopyAdapter);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                int length = text.length();
                if (length > 0) {
                    String endStr = text.substring(length - 1);
                    if (" ".equals(endStr) || ",".equals(endStr) || ";".equals(endStr) || "，".equals(endStr) || "；".equals(endStr)) {
                        s.delete(length - 1, length);
                        String email = onClickDone(autoCompleteCopy);
                        if (onAutoOperateListener != null) {
                            onAutoOperateListener.onAutoChoosed(email, false);
                        }
                    }
                }
            }
        });

        // Same as the receiver key listener, but reports false to mark the copy field.
        autoCompleteCopy.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == android.view.KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    AppCompatAutoCompleteTextView editView = (AppCompatAutoCompleteTextView) v;
                    if (StrUtils.isBlank(editView.getText().toString())) {
                        if (onAutoOperateListener != null) {
                            onAutoOperateListener.onDeleletClick(false);
                        }
                    }
                }
                return false;
            }
        });

        autoCompleteCopy.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (EditorInfo.IME_ACTION_DONE == actionId) {
                    String email = onClickDone(autoCompleteCopy);
                    if (onAutoOperateListener != null) {
                        onAutoOperateListener.onAutoChoosed(email, false);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Returns the field's full text, or null when the view is null or the text is blank. Non-blank
     * text is cleared from the field and passed on for saving whether or not it is a valid
     * address, so invalid text is still returned to the caller.
     */
    private String onClickDone(AutoCompleteTextView view) {
        String mail;
        if (view == null) {
            mail = null;
        } else {
            mail = view.getText().toString();
            if (StrUtils.isBlank(mail)) {
                mail = null;
            } else if (StrUtils.isBlank(mail)) {
                mail = null;
            } else {
                // Clearing the field fires its text watcher again with empty text, which the
                // length check there ignores.
                view.setText("");
                doSaveMailAddress(mail);
            }
        }
        return mail;
    }

    private void doSaveMailAddress(String mail) {
        String ruleString = "^([a-zA-Z0-9_\\.\\-])+@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$";
        boolean isMailFormat = mail.matches(ruleString);
        if (isMailFormat) {
            String mails = DE.getGlobalVar(SEND_MAIL_TEMP, "");
            if (StrUtils.isBlank(mails)) {
                mails = "";
            }
            if (!mails.contains(mail)) {
                mails = mails + mail + ",";
                DE.setGlobalVar(SEND_MAIL_TEMP, mails);
            }
        }
    }


    /**
     * Appends and does not replace, so callers clear the adapter first; a null adapter is ignored.
     */
    private void showAotuoList(ArrayList<String> arrayMail, ArrayAdapter<String> adapter) {
        if (adapter != null) {
            adapter.addAll(arrayMail);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * isReceiver is true for events from the receiver field and false for the copy field.
     */
    public interface OnAutoOperateListener {

        void onDeleletClick(Boolean isReceiver);

        /**
         * mails is the single address just finished, and may be null when the field was blank.
         */
        void onAutoChoosed(String mails, boolean isReceiver);
    }
}
