/*
 * Keeps the paging state for a report list. The caller sets the user, sort key and selection;
 * pageCreator then fetches all rows through SelectReport as one flat list, and the record and page
 * counts are derived from it. The records-per-page figure comes from rt_bank_parameters_m.
 * getRecordPerPage opens a connection and queries it on every call, including calls from
 * setTotalPage, setStartingPoint and setEndPoint. Start and end points are zero-based indexes of
 * the first and last record on a page.
 */
package com.ZalleLio;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Vector;

public class PageGenerator{
        
        
        Vector results          =       null;
        String sortingValue     =       null;
        String sStatus          =       null;
        int     startPoint      =       0;
        int     endPoint        =       0;
        int     totalRecord     =       0;
        int     totalPage       =       0;
        int     pageToDisplay   =       0;
        int     pageCounter     =       0;
        int     pageGenerated   =       1; //initial value since minimumns is one page
        String  sortValue       =       null;
        ArrayList selectionValue =       null;
        String  userId          =       null;
        String  loginId         =       null;
        cConnection userCon   	= new cConnection();            
        Connection con          = null;
        /**
         * Cached result of the last getRecordPerPage query; it stays 0 until that method has run.
         */
        int 	recordPerPage =0;
        
        private void makeConnection(){
                con = userCon.getReportToolConnection();
        }

        private void releaseConnection(){
                userCon.releaseConnection(con);
        }
        
        public PageGenerator(){
                
        }
        
        /**
        * This method reads the number of records per page from the bank parameters.
        */
        public int getRecordPerPage() {
        	
        	makeConnection();
        	Statement statement = null;
        	ResultSet resultSet = null;
                try{
                	statement =  con.createStatement() ;
            		String selectQuery="select record_per_page from rt_bank_parameters_m ";
            		System.out.println("getRecordPerPage():selectQuery:  "+selectQuery);

                        resultSet = statement.executeQuery(selectQuery);
                        // If the table has several rows, the last one wins. With no rows or a
                        // failed query, the earlier cached value is returned.
                        while( resultSet.next()){
                        try{
                        	recordPerPage = resultSet.getInt(1);
                        } 
                        catch(SQLException sqle) {System.out.println("getRecordPerPage():sqle:  "+sqle);} 
                        
                      }      
                        
        	}catch(SQLException sqle){
        			System.out.println("getRecordPerPage():sqle:  "+sqle);
        	}finally{
        		try{
        			if (resultSet != null) resultSet.close();
        			if (statement != null) statement.close();
        		}catch(SQLException sqle){
        			System.out.println("getRecordPerPage():sqle:  "+sqle);
        		}
        		                // Released in finally so the connection goes back even after a
        		                // failed query.
        		                releaseConnection();
        	}
        	return recordPerPage;
               }
        
        public int getDisplayPerPage() {
        	// Does not query; it returns the value getRecordPerPage last stored.
        	return recordPerPage;
        }
        
        public void setTotalPage(double totalRecordPassed) {
        	// Worked example with 10 per page: 154 records give 15.4 and 15, and the remainder 0.4
        	// adds a page, so 16 pages. 7 records give one page.
        	double recordPerPage = getRecordPerPage();
         	double trp = totalRecordPassed;
         	if (trp < recordPerPage) {
         		pageGenerated = 1;
         	}
         	if (trp > recordPerPage) {
         		double result1 = (trp) / (recordPerPage);
         		int result2 = (int)(trp / recordPerPage);
                  pageGenerated = result2;
                  double realResult = result1 - result2;
        			if (realResult > 0.0) {
        				// a partly filled last page still counts as a page
        				pageGenerated = pageGenerated +1;
        			}
         	}
        }
        
        public int getTotalPage(){
                return pageGenerated;
        }
        
        public ArrayList pageCreator(){
		
        	// The order matters: fetch first, then count records from the list, then pages from
        	// that count, because setTotalPage reads totalRecord.
        	ArrayList totalRecord = this.getResultSet(sortingValue,selectionValue);
                int vSize = totalRecord.size();
                this.setTotalRecord(totalRecord);
                this.setTotalPage(this.getTotalRecord());
                return totalRecord;
        
        }
        public void setStartingPoint(int pageNumber){
              // Page numbers start at 1. With 10 per page, page 3 starts at index 20.
              if (pageNumber == 1){
                 startPoint = 0; 
              }
              else {
        		int page = pageNumber;
              	startPoint = (page - 1) * getRecordPerPage();
              }
        } 
        
        public int getStartingPoint(){
                return startPoint;
        }
        
        
        /**
         * With 10 per page, page 3 ends at index 29, one below the start of page 4.
         */
        public void setEndPoint(int pageNumber){
        	if (pageNumber == 1) {
        		endPoint = getRecordPerPage() - 1;
        	}
        	else {
        		int page = pageNumber;
              	endPoint = (page  * getRecordPerPage()) - 1 ;
        	}
        	
        }
        public int getEndPoint(){
                return endPoint;
        }
        
        public void setPageNumber(int pageNumber){
                pageToDisplay = pageNumber;
        }
        
        public int getPageNumber(){
                return pageToDisplay;
        }
        
        public void setTotalRecord(ArrayList pVector){   	
        	// Records are counted as groups of 16 list entries, so 160 entries give 10 records;
        	// integer division drops a partial trailing group.
        	int vectorSize = pVector.size();
        	totalRecord = (vectorSize/16);
        } 
        
        public int getTotalRecord(){
                return totalRecord;
        }
        
        public void setSortValue(String sortValue){
                sortingValue = sortValue;
        }
        
        public String getSortValue(){
                return sortingValue;
        }
        
        public void setSelectionValue(ArrayList selection){
                selectionValue = selection;
        }
        
        public void setUserId(String uId, String login){
                userId = uId;
                loginId = login;
        }
        
        public ArrayList getResultSet(String passedSortValue,ArrayList selectionValue){
                
                // A new SelectReport is made on each call and given the user id and login id
                // before the query; its list is returned directly.
                sortValue       = passedSortValue;
                SelectReport selectReport = new SelectReport();
                selectReport.setUserId(userId);
                selectReport.getLoginId(loginId);
                return selectReport.getReportFromDatabase(passedSortValue,selectionValue);
        }
        public void setStatus(String status){
                sStatus = status;
        }
        public String getStatus(){
                return sStatus;
        }
        
      
        /**
         * Demo: fetches with sort key rep_code and a six-entry selection list, then computes pages
         * for 154 records.
         */
        public static void main(String args[]){
                PageGenerator pg = new PageGenerator();
                ArrayList sortingValue = new ArrayList();
                sortingValue.add("0");
                sortingValue.add("0");
                sortingValue.add("0");
                sortingValue.add("0");
                sortingValue.add("2/22/2004");
                sortingValue.add("3/22/2004");
                pg.getResultSet("rep_code",sortingValue);
                int int_d =154;
                pg.setTotalPage(int_d);
        }
}
