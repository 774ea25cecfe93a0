/*
 * Builds a confirm dialog from an inflated layout with a title, scrolling content text and OK and
 * Cancel buttons, which callers set up through the setters after construction. Each button calls
 * its registered listener if there is one and otherwise dismisses the dialog, so a listener that
 * wants the dialog closed must dismiss it itself. Text passed to setContent is shown as given and
 * then rewrapped once, after layout, by autoSplitText, which inserts explicit line breaks
 * character by character. The back key notifies an optional listener before the default handling
 * runs.
 */
package com.miretia.commonlibrary.utils.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextPaint;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.miretia.app.pdfconvert.R;

/**
 * 带标题，内容和两个按钮的默认对话框
 */
public class CommonAlertDialog extends AlertDialog {
    /**
     * Root of the inflated layout. The four child views are looked up from it once in the
     * constructor and reused by every setter.
     */
    private final View mView;
    private TextView tvTitle, tvContent;
    private Button btOk, btCancel;
    private CommonAlertDialog.OnCancelClickListener onCancelClickListener;
    private CommonAlertDialog.OnOkClickListener onOkClickListener;
    private OnBackClickListener onBackClickListener;

    public CommonAlertDialog(Context context) {
        super(context);
        // Inflated with no parent and handed to setView before the child lookups, so the setters
        // can be used as soon as the constructor returns, before show().
        mView = View.inflate(context, R.layout.dialog_common_alert, null);
        setView(mView);
        tvTitle = mView.findViewById(R.id.tv_title);
        tvContent = mView.findViewById(R.id.tv_content);
        btOk = mView.findViewById(R.id.bt_ok);
        btCancel = mView.findViewById(R.id.bt_cancel);

        // Lets the content view scroll when its text is taller than the view.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());

        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setOkListener may be called at any point
                // before the click. With a listener set, the dialog stays open unless that
                // listener dismisses it.
                if (onOkClickListener != null) {
                    onOkClickListener.onOkClick();
                } else {
                    dismiss();
                }
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as for OK: a registered cancel listener replaces the default dismiss.
                if (onCancelClickListener != null) {
                    onCancelClickListener.onCancelClick();
                } else {
                    dismiss();
                }
            }
        });
    }

    /**
     * 文字处理方法
     *
     * @param textView TextView
     * @return String
     */
    private String autoSplitText(final TextView textView) {
        // Reads the view's current text, so it must run after setText. The result rebuilds that
        // text line by line with explicit newlines.
        final String rawText = textView.getText().toString(); //原始文本
        final TextPaint tvPaint = textView.getPaint();        //paint，包含字体等信息
        //获取TextView的宽度
        final float allowedTextViewWidth = (float) textView.getWidth() - (float) textView.getPaddingLeft() - (float) textView.getPaddingRight();

        // Carriage returns are removed first, so "\r\n" line endings split the same way as "\n".
        String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");                             //文本内容按行分割
        StringBuilder sbNewText = new StringBuilder();                                // 分割处理后的文本
        for (String rawTextLine : rawTextLines) {
            // A line that fits is copied whole, without measuring each character.
            if (tvPaint.measureText(rawTextLine) <= allowedTextViewWidth) {
                //如果整行宽度在控件可用宽度之内，就不处理了
                sbNewText.append(rawTextLine);
            } else {
                //如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                float lineWidth = 0;
                // Character widths are summed one by one. Example: with 100 px available and 30 px
                // per character, three characters fit (90 px). The fourth would reach 120 px, so a
                // break is written, the width is reset to 0 and the counter is stepped back, so
                // that character starts the next line. A character wider than the whole line is
                // kept on a line of its own.
                for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
                    char ch = rawTextLine.charAt(cnt);
                    float charWidth = tvPaint.measureText(String.valueOf(ch));
                    lineWidth += charWidth;
                    if (lineWidth <= allowedTextViewWidth || lineWidth == charWidth) {
                        sbNewText.append(ch);
                    } else {
                        sbNewText.append("\n");
                        lineWidth = 0;
                        --cnt;
                    }
                }
            }
            // Every source line, wrapped or not, gets a newline here, so the original line breaks
            // are kept between the rebuilt lines.
            sbNewText.append("\n");
        }
        // Drops the newline added after the last line when the source text did not end with one.
        // For example, "ab\ncd" comes back without a trailing break.
        if (!rawText.endsWith("\n")) {
            sbNewText.deleteCharAt(sbNewText.length() - 1);
        }
        return sbNewText.toString();
    }

    /**
     * Returns the inflated root, so callers can reach layout views that the setters do not expose.
     */
    public View getContent() {
        return mView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key fires the callback. super still runs afterwards, so the key keeps its
        // default handling, such as cancelling the dialog when it is cancelable.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (onBackClickListener != null)
                onBackClickListener.onBackClick();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setBackListener(OnBackClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
    }

    public void setBtCancelText(String name) {
        btCancel.setText(name);
    }

    public void setBtOkText(String name) {
        btOk.setText(name);
    }

    public void setCancelListener(CommonAlertDialog.OnCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    public void setContent(String content) {
        // A null content is ignored and leaves the earlier text in place.
        if (tvContent == null || content == null) return;
        tvContent.setText(content);
        // Plain text is shown first. It is split once, at the first layout after this call, when
        // the width of tvContent is known.
        tvContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the rewrap runs only once, not again on every later layout of
                // the view tree.
                tvContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                tvContent.setText(autoSplitText(tvContent));
            }
        });
    }

    public void setDialogCancelable(boolean cancelable) {
        // Controls whether the back key cancels the dialog.
        setCancelable(cancelable);
    }

    public void setOkListener(CommonAlertDialog.OnOkClickListener onOkClickListener) {
        this.onOkClickListener = onOkClickListener;
    }

    public void setShowCancelButton(boolean showCancelBtn) {
        if (!showCancelBtn) {
            // GONE rather than INVISIBLE, so the hidden button takes no space and the OK button
            // can use the room.
            btCancel.setVisibility(View.GONE);
        } else {
            btCancel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Overloads Dialog.setTitle with a String parameter and writes into the layout's own title
     * view. A null title is ignored.
     */
    public void setTitle(String title) {
        if (tvTitle == null || title == null) return;
        tvTitle.setText(title);
    }

    /**
     * The content colour changes with the title: black content when the title is hidden, grey when
     * it is shown. isShow is a boxed Boolean, so a null argument throws when it is unboxed.
     */
    public void setTitleShow(Boolean isShow) {
        if (tvTitle == null) {
            return;
        }
        if (!isShow) {
            tvTitle.setVisibility(View.GONE);
            tvContent.setTextColor(ContextCompat.getColor(tvContent.getContext(), R.color.colorCommonSubjectCharacterBlack));
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvContent.setTextColor(ContextCompat.getColor(tvContent.getContext(), R.color.colorCommonSubjectCharacterGray));
        }
    }

    public interface OnOkClickListener {
        void onOkClick();
    }

    public interface OnCancelClickListener {
        void onCancelClick();
    }

    public interface OnBackClickListener {
        void onBackClick();
    }
}
