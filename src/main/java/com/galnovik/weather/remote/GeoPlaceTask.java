/*
 * Looks up a place by city and region name over HTTP and parses the XML reply with a SAX reader
 * into a HashMap. onPreExecute builds the reader, the map, and a WoeidHandler bound to that map.
 * doInBackground sends the request and parses the reply into the shared map, and onPostExecute
 * hands the map to the listener. setCityName and setRegionName must be called before execute,
 * because the background step builds the query from them.
 */
package com.galnovik.weather.remote;

import android.os.AsyncTask;

import com.belvodor.io.ResultCallback;
import com.galnovik.weather.util.WoeidHandler;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public final class GeoPlaceTask extends AsyncTask {
	private String cityName;
	private HashMap result;
	private ResultCallback listener;
	private String queryUrl;
	private String regionName;
	SAXParser parser;
	SAXParserFactory parserFactory;
	WoeidHandler handler;
	XMLReader xmlReader;

	public GeoPlaceTask(ResultCallback listener) {
		super();
		this.parserFactory = null;
		this.parser = null;
		this.xmlReader = null;
		this.handler = null;
		// This value is replaced in fetchGeoPlace before any request is sent.
		this.queryUrl = "http://query.yahooapis.com/v1/public/yql?q=select%20*%20from%20geo.places%20where%20text%3D''&diagnostics=true";
		this.listener = listener;
	}

	private HashMap fetchGeoPlace() {
		try {
			HttpClient client = new DefaultHttpClient();
			// The query text is cityName and regionName joined by a comma; for example, Paris and
			// France give Paris,France.
			this.queryUrl = "http://query.yahooapis.com/v1/public/yql?q=select%20*%20from%20geo.placefinder%20where%20text=%22" + this.cityName + "," + this.regionName + "%22%20and%20gflags=%22R%22";
			HttpResponse response = client.execute(new HttpGet(this.queryUrl));
			// On a non-200 status the map is returned as onPreExecute created it, with no entries.
			if(response.getStatusLine().getStatusCode() != 200) {
				return this.result;
			}

			InputStream is = response.getEntity().getContent();
			this.xmlReader.setContentHandler(this.handler);
			this.xmlReader.parse(new InputSource(new InputStreamReader(is)));
		}
		catch(Exception e) {
			e.printStackTrace();
		}

		return this.result;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	protected Object doInBackground(Object[] args) {
		return this.fetchGeoPlace();
	}

	protected void onPostExecute(Object result) {
		HashMap hashMap = (HashMap)result;
		if(this.listener == null) {
			return;
		}

		// Code 1 is sent whatever happened. After a failed request the listener gets an empty map,
		// or null if onPreExecute failed before creating it.
		this.listener.onResult(1, null, hashMap);
	}

	protected void onPreExecute() {
		try {
			this.parserFactory = SAXParserFactory.newInstance();
			this.parser = this.parserFactory.newSAXParser();
			this.xmlReader = this.parser.getXMLReader();
			try {
				this.xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				this.xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
			catch(SAXException e) {
				// The reader does not know these features and keeps its defaults
			}
			this.result = new HashMap();
			this.handler = new WoeidHandler(this.result);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
}
