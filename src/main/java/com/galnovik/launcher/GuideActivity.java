/*
 * First-run guide screen. It shows today's date with its weekday name and fades in the title and
 * subtitle. The start button works only while the agreement checkbox is on. Start stores
 * is_first_run as false, launches the launcher and finishes this activity; the two links open
 * their screens by intent action.
 */
package com.galnovik.launcher;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodor.io.ActivityUtils;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class GuideActivity extends Activity implements View.OnClickListener {

  private TextView startButton;
  private ImageView checkBox;
  private TextView serviceLink;
  private TextView privacyLink;
  private View titleView;
  private View subtitleView;

  private TextView dateView;

  /**
   * Starts true, so the first tap on the checkbox unchecks it and disables the start button.
   */
  private boolean agreed = true;
  
  @Override
  public void onClick(View v) {
    if (v == serviceLink) {
      ActivityUtils.startActivitySafely(this, new Intent(
          "geak.intent.action.PROTOCAL_SERVICE_MAIN"));
    } else if (v == privacyLink) {
      ActivityUtils.startActivitySafely(this, new Intent(
          "geak.intent.action.PROTOCAL_PRIVACY_MAIN"));
    } else if (v == checkBox) {
      // The checkbox image, the start button's enabled state and the button's text color (white or
      // light gray) all follow agreed.
      agreed = !agreed;
      checkBox.setImageResource(agreed ? DrawableIds.checkboxChecked : DrawableIds.checkboxUnchecked);
      startButton.setEnabled(agreed);
      startButton.setTextColor(agreed ? 0xFFFFFFFF : 0xFFCCCCCC);
    } else if (v == startButton) {
      // The flag is stored before launching, so the guide is marked done even though this activity
      // then finishes.
      ActivityUtils.putBoolean(this, "is_first_run", false);
      LauncherFacade.launch(this, null);
      finish();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(FolderLayoutIds.guideLayout);

    startButton = (TextView)findViewById(ViewIds.startButton);
    checkBox = (ImageView)findViewById(ViewIds.agreeCheck);
    serviceLink = (TextView)findViewById(ViewIds.serviceLink);
    privacyLink = (TextView)findViewById(ViewIds.privacyLink);
    
    titleView = findViewById(ViewIds.guideTitle);
    subtitleView = findViewById(ViewIds.guideSubtitle);
    dateView = (TextView)findViewById(ViewIds.guideDate);
    
    // Formats the date with the default locale.
    final SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
    final Calendar c = Calendar.getInstance();
    // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the index runs from 0 to 6.
    // The weekDays array must list Sunday first and hold at least seven names.
    int dayWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
    
    String[] weekDays = getResources().getStringArray(AppResources.weekDays);
    
    dateView.setText(format.format(new Date()) + "\t" + weekDays[dayWeek]);

    serviceLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    serviceLink.getPaint().setAntiAlias(true);

    privacyLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    privacyLink.getPaint().setAntiAlias(true);

    startButton.setOnClickListener(this);
    checkBox.setOnClickListener(this);
    serviceLink.setOnClickListener(this);
    privacyLink.setOnClickListener(this);

    ObjectAnimator first = ObjectAnimator.ofFloat(titleView, View.ALPHA, -1, 1);
    ObjectAnimator second = ObjectAnimator.ofFloat(subtitleView, View.ALPHA, -1, 1);
    
    // The set duration of 1500 ms applies to both fades. With this delay the subtitle starts at
    // 750 ms and ends at 2250 ms, while the title ends at 1500 ms.
    second.setStartDelay(750);
    
    AnimatorSet animSet = new AnimatorSet();
    animSet
        .playTogether(first, second);
    animSet.setDuration(1500);
    animSet.setInterpolator(new DecelerateInterpolator());
    animSet.start();
  }
}
