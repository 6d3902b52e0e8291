/*
 * Builds the header for one forecast day. getRootView inflates the layout once and caches its
 * date, background and temperature views, and bindWeather fills them. getRootView must be called
 * before bindWeather, because the view fields stay null until then. With a forecast, the
 * background comes from a condition image already stored in the app's data directory, scaled to
 * the screen width. Without one, a fallback drawable and a dash are shown instead. The date label
 * reads the today string for position 0 and otherwise a weekday name from a string array.
 */
package com.galnovik.weather.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galnovik.weather.DrawableIds;
import com.galnovik.weather.IdRes;
import com.galnovik.weather.LayoutRes;
import com.galnovik.weather.WeatherDrawableIds;
import com.galnovik.weather.WeatherStringArrayIds;
import com.galnovik.weather.entity.Forecast;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

public final class WeatherHeaderView {
    private Context context;
    private TextView dateView;
    private TextView backgroundView;
    private TextView rangeView;
    private View rootView;
    private LayoutInflater inflater;

    /**
     * Only the file name after the last slash of the URL built from this base is used, to look for
     * a local copy; nothing is downloaded here.
     */
    private static String iconBaseUrl =
            "http://app.example/"
                    + "interface/weather/weather_condition/";

    public WeatherHeaderView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public View getRootView() {
        // Inflates lazily, so repeated calls return the same view and the same cached children.
        if (rootView == null) {
            rootView = inflater.inflate(LayoutRes.weather_header, null);
            dateView = (TextView) rootView.findViewById(IdRes.date);
            backgroundView = (TextView) rootView.findViewById(IdRes.background);
            rangeView = (TextView) rootView.findViewById(IdRes.temp_range);
        }
        return rootView;
    }

    /**
     * position counts days from today, with 0 meaning today.
     */
    public void bindWeather(Forecast forecast, int position) {
        if (forecast == null) {
            // Both branches show the date label, which the weekday code after this if/else then
            // fills.
            dateView.setVisibility(View.VISIBLE);
            backgroundView.setBackgroundResource(
                    WeatherDrawableIds.weatherIconTwo);
            rangeView.setText("--");
        } else {
            dateView.setVisibility(View.VISIBLE);
            // For example, weather type 3 gives a URL ending in weather_ic_small3.png.
            String conditionUrl = iconBaseUrl
                    + "weather_ic_small"
                    + forecast.getWeatherType()
                    + ".png";
            /*
             * 搜索本地缓存的天气背景图片，加载至Header。
             */
            String packageDir = "data/data/"
                    + context.getPackageName()
                    + "/com.galnovik.weather/weather_condition/";
            File dirFile = new File(packageDir);
            if(!dirFile.exists()) {
                dirFile.mkdirs();
            }
            // Taking everything after the last slash gives, for type 3, weather_ic_small3.png as
            // the local file name.
            String picName = conditionUrl.substring(
                    conditionUrl.lastIndexOf("/") + 1,
                    conditionUrl.length());

            File pic = new File(dirFile, picName);
            // If no stored image exists, the background is left as it was before this call.
            if (pic.exists()) {
                /*
                 * 设置图片的比例
                 */
                DisplayMetrics dm = context.getResources()
                        .getDisplayMetrics();
                int width = dm.widthPixels;
                int height = dm.heightPixels;
                // The scale is screen width divided by 1080 and is applied to both axes: a
                // 720-pixel-wide screen gives about 0.667, so a 1080×600 image becomes 720×400.
                float scale = width / 1080f;
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);

                Bitmap sourceBitmap = BitmapFactory
                        .decodeFile(pic.getPath());
                // A file that cannot be decoded gives a null bitmap; the exception that follows is
                // caught here along with any other, and the previous background is kept.
                try {
                    Bitmap bitmap = Bitmap.createBitmap(sourceBitmap,0, 0,
                                sourceBitmap.getWidth(),
                                sourceBitmap.getHeight(),
                                matrix, true);

                    Resources resource = context.getResources();
                    BitmapDrawable bd = new BitmapDrawable(
                            resource, bitmap);
                    backgroundView.setBackgroundDrawable(bd);

                } catch (Exception e) {

                }
            }
            // Shows low then high, each followed by the degree string; for example low 12 and high
            // 20 read as 12X / 20X, where X is that string.
            rangeView.setText(forecast.getLowTemp()
                    + context.getResources().getString(DrawableIds.degree)
                    + " / " + forecast.getHighTemp()
                    + context.getResources().getString(DrawableIds.degree));
        }

        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar numbers Sunday as 1 through Saturday as 7. Monday (2) with position 1 gives 4.
        // Saturday (7) with position 1 gives 9, reduced to 2. An exact 7 is kept rather than
        // reduced to 0, so the index can run from 0 to 7 and the string array must cover all of
        // it.
        int weekday = calendar.get(Calendar.DAY_OF_WEEK) + position + 1;
        if (weekday != 7) {
            weekday = weekday % 7;
        }
        String[] weekdays = context.getResources()
                .getStringArray(WeatherStringArrayIds.weekdayNames);

        // Position 0 always shows the today string, so the computed weekday is used only from
        // position 1 on.
        if (position == 0) {
            dateView.setText(context.getResources()
                    .getString(DrawableIds.today));
        } else {
            dateView.setText(weekdays[weekday]);
        }
    }
}
