/*
 * Holds a single integer dimension resource id as a public constant.
 */
package com.galnovik.news;

public final class ResourceIdsDimen{
	public static final int dimenId =  2131165204; 

}
