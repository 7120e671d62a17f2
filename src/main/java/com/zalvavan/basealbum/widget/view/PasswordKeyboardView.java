/*
 * Shows a number keyboard loaded from an XML layout and turns its own key events into delete and
 * single-character input callbacks for a listener set from outside. Construction reads a delete
 * icon and a background color from styled attributes, installs the keyboard with key previews off,
 * and registers the view as its own action listener. Each draw first lets the base class paint the
 * keys. It then repaints keys with code -10 and the delete key in the configured color, and
 * centers the icon on the delete key. Key code -10 marks keys that are drawn but never produce
 * input.
 */
package com.zalvavan.basealbum.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.zalvavan.basealbum.R;

import java.util.List;

public class PasswordKeyboardView extends KeyboardView implements KeyboardView.OnKeyboardActionListener {

    private PasswordKeyListener keyListener;

    private Drawable deleteDrawable;
    /**
     * Icon rectangle in view coordinates, computed on the first draw that yields a non-empty size
     * and reused afterwards; being a single field, it is shared by every delete key on the
     * keyboard.
     */
    private Rect deleteBounds;

    /**
     * Defaults to 0, fully transparent, when the attribute is absent, so the -10 and delete keys
     * then keep their default look.
     */
    private int deleteBackgroundColor;

    public PasswordKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);

    }

    public PasswordKeyboardView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    /**
     * 绘制删除键的图标
     */
    private void drawDeleteIcon(Keyboard.Key key, Canvas canvas) {
        // Without a configured icon the delete key gets only its colored background.
        if (deleteDrawable == null) {
            return;
        }
        if (deleteBounds == null || deleteBounds.isEmpty()) {
            int intrinsicWidth = deleteDrawable.getIntrinsicWidth();
            int intrinsicHeight = deleteDrawable.getIntrinsicHeight();
            int deleteWidth = key.width;
            int deleteHeight = key.height;

            int deleteWidthAfterScale = intrinsicWidth;
            int deleteHeightAfterScale = intrinsicHeight;
            // Shrinks the icon to fit the key while keeping its aspect ratio, but never enlarges
            // it: an icon of 120x60 in a 100x80 key gets width 100 and height 100*60/120 = 50,
            // which passes the height check, so it sits flush left and 15 px below the key top.
            if (intrinsicWidth > deleteWidth) {
                deleteWidthAfterScale = deleteWidth;
                deleteHeightAfterScale = deleteWidthAfterScale * intrinsicHeight / intrinsicWidth;
            }
            if (deleteHeightAfterScale > deleteHeight) {
                deleteHeightAfterScale = deleteHeight;
                deleteWidthAfterScale = deleteHeightAfterScale * intrinsicWidth / intrinsicHeight;
            }

            int deleteLeft = key.x + (deleteWidth - deleteWidthAfterScale) / 2;
            int deleteTop = key.y + (deleteHeight - deleteHeightAfterScale) / 2;
            deleteBounds = new Rect(deleteLeft, deleteTop, deleteLeft + deleteWidthAfterScale,
                    deleteTop + deleteHeightAfterScale);
        }
        // An empty rectangle, from a zero-sized key or icon, is skipped here and recomputed on the
        // next draw.
        if (deleteBounds != null && !deleteBounds.isEmpty()) {
            deleteDrawable.setBounds(deleteBounds.left, deleteBounds.top, deleteBounds.right,
                    deleteBounds.bottom);
            deleteDrawable.draw(canvas);
        }
    }


    /**
     * 初始化自定义的属性
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray where = context.obtainStyledAttributes(attrs, R.styleable.PasswordKeyboardView, defStyle, 0);
        deleteDrawable = where.getDrawable(R.styleable.PasswordKeyboardView_pkvDeleteDrawable);
        deleteBackgroundColor = where.getColor(R.styleable.PasswordKeyboardView_pkvDeleteBackgroundColor, 0);
        where.recycle();
        Keyboard keyboard = new Keyboard(context, R.xml.keyboard_number_password);
        setKeyboard(keyboard);
        //设置可用
        setEnabled(true);
        //不预览
        setPreviewEnabled(false);
        //获取点击事件
        setOnKeyboardActionListener(this);
    }

    /**
     * 绘制按键的背景
     */
    private void drawKeyBackground(Keyboard.Key key, Canvas canvas, int color) {
        ColorDrawable drawable = new ColorDrawable(color);
        drawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
        drawable.draw(canvas);
    }


    /**
     * 对删除键和删除键的背景进行绘制
     */
    @Override
    public void onDraw(Canvas canvas) {
        // Runs first so the colored fills and the icon land on top of the default key rendering.
        super.onDraw(canvas);
        List<Keyboard.Key> keys = getKeyboard().getKeys();
        for (Keyboard.Key key : keys) {
            // -10 为不输入内容的按键，只绘制背景
            if (key.codes[0] == -10) {
                drawKeyBackground(key, canvas, deleteBackgroundColor);
            } else if (key.codes[0] == Keyboard.KEYCODE_DELETE) {
                drawKeyBackground(key, canvas, deleteBackgroundColor);
                drawDeleteIcon(key, canvas);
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

        // With no listener set, key presses are dropped without effect.
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            if (keyListener != null) {
                keyListener.onDelete();
            }
        } else if (primaryCode != -10) {
            if (keyListener != null) {
                // The primary code is taken as a UTF-16 code unit, so code 49 yields the text "1".
                char c = (char) primaryCode;
                String text = Character.toString(c);
                keyListener.onInput(text);
            }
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
     * 设置监听
     */
    public void setIOnKeyboardListener(PasswordKeyListener listener) {
        // Replaces any earlier listener; passing null stops all callbacks.
        keyListener = listener;

    }

    public interface PasswordKeyListener {
        void onDelete();

        void onInput(String string);
    }

}
