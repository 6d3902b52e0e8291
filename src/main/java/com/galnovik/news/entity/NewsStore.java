/*
 * Converts news between server JSON, a cached feed file and BriefNews objects. loadNewsList and
 * parseJsonArray build items from JSON with defaults for missing keys, saveNews serializes items
 * through toJson into NewsFileUtils' list file, and loadCachedNews reads that path with a SAX
 * parser and RssHandler. parseRssFeed then reworks each feed item: it splits the source off the
 * title, pulls the first image URL out of the description HTML, builds a styled standalone HTML
 * page as the body and reduces the digest to plain text.
 */
package com.galnovik.news.entity;

import android.content.Context;
import android.text.TextUtils;

import com.belvodor.log.Logger;
import com.galnovik.news.ResourceIdsLayout;
import com.galnovik.news.cache.NewsFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

public final class NewsStore implements NewsRepository {

	/**
	 * Null becomes an empty string; otherwise four entities are replaced in turn, &amp; first, so
	 * "&amp;quot;" ends up as a double quote.
	 */
	public static String unescapeHtml(String str) {
		if (str == null) {
			return "";
		} else {
			return str.replaceAll("&amp;", "&").replaceAll("&apos;", "'")
					.replaceAll("&quot;", "\"").replaceAll("&#39;", "'");
		}
	}

	/**
	 * Null-safe encoding for every item value placed into the generated page.
	 */
	private static String htmlText(String str) {
		return str == null ? "" : TextUtils.htmlEncode(str);
	}

	/**
	 * Writes only non-empty fields under the keys parseJsonArray reads; returns null when nothing
	 * was set or a put fails, and saveNews drops such items.
	 */
	private static JSONObject toJson(BriefNews object) {
		JSONObject obj = new JSONObject();
		try {
			if (!TextUtils.isEmpty(object.getDigest())) {
				obj.put("digest", object.getDigest());
			}
			if (!TextUtils.isEmpty(object.getImageUrl())) {
				obj.put("imgsrc", object.getImageUrl());
			}
			if (!TextUtils.isEmpty(object.getBody())) {
				obj.put("body", object.getBody());
			}
			if (!TextUtils.isEmpty(object.getPubDate())) {
				obj.put("pubdate", object.getPubDate());
			}
			if (!TextUtils.isEmpty(object.getSource())) {
				obj.put("source", object.getSource());
			}
			if (!TextUtils.isEmpty(object.getTitle())) {
				obj.put("title", object.getTitle());
			}
			if (!TextUtils.isEmpty(object.getUrl())) {
				obj.put("url", object.getUrl());
			}

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		if (obj.length() == 0) {
			obj = null;
		}

		return obj;
	}

	/**
	 * Absent keys become empty strings, except the image URL, which becomes the literal text
	 * "null"; an entry that is not a JSON object is skipped and the loop continues.
	 */
	private static void parseJsonArray(JSONArray arr, ArrayList list) {
		for (int i = 0; i < arr.length(); i++) {
			BriefNews object = new BriefNews();
			try {
				JSONObject obj = arr.getJSONObject(i);
				if (obj.has("imgsrc")) {
					object.setImageUrl(obj.getString("imgsrc"));
				} else {
					object.setImageUrl("null");
				}
				if (obj.has("url")) {
					object.setUrl(obj.getString("url"));
				} else {
					object.setUrl("");
				}
				if (obj.has("digest")) {
					object.setDigest(obj.getString("digest"));
				} else {
					object.setDigest("");
				}
				if (obj.has("title")) {
					object.setTitle(obj.getString("title"));
				} else {
					object.setTitle("");
				}
				if (obj.has("body")) {
					object.setBody(obj.getString("body"));
				} else {
					object.setBody("");
				}
				if (obj.has("source")) {
					object.setSource(obj.getString("source"));
				} else {
					object.setSource("");
				}
				if (obj.has("pubdate")) {
					object.setPubDate(obj.getString("pubdate"));
				} else {
					object.setPubDate("");
				}
				list.add(object);
			} catch (JSONException e) {

				e.printStackTrace();
			}

		}
	}

	@Override
	public final ArrayList loadCachedNews(Context context) {
		return parseRssFeed(context);
	}

	@Override
	public final ArrayList loadNewsList(String listStr, String category) {

		ArrayList object;
		if (listStr != null) {
			object = new ArrayList<BriefNews>();
			try {
				JSONArray arr = new JSONArray(listStr);
				if (arr.length() != 0) {
					parseJsonArray(arr, object);
				} else {
					object = null;
				}

			} catch (JSONException e) {

				e.printStackTrace();

			}
		} else {
			object = null;
		}

		return object;
	}

	@Override
	public final void saveNews(ArrayList list) {

		// A null list writes nothing; otherwise the JSON text of all serializable items goes to
		// NewsFileUtils.writeFile, so an empty list still writes "[]".
		if (list != null) {
			JSONArray arr = new JSONArray();
			int i = 0;
			while (i < list.size()) {
				JSONObject obj = toJson((BriefNews) list.get(i));
				if (obj != null) {
					arr.put(obj);
				}
				i++;
			}
			NewsFileUtils.writeFile(arr.toString(),
					NewsFileUtils.getGoogleListFilePath());
		}
	}

	/**
	 * Returns null when the parser can't be built, the file can't be opened or the XML is
	 * malformed. A rewriting error on one item is logged, leaves that item partly processed and
	 * does not stop the loop.
	 */
	private ArrayList parseRssFeed(Context context) {
		ArrayList list = new ArrayList<BriefNews>();
		SAXParserFactory parserFactory = SAXParserFactory.newInstance();
		SAXParser parser = null;

		try {
			parser = parserFactory.newSAXParser();
			FileInputStream is = new FileInputStream(new File(
					NewsFileUtils.getGoogleListFilePath()));
			RssHandler handler = new RssHandler();

			parser.parse(is, handler);
			list = handler.getItems();
			if (list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					// feed titles end with " - <source>"
					String title = ((BriefNews) list.get(i)).getTitle();
					// Example: "Rain falls - Daily Post" gives splitPos 10, source "Daily Post"
					// and title "Rain falls"; a title without " - ", or starting with it, stays
					// whole.
					int splitPos = title.lastIndexOf(" - ");
					if (splitPos > 0) {
						((BriefNews) list.get(i))
								.setSource(title.substring(splitPos + 3));
						((BriefNews) list.get(i)).setTitle(title.substring(0,
								splitPos));

					}
					try {
						String imgUrl = null;
						// Captures the src of the first img tag, with either quote kind and any
						// letter case; the match gets "http:" prefixed before it is stored as the
						// image URL.
						Pattern pattern = Pattern
								.compile(
										"<img [^>]*?src=[\"\'](.*?)[\"\']",
										Pattern.CASE_INSENSITIVE);
						String digestHtml = ((BriefNews) list.get(i))
								.getDigest();
						if (digestHtml != null) {
							Matcher matcher = pattern.matcher(digestHtml);
							if (matcher.find()) {
								imgUrl = matcher.group(1);
							}
						}
						((BriefNews) list.get(i)).setImageUrl((new StringBuilder(
								"http:").append(imgUrl).toString()));

						String digestStr = ((BriefNews) list.get(i))
								.getDigest();
						// Text before the lh div is dropped; if the marker is missing or at index
						// 0, the item keeps its raw description as digest and gets no generated
						// body.
						int posstr = digestStr.indexOf("<div class=\"lh\">");
						if (posstr <= 0) {
							continue;
						}
						String body = digestStr.substring(posstr);
						// These replacements flatten table and font markup: the first font block
						// becomes the summary div, later ones become alternative, more or
						// alternative-short divs, leftover formatting tags go and link redirect
						// prefixes are cut.
						body = body.replaceAll("(</td>)|(</tr>)|(</table>)", "");

						body = body.replaceFirst("<a.*</font></b></font><br />",
								"");

						body = body.replaceFirst("<font size=\"-1\">",
								"<div class=\"summary\">");

						body = body.replaceFirst("</font><br />", "</div>");

						// The specific font openings and closings are converted before the
						// catch-all font removal below; run later, they would be deleted instead
						// of turned into divs.
						body = body
								.replaceAll("<font size=\"-1\">",
										"<div class=\"alternative\">");
						body = body
								.replaceAll("<font class=\"p\" size=\"-1\">",
										"<div class=\"more\">");
						body = body
								.replaceAll("<font size=\"-1\" class=\"p\">",
										"<div class=\"alternative-short\">");

						body = body.replaceAll("</nobr></font>", "");
						body = body.replaceAll("</font>", "</div>");

						body = body.replaceAll(
								"(<br />)|(<nobr>)|(</nobr>)|(<b>)|(</b>)", "");
						body = body.replaceAll("(<font.*?>)|(</font>)", "");
						body = body.replaceAll(
								"http://news.google.com/news/url.*?url=", "");
						// Page head with inline CSS for the classes produced above.
						StringBuilder bodyContent = new StringBuilder(
								"<!DOCTYPE html><html lang=\"en\"><head><meta charset=\"UTF-8\">")
								.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1,user-scalable=no\" />")
								.append("<style type=\"text/css\">* {padding: 0;margin: 0;}")
								.append("img {}.geakreadmore{margin-top:20px}")
								.append(".geakreadmore a{display:block; border:1px solid #cccccc; width:100%; height:36px; line-height:36px; text-align:center; border-radius: 5px; color:#444; background:#FFF; text-decoration:none; font-size:14px;}")
								.append(".explore{ font-size:11px; line-height:13px; margin-top:40px; color:#999; border-bottom:1px solid #ccc; margin-bottom:7px; padding-bottom:3px; }")
								.append(".explore img{ width:13px; height:13px; margin-right:5px;}")
								.append(".alternative{ font-size:13px; color:#999; margin-bottom:8px;}")
								.append(".alternative a{ color:#333; text-decoration:none; font-size:16px; margin-right:5px;}")
								.append(".alternative-short a{ color:#999; text-decoration:none; font-size:13px; margint:5px 5px;}")
								.append(".more{ margin:5px 0px; margin-bottom:20px;}")
								.append(".more a{ color:#333; font-size:14px; text-decoration:none;}")
								.append("</style>").append("</head><body>");
						StringBuilder header = new StringBuilder().append(
								"<div style=\"margin-top: 65px; margin-left:12px; margin-right:12px;\"> <p style=\"font-size: 20px;font-weight: bold;color: #000000; line-height:30px;\">")
								.append(htmlText(((BriefNews) list.get(i)).getTitle()))
								.append("</p>")
								.append("<p style=\"font-size: 12px;color: #999999;margin-top: 3px;\">")
								.append(htmlText(((BriefNews) list.get(i)).getSource()))
								.append(" ")
								.append(htmlText(((BriefNews) list.get(i)).getPubDate()))
								.append("</p></div>");

						bodyContent
								.append(header.toString())
								.append("<div style=\"font-size: 16px; line-height:24px; margin-left:12px; margin-right:12px; color: #333333; margin-top:20px\">");
						StringBuilder footer = new StringBuilder();
						// Link labels come from string resources, so a Context able to resolve
						// ResourceIdsLayout ids is required.
						String readMore = context.getResources().getString(
								ResourceIdsLayout.readMore);
						String readDeep = context.getResources().getString(
								ResourceIdsLayout.deepRead);

						// Closes the content div, then adds a read-more link to the encoded item
						// URL and an info line with a bundled asset icon.
						footer.append("</div>")
								.append("<div class=\"geakreadmore\"> <a href='")
								.append(htmlText(((BriefNews) list.get(i)).getUrl()))
								.append("'>").append(readMore)
								.append("</a> </div>")
								.append("<div style=\"clear:both; height:1px;\"></div>")
								.append("<div class=\"explore\"><img src='file:///android_asset/news_ic_info_deepread.png'>")
								.append(readDeep).append("</div>");

						// Short bodies go in unchanged; otherwise the text after the alternative
						// div opener (25 characters, hence + 25) is wrapped in lh and summary
						// divs, and its first closing div becomes the footer.
						if (body.length() < 6) {
							bodyContent.append(body);
						} else {
							bodyContent
									.append(("<div class=\"lh\"><div class=\"summary\">"
											+ body.substring(
													body.indexOf("<div class=\"alternative\">") + 25)
													.replaceFirst("</div>", footer.toString()))
											.replaceAll("<br>", ""));

						}

						bodyContent.append("</div>").append("</body></html>");

						((BriefNews) list.get(i)).setBody(bodyContent
								.toString());

						// The same span after the alternative opener, cut at its first closing div
						// and stripped of all tags, becomes the plain-text digest.
						String digest = body
								.substring(
										body.indexOf("<div class=\"alternative\">") + 25)
								.replaceFirst("</div>.*", "")
								.replaceAll("<[^>]*>", "");

						((BriefNews) list.get(i)).setDigest(unescapeHtml(digest));

					} catch (Exception e2) {

						e2.printStackTrace();
						Logger.debug("google news replace error", e2);
					}
				}
			}

		} catch (ParserConfigurationException e) {

			e.printStackTrace();
			list = null;
		} catch (SAXException e) {
			list = null;
			e.printStackTrace();
		} catch (IOException e) {
			list = null;
			e.printStackTrace();
		}

		return list;
	}
}
