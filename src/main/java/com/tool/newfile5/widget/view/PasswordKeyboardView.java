/*
 * A numeric password keypad built on the platform KeyboardView, with its key layout loaded from an
 * XML keyboard resource. It paints a background color over the key with code -10 and over the
 * delete key, and centers a delete icon in the delete key; both come from styled attributes. The
 * view is its own action listener: delete calls KeyInputListener.onDelete, code -10 is ignored,
 * and every other code becomes one character passed to onInput. A listener is set with
 * setIOnKeyboardListener; without one, key presses report nothing.
 */
package com.tool.newfile5.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.lhzgytd.gard.R;

/**
 * desc  : 输入密码的自定义键盘
 */
public class PasswordKeyboardView extends KeyboardView implements KeyboardView.OnKeyboardActionListener {

    /**
     * Null when the attribute is not set, in which case no icon is drawn.
     */
    private Drawable deleteIcon;
    /**
     * 0 when the attribute is missing.
     */
    private int keyColor; // 背景色
    /**
     * Computed on the first draw and reused afterwards, so it is not recalculated if the key's
     * size later changes.
     */
    private Rect iconBounds = null;
    private KeyInputListener listener;

    public PasswordKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    public PasswordKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    /**
     * 在printKey上绘制删除图标
     *
     * @param printKey key
     * @param canvas   画布
     */
    private void drawDeleteIcon(Keyboard.Key printKey, Canvas canvas) {

        if (deleteIcon == null) {
            return;
        }

        // Fits the icon inside the key while keeping its aspect ratio; e.g. icon 48x32 in a 40x60
        // key gives width 40 and height 40*32/48 = 26 by integer division, placed at top y + 17.
        if (iconBounds == null || iconBounds.isEmpty()) {

            int intrinsicWidth = deleteIcon.getIntrinsicWidth();   // 获取原生宽
            int intrinsicHeight = deleteIcon.getIntrinsicHeight();// 获取原生高
            int keyWidth = printKey.width; // 键盘上该按钮的宽
            int keyHeight = printKey.height; // 键盘上该按钮的高
            int width = intrinsicWidth;   // 期望宽
            int height = intrinsicHeight; // 期望高

            // 期望的宽高不能超过实际宽高
            if (intrinsicWidth > keyWidth) {
                width = keyWidth;
                height = width * intrinsicHeight / intrinsicWidth;
            }
            // Checked after the width fit, so a tall icon is limited by the key height as well.
            if (height > keyHeight) {
                height = keyHeight;
                width = height * intrinsicWidth / intrinsicHeight;
            }

            int left = printKey.x + (keyWidth - width) / 2;
            int top = printKey.y + (keyHeight - height) / 2;

            iconBounds = new Rect(left, top, left + width, top + height);
        }
        // An icon with a non-positive intrinsic size gives empty bounds, and nothing is drawn.
        if (iconBounds == null || iconBounds.isEmpty()) {
            return;
        }

        deleteIcon.setBounds(iconBounds.left, iconBounds.top, iconBounds.right, iconBounds.bottom);
        deleteIcon.draw(canvas);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Recycled after the three values are read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.tool.newfile5.R.styleable.PasswordKeyboardView, defStyleAttr, 0);
        deleteIcon = typedArray.getDrawable(com.tool.newfile5.R.styleable.PasswordKeyboardView_pkvDeleteDrawable);
        keyColor = typedArray.getColor(com.tool.newfile5.R.styleable.PasswordKeyboardView_pkvDeleteBackgroundColor, 0);
        typedArray.recycle();
        // Key codes come from this XML; -10 and KEYCODE_DELETE get special drawing and handling.
        setKeyboard(new Keyboard(context, R.xml.keyboard_number_password)); // 设置数字键盘的xml文件
        this.setEnabled(true); // 设置键盘可用
        // No popup shows the pressed key, so digits are not echoed on screen.
        this.setPreviewEnabled(false); // 关闭按键预览
        this.setOnKeyboardActionListener(this); // 设置监听
    }

    /**
     * 给printKey界面涂上背景色
     *
     * @param printKey key
     * @param canvas   画布
     * @param color    背景色
     */
    private void fillKey(Keyboard.Key printKey, Canvas canvas, int color) {
        // A new drawable each call, covering the key's whole rectangle.
        Drawable drawable = new ColorDrawable(color);
        drawable.setBounds(printKey.x, printKey.y, printKey.x + printKey.width, printKey.y + printKey.height);
        drawable.draw(canvas);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Keys are drawn first, so the fills below paint over what super drew on those two keys.
        super.onDraw(canvas);
        for (Keyboard.Key printKey : getKeyboard().getKeys()) {    // 遍历键盘按键
            // Only the first code of each key is checked.
            if (printKey.codes[0] == -10) {
                fillKey(printKey, canvas, keyColor);
            } else if (printKey.codes[0] == Keyboard.KEYCODE_DELETE) {
                fillKey(printKey, canvas, keyColor);
                drawDeleteIcon(printKey, canvas);
            }
        }
    }

    @Override
    public void onPress(int primaryCode) {

    }

    @Override
    public void onRelease(int primaryCode) {

    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // The default case casts the code to a char, e.g. code 49 yields "1".
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                if (listener != null) {
                    listener.onDelete();
                }
                break;
            case -10:
                break;
            default:
                if (listener != null) {
                    listener.onInput(Character.toString((char) primaryCode));
                }
                break;
        }
    }

    @Override
    public void onText(CharSequence text) {

    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeDown() {

    }

    @Override
    public void swipeUp() {

    }


    /**
     * Replaces any earlier listener; passing null stops all callbacks.
     */
    public void setIOnKeyboardListener(KeyInputListener listener) {
        this.listener = listener;
    }

    public interface KeyInputListener {
        void onInput(String s);

        void onDelete();
    }
}
