/*
 * Text field that shows a clear icon in its right compound-drawable slot while it has focus and
 * holds text, and empties itself when that icon is tapped. Its own focus and text listeners drive
 * the icon's visibility. A tap is found from raw touch coordinates because compound drawables
 * receive no clicks of their own.
 */
package com.galnovik.account.authenticator;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.galnovik.account.DrawableRes;

/**
 * 带有清除功能的EditText
 */
public class ClearEditText extends EditText implements
        View.OnFocusChangeListener, TextWatcher {

    /**
     * 删除按钮的引用
     */
    private Drawable clearIcon;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    /**
     * Registers itself as the focus listener. A caller that sets its own OnFocusChangeListener
     * replaces it, and the icon then stops following focus.
     */
    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        clearIcon = getCompoundDrawables()[2];// 获取删除按钮
        // An icon set as the right drawable in layout XML wins; the resource fallback is used only
        // when none was given.
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(
                    DrawableRes.clearIcon);
        }
        // Bounds must be set because setCompoundDrawables, unlike its intrinsic-bounds variant,
        // draws with whatever bounds the drawable already has.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
                clearIcon.getIntrinsicHeight());
        // 默认设置隐藏图标
        setClearIconVisible(false);
        // 设置焦点改变的监听
        setOnFocusChangeListener(this);
        // 设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    /**
     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件 当我们按下的位置 在 EditText的宽度 -
     * 图标到控件右边的间距 - 图标的宽度 和 EditText的宽度 - 图标到控件右边的间距之间我们就算点击了图标，竖直方向没有考虑
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The right drawable is non-null only while the icon is shown, so taps on the area of a
        // hidden icon are ignored.
        if (getCompoundDrawables()[2] != null) {

            // Example: width 400, right padding 20 and an icon 48 wide give a hit range of 332 < x
            // < 380, checked only when the finger lifts.
            boolean touchable = event.getAction() == MotionEvent.ACTION_UP
                    && ((event.getX() > (getWidth() - getPaddingRight() - clearIcon
                    .getIntrinsicWidth())))
                    && ((event.getX() < ((getWidth() - getPaddingRight()))));

            if (touchable) {
                // Clearing fires onTextChanged with length 0, which hides the icon again.
                this.setText("");
            }
        }

        // The event still reaches EditText, so cursor placement and focus behave as usual, even
        // after a clear.
        return super.onTouchEvent(event);
    }

    /**
     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0 ? true : false);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    private void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        // The other three slots are passed back unchanged, so only the right icon toggles.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }


    /**
     * 输入框里面内容发生改变的回调
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, including a programmatic setText, so the icon follows the content
        // between focus changes.
        setClearIconVisible(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
