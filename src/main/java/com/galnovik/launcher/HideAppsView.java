/*
 * Overlay panel asking for the PIN that guards hidden apps. It either creates a PIN or, in
 * verifyMode, checks the stored one. show() reads the stored value from preferences once, picks
 * the title, clears the input and slides the panel in. hide() drops every held password string,
 * hides the keyboard and slides the panel out. The static helpers take the view as an argument, so
 * other classes in the package can change its flags and prompts. A text watcher and two runnables
 * are built with this view, and listeners are attached to the show and hide animations.
 */
package com.galnovik.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovik.launcher.settings.SettingsStore;
import com.galnovik.launcher.util.ActivityQuery;

public class HideAppsView extends FrameLayout implements View.OnClickListener {

  /**
   * show() sets editing to true, and hide() does nothing while it stays true.
   */
  boolean editing;
  private boolean visible;
  boolean verifyMode;
  boolean wrongPassword;
  boolean clearPending;
  boolean retryPending;
  /**
   * Every one of these strings is set to null in hide().
   */
  String savedPassword;
  String newPassword;
  String confirmEntry;
  String enteredPassword;
  String repeatPassword;

  Launcher launcher;

  private InputMethodManager inputMethodManager;

  LinearLayout panel;
  TextView titleView;
  TextView actionView;
  EditText inputField;
  private AnimationSet showAnimation;
  private AnimationSet hideAnimation;
  ImageView dot1;
  ImageView dot2;
  ImageView dot3;
  ImageView dot4;

  TextWatcher passwordWatcher = new PinTextWatcher(this);
  Runnable pinCheckRunnable = new PinCheckRunnable(this);
  Runnable addFolderRunnable = new AddFolderIconRunnable(this);

  public HideAppsView(Context context, AttributeSet attrs) {
    super(context, attrs);
    inputMethodManager = (InputMethodManager)context
        .getSystemService(Context.INPUT_METHOD_SERVICE);
  }

  /**
   * Slides vertically from 'from' to 'to' over 300 ms. The callers add a fade and a decelerate
   * interpolator.
   */
  private static AnimationSet createSlideAnimation(float from, float to) {
    AnimationSet anim = new AnimationSet(false);
    anim.addAnimation(new TranslateAnimation(0, 0, from, to));
    anim.setDuration(300);
    anim.setInterpolator(new AccelerateInterpolator());
    return anim;
  }

  /**
   * Marks the next clearEntry call to show the cleared message. Always returns true.
   */
  static boolean resetSetup(HideAppsView view) {
    view.clearPending = true;
    return true;
  }

  // Updates the prompts after an entered password was handled
  static void clearEntry(HideAppsView view) {
    // In setup mode, shows a red error (mismatch or new) and discards newPassword. In verify mode,
    // shows the cleared message if clearPending is set; otherwise it shows the retry message only
    // when retryPending is set. Each of these flags is cleared once its message is shown, and the
    // input is always emptied.
    if (!view.verifyMode) {
      if (view.wrongPassword) {
        view.actionView.setText(StringIds.pinErrorMismatch);
      } else {
        view.actionView.setText(StringIds.pinErrorNew);
      }
      view.titleView.setText(StringIds.pinTitleNew);
      view.actionView.setTextColor(Color.RED);
      view.newPassword = null;
    } else if (!view.clearPending) {
      if (view.retryPending) {
        view.titleView.setText(StringIds.pinTitleVerify);
        view.actionView.setText(StringIds.pinRetryMessage);
        view.retryPending = false;
      }
    } else {
      view.titleView.setText(StringIds.pinTitleVerify);
      view.actionView.setText(StringIds.pinClearedMessage);
      view.clearPending = false;
    }
    view.inputField.setText(null);
  }

  static void advanceSetup(HideAppsView view) {
    if (view.verifyMode) {
      view.actionView.setText(StringIds.pinHint);
    } else {
      view.actionView.setText(StringIds.pinHintNew);
    }
    // The prompt goes back to gray and the input is emptied, ready for the next entry.
    view.actionView.setTextColor(Color.GRAY);
    view.inputField.setText(null);
  }

  /**
   * Marks the next clearEntry call in verify mode to show the retry message. Always returns true.
   */
  static boolean restartSetup(HideAppsView view) {
    view.retryPending = true;
    return true;
  }

  public final void hide() {
    // Needs visible and not editing, so the panel cannot close while an entry is being handled.
    if (visible && !editing) {
      visible = false;

      savedPassword = null;
      newPassword = null;
      confirmEntry = null;
      enteredPassword = null;
      repeatPassword = null;

      // Hide soft input
      if (inputMethodManager != null) {
        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
      }

      panel.startAnimation(hideAnimation);
      clearFocus();
    }
  }

  public final void setLauncher(Launcher launcher) {
    this.launcher = launcher;
  }

  public final void setVerifyMode(boolean verifyMode) {
    this.verifyMode = verifyMode;
  }
  
  public final FolderInfo createTemporaryFolder() {
    FolderInfo folder = new FolderInfo();
    folder.title = "";
    // The folder gets an empty title and is written to the model database before it is registered
    // with the launcher.
    launcher.getModel().addItemToDatabase(folder, -102L, -2, -1, -1);
    Launcher.putFolderInfo(folder);
    return folder;
  }

  public final boolean isActive() {
    return visible || editing;
  }

  public final void showKeyboard() {
    // The input is made focusable before focus is requested, and the keyboard is shown only while
    // the panel is visible.
    if (visible && inputField != null) {
      inputField.setFocusable(true);
      inputField.setFocusableInTouchMode(true);
      inputField.requestFocus();
      if (inputMethodManager != null) {
        inputMethodManager.showSoftInput(inputField, 0);
      }
    }
  }

  @Override
  public boolean dispatchKeyEventPreIme(KeyEvent keyEvent) {
    int code = keyEvent.getKeyCode();
    // Back hides the panel; Menu and Search are consumed without action; all other keys go on to
    // the normal pre-IME handling.
    if (code == KeyEvent.KEYCODE_BACK) {
      hide();
    } else if (code == KeyEvent.KEYCODE_MENU) {
    } else if (code == KeyEvent.KEYCODE_SEARCH) {
    } else {
      return super.dispatchKeyEventPreIme(keyEvent);
    }

    return true;
  }

  public final void show() {
    // Both flags are set together, which blocks a second show() and any hide() until editing is
    // cleared.
    if (!visible && !editing) {
      editing = true;
      visible = true;

      setVisibility(View.VISIBLE);
      panel.setVisibility(View.VISIBLE);

      // Load the stored password if it is not loaded yet
      if (savedPassword == null) {
        // The stored value is decoded before use and read only while savedPassword is null.
        final SharedPreferences prefs = SettingsStore.getPreferences(getContext());
        final String hiddenAppPwd = prefs.getString(
            "hidden_apps_pwd", null);
        if (hiddenAppPwd != null) {
          savedPassword = ActivityQuery.decode(hiddenAppPwd).toString();
        }
      }

      // With a stored PIN, the title follows verifyMode. With none, the view is forced into create
      // mode, so verification cannot be requested before a PIN exists.
      if (savedPassword != null) {
        if (verifyMode) {
          titleView.setText(StringIds.pinTitleVerify);
        } else {
          titleView.setText(StringIds.pinTitleNew);
        }
      } else {
        verifyMode = false;
        titleView.setText(StringIds.pinTitleCreate);
      }

      actionView.setText(StringIds.pinHint);
      actionView.setTextColor(Color.GRAY);
      inputField.setText("");

      panel.startAnimation(showAnimation);
    }
  }

  @Override
  public void onClick(View view) {
    if (view == inputField) {
      Editable currentText = inputField.getText();
      // A tap on the field moves the cursor to the end of its text.
      Selection.setSelection(currentText, currentText.length());
    }
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    panel = (LinearLayout)findViewById(ViewIds.hideAppsPanel);
    titleView = (TextView)findViewById(ViewIds.hideAppsTitle);
    titleView.setTextColor(Color.WHITE);
    dot1 = (ImageView)findViewById(ViewIds.hideAppsLock);
    dot2 = (ImageView)findViewById(ViewIds.hideAppsBack);
    dot3 = (ImageView)findViewById(ViewIds.hideAppsDelete);
    dot4 = (ImageView)findViewById(ViewIds.hideAppsConfirm);
    inputField = (EditText)findViewById(ViewIds.hideAppsInput);
    inputField.addTextChangedListener(passwordWatcher);
    // The phone input type requests a numeric keypad, and the password transformation masks each
    // character.
    inputField.setInputType(InputType.TYPE_CLASS_PHONE);
    inputField.setTransformationMethod(PasswordTransformationMethod
        .getInstance());
    inputField.setOnClickListener(this);
    actionView = (TextView)findViewById(ViewIds.hideAppsAction);

    // Both animations are built only once. Showing slides from screenWidth down to 0 while fading
    // in; hiding slides from 0 to screenWidth minus the panel's top while fading out. With 720 and
    // a top of 200, that end offset is 520.
    if (showAnimation == null) {
      showAnimation = createSlideAnimation(Launcher.screenWidth, 0);
      AlphaAnimation anim = new AlphaAnimation(0, 1);
      showAnimation.addAnimation(anim);
      showAnimation.setInterpolator(new DecelerateInterpolator());
      showAnimation.setAnimationListener(new HideAppsResetListener(this));
    }
    if (hideAnimation == null) {
      hideAnimation = createSlideAnimation(0, Launcher.screenWidth
          - panel.getTop());
      AlphaAnimation anim = new AlphaAnimation(1, 0);
      hideAnimation.addAnimation(anim);
      hideAnimation.setInterpolator(new DecelerateInterpolator());
      hideAnimation.setAnimationListener(new HideAppsVisibilityListener(this));
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    float y = event.getY();
    int[] loc1 = new int[2];
    int[] loc2 = new int[2];
    titleView.getLocationOnScreen(loc1);
    inputField.getLocationOnScreen(loc2);
    // Touches above the title or below the input field's top hide the panel. Every touch is
    // consumed either way.
    if (y < loc1[1] || y > loc2[1]) {
      hide();
    }

    return true;
  }
}
