/*
 * Builds one pager page per WeatherData item, reusing a recycled page when given one and caching
 * its child views in a WeatherViewHolder stored as the view's tag. getView fills in the city name,
 * alert row, today's high and low text and a temperature drawn from digit images. It also loads
 * cached background and condition images from the app's data directory and fills a row of forecast
 * views with the later forecast entries. Items without a forecast list hide most views and show
 * the empty layout instead. forecastCount is shared: getView may lower it before building a
 * holder, and bindForecast loops over it.
 */
package com.galnovik.weather.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodor.log.Logger;
import com.galnovik.weather.DrawableIds;
import com.galnovik.weather.IdRes;
import com.galnovik.weather.LayoutRes;
import com.galnovik.weather.activity.SndaWeatherActivity;
import com.galnovik.weather.entity.Forecast;
import com.galnovik.weather.entity.WeatherData;
import com.galnovik.weather.settings.WeatherPrefs;
import com.galnovik.weather.util.BgImageLoader;
import com.galnovik.weather.util.TextBackgroundLoader;
import com.galnovik.weather.viewpager.BaseItemAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class WeatherPagerAdapter extends BaseItemAdapter {
    private List items;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Number of forecast views created per new page and bound by bindForecast; starts at 4, is
     * lowered to 3 in getView and is never raised again afterwards.
     */
    private int forecastCount = 4;
    private SndaWeatherActivity activity;
    
    public WeatherPagerAdapter(Context context, SndaWeatherActivity activity) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.activity = activity;
    }

	/**
	 * getView appends an image file name built from a weather type to these bases, and the same
	 * file name is used for the locally cached copy.
	 */
	private static String backgroundUrl = "http://app.weather-bg.example/api/weather/weather_bg/";
	private static String conditionUrl = "http://app.weather-icons.example/api/weather/weather_condition/";
	
	/**
	 * Takes the text after the last '/', so "a/b/weather_bg3.png" gives "weather_bg3.png"; with no
	 * '/', lastIndexOf returns -1 and the whole string comes back.
	 */
	private static String toFileName(String url) {
		String fileName = url.substring(url.lastIndexOf("/")+1,url.length());
		return fileName;
	}
    
    /**
     * Draws the temperature as images: an optional minus sign, a tens digit hidden when zero, a
     * units digit and a degree sign. Empty text, or text containing the no-temperature string
     * resource, changes nothing, so the previous images stay. Non-numeric text makes parseInt
     * throw NumberFormatException.
     */
    private void bindTemperature(WeatherViewHolder holder, String temperature) {
        if(!temperature.equals("") && temperature != null && !temperature.contains(context.getResources().getString(DrawableIds.noTemperature))){
            int temperatureInt = Integer.parseInt(temperature);
            String imageName;
            if (temperatureInt < 0) {
                holder.negativeSign.setVisibility(View.VISIBLE);
                holder.negativeSign.setImageBitmap(loadDigitBitmap("weather_home_symbol_below.png"));
                // Works on the magnitude from here on, because Java's / and % keep the sign and
                // would produce names like "symbol_-7".
                temperatureInt = temperatureInt * (-1);
            } else {
                holder.negativeSign.setVisibility(View.GONE);
            }
            String packageName = context.getPackageName();
            // Example: "23" gives tens 2 and units 3; "-7" shows the minus, gives tens 0 (hidden)
            // and units 7; 105 would ask for "weather_home_symbol_10.png".
            int ten = temperatureInt / 10;
            int unit = temperatureInt % 10;
            Logger.debug("tens: " + ten);
            Logger.debug("units: " + unit);
            if (ten == 0) {
                holder.tensImage.setVisibility(View.GONE);
            } else {
                holder.tensImage.setVisibility(View.VISIBLE);
                imageName = "weather_home_symbol_" + ten + ".png";
                holder.tensImage.setImageBitmap(loadDigitBitmap(imageName));
            }
            imageName = "weather_home_symbol_" + unit
                    + ".png";
            holder.unitsImage.setImageBitmap(loadDigitBitmap(imageName));
            holder.degreeImage.setImageBitmap(loadDigitBitmap("weather_home_symbol_degree.png"));
        }
    }

    /**
     * Forecast view i shows entry i + 1. Example: 3 entries with forecastCount 4 give views 0 and
     * 1 entries 1 and 2, while views 2 and 3 receive null.
     */
    private void bindForecast(WeatherData st, WeatherViewHolder holder) {
        List<Forecast> forecasts = st.forecasts;
        int count = forecasts == null ? 0 : forecasts.size();       
    	Date date = new Date();
        WeatherHeaderView forecastiView = null;
        Forecast forecast = null;
        // Entry 0 is today, so the forecast views start at entry 1
        for (int i = 0; i < forecastCount; i++) {
            if(i + 1 < count){
            	forecast = forecasts.get(i+1);
            }else{
            	forecast = null;
            }         
            forecastiView = (WeatherHeaderView) holder.forecastViews.get(i);
            forecastiView.bindWeather(forecast, i);
        }
    }
    
    /**
     * Reads a digit image from the weather_digit cache directory, creating the directory first if
     * needed. It returns null when the file is missing or can't be decoded. Otherwise it scales
     * the image by screen width / 1080 so the artwork keeps its proportion to the screen.
     */
    private Bitmap loadDigitBitmap(String name) {
        Bitmap bitmap = null;
		String path = "data/data/"+context.getPackageName()+"/com.galnovik.weather/weather_digit/";
		File dir = new File(path);
		if(!dir.exists()){
			dir.mkdirs();
		}
		File bgPath_file = new File(dir,name);
		if(bgPath_file.exists()){
			bitmap = BitmapFactory.decodeFile(bgPath_file.getPath());
			// Example: a 720 px wide screen gives 0.667, and a 1440 px screen gives 1.333.
			float scale_width = (float)context.getResources().getDisplayMetrics().widthPixels/1080;
			Matrix matrix = new Matrix();
			matrix.postScale(scale_width, scale_width);
			if(bitmap != null)
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		return bitmap;
	}
    
    /**
     * Keeps the caller's list as given; getCount reports 0 until a list is set, and getView casts
     * every element to WeatherData.
     */
    public void setItems(List items) {
        this.items = items;
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The position doubles as the id, so ids follow the list order rather than the items.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Make a view to hold each page.
     *
     * @see android.widget.Adapter#getView(int, android.view.View,
     *      android.view.ViewGroup)
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unneccessary
        // calls
        // to findViewById() on each row.
        WeatherData weather = (WeatherData) items.get(position);       
        // When convertView is not null, we can reuse it directly, there is no
        // need
        // to reinflate it. We only inflate a new View when the convertView
        // supplied
        // by the caller is null.
        if (convertView == null) {
        	// attachToRoot is false because the pager adds the returned view itself.
        	convertView = inflater.inflate(LayoutRes.weatherPage, parent, false);
        }     
    	// Without a permanent menu key and on a parent shorter than 800 px, new pages get 3
    	// forecast views. This runs before the holder is built so the loop below creates that
    	// many.
    	final ViewConfiguration vc = ViewConfiguration.get(context);
    	if (!vc.hasPermanentMenuKey()){
    		if (parent.getHeight()<800)
    			forecastCount = 3;
    	}
        // Get the ViewHolder back to get fast access to the TextViews.
        WeatherViewHolder holder = (WeatherViewHolder) convertView.getTag();              
        // Setting the tag on the view holder for later use
        if (null == holder) {
            // Runs only for a freshly inflated view; a recycled view already carries its holder
            // and forecast views, so neither the lookups nor the forecast views are redone.
            holder = new WeatherViewHolder();
            holder.titleView = (TextView) convertView.findViewById(IdRes.cityName);
            holder.subtitleView = (TextView) convertView.findViewById(IdRes.lowTemp);
            holder.tempView = (TextView) convertView.findViewById(IdRes.highTemp);
            holder.locationIcon = (ImageView) convertView.findViewById(IdRes.locationIcon);
            holder.negativeSign = (ImageView) convertView.findViewById(IdRes.tempMinus);
            holder.tensImage = (ImageView) convertView.findViewById(IdRes.tempTens);
            holder.unitsImage = (ImageView) convertView.findViewById(IdRes.tempUnits);
            holder.degreeImage = (ImageView) convertView.findViewById(IdRes.tempDegree);
            holder.backgroundView = (TextView) convertView.findViewById(IdRes.weatherIcon);
            holder.emptyLayout = (RelativeLayout) convertView.findViewById(IdRes.emptyLayout);
            holder.dateText = (TextView) convertView.findViewById(IdRes.alertStatus);
            holder.highText = (TextView) convertView.findViewById(IdRes.alertText);
            holder.rangeLayout = (LinearLayout) convertView.findViewById(IdRes.alertLayout);
            holder.iconText = (TextView) convertView.findViewById(IdRes.iconText);
            holder.labelText = (TextView) convertView.findViewById(IdRes.labelText);
            holder.detailView = (TextView) convertView.findViewById(IdRes.detailText);
            holder.forecastLayout = (RelativeLayout)convertView.findViewById(IdRes.forecastLayout);
            holder.conditionImage = (ImageView) convertView.findViewById(IdRes.weatherBackground);
            // Each forecast view gets weight 1, so the container's spare width is shared evenly
            // among them.
            List<WeatherHeaderView> forecastViews = new ArrayList<WeatherHeaderView>(5);
            
            LinearLayout.LayoutParams params;
            
            ViewGroup layout  = (ViewGroup)convertView.findViewById(IdRes.forecastContainer);
            for (int i = 0; i < forecastCount; i++) {
            	WeatherHeaderView view = new WeatherHeaderView(context);
            	View item = view.getRootView();
            	params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.weight = 1;            
                layout.addView(item,params);
                forecastViews.add(view);
            }          
            holder.forecastViews = forecastViews;
            convertView.setTag(holder);
        }
        // Entry 0's weather type picks a cached background in weather_bg, which is decoded into
        // conditionImage. A zero-length file, or an exception in this block, starts BgImageLoader
        // with the URL. When no file exists, nothing is started and the image view keeps whatever
        // it held.
        if(weather.forecasts!=null){
	        Forecast forecast = weather.forecasts.get(0);
	        Logger.debug("getCityId: " + weather.getCityCode());
	        Logger.debug("getCityName: " + weather.getCity());
	        Logger.debug("weather type : " + forecast.getWeatherType());
			
			
			String urlString = backgroundUrl + "weather_bg" + forecast.getWeatherType() + ".png";
		    String path = "data/data/"+context.getPackageName()+"/com.galnovik.weather/weather_bg/";
			File dir = new File(path);
		    if(!dir.exists()){
		 		dir.mkdirs();
		 	}
			String name = toFileName(urlString);
			File bgPath_file = new File(dir,name);			
			if(bgPath_file.exists()){				
				try{
					holder.conditionImage.setScaleType(ImageView.ScaleType.FIT_XY);
					holder.conditionImage.setImageBitmap(BitmapFactory.decodeFile(bgPath_file.getPath()));
					try {
						FileInputStream in = new FileInputStream(bgPath_file);	
						// available() on a freshly opened stream is used to detect an empty cache
						// file.
						if(in.available() == 0){								
							BgImageLoader bgLoader = new BgImageLoader(holder.conditionImage,context);												
							bgLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urlString);
						}
					} catch (Exception e) {						
						e.printStackTrace();
					}	
				}catch(Exception e){			
					BgImageLoader bgLoader = new BgImageLoader(holder.conditionImage,context);										
					bgLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urlString);
				}						
			}
			
        }
        
        
        
        // Without a city name from the data, the saved city list is read by the same position, so
        // it must stay aligned with items. The location icon is then shown only for the last
        // selected city.
        if (null != weather.getCity()) {
            holder.titleView.setText(weather.getCity());
        } else {
            List<String> cities = WeatherPrefs.getCityNames(context);
            if (null != cities && cities.size() != 0) {
                if(weather.getCityCode().equals(WeatherPrefs.getLastSelectedCity(context))){
					holder.locationIcon.setVisibility(View.VISIBLE);
					}else {
						holder.locationIcon.setVisibility(View.GONE);
					}
                holder.titleView.setText(cities.get(position).trim());
            }
            
        }
        // With a forecast list, every detail view is made visible first, and the steps below then
        // hide the ones that don't apply.
        if(weather.forecasts!=null){
        	holder.emptyLayout.setVisibility(View.GONE);
        holder.dateText.setVisibility(View.VISIBLE);
        holder.highText.setVisibility(View.VISIBLE);
        holder.rangeLayout.setVisibility(View.VISIBLE);
        holder.detailView.setVisibility(View.VISIBLE);
        holder.labelText.setVisibility(View.VISIBLE);
        holder.backgroundView.setVisibility(View.VISIBLE);
        holder.negativeSign.setVisibility(View.VISIBLE);
        holder.tensImage.setVisibility(View.VISIBLE);
        holder.unitsImage.setVisibility(View.VISIBLE);
        holder.degreeImage.setVisibility(View.VISIBLE);
        holder.locationIcon.setVisibility(View.VISIBLE);
        Logger.debug("setVisibility");
        boolean flag = false;
        Forecast todayForecast = weather.forecasts.get(0);        
        int count = weather.forecasts.size();
        // Overrides the VISIBLE set just above, so the icon appears only on the last selected
        // city's page.
        if(weather.getCityCode().equals(WeatherPrefs.getLastSelectedCity(context))){
			holder.locationIcon.setVisibility(View.VISIBLE);
			}else {
				holder.locationIcon.setVisibility(View.GONE);
			}
        // The alert row is hidden without a warning; otherwise it shows the status number after
        // two spaces, next to the warning text.
        if(weather.getWarning()==null){
            holder.rangeLayout.setVisibility(View.GONE);
        }else{
            holder.rangeLayout.setVisibility(View.VISIBLE);
        	holder.dateText.setText("  " + weather.getStatus());
            holder.highText.setText(weather.getWarning());
            int temp = weather.getStatus();//就是天气情况
        }
        if(todayForecast != null && weather != null){
        	flag = true;
            holder.iconText.setVisibility(View.VISIBLE);           
			
            // The condition icon uses the same cache scheme in weather_condition and the same
            // width / 1080 scaling as the digits, and becomes backgroundView's background. A
            // zero-length file, or an exception while decoding, starts TextBackgroundLoader for the
            // same URL.
            String urlString = conditionUrl + "weather_ic_big" + todayForecast.getWeatherType() + ".png";
     	    String path = "data/data/"+context.getPackageName()+"/com.galnovik.weather/weather_condition/";
    		File dir = new File(path);
    	    if(!dir.exists()){
    	 		dir.mkdirs();
    	 	}
    		String name = toFileName(urlString);
    		File bgPath_file = new File(dir,name);			
    		if(bgPath_file.exists()){				
    			try{
    				DisplayMetrics dm = context.getResources().getDisplayMetrics();    
    				int width = dm.widthPixels;
    		        int height = dm.heightPixels;
    		        float scale_width = (float)width/1080;
    		        Matrix matrix = new Matrix();
    		        matrix.postScale(scale_width, scale_width);
    		        Bitmap bitmap = BitmapFactory.decodeFile(bgPath_file.getPath());
    		        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);	
    		        Resources res = context.getResources();
    		        BitmapDrawable bd = new BitmapDrawable(res, bitmap);
    				holder.backgroundView.setBackgroundDrawable(bd);
    				try {
    					FileInputStream in = new FileInputStream(bgPath_file);	
    					if(in.available() == 0){								
    						TextBackgroundLoader textLoader = new TextBackgroundLoader(holder.backgroundView,context);						
    						textLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urlString);
    					}
    									
    				} catch (Exception e) {					
    					e.printStackTrace();
    				}	
    			}catch(Exception e){		
    				TextBackgroundLoader textLoader = new TextBackgroundLoader(holder.backgroundView,context);
    				textLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urlString);
    			}						
    		}
            
            // bindTemperature can run twice on the same images; when the night condition is also
            // present and numeric, its value is drawn last and is what remains.
            if(weather.getTemp() !=null)
                bindTemperature(holder, weather.getTemp());
            // High and low text come from entry 0; a null value leaves the previous text of a
            // recycled view in place.
            if(weather.forecasts.get(0).getHighTemp() != null)
                holder.tempView.setText(weather.forecasts.get(0).getHighTemp());
            
            if(weather.forecasts.get(0).getLowTemp() != null)
                holder.subtitleView.setText(weather.forecasts.get(0).getLowTemp());
            
            if (todayForecast.getNightCondition() != null) {
                bindTemperature(holder, todayForecast.getNightCondition());
            }
            
        }
      
        // flag stays false only when entry 0 is null, and then the condition text is cleared.
        if(!flag){           
            holder.backgroundView.setText("");
        }
        }else{
        	// With no forecast list, detail views become INVISIBLE and keep their layout space,
        	// the location icon is removed and the empty layout is shown; the city name still
        	// shows.
        	Logger.debug("setGone");
        	holder.dateText.setVisibility(View.INVISIBLE);
        	holder.highText.setVisibility(View.INVISIBLE);
            holder.rangeLayout.setVisibility(View.INVISIBLE);
            holder.detailView.setVisibility(View.INVISIBLE);
            holder.backgroundView.setVisibility(View.INVISIBLE);
            holder.negativeSign.setVisibility(View.INVISIBLE);
            holder.tensImage.setVisibility(View.INVISIBLE);
            holder.unitsImage.setVisibility(View.INVISIBLE);
            holder.degreeImage.setVisibility(View.INVISIBLE);
            holder.iconText.setVisibility(View.INVISIBLE);
            holder.labelText.setVisibility(View.INVISIBLE);
            holder.locationIcon.setVisibility(View.GONE);
            holder.emptyLayout.setVisibility(View.VISIBLE);
        }
        // Runs in both branches; when the forecasts are null the count is 0, so every forecast
        // view is bound with null.
        bindForecast(weather,holder);  
        return convertView;
    }
}
