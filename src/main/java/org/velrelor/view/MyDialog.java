/*
 * Builds a no-title, fixed-size dialog with a title, a message and up to two text buttons, each
 * hidden until its setter gives it a label and a listener. Just before showing, show() turns on
 * the divider if both buttons are visible, or adds a default "确定" button that dismisses the dialog
 * if neither is. It then sizes the window from two static fields. Clicks are sent by view id to
 * whichever listener was set.
 */
package org.velrelor.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.jq.bsclient.org.R;

/**
 * 可连接双按钮的dialog
 *
 */
public class MyDialog extends Dialog implements android.view.View.OnClickListener {
    private PositiveButtonListener positiveButtonListener;
    private NegativeButtonListener negativeButtonListener;
    /**
     * Static, so shared by every MyDialog: each constructor overwrites both, and setLayout changes
     * them for any dialog shown afterwards.
     */
    private static int default_width; // 默认宽度
    private static int default_height; // 默认高度
    private TextView positiveButton, negativeButton,title,message;
    private ImageView line;

    public MyDialog(Context context) {
        super(context);
        // Three fifths of the screen width with half that as height, e.g. a 1080 px wide screen
        // gives 648 x 324.
        default_width = ScreenUtils.getScreenWidth(context) * 3 / 5;
        default_height = default_width / 2;
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets only the layout's own background show.
        this.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        setCanceledOnTouchOutside(false);
        this.setContentView(R.layout.dialog_call_phone);
        title = (TextView) findViewById(R.id.tv_title_myDialod);
        message = (TextView) findViewById(R.id.tv_message_myDialod);
        negativeButton = (TextView)
                findViewById(R.id.tv_negativeButton_myDialod);
        // Both buttons and the divider start hidden, and only the button setters make the buttons
        // visible.
        negativeButton.setVisibility(View.GONE);
        negativeButton.setOnClickListener(this);
        positiveButton = (TextView)
                findViewById(R.id.tv_positiveButton_myDialod);
        positiveButton.setOnClickListener(this);
        positiveButton.setVisibility(View.GONE);
        line = (ImageView) findViewById(R.id.iv_line_myDialog);
        line.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        if (negativeButton.getVisibility() == View.VISIBLE
                && positiveButton.getVisibility() == View.VISIBLE) {
            line.setVisibility(View.VISIBLE);
        }
        // With no button set, a default button that dismisses is installed, since touching outside
        // does not cancel this dialog.
        if (negativeButton.getVisibility() != View.VISIBLE && positiveButton.getVisibility() != View.VISIBLE) {
            setPositiveButton("确定", new PositiveButtonListener() {
                @Override
                public void positiveButton() {
                    MyDialog.this.dismiss();
                }
            });
        }
        super.show();
        // The size is applied after super.show() and uses the static fields, e.g. 648 x 324 from
        // the constructor unless setLayout changed them.
        MyDialog.this.getWindow().setLayout(default_width, default_height);
    }

    /**
     * 设置dialog的显示宽度和高度
     *
     * @param width
     * @param height
     */
    public void setLayout(int width, int height) {
        // This only stores the size, which takes effect at the next show().
        default_width = width;
        default_height = height;
    }

    /**
     * 设置title
     *
     * @param title
     */
    public void setTitle(String title) {
        this.title.setText(title);
    }

    /**
     * 设置message
     *
     * @param message
     */
    public void setMessage(String message) {
        this.message.setText(message);
    }

    /**
     * 设置cancelButton
     *
     * @param negativeButtonName
     * @param negativeButtonListener
     */
    public void setNegativeButton(String negativeButtonName,
                                  NegativeButtonListener negativeButtonListener) {
        // The listener may be null, in which case a click on this button does nothing.
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(negativeButtonName);
        this.negativeButtonListener = negativeButtonListener;
    }

    /**
     * 设置comfirmButton
     *
     * @param positiveButtonName
     * @param positiveButtonListener
     */
    public void setPositiveButton(String positiveButtonName,
                                  PositiveButtonListener positiveButtonListener) {
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setText(positiveButtonName);
        this.positiveButtonListener = positiveButtonListener;
    }

    @Override
    public void onClick(View v) {
        // Clicks go to listeners by view id, and neither button dismisses the dialog by itself, so
        // a listener must call dismiss() if the dialog should close.
        switch (v.getId()) {
            case R.id.tv_negativeButton_myDialod:
                if (negativeButtonListener != null)
                    negativeButtonListener.negativeButton();
                break;
            case R.id.tv_positiveButton_myDialod:
                if (positiveButtonListener != null)
                    positiveButtonListener.positiveButton();
                break;
            default:
                break;
        }
    }

    public interface PositiveButtonListener {
        public void positiveButton();
    }

    public interface NegativeButtonListener {
        public void negativeButton();
    }

}
