/*
 * Posts a request body to the weather service, parses the JSON reply into a WeatherData with one
 * Forecast per array entry, caches that data in a per-city file, and downloads the images each
 * distinct weather type needs. It then hands a result code and the data to the callback.
 * Everything except the callback runs in doInBackground, so parsing, file writes and all image
 * downloads happen off the main thread. setCityId and setTempUnit must be called before execute,
 * because parseWeather reads their fields. Images are kept on disk and fetched only when the
 * target file is absent.
 */
package com.galnovik.weather.remote;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.belvodor.io.ResultCallback;
import com.belvodor.log.Logger;
import com.belvodor.util.HttpPoster;
import com.galnovik.weather.entity.Forecast;
import com.galnovik.weather.entity.WeatherData;
import com.galnovik.weather.util.WeatherLog;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This task fetches weather info from network and downloads the images for the
 * returned weather types. The result code and the parsed data are handed to the
 * callback when it finishes.
 */
public final class WeatherFetchTask extends AsyncTask<String, Integer, Integer> {
    /**
     * Receives the result in onPostExecute; if it is left null that step is skipped, but the task
     * still fetches, caches and downloads.
     */
    private ResultCallback callback = null;
    /**
     * Never holds data; it is only a lock object, and because it is static every instance of this
     * task takes turns writing the per-city cache file in parseWeather.
     */
    private static byte[] empty = new byte[0];
    private Context context;
    private WeatherData weatherData;
    /**
     * Base addresses for the digit archive, background images and condition icons. The last two
     * get a file name appended, so weather type 7 yields weather_bg7.png under bgUri, and
     * weather_ic_big7.png, weather_ic_middle7.png and weather_ic_small7.png under conditionUri.
     */
    private static String digitZipUri = "http://weather-api.example/app_interface/weather/weather_digit/weather_digit.zip";
    private static String bgUri = "http://weather-api.example/app_interface/weather/weather_bg/";
    private static String conditionUri = "http://weather-api.example/app_interface/weather/weather_condition/";

    /**
     * Construct the WeatherFetchTask
     */
    public WeatherFetchTask(ResultCallback callBack, Context ctx) {
        callback = callBack;
        context = ctx;
    }

    /**
     * Used as the cache file name, the city code and the weather description of the parsed data;
     * it is read on the background thread, so it must be set before execute.
     */
    private String cityId;

    /**
     * Set the city id that need to do fetching weather
     */
    public void setCityId(String id) {
        cityId = id;
    }

    /**
     * Copied into the city field of the parsed WeatherData, not into any temperature field.
     */
    private String tempUnit;

    public void setTempUnit(String unit) {
        tempUnit = unit;
    }

    /**
     * Returns the condition-icon directory, creating it if needed. parseWeather calls it afresh
     * for every icon, and TextBackgroundLoader and WeatherImageTask build the same path, so the
     * icons saved here are the ones they read or replace.
     */
    private File conDir() {
        String packageName = context.getPackageName();
        String bgName = "data/data/" + packageName + "/com.galnovik.weather/weather_condition/";
        File conFile = new File(bgName);
        if (!conFile.exists()) {
            conFile.mkdirs();
        }
        return conFile;
    }

    /**
     * Streams the digit archive into fileName, then unpacks it into the weather_digit directory.
     * Returns true only when both steps succeed. Any exception deletes fileName, and since
     * parseWeather downloads only when that file is missing, the next run tries again.
     */
    private Boolean downloadDigitZip(File fileName) {
        String packageName = context.getPackageName();
        File floder = new File("data/data/" + packageName + "/com.galnovik.weather/weather_digit/");
        if (!floder.exists()) {
            floder.mkdirs();
        }
        InputStream digIns = null;
        URL digUrl = null;
        URLConnection digConn = null;
        FileOutputStream digOut = null;
        try {
            digUrl = new URL(digitZipUri);
            digConn = digUrl.openConnection();
            digConn.connect();
            digIns = digConn.getInputStream();
            int length = 0;
            byte[] buffer = new byte[128];
            if (digIns != null) {
                digOut = new FileOutputStream(fileName);
                while ((length = digIns.read(buffer)) > 0) {
                    digOut.write(buffer, 0, length);
                }
                // The archive is closed before unzip so that ZipFile reads the complete file.
                digOut.close();
                unzip(fileName, "data/data/" + context.getPackageName() + "/com.galnovik.weather/weather_digit/");
            } else {
                throw new RuntimeException("stream is null");
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            fileName.delete();
            return false;
        }
        return true;
    }

    /**
     * params[0] is the request body, sent as UTF-8 bytes. Returns 10 when the reply is null or
     * empty, 1 when parseWeather produced data, and 30 otherwise, including a retcode other than 1
     * or malformed JSON.
     */
    @Override
    protected Integer doInBackground(String... params) {
        Logger.verbose("weather task doInBackground");
        String localWeather = params[0];

        HttpPoster poster = new HttpPoster(
                "http://weather-api.example/app_interface/WeatherAction?method=get_weather_wid_db");
        byte[] reponse = null;
        try {
            reponse = poster.post(localWeather.getBytes("utf-8"));
            if (reponse == null || reponse.length == 0) {
                Logger.verbose("Callback.ERROR_NETWORK");
                // return NETWORK ERROR.
                return 10;
            }
            try {
                Logger.verbose("weather task before decode");

                String xmlString = new String(reponse, "UTF-8");
                // parseWeather also writes the cache file and downloads every missing image, so
                // this call holds the background thread for all of that network work.
                weatherData = parseWeather(xmlString);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        if (weatherData != null) {
            return 1;
        } else {
            return 30;
        }
    }

    @Override
    protected void onCancelled() {
        Logger.debug("onCancelled");
    }

    /**
     * Runs on the main thread. The second callback argument is always null here, and weatherData
     * is null whenever result is not 1.
     */
    @Override
    protected void onPostExecute(Integer result) {
        Logger.debug("onPostExecute");
        if (callback != null) {
            callback.onResult(result, null, weatherData);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        Logger.debug("onProgressUpdate");
    }

    /**
     * Fetches weather_bg<stateId>.png into the weather_bg directory only if it is not already
     * there, copying the raw bytes without decoding them. On any failure the partial file is
     * deleted so a later call retries; for stateId 4 the file is weather_bg4.png.
     */
    private void downloadBgImage(int stateId) {
        String imageName;
        String imageUri = bgUri + "weather_bg" + stateId + ".png";
        imageName = "weather_bg" + stateId + ".png";
        String bgName = "data/data/" + context.getPackageName() + "/com.galnovik.weather/weather_bg/";
        File conFile = new File(bgName);
        if (!conFile.exists()) {
            conFile.mkdirs();
        }
        File fileName = new File(conFile, imageName);
        if (!fileName.exists()) {
            InputStream digIns = null;
            URL digUrl = null;
            URLConnection digConn = null;
            FileOutputStream bgOut = null;
            try {
                digUrl = new URL(imageUri);
                digConn = digUrl.openConnection();
                digConn.connect();
                digIns = digConn.getInputStream();
                int length = 0;
                byte[] buffer = new byte[128];
                if (digIns != null) {
                    bgOut = new FileOutputStream(fileName);
                    while ((length = digIns.read(buffer)) > 0) {
                        bgOut.write(buffer, 0, length);
                    }
                    bgOut.close();
                } else {
                    throw new RuntimeException("stream is null");
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                fileName.delete();
            }
        }
    }

    /**
     * @param file ：file to unzip
     * @param path ：unzip to directory
     */
    @SuppressWarnings({"rawtypes", "resource"})
    private static void unzip(File file, String path) throws IOException {
        // Extracts every archive entry under path, creating parent directories and overwriting
        // existing files. Each entry name is turned back into bytes as ISO-8859-1 and re-read as
        // GB2312 before use. An entry whose canonical path does not start with the canonical
        // destination plus a separator ends extraction with an IOException; entries extracted
        // before it stay on disk.
        File desFile = new File(path);
        if (!desFile.exists()) {
            desFile.mkdirs();
        }
        String destPath = desFile.getCanonicalPath() + File.separator;
        ZipFile zf = new ZipFile(file);
        for (Enumeration entries = zf.entries(); entries.hasMoreElements();) {
            ZipEntry entry = ((ZipEntry) entries.nextElement());
            InputStream in = zf.getInputStream(entry);
            String str = path + File.separator + entry.getName();
            str = new String(str.getBytes("8859_1"), "GB2312");
            File desFile1 = new File(str);
            // The check runs on the converted name, so an entry named ../x resolves outside
            // destPath and is rejected.
            if (!desFile1.getCanonicalPath().startsWith(destPath)) {
                in.close();
                zf.close();
                throw new IOException("zip entry outside target directory: " + entry.getName());
            }
            if (!desFile1.exists()) {
                File fileParentDir = desFile1.getParentFile();
                if (!fileParentDir.exists()) {
                    fileParentDir.mkdirs();
                }
                desFile1.createNewFile();
            }
            OutputStream out = new FileOutputStream(desFile1);
            byte buffer[] = new byte[1024];
            int realLength;
            while ((realLength = in.read(buffer)) > 0) {
                out.write(buffer, 0, realLength);
            }
            in.close();
            out.close();
        }
    }

    /**
     * Returns null unless retcode is 1. Any data built before a JSONException is discarded, so
     * doInBackground never sees a half-filled result.
     */
    private WeatherData parseWeather(String json) {
        Logger.verbose("json: " + json.toString());
        WeatherData news = new WeatherData();
        try {
            JSONObject jsonOB = new JSONObject(json);
            int retCode = jsonOB.getInt("retcode");
            if (retCode == 1) {
                @SuppressWarnings("unused")
                WeatherJsonHelper weatherJsonHelper = new WeatherJsonHelper();
                // data.temp becomes the current temperature and is also reused below as every
                // forecast's night condition.
                String weatherCode = jsonOB.getJSONObject("data").getString("temp");

                JSONArray jsonArray = jsonOB.getJSONObject("data").getJSONArray("array");
                news.setTip("");
                news.setTemp(weatherCode);
                news.setCityCode(cityId);
                news.setCity(tempUnit);
                int shoulddCount = jsonArray.length();
                news.forecasts = new ArrayList<Forecast>(shoulddCount);
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject fcJSON = jsonArray.getJSONObject(j);
                    String cityVal = news.getCity();
                    if (cityVal == null) {
                        cityVal = news.getCityCode();
                    }
                    Forecast forecast = new Forecast();
                    // weather_type_id is read as a string and parsed; a non-numeric value throws
                    // NumberFormatException, which the JSONException clause below does not catch.
                    forecast.setWeatherType(Integer.parseInt(fcJSON.getString("weather_type_id")));
                    forecast.setLowTemp(fcJSON.getString("low"));
                    forecast.setNightCondition(weatherCode);

                    forecast.setWindLevel("");
                    String day = "";
                    // Only the second entry gets a day label; index 0 and index 2 onward keep an
                    // empty string.
                    if (j == 1) {
                        day = "Tomorrow";
                    }
                    forecast.setDay(day);
                    forecast.setHighTemp(fcJSON.getString("high"));
                    forecast.setConditionFlag("1");
                    forecast.clearHourly();
                    news.forecasts.add(forecast);
                }

                news.setWeatherDesc(cityId);
                news.getCity();

                synchronized (empty) {
                    String code = news.getCityCode();
                    Context c = context;
                    if (news.getTip() != null) {
                        // The directory under getFilesDir is created on first use. If creating it
                        // fails, the data is not cached, but parsing still goes on to the
                        // downloads.
                        File dir = new File(c.getFilesDir(), "weather");
                        if (!dir.exists() && !dir.mkdir()) {
                            WeatherLog.logError("failed to make new directory " + dir);
                        } else {
                            // The file is named by the city code, so each city keeps exactly one
                            // cache file, deleted and rewritten on each successful fetch.
                            File nfn = new File(dir, code);
                            if (nfn.exists()) {
                                nfn.delete();
                            }
                            try {
                                FileOutputStream fOut = new FileOutputStream(nfn);
                                DataOutputStream out = new DataOutputStream(fOut);
                                news.writeTo(out);
                                out.close();
                                fOut.close();
                                out.flush();
                                fOut.flush();
                            } catch (Exception e) {
                                WeatherLog.logError(e.getMessage());
                            }
                        }
                    }
                }

                // begin download
                List<Integer> weatherTypes = new ArrayList<Integer>();
                for (int i = 0; i < news.forecasts.size(); i++) {
                    weatherTypes.add(news.forecasts.get(i).getWeatherType());
                }
                // Keeps first-seen order while dropping repeats, so types [3, 3, 7, 3] become [3,
                // 7] and each image set is fetched once per run.
                List<Integer> weatherTypesOnly = new ArrayList<Integer>();
                for (int i = 0; i < weatherTypes.size(); i++) {
                    if (!weatherTypesOnly.contains(weatherTypes.get(i))) {
                        weatherTypesOnly.add(weatherTypes.get(i));
                    }
                }
                for (int n = 0; n < weatherTypesOnly.size(); n++) {
                    int impState = weatherTypesOnly.get(n);
                    downloadBgImage(impState);
                    String bigWeatherCode = "weather_ic_big" + impState;
                    String bigWeatherCodeUrl = conditionUri + bigWeatherCode + ".png";
                    String bigWeatherCodeName = bigWeatherCode + ".png";
                    String middleCode = "weather_ic_middle" + impState;
                    String middleWeatherCodeUrl = conditionUri + middleCode + ".png";
                    String middleWeatherCodeName = middleCode + ".png";
                    String smallCode = "weather_ic_small" + impState;
                    String smallWeatherCodeUrl = conditionUri + smallCode + ".png";
                    String smallWeatherCodeName = smallCode + ".png";
                    // Each icon is fetched only if missing, decoded to a Bitmap and re-encoded as
                    // PNG at quality 100. A failure for one size is printed, and the loop moves on
                    // to the next size and type.
                    File bigFn = new File(conDir(), bigWeatherCodeName);
                    if (!bigFn.exists()) {
                        try {
                            URL bigcurl = new URL(bigWeatherCodeUrl);
                            URLConnection bigConn = bigcurl.openConnection();
                            InputStream bgIs = bigConn.getInputStream();
                            Bitmap bg = BitmapFactory.decodeStream(bgIs);
                            try {
                                FileOutputStream bigOutputStream = new FileOutputStream(new File(
                                        conDir(), bigWeatherCodeName));
                                if (bg.compress(CompressFormat.PNG, 100, bigOutputStream)) {
                                    bigOutputStream.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    File midFn = new File(conDir(), middleWeatherCodeName);
                    if (!midFn.exists()) {
                        try {
                            URL midcurl = new URL(middleWeatherCodeUrl);
                            URLConnection middleConn = midcurl.openConnection();
                            InputStream middleIs = middleConn.getInputStream();
                            Bitmap midBg = BitmapFactory.decodeStream(middleIs);
                            try {
                                FileOutputStream middleOutputStream = new FileOutputStream(
                                        new File(conDir(), middleWeatherCodeName));

                                if (midBg.compress(CompressFormat.PNG, 100, middleOutputStream)) {
                                    middleOutputStream.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    File smlFn = new File(conDir(), smallWeatherCodeName);
                    if (!smlFn.exists()) {
                        try {
                            URL smlcurl = new URL(smallWeatherCodeUrl);
                            URLConnection smlConn = smlcurl.openConnection();
                            InputStream smlIs = smlConn.getInputStream();
                            Bitmap smlBg = BitmapFactory.decodeStream(smlIs);
                            try {
                                FileOutputStream smlOutputStream = new FileOutputStream(new File(
                                        conDir(), smallWeatherCodeName));

                                if (smlBg.compress(CompressFormat.PNG, 100, smlOutputStream)) {
                                    smlOutputStream.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    String packageName = context.getPackageName();
                    // The archive check sits inside the loop. After a success the file exists and
                    // later passes skip it, while a failed download deletes it so the next type
                    // retries. With no forecasts the loop never runs and no archive is fetched.
                    File dib = new File("data/data/" + packageName
                            + "/com.galnovik.weather/weather_digit/weather_digit.zip");

                    if (!dib.exists()) {
                        // down digit
                        downloadDigitZip(dib);
                    }
                    Logger.verbose("dload type : " + weatherTypesOnly.get(n));
                }
                // end download

            } else {
                // A retcode other than 1 yields null, which doInBackground turns into result 30.
                news = null;
            }
        } catch (JSONException e) {
            news = null;
            e.printStackTrace();
        }
        return news;
    }
}
