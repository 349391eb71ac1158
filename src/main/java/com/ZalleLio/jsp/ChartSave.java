package com.ZalleLio.jsp;

import com.ZalleLio.cConnection;
import com.ZalleLio.exception.InsertAttributeException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Vector;

public class ChartSave {
    cConnection userCon=new cConnection();
    Connection con=null;
    ResultSet resultSet = null;  
    String sQuery = null;
    

    PreparedStatement pStat=null;
    
    ArrayList aList=null;
    
    
    private void makeConnection()
    {
        con=userCon.getReportToolConnection();
    } 
    
    private void releaseConnection()
    {
        userCon.releaseConnection(con);
    }
    
    public void insertAttribute(String repId,String sectionId,String listId,String chartName,                                    
                                String chartType,String chartTitle,String chartHeight,String chartWidth,
                                String chartTitleFontFamily,String chartTitleFontSize,String chartTitleFontWeight,
                                String chartTitleFontColor,String chartBackgroundColor,String chartForeGroundColor,                                
                                String XAxisTitle,String YAxisTitle,String axisFontFamily,String axisFontWeight,
                                String axisFontColor,String scaleSetting,String axisScaleRoundTo,String startScale,
                                String increamentScale,String tickCount,String labelOrientation,String useComma,
                                String currency,String zeroGridLine,String gridXLine,String gridYLine,String gridColor,
                                String gridStroke,String ticksX,String ticksY,String legendRequired,String legendPosition,
                                String legendbackgroundColor,String legendFontSize,String legendFontColor,
                                String legendfontFamily,String legendPadding,String legendColumns,String dataSeries,
                                String rowRange,String columnRange,String horizontalBar,String barlabelValue,                                
                                String barWidth,String pieOffset,String pieBorderStroke,String pieBorderColor,
                                String pieCurrency,String pieValueLabel,String pieLegendLabel,String dottedLine,
                                String lineWidth,String lineShape,String pointShape,String pointFlag,
                                String pointOutLinePaint,String scatterxStart,String scatterxIncreament,String scatterxRound,
                                String scatterxCount,String scatteryStart,String scatteryIncreament,String scatteryRound,
                                String scatteryCount,String scatterxCurrency,String scatteryCurrency,String lineChartCombo,
                                String areaChartCombo,String stackedBarCombo,String legendLabels,String axisLabels,Vector vtSectionList,String chkcopyAll )throws Exception 
    {
        try{           
           
            if(chkcopyAll != null && chkcopyAll.trim().equals("on")){            
            // vtSectionList holds groups of three entries, starting with sectionId and listId
            for(int iCtr=0; iCtr<vtSectionList.size();iCtr+=3){
            sectionId = (String)vtSectionList.elementAt(iCtr);
            listId = (String)vtSectionList.elementAt(iCtr+1);
                
            String sQuery="";
            int iCount=0;
            sQuery="select count(*) from RT_CHART_ATTRIBUTE where repId="+repId+" and sectionId="+sectionId+" and listId="+listId;;
            makeConnection();
            Statement stmt=con.createStatement();
            ResultSet rsChart=stmt.executeQuery(sQuery);
            if (rsChart.next()){
                iCount=rsChart.getInt(1);
            }
            stmt.close();
            rsChart.close();
            
            // insert a new row when none exists yet, otherwise update the existing one
            if (iCount==0){
                sQuery = "INSERT INTO RT_CHART_ATTRIBUTE(repId,sectionId,listId,chartName,chartType,chartTitle,chartHeight,chartWidth,"+
                         "chartTitleFontFamily,chartTitleFontSize,chartTitleFontWeight,chartTitleFontColor,chartBackgroundColor,"+
                         "chartForeGroundColor,XAxisTitle,YAxisTitle,axisFontFamily,axisFontWeight,axisFontColor,scaleSetting,"+
                         "axisScaleRoundTo,startScale,increamentScale,tickCount,labelOrientation,useComma,currency,zeroGridLine,"+
                         "gridXLine,gridYLine,gridColor,gridStroke,ticksX,ticksY,legendRequired,legendPosition,legendbackgroundColor,"+
                         "legendFontSize,legendFontColor,legendfontFamily,legendPadding,legendColumns,dataSeries,"+
                         "rowRange,columnRange,horizontalBar,barlabelValue,barWidth,pieOffset,pieBorderStroke,pieBorderColor,pieCurrency,pieValueLabel,pieLegendLabel,dottedLine,lineWidth,"+
                         "lineShape,pointShape,pointFlag,pointOutLinePaint,scatterxStart,scatterxIncreament,scatterxRound,scatterxCount,"+
                         "scatteryStart,scatteryIncreament,scatteryRound,scatteryCount,scatterxCurrency,scatteryCurrency,lineChartCombo,"+
                         "areaChartCombo,stackedBarCombo,legendLabels,axisLabels) "+  
                         "VALUES ("+repId+","+sectionId+","+listId+",'"+chartName+"','"+chartType+"','"+chartTitle+"',"+chartHeight+","+chartWidth+","+
                         "'"+chartTitleFontFamily+"',"+chartTitleFontSize+",'"+chartTitleFontWeight+"','"+chartTitleFontColor+"',"+
                         "'"+chartBackgroundColor+"','"+chartForeGroundColor+"',"+
                         "'"+XAxisTitle+"','"+YAxisTitle+"','"+axisFontFamily+"','"+axisFontWeight+"','"+axisFontColor+"',"+
                         "'"+scaleSetting+"',"+axisScaleRoundTo+","+startScale+","+increamentScale+","+tickCount+","+
                         "'"+labelOrientation+"','"+useComma+"','"+currency+"','"+zeroGridLine+"','"+gridXLine+"',"+
                         "'"+gridYLine+"','"+gridColor+"',"+gridStroke+",'"+ticksX+"','"+ticksY+"','"+legendRequired+"',"+
                         "'"+legendPosition+"','"+legendbackgroundColor+"',"+legendFontSize+",'"+legendFontColor+"',"+
                         "'"+legendfontFamily+"',"+legendPadding+","+legendColumns+",'"+dataSeries+"',"+
                         "'"+rowRange+"','"+columnRange+"','"+horizontalBar+"','"+barlabelValue+"',"+barWidth+","+pieOffset+","+pieBorderStroke+",'"+pieBorderColor+"','"+pieCurrency+"','"+pieValueLabel+"','"+pieLegendLabel+"','"+dottedLine+"',"+lineWidth+","+
                         "'"+lineShape+"','"+pointShape+"','"+pointFlag+"','"+pointOutLinePaint+"',"+scatterxStart+","+scatterxIncreament+","+scatterxRound+","+scatterxCount+","+
                         scatteryStart+","+scatteryIncreament+","+scatteryRound+","+scatteryCount+",'"+scatterxCurrency+"','"+scatteryCurrency+"','"+lineChartCombo+"',"+
                         "'"+areaChartCombo+"','"+stackedBarCombo+"','"+legendLabels+"','"+axisLabels+"')";                                                      
            }
            else
            {
            sQuery="update RT_CHART_ATTRIBUTE set chartName='"+chartName+"',chartType='"+chartType+"',chartTitle='"+chartTitle+"',chartHeight='"+chartHeight+"',"+
                    "chartWidth='"+chartWidth+"',chartTitleFontFamily='"+chartTitleFontFamily+"',"+
                    "chartTitleFontSize='"+chartTitleFontSize+"',chartTitleFontWeight='"+chartTitleFontWeight+"',chartTitleFontColor='"+chartTitleFontColor+"',"+
                    "chartBackgroundColor='"+chartBackgroundColor+"',"+             
                    "chartForeGroundColor='"+chartForeGroundColor+"',XAxisTitle='"+XAxisTitle+"',YAxisTitle='"+YAxisTitle+"',"+
                    "axisFontFamily='"+axisFontFamily+"',axisFontWeight='"+axisFontWeight+"',axisFontColor='"+axisFontColor+"',"+
                    "scaleSetting='"+scaleSetting+"',axisScaleRoundTo='"+axisScaleRoundTo+"',startScale='"+startScale+"',increamentScale='"+increamentScale+"',"+
                    "tickCount='"+tickCount+"',labelOrientation='"+labelOrientation+"',useComma='"+useComma+"',currency='"+currency+"',"+
                    "zeroGridLine='"+zeroGridLine+"',gridXLine='"+gridXLine+"',gridYLine='"+gridYLine+"',gridColor='"+gridColor+"',"+
                    "gridStroke='"+gridStroke+"',ticksX='"+ticksX+"',ticksY='"+ticksY+"',legendRequired='"+legendRequired+"',"+
                    "legendPosition='"+legendPosition+"',legendbackgroundColor='"+legendbackgroundColor+"',legendFontSize='"+legendFontSize+"',"+
                    "legendFontColor='"+legendFontColor+"',legendfontFamily='"+legendfontFamily+"',legendPadding='"+legendPadding+"',"+
                    "legendColumns='"+legendColumns+"',dataSeries='"+dataSeries+"',"+
                    "rowRange='"+rowRange+"',columnRange='"+columnRange+"',horizontalBar='"+horizontalBar+"',barlabelValue='"+barlabelValue+"',"+
                    "barWidth='"+barWidth+"',pieOffset='"+pieOffset+"',pieBorderStroke='"+pieBorderStroke+"',pieBorderColor='"+pieBorderColor+"',"+
                    "pieCurrency='"+pieCurrency+"',pieValueLabel='"+pieValueLabel+"',pieLegendLabel='"+pieLegendLabel+"',dottedLine='"+dottedLine+"',lineWidth='"+lineWidth+"',lineShape='"+lineShape+"',pointShape='"+pointShape+"',pointFlag='"+pointFlag+"',"+
                    "pointOutLinePaint='"+pointOutLinePaint+"',scatterxStart='"+scatterxStart+"',scatterxIncreament='"+scatterxIncreament+"',"+
                    "scatterxRound='"+scatterxRound+"',scatterxCount='"+scatterxCount+"',scatteryStart='"+scatteryStart+"',"+
                    "scatteryIncreament='"+scatteryIncreament+"',scatteryRound='"+scatteryRound+"',scatteryCount='"+scatteryCount+"',"+
                    "scatterxCurrency='"+scatterxCurrency+"',scatteryCurrency='"+scatteryCurrency+"',lineChartCombo='"+lineChartCombo+"',"+
                    "areaChartCombo='"+areaChartCombo+"',stackedBarCombo='"+stackedBarCombo+"',legendLabels='"+legendLabels+"',axisLabels='"+axisLabels+"' "+
                    "where repId="+repId+" and sectionId="+sectionId+" and listId="+listId;
            }           
            System.out.println(sQuery);
            stmt=con.createStatement();
            stmt.executeUpdate(sQuery);
            stmt.close();
            releaseConnection();
        
        }
            }
            else
            {
                String sQuery="";
            int iCount=0;
            sQuery="select count(*) from RT_CHART_ATTRIBUTE where repId="+repId+" and sectionId="+sectionId+" and listId="+listId;;
            makeConnection();
            Statement stmt=con.createStatement();
            ResultSet rsChart=stmt.executeQuery(sQuery);
            if (rsChart.next()){
                iCount=rsChart.getInt(1);
            }
            stmt.close();
            rsChart.close();
            
            // insert a new row when none exists yet, otherwise update the existing one
            if (iCount==0){
                sQuery = "INSERT INTO RT_CHART_ATTRIBUTE(repId,sectionId,listId,chartName,chartType,chartTitle,chartHeight,chartWidth,"+
                         "chartTitleFontFamily,chartTitleFontSize,chartTitleFontWeight,chartTitleFontColor,chartBackgroundColor,"+
                         "chartForeGroundColor,XAxisTitle,YAxisTitle,axisFontFamily,axisFontWeight,axisFontColor,scaleSetting,"+
                         "axisScaleRoundTo,startScale,increamentScale,tickCount,labelOrientation,useComma,currency,zeroGridLine,"+
                         "gridXLine,gridYLine,gridColor,gridStroke,ticksX,ticksY,legendRequired,legendPosition,legendbackgroundColor,"+
                         "legendFontSize,legendFontColor,legendfontFamily,legendPadding,legendColumns,dataSeries,"+
                         "rowRange,columnRange,horizontalBar,barlabelValue,barWidth,pieOffset,pieBorderStroke,pieBorderColor,pieCurrency,pieValueLabel,pieLegendLabel,dottedLine,lineWidth,"+
                         "lineShape,pointShape,pointFlag,pointOutLinePaint,scatterxStart,scatterxIncreament,scatterxRound,scatterxCount,"+
                         "scatteryStart,scatteryIncreament,scatteryRound,scatteryCount,scatterxCurrency,scatteryCurrency,lineChartCombo,"+
                         "areaChartCombo,stackedBarCombo,legendLabels,axisLabels) "+  
                         "VALUES ("+repId+","+sectionId+","+listId+",'"+chartName+"','"+chartType+"','"+chartTitle+"',"+chartHeight+","+chartWidth+","+
                         "'"+chartTitleFontFamily+"',"+chartTitleFontSize+",'"+chartTitleFontWeight+"','"+chartTitleFontColor+"',"+
                         "'"+chartBackgroundColor+"','"+chartForeGroundColor+"',"+
                         "'"+XAxisTitle+"','"+YAxisTitle+"','"+axisFontFamily+"','"+axisFontWeight+"','"+axisFontColor+"',"+
                         "'"+scaleSetting+"',"+axisScaleRoundTo+","+startScale+","+increamentScale+","+tickCount+","+
                         "'"+labelOrientation+"','"+useComma+"','"+currency+"','"+zeroGridLine+"','"+gridXLine+"',"+
                         "'"+gridYLine+"','"+gridColor+"',"+gridStroke+",'"+ticksX+"','"+ticksY+"','"+legendRequired+"',"+
                         "'"+legendPosition+"','"+legendbackgroundColor+"',"+legendFontSize+",'"+legendFontColor+"',"+
                         "'"+legendfontFamily+"',"+legendPadding+","+legendColumns+",'"+dataSeries+"',"+
                         "'"+rowRange+"','"+columnRange+"','"+horizontalBar+"','"+barlabelValue+"',"+barWidth+","+pieOffset+","+pieBorderStroke+",'"+pieBorderColor+"','"+pieCurrency+"','"+pieValueLabel+"','"+pieLegendLabel+"','"+dottedLine+"',"+lineWidth+","+
                         "'"+lineShape+"','"+pointShape+"','"+pointFlag+"','"+pointOutLinePaint+"',"+scatterxStart+","+scatterxIncreament+","+scatterxRound+","+scatterxCount+","+
                         scatteryStart+","+scatteryIncreament+","+scatteryRound+","+scatteryCount+",'"+scatterxCurrency+"','"+scatteryCurrency+"','"+lineChartCombo+"',"+
                         "'"+areaChartCombo+"','"+stackedBarCombo+"','"+legendLabels+"','"+axisLabels+"')";                                                      
            }
            else
            {
            sQuery="update RT_CHART_ATTRIBUTE set chartName='"+chartName+"',chartType='"+chartType+"',chartTitle='"+chartTitle+"',chartHeight='"+chartHeight+"',"+
                    "chartWidth='"+chartWidth+"',chartTitleFontFamily='"+chartTitleFontFamily+"',"+
                    "chartTitleFontSize='"+chartTitleFontSize+"',chartTitleFontWeight='"+chartTitleFontWeight+"',chartTitleFontColor='"+chartTitleFontColor+"',"+
                    "chartBackgroundColor='"+chartBackgroundColor+"',"+             
                    "chartForeGroundColor='"+chartForeGroundColor+"',XAxisTitle='"+XAxisTitle+"',YAxisTitle='"+YAxisTitle+"',"+
                    "axisFontFamily='"+axisFontFamily+"',axisFontWeight='"+axisFontWeight+"',axisFontColor='"+axisFontColor+"',"+
                    "scaleSetting='"+scaleSetting+"',axisScaleRoundTo='"+axisScaleRoundTo+"',startScale='"+startScale+"',increamentScale='"+increamentScale+"',"+
                    "tickCount='"+tickCount+"',labelOrientation='"+labelOrientation+"',useComma='"+useComma+"',currency='"+currency+"',"+
                    "zeroGridLine='"+zeroGridLine+"',gridXLine='"+gridXLine+"',gridYLine='"+gridYLine+"',gridColor='"+gridColor+"',"+
                    "gridStroke='"+gridStroke+"',ticksX='"+ticksX+"',ticksY='"+ticksY+"',legendRequired='"+legendRequired+"',"+
                    "legendPosition='"+legendPosition+"',legendbackgroundColor='"+legendbackgroundColor+"',legendFontSize='"+legendFontSize+"',"+
                    "legendFontColor='"+legendFontColor+"',legendfontFamily='"+legendfontFamily+"',legendPadding='"+legendPadding+"',"+
                    "legendColumns='"+legendColumns+"',dataSeries='"+dataSeries+"',"+
                    "rowRange='"+rowRange+"',columnRange='"+columnRange+"',horizontalBar='"+horizontalBar+"',barlabelValue='"+barlabelValue+"',"+
                    "barWidth='"+barWidth+"',pieOffset='"+pieOffset+"',pieBorderStroke='"+pieBorderStroke+"',pieBorderColor='"+pieBorderColor+"',"+
                    "pieCurrency='"+pieCurrency+"',pieValueLabel='"+pieValueLabel+"',pieLegendLabel='"+pieLegendLabel+"',dottedLine='"+dottedLine+"',lineWidth='"+lineWidth+"',lineShape='"+lineShape+"',pointShape='"+pointShape+"',pointFlag='"+pointFlag+"',"+
                    "pointOutLinePaint='"+pointOutLinePaint+"',scatterxStart='"+scatterxStart+"',scatterxIncreament='"+scatterxIncreament+"',"+
                    "scatterxRound='"+scatterxRound+"',scatterxCount='"+scatterxCount+"',scatteryStart='"+scatteryStart+"',"+
                    "scatteryIncreament='"+scatteryIncreament+"',scatteryRound='"+scatteryRound+"',scatteryCount='"+scatteryCount+"',"+
                    "scatterxCurrency='"+scatterxCurrency+"',scatteryCurrency='"+scatteryCurrency+"',lineChartCombo='"+lineChartCombo+"',"+
                    "areaChartCombo='"+areaChartCombo+"',stackedBarCombo='"+stackedBarCombo+"',legendLabels='"+legendLabels+"',axisLabels='"+axisLabels+"' "+
                    "where repId="+repId+" and sectionId="+sectionId+" and listId="+listId;
            }           
            System.out.println(sQuery);
            stmt=con.createStatement();
            stmt.executeUpdate(sQuery);
            stmt.close();
            releaseConnection();
            }
            
        }
        catch(Exception e)
        {
            throw new InsertAttributeException(e.getClass()+" ! "+e.getMessage());
        }
        finally
        {
            try
            {
                releaseConnection();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    
    public void DeleteGraphValue(String repid, String sectionid,String listid){
        try{
             makeConnection();
             Statement stmt1=con.createStatement();
             stmt1.executeUpdate("delete from rt_chart_attribute where repid="+repid+" and sectionid="+sectionid+" and listid="+listid+"");
          }
        catch(Exception e){
            System.out.println("Exception in n:"+e);          
        }
        finally
        {
            try
            {
                releaseConnection();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    public void DeleteGraphListValue(String repid){
        try{
             makeConnection();
             Statement stmt1=con.createStatement();
             stmt1.executeUpdate("delete from rt_chart_attribute where repid="+repid+" ");
          }
        catch(Exception e){
            System.out.println("Exception in n:"+e);          
        }
        finally
        {
            try
            {
                releaseConnection();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    
    public static void main(String args[])
    {
        new ChartSave();
    }
}
