/*
 * Builds a row of code-entry boxes backed by one hidden 1x1 EditText that holds the real text and
 * receives keyboard input. A TextWatcher on that field mirrors each change into the box at the
 * change position. It switches that box between the selected and normal background and, in
 * password mode, briefly shows the character. Tapping the row, or attaching it to a window, brings
 * up the soft keyboard for the hidden field. Completion goes to a listener when the text fills
 * every box, and setDefaultContent and clearContent rewrite the field and boxes together.
 */
package com.zalvavan.basealbum.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zalvavan.basealbum.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 校验框
 */
public class VerifyEditText extends LinearLayout {

    private Drawable normalDrawable;
    private Drawable selectedDrawable;

    private OnInputCompleteListener inputCompleteListener;

    /**
     * One TextView per box in left-to-right order; an index into the hidden field's text is also
     * an index into this list.
     */
    private final List<TextView> digitViews = new ArrayList<>();

    /**
     * Kept from initView because showSoftKeyboard fetches the input method service from it.
     */
    private Context context;

    private EditText hiddenEditText;


    public VerifyEditText(Context context) {
        this(context, null);
    }

    public VerifyEditText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void showSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(hiddenEditText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * A null drawable leaves the current background unchanged rather than clearing it.
     */
    private void setBoxBackground(TextView view, Drawable drawable) {
        if (drawable != null) {
            view.setBackground(drawable);
        }
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel.
     */
    private int spToPx(Context context, float sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    private int pxToSp(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (px / scale + 0.5f);
    }

    private void onContainerClick(View view) {
        hiddenEditText.requestFocus();
        showSoftKeyboard();
    }

    private void initView(Context context, @Nullable AttributeSet attrs) {
        this.context = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.verify_EditText);
        //背景
        normalDrawable = ta.getDrawable(R.styleable.verify_EditText_verify_background_normal);
        selectedDrawable = ta.getDrawable(R.styleable.verify_EditText_verify_background_selected);
        //字体颜色
        int textColor = ta.getColor(R.styleable.verify_EditText_verify_textColor, ContextCompat.getColor(context, android.R.color.black));
        //位数
        int count = ta.getInt(R.styleable.verify_EditText_verify_count, 4);
        //输入类型
        int inputType = ta.getInt(R.styleable.verify_EditText_verify_inputType, InputType.TYPE_CLASS_NUMBER);
        //密码模式显示时间
        final int visibleTime = ta.getInt(R.styleable.verify_EditText_verify_password_visible_time, 200);
        //每个显示框体的宽度
        int width = (int) ta.getDimension(R.styleable.verify_EditText_verify_width, 100);
        //每个显示框体的高度
        int height = (int) ta.getDimension(R.styleable.verify_EditText_verify_height, 0);
        //每个显示框体的margin
        int margin = (int) ta.getDimension(R.styleable.verify_EditText_verify_margin, 50);
        //字体大小
        float textSize = pxToSp(context, ta.getDimension(R.styleable.verify_EditText_verify_textSize, spToPx(context, 14)));
        //是否是密码模式
        final boolean passwordMode = ta.getBoolean(R.styleable.verify_EditText_verify_password, false);

        ta.recycle();

        // At least two boxes are always built; a count attribute of 0 or 1 becomes 2. The same
        // count caps the hidden field's length below.
        if (count < 2) count = 2;

        hiddenEditText = new EditText(context);
        hiddenEditText.setEnabled(true);

        hiddenEditText.setFocusable(true);
        hiddenEditText.setInputType(inputType);

        // A 1x1 size keeps the real input field practically invisible while it still takes focus
        // and text.
        hiddenEditText.setLayoutParams(new LayoutParams(1, 1));

        hiddenEditText.setCursorVisible(false);

        hiddenEditText.setBackground(null);
        // The length cap keeps every change position below the box count, so digitViews.get(start)
        // in the watcher stays in range.
        hiddenEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(count)});

        hiddenEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // start is the position of the first changed character, which for typing or
                // deleting one character is the affected box.
                TextView textView = digitViews.get(start);
                // before == 0 means characters were only inserted; the box shows everything from
                // start to the end, which is a single character when typing at the end.
                if (before == 0) {
                    // 输入字符
                    textView.setText(s.subSequence(start, s.length()));
                    if (passwordMode) {
                        textView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        // After visibleTime ms (200 by default) the character is masked again;
                        // until then it shows in clear text.
                        textView.postDelayed(() -> textView.setTransformationMethod(PasswordTransformationMethod.getInstance()), visibleTime);
                    }
                    setBoxBackground(textView, selectedDrawable);
                } else {
                    // Any deletion or replacement clears only the box at start, even if more
                    // characters changed.
                    textView.setText("");
                    setBoxBackground(textView, normalDrawable);
                }
                // Fires on each change that leaves the text exactly as long as the box count.
                if (inputCompleteListener != null && s.length() == digitViews.size()) {
                    inputCompleteListener.onComplete(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Added before the boxes, so the hidden field is child 0 and the boxes follow it.
        addView(hiddenEditText);
        setOnClickListener(this::onContainerClick);
        for (int i = 0; i < count; i++) {
            TextView digitView = new TextView(context);
            // textSize was read in pixels and converted back to sp, the unit setTextSize uses by
            // default; with scaledDensity 3 the 14 sp default becomes 42 px, then 14.5, truncated
            // to 14.
            digitView.setTextSize(textSize);
            digitView.setGravity(Gravity.CENTER);
            digitView.setTextColor(textColor);

            // A height attribute of 0, the default, makes the box wrap its text.
            LinearLayout.LayoutParams layoutParams = new LayoutParams(width, height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height);
            if (i == 0) {
                // The first box gets a -1 px left margin, the others the configured spacing.
                layoutParams.leftMargin = -1;
            } else {
                layoutParams.leftMargin = margin;
            }
            digitView.setLayoutParams(layoutParams);
            setBoxBackground(digitView, normalDrawable);
            addView(digitView);
            digitViews.add(digitView);
        }
    }

    /**
     * If the field is already full, the new listener is called at once with its text.
     */
    public void setOnInputCompleteListener(OnInputCompleteListener completeListener) {
        this.inputCompleteListener = completeListener;
        Editable editable = hiddenEditText.getText();
        if (!TextUtils.isEmpty(editable) && editable.toString().length() == digitViews.size()) {
            this.inputCompleteListener.onComplete(editable.toString());
        }
    }


    public String getContent() {
        if (TextUtils.isEmpty(hiddenEditText.getText())) {
            return "";
        } else {
            return hiddenEditText.getText().toString();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Requests the keyboard 500 ms after attachment, without first requesting focus for the
        // hidden field.
        this.hiddenEditText.postDelayed(this::showSoftKeyboard, 500);
    }

    /**
     * Filled boxes take the selected background, empty ones the normal. Characters beyond the box
     * count are dropped from the boxes, and completion fires once when the string is at least as
     * long as the box count.
     */
    public void setDefaultContent(String str) {
        // The listener is detached while setText runs, so the TextWatcher cannot report completion
        // for this change; the code below reports it instead.
        OnInputCompleteListener listener = inputCompleteListener;
        inputCompleteListener = null;
        // The length filter applies here as well, so the hidden field keeps at most count
        // characters while the boxes are filled from the full string.
        hiddenEditText.setText(str);
        inputCompleteListener = listener;
        hiddenEditText.requestFocus();
        char[] digits = str.toCharArray();
        int len = Math.min(digits.length, digitViews.size());
        // Every box is rewritten, which overwrites whatever the TextWatcher put into box 0 during
        // setText.
        for (int i = 0; i < digitViews.size(); i++) {
            TextView textView = digitViews.get(i);
            if (i < digits.length) {
                textView.setText(String.valueOf(digits[i]));
            } else {
                textView.setText("");
            }
            setBoxBackground(textView, i < digits.length ? selectedDrawable : normalDrawable);
        }
        if (inputCompleteListener != null && digits.length >= digitViews.size()) {
            // With 4 boxes and "123456", len is 4 and the listener receives "1234".
            inputCompleteListener.onComplete(str.substring(0, len));
        }
    }

    public void clearContent() {
        // This still runs the TextWatcher with the listener attached, but a length of 0 never
        // equals the box count of at least 2. The loop then resets every box.
        hiddenEditText.setText("");
        for (int i = 0; i < digitViews.size(); i++) {
            TextView textView = digitViews.get(i);
            textView.setText("");
            setBoxBackground(textView, normalDrawable);
        }
    }

    public interface OnInputCompleteListener {
        void onComplete(String content);
    }
}
