/*
 * Holds one icon choice for the grid: its label, its drawable resource id and that drawable's
 * resource entry name, all fixed at construction.
 */
package com.dornera.eznetscan.widget.iconmenu;

public final class IconItem {
	
	private int iconRes;
	private String label;
	private String resourceName;
	
	public IconItem(String label,int resId,String resName) 
	{
		this.iconRes = resId;
		this.label = label;
		this.resourceName = resName;
	}
	
	public final String getLabel(){
		return label;
	}
	
	public final int getIconRes(){
		return iconRes;
	}
	
	public final String getResourceName(){
		return resourceName;
	}	
}
