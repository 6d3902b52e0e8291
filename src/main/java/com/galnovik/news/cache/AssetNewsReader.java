/*
 * Reads bundled JSON asset files to look up news topics and a language for a given "ned" value.
 * readAsset loads a whole asset into one string, and the two loaders parse that string as a JSON
 * array and keep only the entries whose "ned" field equals the argument. findTopic builds on
 * loadTopics and picks one topic from the filtered list.
 */
package com.galnovik.news.cache;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.galnovik.news.entity.NewsTopic;

public final class AssetNewsReader {
	
	/**
	 * Matches id against each topic's title, which loadTopics fills from the JSON "topic" field.
	 * When nothing matches, it falls back to the first topic in the list. It returns null only
	 * when loadTopics returns null.
	 */
	public static NewsTopic findTopic(Context context,String ned,String id){
		ArrayList<NewsTopic> newsList=loadTopics(context,ned);
		if(newsList!=null){
		  for(int i=0;i<newsList.size();i++){
			if(newsList.get(i).getTitle().equals(id)){
				return newsList.get(i);
			}
		  }
		  return newsList.get(0);
		}
		return null;
	}
	
	/**
	 * Returns an empty list when the asset parses but no entry has a matching "ned". It returns
	 * null when the asset is empty or unreadable, or when the JSON is malformed.
	 */
	public static ArrayList<NewsTopic> loadTopics(Context context,String ned){
		ArrayList<NewsTopic> newsList=new ArrayList<NewsTopic>();
		String jsonString=readAsset(context,"topic.txt");
		if(!jsonString.equals("")){
			try {
				JSONArray jsonArray=new JSONArray(jsonString);
				for(int i=0;i<jsonArray.length();i++){
					JSONObject jsonObject=jsonArray.getJSONObject(i);
					if(jsonObject.has("ned")){
						if(jsonObject.getString("ned").equals(ned)){
							NewsTopic news=new NewsTopic();
							if(jsonObject.has("topic")){
								// The JSON "topic" value becomes the title, and the JSON "title"
								// value becomes the docid, so the field names do not carry over
								// one-to-one.
								news.setTitle(jsonObject.getString("topic"));
							}
							if(jsonObject.has("title")){
								news.setDocid(jsonObject.getString("title"));
							}
							newsList.add(news);
						}
					}
				}
				return newsList;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		   
		}
		return null;
	}
	
	/**
	 * Returns the "language" of the first entry whose "ned" matches and that has a "language"
	 * field. Otherwise it returns null, including on a read or parse failure.
	 */
	public static String loadCountryLanguage(Context context,String ned){
		String jsonString=readAsset(context,"country.txt");
		if(!jsonString.equals("")){
			try {
				JSONArray jsonArray=new JSONArray(jsonString);
				for(int i=0;i<jsonArray.length();i++){
					JSONObject jsonObject=jsonArray.getJSONObject(i);
					if(jsonObject.has("ned")){
						if(jsonObject.getString("ned").equals(ned)){
							if(jsonObject.has("language")){
								return jsonObject.getString("language");
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		   
		}
		return null;
	}
	
	 
	  /**
	   * Lines are joined with no separator between them, so the asset must be valid JSON even with
	   * its line breaks removed. Any failure is logged, and the text gathered so far is returned,
	   * which is "" if the open failed.
	   */
	  private static String readAsset(Context mContext,String file){   
	    String sTotal = "";   
	    try {   
	      InputStreamReader inputReader = new InputStreamReader(mContext.getResources().getAssets().open(file));   
	       
	      BufferedReader bufReader = new BufferedReader(inputReader);   
	      String line="";   
	         
	      while((line = bufReader.readLine()) != null){   
	        sTotal += line;   
	      }   
	     
	    } catch (Exception e) {   
	      e.printStackTrace();   
	     }    
	     return sTotal;   
	  }  
	
}
