/*
 * Shows a row of single-character boxes backed by one invisible 1x1 EditText that holds the real
 * input. init reads the styled attributes, then adds the hidden field with a length filter equal
 * to the box count, then adds one TextView per position. A text watcher copies each insertion or
 * deletion into the box at the changed index, swaps that box's background, and calls the
 * completion listener when the text length equals the box count. Tapping the row, or attaching to
 * a window, raises the soft keyboard. getContent reads the text and setDefaultContent presets it.
 */
package com.tool.newfile5.widget.view;

import android.annotation.SuppressLint;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.tool.newfile5.R;

import java.util.ArrayList;
import java.util.List;

/**
 * describe 自定义验证输入自定义view
 **/

public class VerifyEditText extends LinearLayout {
 
    /**
     * Receives all typing. Its length filter keeps the text no longer than the box count, which
     * keeps the watcher's start index within boxes.
     */
    private EditText hiddenInput;//隐藏的输入框
 
    /**
     * One box per allowed character, left to right; box i shows the i-th character of the hidden
     * text.
     */
    private final List<TextView> boxes = new ArrayList<>();//多个文本框
 
    //颜色样式
    private Drawable emptyDrawable;//空颜色
    private Drawable filledDrawable;//填充颜色
    private Context context;
    private OnCompleteListener completeListener;//完成监听

    public VerifyEditText(Context context) {
        this(context, null);
    }

 
    public VerifyEditText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }
 
    public VerifyEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
 
    /**
     * 设置背景
     *
     * @param box
     * @param drawable
     */
    private void setBoxBackground(TextView box, Drawable drawable) {
        // A missing drawable attribute leaves the box's current background unchanged rather than
        // clearing it.
        if (drawable != null) box.setBackground(drawable);
    }
 
    /**
     * 进行初始化
     *
     * @param context
     * @param attrs
     */
    @SuppressLint("Recycle")
    private void init(Context context, @Nullable AttributeSet attrs) {
        this.context = context;
 
        setOrientation(HORIZONTAL);//水平方向
        setGravity(Gravity.CENTER);//居中
 
        // 获取自定义属性
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.verify_EditText);
 
        emptyDrawable = typedArray.getDrawable(R.styleable.verify_EditText_verify_background_normal);//空的背景
        filledDrawable = typedArray .getDrawable(R.styleable.verify_EditText_verify_background_selected);//填充的背景
        int textColor = typedArray.getColor(R.styleable.verify_EditText_verify_textColor,ContextCompat.getColor(context, android.R.color.black));//颜色
        int maxLength = typedArray.getInt(R.styleable.verify_EditText_verify_count, 4);//最大长度
        int inputType = typedArray.getInt(R.styleable.verify_EditText_verify_inputType, InputType.TYPE_CLASS_NUMBER);//输入类型
        int showDelay = typedArray.getInt(R.styleable.verify_EditText_verify_password_visible_time, 200);//显示延迟
        int boxWidth = (int) typedArray.getDimension(R.styleable.verify_EditText_verify_width,100);//宽度
        int boxHeight = (int) typedArray.getDimension(R.styleable.verify_EditText_verify_height,0);//高度
        int boxMargin = (int) typedArray.getDimension(R.styleable.verify_EditText_verify_margin,50);//间距
        // The size is read as pixels and converted back to sp because setTextSize(float) takes sp.
        // With the 14sp default and scaledDensity 3, 14 becomes 42px, then 42 / 3 + 0.5 truncates
        // back to 14.
        int text_size = pxToSp(context, typedArray.getDimension(R.styleable.verify_EditText_verify_textSize,spToPx(context, 14)));//大小
        boolean showLastChar = typedArray.getBoolean(R.styleable.verify_EditText_verify_password, false);//是否高亮显示
 
        typedArray.recycle();//资源回收
 
        // At least two boxes are created, whatever verify_count says.
        if (maxLength < 2) {
            maxLength = 2;
        }
 
        // 添加一个隐藏的输入框，用于获取输入内容
        hiddenInput = new EditText(context);
        hiddenInput.setEnabled(true);
        hiddenInput.setFocusable(true);
        hiddenInput.setInputType(inputType);
        // The 1x1 size, with no background and no cursor, keeps the field out of sight while it
        // still takes focus and keyboard input.
        hiddenInput.setLayoutParams(new LinearLayout.LayoutParams(1, 1));
        hiddenInput.setCursorVisible(false);
        hiddenInput.setBackground(null);
        hiddenInput .setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        hiddenInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
 
            }
 
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // start is the index of the first changed character, so typing at the end picks
                // the box for the new character.
                TextView box = boxes.get(start);
                // before == 0 means characters were added; otherwise the box at start is cleared.
                // Typing 5 after "12" gives start 2, so box 2 shows 5.
                if (before == 0) {
                    box.setText(s.subSequence(start, s.length()));
                    if (showLastChar) {
                        // 明文显示
                        box.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        // Shows the character plainly, then switches the box to dots after
                        // showDelay milliseconds (200 by default).
                        box.postDelayed(() -> box.setTransformationMethod(PasswordTransformationMethod.getInstance()), showDelay);//隐藏显示一下
                    }
                    setBoxBackground(box, filledDrawable);//设置填充的背景
                } else {
                    box.setText("");//空白
                    setBoxBackground(box, emptyDrawable);
                }
                // Fires on every change that leaves the text exactly full, so deleting and
                // retyping the last character calls the listener again.
                if (completeListener != null && s.length() == boxes.size()) {
                    completeListener.onComplete(s.toString());//完成监听
                }
            }
 
            @Override
            public void afterTextChanged(Editable s) {
 
            }
        });
        addView(hiddenInput);//添加布局
 
        // 点击外部容器触发输入
        this.setOnClickListener(v -> onBoxClick(v));
 
        // 创建每个验证码框
        for (int i = 0; i < maxLength; i++) {
            TextView box = new TextView(context);
            box.setTextSize(text_size);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(textColor);
            // A zero verify_height, which is the default, gives wrap_content height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(boxWidth, boxHeight==0?LayoutParams.WRAP_CONTENT : boxHeight);
            // Only boxes after the first get the gap, so the total gap is boxMargin times (count -
            // 1).
            if (i == 0) params.leftMargin = -1;
            else params.leftMargin = boxMargin;
            box.setLayoutParams(params);
            setBoxBackground(box, emptyDrawable);
            this.addView(box);
            boxes.add(box);
        }
    }
 
    private int spToPx(Context context, float sp) {
        final float scale =context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }
    /**
     * 显示输入法
     */
    @SuppressLint("WrongConstant")
    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(hiddenInput, 0);
    }
 
    private int pxToSp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }
 
    /**
     * 点击事件，用来弹出键盘
     * @param view
     */
    @SuppressLint("WrongConstant")
    private void onBoxClick(View view) {
        hiddenInput.requestFocus();
        showKeyboard();
    }
    /**
     * Fires at once if the hidden text is already full, so a listener set after the code is
     * complete still receives it.
     */
    public void setOnCompleteListener(OnCompleteListener completeListener) {
        this.completeListener = completeListener;
        Editable editable = hiddenInput.getText();
        if (!TextUtils.isEmpty(editable) && editable.toString().length() == boxes.size()) {
            this.completeListener.onComplete(editable.toString());
        }
    }
    public String getContent(){
        // Returns an empty string rather than null when nothing has been typed.
        if(TextUtils.isEmpty(hiddenInput.getText())){
            return "";
        }else {
            return hiddenInput.getText().toString();
        }

    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Asks for the keyboard 500 ms after the view is attached, without first requesting focus
        // for hiddenInput.
        hiddenInput.postDelayed(()->showKeyboard(),500);
    }
 
    public void setDefaultContent(String defaultContent) {//设置默认内容
        // The listener is detached during setText so that the watcher does not report completion.
        // It is then restored, and the single report comes at the end of this method.
        OnCompleteListener listener = completeListener;
        completeListener = null;
        hiddenInput.setText(defaultContent);
        completeListener = listener;
        hiddenInput.requestFocus();
        char [] chars=defaultContent.toCharArray();
        int last=Math.min(chars.length,boxes.size());
        // Redraws every box directly from defaultContent. For example, "12" with four boxes fills
        // boxes 0 and 1 and empties boxes 2 and 3.
        for (int i=0;i<boxes.size(); i++) {
            TextView box = boxes.get(i);
            if(i<chars.length){
                box.setText(String.valueOf(chars[i]));
            }else {
                box.setText("");
            }
            setBoxBackground(box, i < chars.length ? filledDrawable : emptyDrawable);
        }
            // The listener is called here only when the given text has at least as many characters
            // as there are boxes.
            if (completeListener != null && chars.length>=boxes.size()) {
                // last caps the reported text at the box count, so "123456" with four boxes
                // reports "1234".
                completeListener.onComplete(defaultContent.substring(0,last));//完成监听
            }
    }

    public interface OnCompleteListener {
        void onComplete(String code);
    }

}
