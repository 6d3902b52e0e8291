/*
 * Holds a single integer colour resource id as a public constant.
 */
package com.galnovik.news;

public final class ResourceIdsColor{
	public static final int colorId =  2131624046; 

}
