/*
 * Reads report-definition metadata (sections, lists, multi-section fields, fixed columns, mapping
 * rules, notes, parameters, branch status) from the reporting database and returns most of it as
 * flat ArrayLists. Each row's columns are appended in a fixed order, so callers walk the records
 * by a fixed stride. Every query method takes a connection from cConnection, prepares one
 * parameterized query in the shared sQuery and pstat fields, and copies the result set. In finally
 * it then closes the statement and releases the connection. Because con, pstat and rs are instance
 * fields, calls on one instance must not overlap. All methods but getReportParameters rethrow
 * failures as a method-specific exception holding the original class and message.
 */
package com.ZalleLio.gen;

import com.ZalleLio.cConnection;
import com.ZalleLio.exception.FixedColumnFieldNotFoundException;
import com.ZalleLio.exception.GetBranchStatusException;
import com.ZalleLio.exception.GetReportAttributesException;
import com.ZalleLio.exception.GetReportListWiseNotesException;
import com.ZalleLio.exception.ListAttribNotFoundException;
import com.ZalleLio.exception.MultiSectionFieldNotFoundException;
import com.ZalleLio.exception.ReportMappingFieldsForFixedCellException;
import com.ZalleLio.exception.SectionAttribNotFoundException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class NewReportProperties
{
    /**
     * Supplies and takes back connections: makeConnection stores a fresh one in con on every call,
     * and releaseConnection returns whatever con holds. Each public method pairs the two inside
     * its own try/finally.
     */
    cConnection userCon = new cConnection();
    Connection con = null;
    /**
     * pstat, rs and sQuery are reused by every query method. rs is never closed directly; closing
     * pstat in closeStatement also closes its current result set, per JDBC.
     */
    PreparedStatement pstat = null;
    ResultSet rs = null;
    String sQuery = null;

	/**
	 * Offsets of each value inside one record of the list returned by getMultiSectionFieldInfo, in
	 * the order that method appends them; NUM_MS_FIELD_INFO is the record width. Value k of record
	 * r sits at r * 20 + k, so FORMULA of the third record (r = 2) is at 2 * 20 + 10 = 50. Slots
	 * 3, 11 and 18 hold Integer; the rest hold String or null.
	 */
	public static final int RETURN_VALUE_DATA_TYPE = 0;
	public static final int FIELD_NAME = 1;
	public static final int RETURN_VALUE_ID = 2;
	public static final int ORDERBY_GROUPBY_REQ = 3;
	public static final int ORDERBY_GROUPBY_LEVEL = 4;
	public static final int RETURN_VALUE_NAME = 5;
	public static final int ACTUAL_VALUE = 6;
	public static final int VALUE_COLUMN_NON_REPEATING = 7;
	public static final int FIELD_DATA_TYPE = 8;
	public static final int FIELD_TYPE = 9;
	public static final int FORMULA = 10;
	public static final int DISPLAY_REQ = 11;
	public static final int ROUNDING_RULE_ID = 12;
	public static final int ROUNDINGFACTOR = 13;
	public static final int NO_DATA_SIGN = 14;
	public static final int ZERO_DATA_SIGN = 15;
	public static final int MINUS_SIGN = 16;
	public static final int TOTAL = 17;
	public static final int GRAND_TOTAL_REQ = 18;
	public static final int PAGE_TOTAL_REQ =19;
	public static final int NUM_MS_FIELD_INFO = 20;

	/**
	 * One label per offset above, in the same order and the same count of 20, so
	 * MS_FIELD_INFO_NAMES[FORMULA] is "FORMULA".
	 */
	public String [] MS_FIELD_INFO_NAMES = { "RETURN_VALUE_DATA_TYPE",	"FIELD_NAME",	"RETURN_VALUE_ID","ORDERBY_GROUPBY_REQ","ORDERBY_GROUPBY_LEVEL","RETURN_VALUE_NAME","ACTUAL_VALUE", "VALUE_COLUMN_NON_REPEATING",	"FIELD_DATA_TYPE",	"FIELD_TYPE", "FORMULA", "DISPLAY_REQ", "ROUNDING_RULE_ID", "ROUNDINGFACTOR" , "NO_DATA_SIGN", "ZERO_DATA_SIGN", "MINUS_SIGN", "TOTAL" , "GRAND_TOTAL_REQ", "PAGE_TOTAL_REQ" };

	private void makeConnection()
	{
		con = userCon.getReportToolConnection();
	}
	private void releaseConnection()
	{
		userCon.releaseConnection(con);
	}
	/**
	 * Exceptions from close are printed and swallowed, so the releaseConnection that follows in
	 * each finally block still runs.
	 */
	private void closeStatement()
	{
		try {
			if (pstat != null)
				pstat.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns every section of report iRepId as consecutive 21-slot records: Sec_Id as Integer,
	 * then the 19 text columns from Section_code to Header_Row_Query in SELECT order, then
	 * Total_Flag as Integer. Two sections give 42 entries, with the second record starting at
	 * index 21. An unknown report gives an empty list, and any failure is rethrown as
	 * SectionAttribNotFoundException.
	 */
	public final ArrayList getSectionInfo( int iRepId )
		throws SectionAttribNotFoundException, Exception
	{
        ArrayList arSectionInfo = new ArrayList();
    	try
        {
			makeConnection();

                        sQuery = "SELECT Sec_Id,Section_code,Section_name_0, Section_name_1, Column_Name, Col_name_comb_query, Row_Name, row_name_comb_query,Table_Column_Name,Table_Row_Name, Starting_Data_Field, Common_Query_Select, Common_Query_From, Common_Query_Where, Header_Col,Header_Row, Header_Col_Table, Header_Row_Table, Header_Col_Query, Header_Row_Query, Total_Flag FROM  RT_REPORT_SECTION_M  where rep_id=?";
                        pstat = con.prepareStatement( sQuery );
			pstat.setInt(1, iRepId);
			rs = pstat.executeQuery();
			while (rs.next())
			{
				arSectionInfo.add( new Integer(rs.getInt(1)) );
				arSectionInfo.add( rs.getString(2) );
				arSectionInfo.add( rs.getString(3) );
				arSectionInfo.add( rs.getString(4) );
				arSectionInfo.add( rs.getString(5) );
                arSectionInfo.add( rs.getString(6) );
				arSectionInfo.add( rs.getString(7) );
				arSectionInfo.add( rs.getString(8) );
				arSectionInfo.add( rs.getString(9) );
				arSectionInfo.add( rs.getString(10) );
				arSectionInfo.add( rs.getString(11) );
				arSectionInfo.add( rs.getString(12) );
				arSectionInfo.add( rs.getString(13) );
				arSectionInfo.add( rs.getString(14) );
				arSectionInfo.add( rs.getString(15) );
				arSectionInfo.add( rs.getString(16) );
				arSectionInfo.add( rs.getString(17) );
				arSectionInfo.add( rs.getString(18) );
				arSectionInfo.add( rs.getString(19) );
				arSectionInfo.add( rs.getString(20) );

				 // getInt turns a NULL Total_Flag into 0, so the last slot of a section record is
				 // never null.
				 arSectionInfo.add(new Integer(rs.getInt(21)));

			} // while ends
	    }
		catch(Exception e)
		{
			throw new SectionAttribNotFoundException(e.getClass() + " ! " + e.getMessage());
		}
		finally{
			// Runs on success and on failure alike, so the connection is returned before the list
			// comes back or before the wrapped exception propagates.
			closeStatement();
			releaseConnection();
		}		// finally ends
        return arSectionInfo;
	}


    /**
     * Returns the lists that start in section iSecId of report iRepId as 26-slot records. Slots
     * 0-11 describe the list: id, code, two names, type code, query, page and column counts,
     * multi-section type and group-by flag. Slots 12-17 hold the rt_databaseinfo_m connection
     * details, 18-19 the query type and parameter condition, and 20-25 the select, from, where,
     * group, order and having parts. Inner joins leave out any list whose type or database id has
     * no matching row.
     */
    public final ArrayList getListInfo( int iRepId, int iSecId )
		throws ListAttribNotFoundException, Exception //contains getList INFO details
	{
        ArrayList arListInfo = new ArrayList();
    	try
        {
            makeConnection();

                        sQuery = " SELECT List_id,List_code,List_name_0,List_name_1,RT_GENERIC_MASTERS_M.MST_CODE List_type, Rep_Query, No_Row_Per_Page, Total_No_Column,Data_Column,Totalling_Column,  Multi_Section_Type,Fixed_Page_Groupby_Req ,dm.USERDATABASE, dm.USERID,dm.DATABASEPASSWORD, dm.Server_Name,dm.Database_type,dm.Dsn_Name,RT_REPORT_LIST_M.Query_type, RT_REPORT_LIST_M.Parameter_condition,Query_Select,Query_from, Query_Where, Query_Group,Query_Order, Query_Having  FROM RT_REPORT_LIST_M,RT_GENERIC_MASTERS_M ,rt_databaseinfo_m dm WHERE RT_GENERIC_MASTERS_M.mst_id=List_type and dm.DATABASEID = RT_REPORT_LIST_M.databaseflag AND  REP_ID=? AND REP_SEC_START=? ";
			pstat = con.prepareStatement( sQuery );
			pstat.setInt(1, iRepId);
			pstat.setInt(2, iSecId);
                        System.out.println(iRepId);
                        System.out.println(iSecId);


			rs = pstat.executeQuery();
			while (rs.next())
			{
				// Columns here are read by name rather than by position, so reordering the SELECT
				// does not shift the slots. The List_type alias carries the looked-up mst_code,
				// not the raw id.
				arListInfo.add( new Integer(rs.getInt("List_id")) );
				arListInfo.add( rs.getString("List_code"));
                arListInfo.add( rs.getString("List_name_0") );
                arListInfo.add( rs.getString("List_name_1") );
                arListInfo.add( rs.getString("List_type") );
				arListInfo.add( rs.getString("Rep_Query") );
				arListInfo.add( new Integer(rs.getInt("No_Row_Per_Page")) );
				arListInfo.add( new Integer(rs.getInt("Total_No_Column")) );
				arListInfo.add( new Integer(rs.getInt("Data_Column")) );
				arListInfo.add( new Integer(rs.getInt("Totalling_Column")) );
				arListInfo.add( rs.getString("Multi_Section_Type") );
				arListInfo.add( new Integer(rs.getInt("Fixed_Page_Groupby_Req")) );
                                arListInfo.add( rs.getString("USERDATABASE") );
				arListInfo.add( rs.getString("USERID") );
				arListInfo.add( rs.getString("DATABASEPASSWORD") );
				arListInfo.add( rs.getString("Server_Name") );
				arListInfo.add( rs.getString("Database_type") );
				arListInfo.add( rs.getString("Dsn_Name") );
				arListInfo.add( rs.getString("Query_type") );
                // A NULL condition is stored as an empty string, so slot 19 of each record is
                // never null, unlike the neighbouring text slots.
                if ( rs.getString("Parameter_condition") != null  )
                    arListInfo.add( rs.getString("Parameter_condition") );
                else
                    arListInfo.add( "" );
                arListInfo.add( rs.getString("Query_Select") );
				arListInfo.add( rs.getString("Query_from") );
				arListInfo.add( rs.getString("Query_Where") );
				arListInfo.add( rs.getString("Query_Group") );
				arListInfo.add( rs.getString("Query_Order") );
				arListInfo.add( rs.getString("Query_Having") );

            } // while ends
            // The printed size is 26 times the number of list rows found.
            System.out.println("sQuery===="+arListInfo.size());
        }
		catch(Exception e)
        {

          throw new ListAttribNotFoundException(e.getClass()+"!"+e.getMessage());
        }//closing catch
		finally
        {
			// Statement close and connection release run here whether the loop finished or the
			// wrapped exception is propagating. Errors raised by them are printed, not thrown.
			try
            {
				if (pstat != null)
					pstat.close();
				releaseConnection();
			}
            catch (Exception e)
            {
			    e.printStackTrace();
			}
        } // finally ends
        return arListInfo;
	}


	/**
	 * Returns the multi-section fields of one list as 20-slot records laid out by the offset
	 * constants, ordered by Orderby_Groupby_Level and then calculation_level. Five mst_code
	 * lookups come from separate aliases of rt_generic_masters_m: rounding factor, no-data sign,
	 * zero-data sign, minus sign and total. The joins are inner, so a field lacking any of those
	 * master rows is left out.
	 */
	public final ArrayList getMultiSectionFieldInfo( int iRepId, int iSecId, int iListId )
		throws MultiSectionFieldNotFoundException, Exception
	{
        ArrayList arMultiSectionFieldInfo = new ArrayList();
    	try
        {
			makeConnection();
                        sQuery = "SELECT Return_Value_Data_Type, Field_Name, Return_Value_Id, Orderby_Groupby_Req, Orderby_Groupby_Level, Return_Value_Name, Actual_Value, Value_Column_Non_Repeating, Field_Data_Type, Field_Type, Formula, Display_Req,Rounding_Rule_ID,roundingfactor.mst_code roundingfactor,No_Data_Sign.mst_code No_Data_Sign,Zero_Data_Sign.mst_code zero_data_sign,minus_sign.mst_code minus_sign ,Total.mst_code Total,rlm.grand_total_req,RLM.Page_Total_Req FROM RT_MULTI_SECTION_FIELDS_M  rlm,rt_generic_masters_m roundingfactor,rt_generic_masters_m zero_data_sign,rt_generic_masters_m no_data_sign,rt_generic_masters_m minus_sign ,rt_generic_masters_m Total WHERE roundingfactor.mst_id=rlm.Rounding_Factors and no_data_sign.mst_id=rlm.no_data_sign and zero_data_sign.mst_id=rlm.zero_data_sign and minus_sign.mst_id=rlm.minus_sign and Total.mst_id=rlm.Total and rep_id=? and sec_id= ? and list_id=?  order by Orderby_Groupby_Level,calculation_level ";
                        System.out.println("Com.report.gen--->NewReportProperties-->sQquery"+sQuery);

			pstat = con.prepareStatement( sQuery );
			pstat.setInt(1, iRepId);
			pstat.setInt(2, iSecId);
			pstat.setInt(3, iListId);

			rs = pstat.executeQuery();
			while (rs.next())
			{
				arMultiSectionFieldInfo.add( rs.getString(1) );
				arMultiSectionFieldInfo.add( rs.getString(2) );
				arMultiSectionFieldInfo.add( rs.getString(3) );
				// Orderby_Groupby_Req, and later Display_Req and grand_total_req, are read with
				// getInt, so a NULL in any of them arrives as 0. Orderby_Groupby_Level stays a
				// string.
				arMultiSectionFieldInfo.add( new Integer(rs.getInt(4)) );
				arMultiSectionFieldInfo.add( rs.getString(5) );
				// Return value name, actual value and the non-repeating value column are
				// uppercased when present and stored as null otherwise. The null branch still adds
				// an entry, so every record keeps 20 slots and the offset constants stay valid.
				if (rs.getString(6)!= null){
					arMultiSectionFieldInfo.add( rs.getString(6).toUpperCase() );
				}
				else {
					arMultiSectionFieldInfo.add( rs.getString(6));



				}
                if (rs.getString(7) != null)
				{
					arMultiSectionFieldInfo.add(rs.getString(7).toUpperCase());
				}
                else
                {
					arMultiSectionFieldInfo.add(rs.getString(7));
				}
			if (rs.getString(8) != null)
				{
					arMultiSectionFieldInfo.add(rs.getString(8).toUpperCase());
				}
                 else
                 {
					arMultiSectionFieldInfo.add(rs.getString(8));
				}

		arMultiSectionFieldInfo.add( rs.getString(9) );
		arMultiSectionFieldInfo.add( rs.getString(10) );
		arMultiSectionFieldInfo.add( rs.getString(11) );
		arMultiSectionFieldInfo.add( new Integer(rs.getInt(12)) );
		arMultiSectionFieldInfo.add( rs.getString(13) );
		arMultiSectionFieldInfo.add( rs.getString(14) );
		arMultiSectionFieldInfo.add( rs.getString(15) );
        arMultiSectionFieldInfo.add( rs.getString(16) );
		arMultiSectionFieldInfo.add( rs.getString(17) );
		arMultiSectionFieldInfo.add( rs.getString(18) );
		arMultiSectionFieldInfo.add( new Integer(rs.getInt(19)) );
		arMultiSectionFieldInfo.add( rs.getString(20) );
			} // while ends
	    }
		catch(Exception e)
		{
			// Any failure, including one raised partway through the loop, is wrapped here, so the
			// caller gets the exception and no partial list.
			throw new MultiSectionFieldNotFoundException(e.getClass() + " ! " + e.getMessage());
		}
		finally{
			try {
				closeStatement();
				releaseConnection();
			} catch (Exception e) {
				e.printStackTrace();
			}

				}
        return arMultiSectionFieldInfo;
	}

	/**
	 * Returns the fixed columns of one list as 14-slot records ordered by Column_Sequence. Each
	 * record holds Col_Id as Integer, then the uppercased column name, data type, column type,
	 * formula, gross-total flag and rounding rule id. The five looked-up codes follow (rounding
	 * factor, no-data sign, zero-data sign, minus sign, total), then the sequence and the
	 * page-level total flag, all as strings.
	 */
	public final ArrayList getFixedColumnInfo( int iRepId, int iSecId, int iListId )
		throws FixedColumnFieldNotFoundException, Exception
	{
        ArrayList arFixedColumnInfo = new ArrayList();
		try
        {
			makeConnection();

                         sQuery = " SELECT  rlm.Col_Id,rlm.Column_Name, rlm.Col_Data_Type, rlm.Col_Type, rlm.Formula, rlm.Gross_Col_Total_Req, rlm.Rounding_Rule_ID,roundingfactor.mst_code roundingfactor,No_Data_Sign.mst_code No_Data_Sign,Zero_Data_Sign.mst_code zero_data_sign,minus_sign.mst_code minus_sign ,Total.mst_code Total,rlm.Column_Sequence ,rlm.page_level_tot_req  FROM RT_REPORT_LIST_COL_M  rlm,rt_generic_masters_m roundingfactor,rt_generic_masters_m zero_data_sign,rt_generic_masters_m no_data_sign,rt_generic_masters_m minus_sign , rt_generic_masters_m Total WHERE roundingfactor.mst_id=rlm.Rounding_Factors and no_data_sign.mst_id=rlm.no_data_sign and zero_data_sign.mst_id=rlm.zero_data_sign and  minus_sign.mst_id=rlm.minus_sign and Total.mst_id=rlm.Total and rep_id=? and sec_id=? and list_id=? order by rlm.Column_Sequence ";
			pstat = con.prepareStatement( sQuery );
			pstat.setInt(1, iRepId);
			pstat.setInt(2, iSecId);
			pstat.setInt(3, iListId);

			rs = pstat.executeQuery();
			while (rs.next())
            {
				arFixedColumnInfo.add( new Integer(rs.getInt(1)) );
                                // A NULL Column_Name makes toUpperCase throw NullPointerException,
                                // which the catch reports as FixedColumnFieldNotFoundException for
                                // the whole call.
                                arFixedColumnInfo.add( rs.getString(2).toUpperCase() );
				arFixedColumnInfo.add( rs.getString(3) );
				arFixedColumnInfo.add( rs.getString(4) );
				arFixedColumnInfo.add( rs.getString(5) );
				arFixedColumnInfo.add( rs.getString(6) );
				arFixedColumnInfo.add( rs.getString(7) );
                arFixedColumnInfo.add( rs.getString(8) );
				arFixedColumnInfo.add( rs.getString(9) );
				arFixedColumnInfo.add( rs.getString(10) );
                arFixedColumnInfo.add( rs.getString(11) );
				arFixedColumnInfo.add( rs.getString(12) );
				arFixedColumnInfo.add( rs.getString(13) );
				arFixedColumnInfo.add( rs.getString(14) );

                        } // while ends
	    }
		catch(Exception e)
        {
			throw new FixedColumnFieldNotFoundException(e.getClass() + " ! " + e.getMessage());
		}
		finally{
			try
            {
				closeStatement();
				releaseConnection();
			}
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }   // finally ends

        return arFixedColumnInfo;

	}


	/**
	 * Returns report-level settings as 8 strings per row: rep code, format, paper type, frequency,
	 * run-time source name, format version, generation format and page security. One register row
	 * gives 8 entries. Because of the inner joins, a report missing any of its four master lookups
	 * yields an empty list.
	 */
	public final ArrayList getReportAttributes( int iRepId)
		throws GetReportAttributesException, Exception
	{
        ArrayList arReportAttributes = new ArrayList();
    	try
        {
			makeConnection();

                        sQuery = " select  Rep_Code,repFormat.mst_code repFormat, paper_type.mst_code paper_type,rt_generic_masters_m2.mst_code frequency, run_time_source_name,format_version,rt_generic_masters_m1.mst_code gen_format_id,Page_Security from rt_report_register_m,rt_generic_masters_m paper_type,rt_generic_masters_m rt_generic_masters_m1, rt_generic_masters_m rt_generic_masters_m2,rt_generic_masters_m repFormat where rt_report_register_m.rep_format_id=repFormat.mst_id  and rt_report_register_m.gen_frequency_id=rt_generic_masters_m2.mst_id  and rt_generic_masters_m1.mst_id=rt_report_register_m.gen_format_id and paper_type.mst_id=rt_report_register_m.paper_type and rep_id=?";
			pstat = con.prepareStatement( sQuery );
			pstat.setInt(1, iRepId);

			rs = pstat.executeQuery();

			while (rs.next())
            {
				arReportAttributes.add( rs.getString(1) );
				arReportAttributes.add( rs.getString(2) );
				arReportAttributes.add( rs.getString(3) );
				arReportAttributes.add( rs.getString(4) );
				arReportAttributes.add( rs.getString(5) );
				arReportAttributes.add( rs.getString(6) );
				arReportAttributes.add( rs.getString(7) );
				arReportAttributes.add( rs.getString(8) );
		}// while ends
	    }
		catch(Exception e)
        {
			// This wrapper joins the class name and the message with no separator between them.
			throw new GetReportAttributesException(e.getClass() + e.getMessage());
		}
		finally
                {
			closeStatement();
			releaseConnection();
		}		// finally ends

        return arReportAttributes;
	}

  /**
   * Collects mapping-field rules for one list and returns a two-element list. Element 0 holds the
   * DF data fields and element 1 holds the DHF header fields, each stored as alternating field
   * name and colon-joined rule string. Both inner lists are added even when empty, so get(0) and
   * get(1) always succeed on a normal return.
   */
  public final ArrayList reportMappingFieldsForFixedCell(int iRepId,int iSecId,int iListId)
  throws ReportMappingFieldsForFixedCellException,Exception
  {
    ArrayList arFinalRoundingRules = new ArrayList();
    ArrayList arRoundingRules = new ArrayList();
    ArrayList arRoundingRules1 = new ArrayList();

      String Val1 = "";

    try
    {
      makeConnection();
              // field names are DF<i>_<j> for data fields and DHF<i> for headers; l1/l2 give the sort order
              sQuery= "select 'DF' l3,rmf.field_name,sec_id.Section_code sec_name,list_id.List_code list_name, rmf.field_data_type,roundingfactor.mst_code roundingfactor,no_data_sign.mst_code nodatasign, rmf.rounding_id,zero_data_sign.mst_code zero_data_sign,minus_sign.mst_code minus_sign ,convert(int,substring(rmf.Field_Name,3,(charindex('_',rmf.Field_Name)-2)-1)) l1,convert(int,substring(rmf.Field_Name,(charindex('_',rmf.Field_Name)+1),len(rmf.Field_Name))) l2 , rmf.field_type from rt_mapping_fields rmf,rt_report_section_m sec_id , rt_report_List_m list_id , rt_generic_masters_m roundingfactor,rt_generic_masters_m zero_data_sign, rt_generic_masters_m no_data_sign,rt_generic_masters_m minus_sign  where roundingfactor.mst_id=rmf.rounding_factor and no_data_sign.mst_id=rmf.no_data_sign  and zero_data_sign.mst_id=rmf.zero_data_sign and minus_sign.mst_id=rmf.minus_sign  and rmf.rep_id= sec_id.rep_id and rmf.rep_id= list_id.rep_id and  sec_id.rep_id= list_id.rep_id  and  sec_id.sec_id=rmf.sec_id and  list_id.list_id= rmf.list_id  and rmf.rep_id=? and rmf.sec_id=?  and rmf.list_id=?  and rmf.Field_Name like '%DF%'  union  select 'DH' l3,rmf.field_name,sec_id.Section_code sec_name,list_id.List_code list_name,  rmf.field_data_type,roundingfactor.mst_code roundingfactor,no_data_sign.mst_code nodatasign,  rmf.rounding_id,zero_data_sign.mst_code zero_data_sign,minus_sign.mst_code minus_sign ,convert(int,substring(rmf.Field_Name,4,len(rmf.Field_Name))) l1,1 l2,  rmf.field_type from rt_mapping_fields rmf,rt_report_section_m sec_id , rt_report_List_m list_id ,  rt_generic_masters_m roundingfactor,rt_generic_masters_m zero_data_sign,  rt_generic_masters_m no_data_sign,rt_generic_masters_m minus_sign  where roundingfactor.mst_id=rmf.rounding_factor and no_data_sign.mst_id=rmf.no_data_sign  and zero_data_sign.mst_id=rmf.zero_data_sign and minus_sign.mst_id=rmf.minus_sign  and rmf.rep_id= sec_id.rep_id and rmf.rep_id= list_id.rep_id and  sec_id.rep_id= list_id.rep_id  and  sec_id.sec_id=rmf.sec_id and  list_id.list_id= rmf.list_id  and rmf.rep_id=? and rmf.sec_id=?  and rmf.list_id=?  and rmf.Field_Name like '%DHF%'  order by l3,l1,l2 ";
      // The union repeats the same three filters in each half, hence six placeholders. For DF12_3,
      // charindex finds '_' at position 5, so a substring from 3 of length (5-2)-1 = 2 gives l1 =
      // 12, and the text after '_' gives l2 = 3. For DHF7, the text from position 4 gives l1 = 7,
      // with l2 fixed at 1. Ordering by l3, l1, l2 puts DF rows before DH rows and sorts them
      // numerically, so DF2_1 comes before DF10_1.
      pstat = con.prepareStatement(sQuery);
      pstat.setInt(1,iRepId);
      pstat.setInt(2,iSecId);
      pstat.setInt(3,iListId);

			// Placeholders 4 to 6 belong to the DHF half of the union and take the same three ids
			// again.
			pstat.setInt(4,iRepId);
			pstat.setInt(5,iSecId);
      pstat.setInt(6,iListId);

      rs = pstat.executeQuery();
      while(rs.next())
      {
				// The l3 tag in column 1 picks the target list; every row the union can return
				// carries either 'DF' or 'DH'.
				if (rs.getString(1).trim().equals("DF")) { //field_details
            //rs.getString(2) -- field_name
            //rs.getString(3) -- section code
            //rs.getString(4) -- list code
            //rs.getString(5) -- data_type
            //rs.getString(6) -- roundingfactor
            //rs.getString(7) -- no_data_sign
            //rs.getString(8) -- rounding_id
            //rs.getString(9) -- zero_data_sign
            //rs.getString(10)-- minus_sign
            //rs.getString(13)-- Field_type
            String sFName = rs.getString(2);
						// Joins nine values with ':' in this order: section code, list code, data
						// type, rounding factor, no-data sign, rounding id, zero-data sign, minus
						// sign, field type. A NULL column becomes the text "null" through string
						// concatenation, so the string still has nine parts unless a value itself
						// contains a colon.
						Val1 = rs.getString(3)+":"+ rs.getString(4)+":"+rs.getString(5)+":"+rs.getString(6)+":"+ rs.getString(7)+":" +rs.getString(8)+":"+rs.getString(9)+":"+rs.getString(10)+":"+rs.getString(13);
            arRoundingRules.add(sFName);
            arRoundingRules.add(Val1);
					} else if (rs.getString(1).trim().equals("DH")) {
            String sFName=rs.getString(2);

            // Header rows use the same nine-part layout as data rows. The computed l1 and l2 only
            // steer the ordering and are not stored.
            Val1 = rs.getString(3)+":"+ rs.getString(4)+":"+rs.getString(5)+":"+rs.getString(6)+":"+ rs.getString(7)+":" +rs.getString(8)+":"+rs.getString(9)+":"+rs.getString(10)+":"+rs.getString(13);
            arRoundingRules1.add(sFName);
            arRoundingRules1.add(Val1);
					}
				}
      //This arraylist stores rounding rules for dynamic fields and headers.
      arFinalRoundingRules.add(0,arRoundingRules);
			arFinalRoundingRules.add(1,arRoundingRules1);
			// Returning inside try still runs the finally block, so the statement is closed and
			// the connection released before the caller receives the lists.
			return arFinalRoundingRules;
		} catch(Exception e) {
			throw new ReportMappingFieldsForFixedCellException(e.getClass() + " ! " + e.getMessage());
		} finally {
			closeStatement();
			releaseConnection();
		}
	}

    /**
     * Looks up the status of the branch whose rt_branch_m.branch_id equals repId and returns its
     * mst_code. If several rows match, the last one read wins. A NULL code gives "No Data", and no
     * matching row leaves the result null.
     */
    public final String getBranchStatus(int repId) throws GetBranchStatusException,Exception
    {
        String branchStatus=null;
    	try{
			makeConnection();
      sQuery = "select mst_code from rt_generic_masters_m,rt_branch_m where rt_branch_m.branch_status = rt_generic_masters_m.mst_id and rt_branch_m.branch_id=?";
			pstat = con.prepareStatement(sQuery);
            pstat.setInt(1,repId);
            rs = pstat.executeQuery();
            if(!rs.wasNull()){
            while(rs.next()){
                if(rs.getObject(1)!=null)
                    branchStatus =  rs.getString(1);
                else
                    branchStatus = "No Data";
            }
            }           //if ends
}catch(Exception e){
throw new GetBranchStatusException(e.getClass() + " ! " + e.getMessage());
}finally{
    try {
				closeStatement();
				releaseConnection();
			} catch (Exception e) {
				e.printStackTrace();
			}

}
return branchStatus ;
}

/**
 * Returns the notes valid for one list on sGenerationDate as code/text pairs, two entries per
 * note. The date is bound as a string, so its format must be one the database can compare with
 * valid_from and Valid_through. BETWEEN is inclusive, so a note whose Valid_through equals the
 * date is included.
 */
public final ArrayList getReportListWiseNotes(int iRepId,int iSecId,int iListId,String sGenerationDate )
throws  Exception
{
    ArrayList arReportNotes = new ArrayList();
	try {
			makeConnection();

			sQuery = " SELECT note_code, Note_text FROM Rt_Report_List_Notes_M where \tRep_id=? and Sec_id =? and  List_id =? and ? between valid_from and Valid_through";
			System.out.println("NewReportProperties::  "+sQuery+"::"+iRepId+"::"+iSecId+"::"+iListId+"::"+sGenerationDate);
			pstat = con.prepareStatement(sQuery);
			pstat.setInt(1,iRepId);
			pstat.setInt(2,iSecId);
      pstat.setInt(3,iListId);
      pstat.setString(4,sGenerationDate);
			rs = pstat.executeQuery();
			while(rs.next())
			{
				arReportNotes.add(rs.getString(1));
				arReportNotes.add(rs.getString(2));

			} //while ends
	}
	catch(Exception e)
	{
		// GetReportListWiseNotesException is not named in the throws clause; the declared throws
		// Exception covers it.
		throw new GetReportListWiseNotesException(e.getClass() + " ! " + e.getMessage());

	}
	finally
	{
		closeStatement();
		releaseConnection();
	}
    return arReportNotes;
}

    /**
     * Returns the list's parameters as four strings each (type, range, first name, SQL syntax),
     * ordered by para_id. Failures are only printed, so on error the caller receives whatever
     * entries were added before it, possibly an empty list. The caller cannot tell that case apart
     * from a list that has no parameters.
     */
    public final ArrayList getReportParameters( int iRepId, int iSecId, int iListId )
    {
        ArrayList arListWiseParameters = new ArrayList();
		try {
			makeConnection();
			sQuery = " SELECT Para_Type, Para_Range,Para_Name_First,SQL_Syntax  FROM Rt_REPORT_LIST_PARAMETER_M  where Rep_Id=? and Sec_Id=? and List_Id=? order by para_id";
			pstat = con.prepareStatement(sQuery);
			pstat.setInt(1,iRepId);
			pstat.setInt(2,iSecId);
			pstat.setInt(3,iListId);
			rs = pstat.executeQuery();
			while(rs.next())
			{
				arListWiseParameters.add(rs.getString(1));
				arListWiseParameters.add(rs.getString(2));
				arListWiseParameters.add(rs.getString(3));
        arListWiseParameters.add(rs.getString(4));
			} //while ends
		} catch(Exception e) {
			System.out.println("Exception thrown by getReportParameters " + e);
		} finally {
			try {
				closeStatement();
				releaseConnection();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
        return arListWiseParameters;
    }

    /**
     * Manual check that prints getListInfo for report 395, section 1, using the connection
     * cConnection provides. Any exception is printed, not rethrown.
     */
    public static  void main(String args[]){
        System.out.println("Compltede Sucessfully..");
        NewReportProperties nrp=new NewReportProperties();
try{
        System.out.println(nrp.getListInfo(395, 1));
}catch(Exception e){
    System.out.println(e);
}
    }

}
