/*
 * Holds the settings of one chart column as a serializable bean: chart and section ids, list id
 * and type, column name, legend, label, function, order, data type, two integer values named xaxis
 * and selected, and an alias. Every field starts at 0 or an empty string, so no getter returns
 * null unless a setter has stored null. Each setter stores its argument unchanged and each getter
 * returns the stored value.
 */
package com.brivelio;

import java.io.Serializable;

/**
 * Every field is an int or a String, so serializing an instance needs nothing beyond the default
 * mechanism.
 */
public class ChartDataInfo implements Serializable
{
    private int chartId = 0;
    private String sectionId = "";
	private String listId="";
	private String columnName ="";
	private String legend="";
	private String lebel="";
	private String listType="";
	private String columnFunction="";
	/**
	 * Kept as text, so any ordering on it compares characters unless a caller parses it first.
	 */
	private String columnOrder="";
	private String dataType="";
	private int xaxis=0;
	private int selected = 0;
	/**
	 * Read and written only through setAliasname and getAliasname, whose names do not follow the
	 * field name.
	 */
	private String Alias="";
	
	public void setChartId(int chartId) {
		this.chartId = chartId;
    }
    public int getChartId() {
    	return this.chartId;
    }
    public void setSectionId(String sectionId) {
		this.sectionId = sectionId;
    }
    public String getSectionId() {
		return this.sectionId;
    }
    
    public void setAliasname(String Alias) {
        this.Alias = Alias;
    }
    public String getAliasname() {
        return this.Alias;
    }   

	public void setListId(String listId) {
    	this.listId = listId;
    }
    public String getListId() {
    	return this.listId;
    }
    public void setColumnName(String columnName) {
    	this.columnName = columnName;
    }
    public String getColumnName() {
    	return this.columnName;
    }
    public void setLegend(String legend) {
    	this.legend = legend;
    }
    public String getLegend() {
    	return this.legend;
    }
    public void setLebel(String lebel) {
    	this.lebel = lebel;
    }
    public String getLebel() {
    	return this.lebel;
    }
    public void setListType(String listType) {
    	this.listType = listType;
    }
    public String getListType() {
    	return this.listType;
    }
    public void setColumnFunction(String columnFunction) {
    	this.columnFunction = columnFunction;
    }
    public String getColumnFunction() {
    	return this.columnFunction;
    }
    public void setColumnOrder(String columnOrder) {
    	this.columnOrder = columnOrder;
    }
    public String getColumnOrder() {
    	return this.columnOrder;
    }
    public void setDataType(String dataType) {
    	this.dataType = dataType;
    }
    public String getDataType() {
    	return this.dataType;
    }
    /**
     * No range is checked; any int is stored as given.
     */
    public void setXAxis(int xaxis) {
    	this.xaxis = xaxis;
    }
    public int getXAxis() {
    	return this.xaxis;
    }
    
    public void setSelected(int selected) {
    	this.selected = selected;
    }
    public int getSelected() {
    	return this.selected;
    }
    

}
