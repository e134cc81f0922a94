/*
 * Describes one continent: its name, abbreviation, the ShareCountry entries under it and a
 * selection flag. The boolean getter is named getSelected, not isSelected, so bean tools that look
 * for isSelected will not find it.
 */
package com.evrolix.bean.Order;

import java.util.List;

public class Continent {
	private String continent;
	private String abbreviations;     //缩写   
	private List<ShareCountry> contryList;    //此大洲的所有国家
	/**
	 * Starts as false and changes only through setSelected.
	 */
	private boolean selected;
	
	
	
	public String getAbbreviations() {
		return abbreviations;
	}
	public void setAbbreviations(String abbreviations) {
		this.abbreviations = abbreviations;
	}
	public String getContinent() {
		return continent;
	}
	public void setContinent(String continent) {
		this.continent = continent;
	}
	public List<ShareCountry> getContryList() {
		return contryList;
	}
	public void setContryList(List<ShareCountry> contryList) {
		this.contryList = contryList;
	}
	public boolean getSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	
}
