/*
 * Collects the item elements of an RSS document into BriefNews objects during a SAX parse. Text is
 * buffered per element in description, title, link and pubDate; each end tag copies its buffer
 * into the current item and clears it, and the item end tag adds that item to the list NewsStore
 * reads through getItems once parsing returns.
 */
package com.galnovik.news.entity;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

final class RssHandler extends DefaultHandler {
	String chunk;
	/**
	 * Null until an item starts, so channel-level text outside items is ignored; inside an item it
	 * names the element opened most recently.
	 */
	String currentElement;
	BriefNews currentItem;
	ArrayList items;
	String description;
	String title;
	String link;
	String pubDate;
	boolean inItem;

	RssHandler() {
		super();
		this.chunk = null;
		this.currentElement = null;
		this.currentItem = null;
		this.items = new ArrayList();
		this.description = "";
		this.title = "";
		this.link = "";
		this.pubDate = "";
		this.inItem = false;
	}

	public final ArrayList getItems() {
		return this.items;
	}

	@Override
	public final void characters(char[] ch, int start, int length) {

		if (currentElement != null) {
			// SAX may split one element's text across several calls, so chunks are appended rather
			// than assigned.
			chunk = new String(ch, start, length);
			if ("description".equals(currentElement)) {
				description = description + chunk;
			} else if ("title".equals(currentElement)) {
				title = title + chunk;
			} else if ("pubDate".equals(currentElement)) {
				pubDate = pubDate + chunk;
			} else if ("link".equals(currentElement)) {
				link = link + chunk;

			}
		}
	}

	@Override
	public final void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public final void endElement(String uri, String localName, String qName)
			throws SAXException {

		if (qName.equals("item")) {
			items.add(currentItem);
			inItem = false;
			// Clearing it stops text between items from being buffered.
			currentElement = null;

		} else if (qName.equals("description")) {
			if (inItem) {
				currentItem.setDigest(description);
			}
			description = "";
		} else if (qName.equals("title")) {
			if (inItem) {
				// Title and link are unescaped, while the description keeps its raw HTML for
				// NewsStore to rework.
				currentItem.setTitle(NewsStore.unescapeHtml(title));
			}
			title = "";
		} else if (qName.equals("link")) {
			if (inItem) {
				currentItem.setUrl(NewsStore.unescapeHtml(link));
			}
			link = "";
		} else if (qName.equals("pubDate")) {
			if (inItem) {
				currentItem.setPubDate(pubDate);
			}
			pubDate = "";
		}

		super.endElement(uri, localName, qName);
	}

	@Override
	public final void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public final void startElement(String uri, String localName,
			String qName, Attributes attributes) throws SAXException {

		if (qName.equals("item")) {
			currentItem = new BriefNews();
			this.inItem = true;
			currentElement = qName;
		}
		if (currentElement != null) {
			currentElement = qName;
		}
		super.startElement(uri, localName, qName, attributes);
	}
}
