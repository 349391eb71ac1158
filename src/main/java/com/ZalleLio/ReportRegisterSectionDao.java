/*
 * Manages the sections of a report: listing them with optional filters, adding a section with the
 * next free number, updating one after a duplicate-code check, counting them, and deleting
 * sections together with the rows in other tables that refer to them. Each public method gets a
 * connection from cConnection and releases it in finally. The list methods append to the shared
 * instance Vector vtSecDetails, so repeated calls on one instance add to earlier results. Update
 * and addNewSection return null on success, otherwise the duplicate message from checkDupValue or
 * the exception's text.
 */
package com.ZalleLio;

import com.ZalleLio.util.KautLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Vector;

public class ReportRegisterSectionDao 
{
	private String Rep_Id;
	private String	Sec_Id;
	private String Section_code;
	private String Section_name_0;
	private String Section_name_1;
	private String User_ID;
	String Sort = null;
	String query = null;
	String dupTemp = null;
	String dupMst = null;
	int vectInt = 0;
	int Flag = 0;

	cConnection userCon 		= new cConnection();
	Connection con 				= null;
	Statement stat				= null;
	Statement stat1				= null;
	PreparedStatement prepStmt 	= null;
	ResultSet rs 				= null;
	ResultSet rs1				= null;

	String sQuery 				= "";
	Vector vtReportDetails 	= new Vector();
	Vector vtSecDetails 	= new Vector();
	
	Common comm = new Common();
	KautLogger logger = new KautLogger(this);

	private void makeConnection() {
		con = userCon.getReportToolConnection() ;
	}

	private void releaseConnection()  {
		userCon.releaseConnection(con);
	}

	/**
	 * Closes the result set before its statement and swallows any error; null arguments are
	 * skipped, so it can run in finally blocks whatever state the try reached.
	 */
	private void closeQuietly(Statement s, ResultSet r) {
		try { if (r != null) r.close(); } catch (Exception e) {}
		try { if (s != null) s.close(); } catch (Exception e) {}
	}

	/**
	 * The sort text is concatenated into ORDER BY, so it must be a comma-separated list of names
	 * made of letters, digits, underscores and dots, each optionally followed by asc or desc.
	 */
	private static boolean isOrderList(String sort) {
		return sort != null && sort.trim().matches("[A-Za-z0-9_.]+(\\s+(?i:asc|desc))?(\\s*,\\s*[A-Za-z0-9_.]+(\\s+(?i:asc|desc))?)*");
	}

	/**
	 * Binds params in order to placeholders 1, 2, … with setObject and returns the update count.
	 * The statement is closed even when execution throws, and the exception still reaches the
	 * caller.
	 */
	private int executeBound(String statement, Object... params) throws java.sql.SQLException {
		PreparedStatement ps = con.prepareStatement(statement);
		try {
			for (int i = 0; i < params.length; i++)
				ps.setObject(i + 1, params[i]);
			return ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	/**
	 * Adds four elements per section to vtSecDetails: id, code, first-language name and
	 * second-language name.
	 */
	public Vector sectionListDetail(String sChkAuth,String RepId,String sId,String sCode,String sName,String sort) 
	{
		Sort = sort;
		try {
				makeConnection();
				if (Sort == null || Sort.trim().equals("null") || Sort.trim().equals("") || !isOrderList(Sort))
					Sort = "Sec_Id";
				sQuery = "SELECT Sec_Id, Section_code, Section_name_0,Section_name_1 FROM RT_REPORT_SECTION_M where Rep_ID=?";
				boolean bId = sId != null && !sId.trim().equals("null") && !sId.trim().equals("");
				if (bId) {
					Flag = 1;
					sQuery +=" and  Sec_Id =? ";
				}
				boolean bCode = sCode!= null && !sCode.trim().equals("null") && !sCode.trim().equals("");
				if (bCode) {
					Flag = 2;
					sQuery +=" and UPPER(Section_code) like ? ";
				}
				boolean bName = sName!= null && !sName.trim().equals("null") && !sName.trim().equals("");
				if (bName) {
					sQuery +=" and UPPER(Section_name_0) like ? ";
				}
				sQuery +=" order by " + Sort + "";
				prepStmt = con.prepareStatement(sQuery);
				// iParam follows the order in which placeholders were appended. For example, with
				// no id, code "ab" and name "x", the bindings are 1 → RepId, 2 → "AB%", 3 → "X%".
				int iParam = 1;
				prepStmt.setString(iParam++, RepId);
				if (bId)
					prepStmt.setString(iParam++, sId);
				if (bCode)
					prepStmt.setString(iParam++, sCode.toUpperCase() + "%");
				if (bName)
					prepStmt.setString(iParam, sName.toUpperCase() + "%");
				rs = prepStmt.executeQuery();
				while (rs.next()) {
					vtSecDetails.addElement(rs.getString(1));
					vtSecDetails.addElement(rs.getString(2));
					vtSecDetails.addElement(rs.getString(3));
					vtSecDetails.addElement(rs.getString(4));
				}
		}
		catch (Exception e) {
			logger.error("Exception in sectionListDetail:", e);
		}
		finally	{
			closeQuietly(prepStmt, rs);
			releaseConnection();
		}		
		return vtSecDetails;		
	}
	
	/**
	 * Same filters and sort as sectionListDetail, but it also reads DisplayFlag, so each section
	 * adds five elements.
	 */
	public Vector sectionDetail(String sChkAuth,String RepId,String sId,String sCode,String sName,String sort)
	{ 
		Sort = sort;
		try {
				makeConnection();
				if (Sort == null || Sort.trim().equals("null") || Sort.trim().equals("") || !isOrderList(Sort))
					Sort = "Sec_Id";
				sQuery = "SELECT Sec_Id, Section_code, Section_name_0,Section_name_1,DisplayFlag FROM RT_REPORT_SECTION_M where Rep_ID=?";
				boolean bId = sId != null && !sId.trim().equals("null") && !sId.trim().equals("");
				if (bId) {
					sQuery +=" and  Sec_Id = ? ";
				}
				boolean bCode = sCode!= null && !sCode.trim().equals("null") && !sCode.trim().equals("");
				if (bCode) {
					Flag = 2;
					sQuery +=" and UPPER(Section_code) like ? ";
				}
				boolean bName = sName!= null && !sName.trim().equals("null") && !sName.trim().equals("");
				if (bName) {
					sQuery +=" and UPPER(Section_name_0) like ? ";
				}
				sQuery +=" order by " + Sort + "";
				prepStmt = con.prepareStatement(sQuery);
				int iParam = 1;
				prepStmt.setString(iParam++, RepId);
				if (bId)
					prepStmt.setString(iParam++, sId);
				if (bCode)
					prepStmt.setString(iParam++, sCode.toUpperCase() + "%");
				if (bName)
					prepStmt.setString(iParam, sName.toUpperCase() + "%");
				rs = prepStmt.executeQuery();
				while (rs.next()) {
					vtSecDetails.addElement(rs.getString(1));
					vtSecDetails.addElement(rs.getString(2));
					vtSecDetails.addElement(rs.getString(3));
					vtSecDetails.addElement(rs.getString(4));
					vtSecDetails.addElement(rs.getString(5));
				}
		}
		catch (Exception e) {
			logger.error("Exception in sectionDetail:", e);
		}
		finally	{
			closeQuietly(prepStmt, rs);
			releaseConnection();
		}
		return vtSecDetails;
	}

	/**
	 * The duplicate check passes SecId so that the section being edited is checked against other
	 * sections. The update runs only when checkDupValue returns null, and that result is returned
	 * to the caller unchanged, or the update's error when it fails.
	 */
	public String Update(String sChkAuth,String RepId,String SecId,String SecCode,String SecName0,String SecName1,int DisplayFlag) {	
		dupMst=comm.checkDupValue("Section_code",SecCode,"rt_Report_section_m","rep_Id",RepId,"Sec_Id",SecId);
		try {
			makeConnection();
			if(dupMst==null)
			{
				// DisplayFlag is an int and is concatenated into the statement; all string values
				// are bound.
				sQuery 		= "update RT_REPORT_SECTION_m  set Section_code =?,Section_name_0=?,Section_name_1=?,DisplayFlag="+DisplayFlag+"  where Rep_ID=? and Sec_ID=?  ";
				prepStmt 	= con.prepareStatement(sQuery);
				prepStmt.setString(1,SecCode);
				prepStmt.setString(2,SecName0);
				prepStmt.setString(3,SecName1);
				prepStmt.setString(4,RepId);
				prepStmt.setString(5,SecId);
			    prepStmt.execute();
				
				}
		}catch (Exception e) {
			logger.error("Exception in Update:", e);
			dupMst = String.valueOf(e);
		}
		finally {
			closeQuietly(prepStmt, null);
			releaseConnection();
		}	
		return dupMst;
	}

	public String addNewSection(String RepId,String SecId,String SecCode,String SecName0,String SecName1,int DisplayFlag) {	
		int iCount = 0;		
		dupMst=comm.checkDupValue("Section_code",SecCode,"rt_Report_section_m","rep_Id",RepId);
		try {
			makeConnection();
			// A section is inserted only when the code is not a duplicate and no SecId was
			// supplied. If SecId is given, nothing is written and dupMst is returned as it is.
			if(dupMst == null && SecId.trim().equals(""))
			{	
					sQuery = "select max(Sec_Id) from rt_Report_Section_m where rep_id=?";
					PreparedStatement maxStmt = con.prepareStatement(sQuery);
					int seq;
					try {
						maxStmt.setString(1,RepId);
						rs = maxStmt.executeQuery ();
						rs.next();
						seq = rs.getInt(1);
					} finally {
						maxStmt.close();
					}
					// getInt returns 0 for the NULL max of a report with no sections, so numbering
					// starts at 1. Otherwise the new id is max + 1; for example, a maximum of 4
					// gives 5.
					if (seq==0)
						seq = 1;
					else
						seq++;	

					
					String insertStatement = "insert into rt_Report_Section_m(Rep_Id,Sec_Id, Section_code, Section_name_0,Section_name_1,DisplayFlag)  values ( ?,"+ seq +",?,?,?,"+DisplayFlag+")";
					logger.info("ReportRegisterSectionDao-->Insertstatement-->"+insertStatement);
					
					PreparedStatement prepStmt	= con.prepareStatement(insertStatement);
					try {
						prepStmt.setString(1,RepId);
						prepStmt.setString(2,SecCode);
						prepStmt.setString(3,SecName0);
						prepStmt.setString(4,SecName1);
						prepStmt.executeUpdate();
					} finally {
						prepStmt.close();
					}
			}
		
		
		} catch (Exception e) {
			logger.error("Exception:addNewSection: ", e);
			dupMst = String.valueOf(e);
		}
		finally {
			releaseConnection();
		}	
		return dupMst;
	}

	/**
	 * Elements of secId must be Integers because of the casts. Returns the ids whose deletion
	 * failed, so an empty list means every section was removed.
	 */
	public ArrayList sectionDelete(ArrayList secId, String sChkAuth,String RepId) {
	
			Object sec_Id1[] = secId.toArray();
			ArrayList arErrorList = new ArrayList();
			int iCount = 0;
			String deleteStatement=null;

		
		try {
			makeConnection();
			
				Statement st = con.createStatement();
				st.close();
				// With auto-commit off, each section is committed or rolled back on its own, so
				// one failing section does not undo sections already deleted.
				con.setAutoCommit(false);

				for (int i=0;i<sec_Id1.length;i++) 
				{
					int secPar =(Integer)sec_Id1[i];
					try 
					{
						 
						// Dependency rows go first because their subquery reads the
						// parameter-rights rows deleted next.
						deleteStatement = "delete from RT_Role_Prm_Right_Dep_M where pr_id in (Select Pr_id from RT_Role_Parameters_Right_M where rep_id =? and sec_id="+secPar+" )";
						executeBound(deleteStatement, RepId);
						
						deleteStatement = "delete from RT_Role_Parameters_Right_M where rep_id =? and sec_id="+secPar;
						executeBound(deleteStatement, RepId);
						
						deleteStatement = "delete from Rt_REPORT_LIST_PARAMETER_M where rep_id =? and sec_id="+secPar;
						executeBound(deleteStatement, RepId);
						
						
						// Mapping and formula rows are selected through RT_MAPPING_FIELDS, so they
						// must be deleted before the mapping fields themselves.
						deleteStatement = "DELETE FROM  RT_MAPPING_M WHERE Rep_Id=? and Field_Name in(SELECT Field_Name FROM RT_MAPPING_FIELDS WHERE  Rep_Id=? and Sec_Id="+secPar+")";
						executeBound(deleteStatement, RepId, RepId);
						
						deleteStatement = "DELETE FROM RT_MAPPING_FORMULA_M WHERE Rep_Id=? and Field_Name in(SELECT Field_Name FROM RT_MAPPING_FIELDS WHERE  Rep_Id=? and Sec_Id="+secPar+")";
						executeBound(deleteStatement, RepId, RepId);
						
						deleteStatement = "DELETE FROM RT_MAPPING_FIELDS WHERE  Rep_Id=? and Sec_Id="+secPar;
						executeBound(deleteStatement, RepId);						
						
						deleteStatement = "DELETE FROM RT_REPORT_LIST_COL_M WHERE  Rep_Id=? and Sec_Id="+secPar;
						executeBound(deleteStatement, RepId);
						
						deleteStatement = "DELETE FROM RT_MULTI_SECTION_FIELDS_M WHERE  Rep_Id=? and Sec_Id="+secPar;
						executeBound(deleteStatement, RepId);
						
						deleteStatement="delete from RT_REPORT_LIST_m where Rep_Id = ? and rep_sec_start="+secPar;
						executeBound(deleteStatement, RepId);
						
						deleteStatement="delete from RT_ROLE_REPORT_SECTION_M where Rep_Id = ? and sec_id="+secPar;
						executeBound(deleteStatement, RepId);
						
						// The section row itself is removed last, after every table that refers to
						// it.
						deleteStatement="delete from rt_report_Section_m where Rep_Id = ? and sec_id="+secPar;
						executeBound(deleteStatement, RepId);
						
						con.commit();
						
					} 
					catch (Exception e) 
					{
						logger.error("Exception in sectionDelete:", e);
						// The failed id is recorded, that section's statements are rolled back,
						// and the loop continues with the next section.
						arErrorList.add((Integer)sec_Id1[i]);
						try 
						{
							con.rollback();
						} catch(Exception ex) 
						{logger.error("Exception in sectionDeletex:", ex);
						}
					}
				}

		} 
		catch (Exception e) 
		{
			logger.error("The exception raised due to", e);
		} 
		finally 
		{
			try 
			{					
				// Auto-commit is restored before the connection is released, and errors here are
				// ignored.
				con.setAutoCommit(true);
				releaseConnection();
			} 
			catch (Exception ex) 
			{}
		 }
		
		return arErrorList;
	}	

	/**
	 * Returns the number of sections of the report, or 0 when the query fails.
	 */
	public int countSection(String RepId) {	
		int count = 0;		
		try {
			makeConnection();
			sQuery = "Select count(*) from rt_report_section_m where Rep_ID=? ";
			prepStmt 	= con.prepareStatement(sQuery);
			prepStmt.setString(1,RepId);
			rs = prepStmt.executeQuery();
			rs.next();
			count=rs.getInt(1);			
		}catch (Exception e) {
			logger.error("The exception raised due to countSection:", e);
		}
		finally {
			closeQuietly(prepStmt, rs);
			releaseConnection();
		}
		return count;
	}
}
