package com.ZalleLio;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class DataMappingSectionList {
	
	// Instance Variable Defined
    cConnection userCon = new cConnection();
	ResultSet     rs     = null;
	ResultSet rs1 = null;
	Connection 	 con    = null;
	PreparedStatement pstat  = null;
	PreparedStatement pstat1  = null;
    String          sQuery = null;
    String sQuery1=null;
    PreparedStatement pstat3  = null;
    ResultSet	 rs3    = null;
    
    /**
     * Replaced at the start of each call, so each call returns a vector holding only its own
     * rows.
     */
    Vector mainVector = new Vector();
    
    
    
    private void makeConnection()
    {
        con = userCon.getReportToolConnection();
    }
    private void releaseConnection ()
    {
         userCon.releaseConnection(con);
    }
    private void closeStatement(PreparedStatement ps)
    {
        if(ps!=null)
        {
            try
            {
                ps.close();
            }
            catch(SQLException e)
            {
            }
        }
    }
	
    /**
     * Returns, per header row, the code, name, effective date (or "Expected") and mapping version.
     * Then, per section, an Integer id, its code and a Vector of list id and code pairs. Language
     * "01" picks rep_name_0; any other value picks rep_name_1. An SQLException reaches the caller,
     * and the connection is released in every case.
     */
    public Vector getSectionListVector(String sLangauge,String mappingId,String sChkAuth)
    {
    	Vector listVector = new Vector();
    	mainVector = new Vector();
    	int rep_id=0;
    	int secId=0;
    	String secCode=null;

    	try
		{
			makeConnection();
			if(sLangauge.trim().equals("01"))
			{
			
				sQuery="select rr.rep_code,rr.rep_name_0,rh.effective_from,rh.mapping_version from rt_mapping_hdr_m rh left join rt_report_register_m rr on rr.rep_id=rh.rep_id where rh.mapping_id=?";
			}
			else
			{
				
				sQuery="select rr.rep_code,rr.rep_name_1,rh.effective_from,rh.mapping_version from rt_mapping_hdr_m rh left join rt_report_register_m rr on rr.rep_id=rh.rep_id where rh.mapping_id=?";
			}
			pstat = con.prepareStatement(sQuery);
			pstat.setString(1,mappingId);
			rs=pstat.executeQuery();
			while(rs.next())
			{
				mainVector.addElement(rs.getString(1));
				mainVector.addElement(rs.getString(2));
				String sDate=rs.getString(3);

				if(sDate!=null && (!sDate.trim().equals("null")))
				{
					// Only the first 11 characters are passed on. A shorter date string throws
					// StringIndexOutOfBoundsException, which is not caught here.
					sDate = (new DateClass1().getFullFormatDate(sDate.substring(0,11),"002"));
					mainVector.addElement(sDate);
				}
				else
				{
					mainVector.addElement("Expected");
				}
				mainVector.addElement(rs.getString(4));
			}
			pstat.close();
			rs=null;

			sQuery="select rep_id from rt_mapping_hdr_m where mapping_id=?";
			pstat = con.prepareStatement(sQuery);
			pstat.setString(1,mappingId);
			rs=pstat.executeQuery();
			while(rs.next())
			{
				// With several rows the last wins. With none, rep_id stays 0.
				rep_id=rs.getInt(1);
			}
			pstat.close();
			rs=null;
			
			
			sQuery="select sec_id,section_code from rt_report_section_m where rep_id=? ";
			pstat = con.prepareStatement(sQuery);
			pstat.setInt(1,rep_id);
			rs=pstat.executeQuery();
			while(rs.next())
			{
				// A fresh vector per section keeps each section's lists apart.
				listVector = new Vector();
				secId=rs.getInt(1);
				secCode=rs.getString(2);
				mainVector.add(new Integer(secId));//add the secid
				mainVector.add(secCode); //add the seccode.
				
				sQuery1="select list_id,list_code from rt_report_list_m where rep_id=? and  Rep_sec_start=?";
				pstat3 = con.prepareStatement(sQuery1);
				pstat3.setInt(1,rep_id);
				pstat3.setInt(2,secId);
				rs3=pstat3.executeQuery();
				
				while(rs3.next())
				{
					listVector.add(new Integer(rs3.getInt(1)));
					listVector.add(rs3.getString(2));

				}
				pstat3.close();
				mainVector.add(listVector);
			}
			pstat.close();
					
			

		}
		catch(SQLException sqle)
		{
			System.out.println("There is some error in the SQL"+sqle);
			throw new RuntimeException(sqle);
		}
		finally
		{
			closeStatement(pstat3);
			closeStatement(pstat);
			releaseConnection();

		}
		
		return mainVector;

	}
public static void main(String[] args) {
	DataMappingSectionList dms=new DataMappingSectionList();
	Vector vtr=new Vector();
	vtr = dms.getSectionListVector("01","182","Unauthorised");
}

}
