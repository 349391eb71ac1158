/*
 * Stores and removes chart display settings in the RT_CHART_ATTRIBUTE table, keyed by report,
 * section and list ids. Each public method borrows a connection into the shared con field through
 * makeConnection, runs its statements, and hands the connection back through releaseConnection,
 * with a finally block that releases it again. Because con is a single field, one instance holds
 * one connection reference at a time, so calls on the same instance must not overlap.
 * insertAttribute upserts: it counts matching rows, then picks INSERT or UPDATE, either for one
 * section and list or for each group in a supplied vector. The two delete methods remove the rows
 * of one list, or every row of a report.
 */
package com.ZalleLio.jsp;

import com.ZalleLio.cConnection;
import com.ZalleLio.exception.InsertAttributeException;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Vector;

public class ChartSave {
    /**
     * Created once per instance by this initializer; every method borrows its connection from this
     * object and returns it here.
     */
    cConnection userCon=new cConnection();
    /**
     * Set by makeConnection and read by every statement; each makeConnection call overwrites it,
     * so a second borrow before a release replaces the reference to the first connection.
     */
    Connection con=null;
    ResultSet resultSet = null;  
    String sQuery = null;
    

    PreparedStatement pStat=null;
    
    ArrayList aList=null;
    
    
    /**
     * Must run before any prepareStatement call on con, because con is null until the first
     * borrow.
     */
    private void makeConnection()
    {
        con=userCon.getReportToolConnection();
    } 
    
    /**
     * Passes back whatever con refers to and leaves con set, so a later call hands back the same
     * connection again.
     */
    private void releaseConnection()
    {
        userCon.releaseConnection(con);
    }
    
    /**
     * All settings arrive as strings, and the numeric ones are parsed in the insert branch.
     * chkcopyAll chooses between writing one row and writing a row for every section and list
     * group in vtSectionList. Any exception from parsing or SQL leaves through the catch below as
     * an InsertAttributeException.
     */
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
           
            // Copy-to-all mode needs the exact text "on" after trimming; null or any other value
            // takes the else branch and writes only the given sectionId and listId.
            if(chkcopyAll != null && chkcopyAll.trim().equals("on")){            
            // vtSectionList holds groups of three entries, starting with sectionId and listId
            for(int iCtr=0; iCtr<vtSectionList.size();iCtr+=3){
            // This overwrites the sectionId and listId arguments, so in this mode the ids passed
            // in are ignored, and the third entry of each group is never read. For example, a
            // vector of six entries gives iCtr 0 and 3 and reads elements 0,1 and 3,4. A vector of
            // four reads element 4 on the second pass and fails with an index exception, which the
            // catch wraps. An empty vector writes nothing.
            sectionId = (String)vtSectionList.elementAt(iCtr);
            listId = (String)vtSectionList.elementAt(iCtr+1);
                
            String sQuery="";
            int iCount=0;
            sQuery="select count(*) from RT_CHART_ATTRIBUTE where repId=? and sectionId=? and listId=?";;
            // A fresh connection is borrowed for every group and released at the end of the same
            // iteration.
            makeConnection();
            PreparedStatement stmt=con.prepareStatement(sQuery);
            // Integer.parseInt throws NumberFormatException for null, empty or non-numeric ids,
            // for example "12a", before anything is written for this group. Groups handled earlier
            // in the loop stay written.
            stmt.setInt(1,Integer.parseInt(repId));
            stmt.setInt(2,Integer.parseInt(sectionId));
            stmt.setInt(3,Integer.parseInt(listId));
            ResultSet rsChart=stmt.executeQuery();
            // A count(*) query returns one row; the next() guard leaves iCount at 0 if none comes
            // back.
            if (rsChart.next()){
                iCount=rsChart.getInt(1);
            }
            // stmt is closed here because the variable is reused below for the write statement.
            stmt.close();
            rsChart.close();
            
            // insert a new row when none exists yet, otherwise update the existing one
            Object[] params;
            // A count of 0 means no row exists for these three ids. Any positive count, duplicates
            // included, takes the update path, whose WHERE clause rewrites every matching row.
            if (iCount==0){
                // The copy-all path and the single-section path build identical statement text, so
                // a column change has to be made in both places.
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
                         "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                // Values are bound by position, so this array must follow the column list above
                // exactly. Sizes, scale, grid, legend spacing, bar, pie, line and scatter numbers
                // go through new BigDecimal. For example "300" becomes 300, while "" or "abc"
                // throws NumberFormatException and null throws NullPointerException, and the catch
                // wraps either one.
                params=new Object[]{Integer.valueOf(repId),Integer.valueOf(sectionId),Integer.valueOf(listId),chartName,chartType,chartTitle,new BigDecimal(chartHeight),new BigDecimal(chartWidth),
                         chartTitleFontFamily,new BigDecimal(chartTitleFontSize),chartTitleFontWeight,chartTitleFontColor,
                         chartBackgroundColor,chartForeGroundColor,
                         XAxisTitle,YAxisTitle,axisFontFamily,axisFontWeight,axisFontColor,
                         scaleSetting,new BigDecimal(axisScaleRoundTo),new BigDecimal(startScale),new BigDecimal(increamentScale),new BigDecimal(tickCount),
                         labelOrientation,useComma,currency,zeroGridLine,gridXLine,
                         gridYLine,gridColor,new BigDecimal(gridStroke),ticksX,ticksY,legendRequired,
                         legendPosition,legendbackgroundColor,new BigDecimal(legendFontSize),legendFontColor,
                         legendfontFamily,new BigDecimal(legendPadding),new BigDecimal(legendColumns),dataSeries,
                         rowRange,columnRange,horizontalBar,barlabelValue,new BigDecimal(barWidth),new BigDecimal(pieOffset),new BigDecimal(pieBorderStroke),pieBorderColor,pieCurrency,pieValueLabel,pieLegendLabel,dottedLine,new BigDecimal(lineWidth),
                         lineShape,pointShape,pointFlag,pointOutLinePaint,new BigDecimal(scatterxStart),new BigDecimal(scatterxIncreament),new BigDecimal(scatterxRound),new BigDecimal(scatterxCount),
                         new BigDecimal(scatteryStart),new BigDecimal(scatteryIncreament),new BigDecimal(scatteryRound),new BigDecimal(scatteryCount),scatterxCurrency,scatteryCurrency,lineChartCombo,
                         areaChartCombo,stackedBarCombo,legendLabels,axisLabels};
            }
            else
            {
            sQuery="update RT_CHART_ATTRIBUTE set chartName=?,chartType=?,chartTitle=?,chartHeight=?,"+
                    "chartWidth=?,chartTitleFontFamily=?,"+
                    "chartTitleFontSize=?,chartTitleFontWeight=?,chartTitleFontColor=?,"+
                    "chartBackgroundColor=?,"+             
                    "chartForeGroundColor=?,XAxisTitle=?,YAxisTitle=?,"+
                    "axisFontFamily=?,axisFontWeight=?,axisFontColor=?,"+
                    "scaleSetting=?,axisScaleRoundTo=?,startScale=?,increamentScale=?,"+
                    "tickCount=?,labelOrientation=?,useComma=?,currency=?,"+
                    "zeroGridLine=?,gridXLine=?,gridYLine=?,gridColor=?,"+
                    "gridStroke=?,ticksX=?,ticksY=?,legendRequired=?,"+
                    "legendPosition=?,legendbackgroundColor=?,legendFontSize=?,"+
                    "legendFontColor=?,legendfontFamily=?,legendPadding=?,"+
                    "legendColumns=?,dataSeries=?,"+
                    "rowRange=?,columnRange=?,horizontalBar=?,barlabelValue=?,"+
                    "barWidth=?,pieOffset=?,pieBorderStroke=?,pieBorderColor=?,"+
                    "pieCurrency=?,pieValueLabel=?,pieLegendLabel=?,dottedLine=?,lineWidth=?,lineShape=?,pointShape=?,pointFlag=?,"+
                    "pointOutLinePaint=?,scatterxStart=?,scatterxIncreament=?,"+
                    "scatterxRound=?,scatterxCount=?,scatteryStart=?,"+
                    "scatteryIncreament=?,scatteryRound=?,scatteryCount=?,"+
                    "scatterxCurrency=?,scatteryCurrency=?,lineChartCombo=?,"+
                    "areaChartCombo=?,stackedBarCombo=?,legendLabels=?,axisLabels=? "+
                    "where repId=? and sectionId=? and listId=?";
            // Here the settings are bound as the raw strings passed in, without the BigDecimal
            // conversion used by the insert. The three ids come last to match the repId,
            // sectionId, listId order of the WHERE clause.
            params=new Object[]{chartName,chartType,chartTitle,chartHeight,chartWidth,chartTitleFontFamily,chartTitleFontSize,chartTitleFontWeight,
                                chartTitleFontColor,chartBackgroundColor,chartForeGroundColor,XAxisTitle,YAxisTitle,axisFontFamily,axisFontWeight,
                                axisFontColor,scaleSetting,axisScaleRoundTo,startScale,increamentScale,tickCount,labelOrientation,useComma,currency,
                                zeroGridLine,gridXLine,gridYLine,gridColor,gridStroke,ticksX,ticksY,legendRequired,legendPosition,
                                legendbackgroundColor,legendFontSize,legendFontColor,legendfontFamily,legendPadding,legendColumns,dataSeries,rowRange,
                                columnRange,horizontalBar,barlabelValue,barWidth,pieOffset,pieBorderStroke,pieBorderColor,pieCurrency,pieValueLabel,
                                pieLegendLabel,dottedLine,lineWidth,lineShape,pointShape,pointFlag,pointOutLinePaint,scatterxStart,scatterxIncreament,
                                scatterxRound,scatterxCount,scatteryStart,scatteryIncreament,scatteryRound,scatteryCount,scatterxCurrency,
                                scatteryCurrency,lineChartCombo,areaChartCombo,stackedBarCombo,legendLabels,axisLabels,Integer.valueOf(repId),
                                Integer.valueOf(sectionId),Integer.valueOf(listId)};
            }           
            System.out.println(sQuery);
            stmt=con.prepareStatement(sQuery);
            // JDBC parameter indexes start at 1, so array element i fills placeholder i+1; element
            // 0 fills the first placeholder.
            for(int i=0;i<params.length;i++)
                stmt.setObject(i+1,params[i]);
            stmt.executeUpdate();
            stmt.close();
            // Releasing inside the loop hands each group's connection back before the next
            // iteration borrows another.
            releaseConnection();
        
        }
            }
            else
            {
                // Single-section path. It runs the same count, insert-or-update and release
                // sequence as the loop body, using the sectionId and listId arguments unchanged.
                String sQuery="";
            int iCount=0;
            sQuery="select count(*) from RT_CHART_ATTRIBUTE where repId=? and sectionId=? and listId=?";;
            makeConnection();
            PreparedStatement stmt=con.prepareStatement(sQuery);
            stmt.setInt(1,Integer.parseInt(repId));
            stmt.setInt(2,Integer.parseInt(sectionId));
            stmt.setInt(3,Integer.parseInt(listId));
            ResultSet rsChart=stmt.executeQuery();
            if (rsChart.next()){
                iCount=rsChart.getInt(1);
            }
            stmt.close();
            rsChart.close();
            
            // insert a new row when none exists yet, otherwise update the existing one
            Object[] params;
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
                         "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                params=new Object[]{Integer.valueOf(repId),Integer.valueOf(sectionId),Integer.valueOf(listId),chartName,chartType,chartTitle,new BigDecimal(chartHeight),new BigDecimal(chartWidth),
                         chartTitleFontFamily,new BigDecimal(chartTitleFontSize),chartTitleFontWeight,chartTitleFontColor,
                         chartBackgroundColor,chartForeGroundColor,
                         XAxisTitle,YAxisTitle,axisFontFamily,axisFontWeight,axisFontColor,
                         scaleSetting,new BigDecimal(axisScaleRoundTo),new BigDecimal(startScale),new BigDecimal(increamentScale),new BigDecimal(tickCount),
                         labelOrientation,useComma,currency,zeroGridLine,gridXLine,
                         gridYLine,gridColor,new BigDecimal(gridStroke),ticksX,ticksY,legendRequired,
                         legendPosition,legendbackgroundColor,new BigDecimal(legendFontSize),legendFontColor,
                         legendfontFamily,new BigDecimal(legendPadding),new BigDecimal(legendColumns),dataSeries,
                         rowRange,columnRange,horizontalBar,barlabelValue,new BigDecimal(barWidth),new BigDecimal(pieOffset),new BigDecimal(pieBorderStroke),pieBorderColor,pieCurrency,pieValueLabel,pieLegendLabel,dottedLine,new BigDecimal(lineWidth),
                         lineShape,pointShape,pointFlag,pointOutLinePaint,new BigDecimal(scatterxStart),new BigDecimal(scatterxIncreament),new BigDecimal(scatterxRound),new BigDecimal(scatterxCount),
                         new BigDecimal(scatteryStart),new BigDecimal(scatteryIncreament),new BigDecimal(scatteryRound),new BigDecimal(scatteryCount),scatterxCurrency,scatteryCurrency,lineChartCombo,
                         areaChartCombo,stackedBarCombo,legendLabels,axisLabels};
            }
            else
            {
            sQuery="update RT_CHART_ATTRIBUTE set chartName=?,chartType=?,chartTitle=?,chartHeight=?,"+
                    "chartWidth=?,chartTitleFontFamily=?,"+
                    "chartTitleFontSize=?,chartTitleFontWeight=?,chartTitleFontColor=?,"+
                    "chartBackgroundColor=?,"+             
                    "chartForeGroundColor=?,XAxisTitle=?,YAxisTitle=?,"+
                    "axisFontFamily=?,axisFontWeight=?,axisFontColor=?,"+
                    "scaleSetting=?,axisScaleRoundTo=?,startScale=?,increamentScale=?,"+
                    "tickCount=?,labelOrientation=?,useComma=?,currency=?,"+
                    "zeroGridLine=?,gridXLine=?,gridYLine=?,gridColor=?,"+
                    "gridStroke=?,ticksX=?,ticksY=?,legendRequired=?,"+
                    "legendPosition=?,legendbackgroundColor=?,legendFontSize=?,"+
                    "legendFontColor=?,legendfontFamily=?,legendPadding=?,"+
                    "legendColumns=?,dataSeries=?,"+
                    "rowRange=?,columnRange=?,horizontalBar=?,barlabelValue=?,"+
                    "barWidth=?,pieOffset=?,pieBorderStroke=?,pieBorderColor=?,"+
                    "pieCurrency=?,pieValueLabel=?,pieLegendLabel=?,dottedLine=?,lineWidth=?,lineShape=?,pointShape=?,pointFlag=?,"+
                    "pointOutLinePaint=?,scatterxStart=?,scatterxIncreament=?,"+
                    "scatterxRound=?,scatterxCount=?,scatteryStart=?,"+
                    "scatteryIncreament=?,scatteryRound=?,scatteryCount=?,"+
                    "scatterxCurrency=?,scatteryCurrency=?,lineChartCombo=?,"+
                    "areaChartCombo=?,stackedBarCombo=?,legendLabels=?,axisLabels=? "+
                    "where repId=? and sectionId=? and listId=?";
            params=new Object[]{chartName,chartType,chartTitle,chartHeight,chartWidth,chartTitleFontFamily,chartTitleFontSize,chartTitleFontWeight,
                                chartTitleFontColor,chartBackgroundColor,chartForeGroundColor,XAxisTitle,YAxisTitle,axisFontFamily,axisFontWeight,
                                axisFontColor,scaleSetting,axisScaleRoundTo,startScale,increamentScale,tickCount,labelOrientation,useComma,currency,
                                zeroGridLine,gridXLine,gridYLine,gridColor,gridStroke,ticksX,ticksY,legendRequired,legendPosition,
                                legendbackgroundColor,legendFontSize,legendFontColor,legendfontFamily,legendPadding,legendColumns,dataSeries,rowRange,
                                columnRange,horizontalBar,barlabelValue,barWidth,pieOffset,pieBorderStroke,pieBorderColor,pieCurrency,pieValueLabel,
                                pieLegendLabel,dottedLine,lineWidth,lineShape,pointShape,pointFlag,pointOutLinePaint,scatterxStart,scatterxIncreament,
                                scatterxRound,scatterxCount,scatteryStart,scatteryIncreament,scatteryRound,scatteryCount,scatterxCurrency,
                                scatteryCurrency,lineChartCombo,areaChartCombo,stackedBarCombo,legendLabels,axisLabels,Integer.valueOf(repId),
                                Integer.valueOf(sectionId),Integer.valueOf(listId)};
            }           
            System.out.println(sQuery);
            stmt=con.prepareStatement(sQuery);
            for(int i=0;i<params.length;i++)
                stmt.setObject(i+1,params[i]);
            stmt.executeUpdate();
            stmt.close();
            releaseConnection();
            }
            
        }
        catch(Exception e)
        {
            // Callers see only InsertAttributeException. Its message joins the original
            // exception's class and its message with " ! ", for example "class
            // java.lang.NumberFormatException ! For input string: "12a"". Only that text carries
            // over from the original exception.
            throw new InsertAttributeException(e.getClass()+" ! "+e.getMessage());
        }
        finally
        {
            try
            {
                // Runs on success and on failure, so a connection borrowed before an exception,
                // even partway through the copy-all loop, is handed back. An error from the
                // release itself is printed, so it cannot replace the exception already being
                // thrown.
                releaseConnection();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    
    /**
     * Deletes the settings rows for one report, section and list. A non-numeric id or an SQL error
     * is printed to standard output and not rethrown, so the caller gets a normal return whether
     * or not anything was deleted.
     */
    public void DeleteGraphValue(String repid, String sectionid,String listid){
        try{
             makeConnection();
             // Table and column names are lower case here, while insertAttribute writes them in
             // mixed case; both refer to the same table.
             PreparedStatement stmt1=con.prepareStatement("delete from rt_chart_attribute where repid=? and sectionid=? and listid=?");
             stmt1.setInt(1,Integer.parseInt(repid));
             stmt1.setInt(2,Integer.parseInt(sectionid));
             stmt1.setInt(3,Integer.parseInt(listid));
             stmt1.executeUpdate();
          }
        catch(Exception e){
            System.out.println("Exception in n:"+e);          
        }
        finally
        {
            try
            {
                // Hands the connection back whether or not the delete ran.
                releaseConnection();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    /**
     * Removes every chart settings row of a report across all its sections and lists. It handles
     * errors like DeleteGraphValue: they are printed and the method returns normally.
     */
    public void DeleteGraphListValue(String repid){
        try{
             makeConnection();
             PreparedStatement stmt1=con.prepareStatement("delete from rt_chart_attribute where repid=?");
             stmt1.setInt(1,Integer.parseInt(repid));
             stmt1.executeUpdate();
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
    
    /**
     * Only constructs an instance, which creates its cConnection through the field initializer; no
     * connection is borrowed and nothing is written.
     */
    public static void main(String args[])
    {
        new ChartSave();
    }
}
