/*
 * Struts dispatch action that prepares a report viewer page. view stores the chosen file, report
 * and template in the session, works out the batch id and the user's role filter, and caches the
 * report's column names per report id in the session map colInfo. page only refreshes the same
 * session keys. search reads the cached column list back for the search form, so it finds columns
 * only if view has cached them under the reportId now in the session. getBatchId looks up the
 * batch in the run_tables table through tagResults, and readData builds one outer-join SELECT per
 * report section list from the report properties.
 */
package com.evnelio.Action;

import com.ZalleLio.Config;
import com.ZalleLio.gen.NewReportProperties;
import com.ZalleLio.gen.ReportFieldInfo;
import com.ZalleLio.gen.Reports;
import com.evnelio.DAO.ReportManagerDAO;
import com.evnelio.DAO.UserManagerDAO;
import com.evnelio.adminmanager.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.avman.RRSupport.UrlEncodeDecode;
import net.avman.RRSupport.tagResults;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class EvnelioViewer extends DispatchAction {
	/**
	 * Struts uses one instance of an action for all requests, so these fields are shared by every
	 * request; view and search work with local variables and session attributes instead.
	 */
	private int totalRows = 0;
	private String reportId = "";
	private int iReportId;


	/**
	 * Expects Rep_ID and rptid to be integer strings, since both are parsed; a missing or
	 * non-numeric value throws NumberFormatException out of the action.
	 */
	public ActionForward view(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) throws Exception, ServletException {
		HttpSession session = request.getSession();
		HashMap hm = new HashMap();
		HashMap temp = new HashMap();
		String xmlFileName = request.getParameter("xmlFileName");
		String reportId = request.getParameter("Rep_ID");
		String templateName = request.getParameter("templateName");
		String repCodeName = request.getParameter("Rep_Code");
		String currentPage = request.getParameter("CurrentPage");
		String viewerId = request.getParameter("rptid");
		String saveCheck=request.getParameter("saveCheck");
		// Locking the session serializes requests that share this session object, so the
		// read-modify-write of colInfo below cannot lose another request's entry.
		synchronized (session) {
			session.removeAttribute("report");
			Reports md = new Reports();
			md.deleteReport(viewerId);
			session.setAttribute("filename", xmlFileName);
			session.setAttribute("reportId", reportId);
			session.setAttribute("templateName", templateName);
			session.setAttribute("repCodeName", repCodeName);

			temp=(HashMap)session.getAttribute("colInfo");
			int repId=Integer.parseInt(reportId);
			int rptid=11+repId*100;
			ReportFieldInfo rfi=new ReportFieldInfo(repId);
			int batch_id =	getBatchId(xmlFileName); // get batch id
			// getBatchId returns 0 when run_tables has no row for the file or when the query
			// fails.
			if (batch_id == 0){
				// fall back to the batch id embedded in the file name
				String batch = xmlFileName.substring(1,5);
				batch_id = Integer.parseInt(batch);
			}
			String Batchid = Integer.toString(batch_id);
			session.setAttribute("Batchid",Batchid);
			// The user id comes from the username attribute that LoginAction sets at login;
			// getValue is the older form of getAttribute.
			String sUserId = (String)session.getValue("username");

			System.out.println("reportid--------------------"+repId);
			User user=new User();
			user.setUserId(sUserId);
			try{
				rfi=new ReportFieldInfo(repId);

			}catch (Exception e)
			{
				System.out.println("problem in getting role filter");
				System.out.println(e);
				e.printStackTrace();
			}
			UserManagerDAO umd=new UserManagerDAO ();
			// rfi holds the report id here but not yet the batch id, which is set further below.
			String roleFilterString=umd.getRolesFilter(user,rfi);
			umd.releaseConnection();
			UrlEncodeDecode urlenc=new UrlEncodeDecode ();

			// A filter shorter than two characters counts as empty and is replaced by 1=1, an
			// expression true for every row, so the viewer always gets a SecCond value.
			if(roleFilterString.length()<2)
			{	roleFilterString="1=1";
			System.out.println("there are no roles present");
			}

			// The filter is URL-encoded because it goes into a query string; batch 42 with filter
			// 1=1 gives Batchid=42&SecCond= followed by the encoded 1=1.
			request.setAttribute("urloptions", "Batchid=" + batch_id + "&SecCond="+urlenc.encode(roleFilterString));

			rfi.setBatchId(batch_id);

			// viewerId must parse as an integer or this line throws; the resulting list goes both
			// into the session and into the colname request attribute.
			ArrayList colNames = rfi.getRRColNames(Integer.parseInt(viewerId));
			session.setAttribute("sessionColNames",colNames);

			request.setAttribute("colname", colNames);
			// colInfo maps each report id to its column list; an existing map is reused so that
			// entries for other reports opened in this session are kept, and viewing the same
			// report again replaces its entry.
			if(temp==null){
					hm.put(reportId,colNames);
					session.setAttribute("colInfo",hm);
			}else{
				hm=temp;
				hm.put(reportId,colNames);
				session.setAttribute("colInfo",hm);
			}
	
					
		}
		return (actionMapping.getInputForward());
	}

	/**
	 * Reads the reportId and repCodeName parameters, not the Rep_ID and Rep_Code names that view
	 * uses, and leaves colInfo and Batchid as they are.
	 */
	public ActionForward page(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) throws Exception, ServletException {
		HttpSession session = request.getSession();
		String xmlFileName = request.getParameter("xmlFileName");
		String reportId = request.getParameter("reportId");
		String templateName = request.getParameter("templateName");
		String repCodeName = request.getParameter("repCodeName");
		synchronized (session) {
			session.setAttribute("filename", xmlFileName);
			session.setAttribute("reportId", reportId);
			session.setAttribute("templateName", templateName);
			session.setAttribute("repCodeName", repCodeName);
		}

		return (actionMapping.getInputForward());
	}
	
	/**
	 * Forwards to SearchReportContent rather than to the input page.
	 */
	public ActionForward search(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) throws Exception, ServletException {
		HttpSession session = request.getSession();
		String reportId = (String)session.getAttribute("reportId");
		HashMap hm=new HashMap();
		hm=(HashMap)session.getAttribute("colInfo");
		// Without a colInfo map, or with no entry under the session's reportId, colNames is null
		// and the page receives null.
		ArrayList  colNames=hm==null ? null : (ArrayList)hm.get(reportId);
		request.setAttribute("colNames",colNames);	
		return (actionMapping.findForward("SearchReportContent"));
	}

	// doubles single quotes so the value stays inside its SQL string literal
	private static String escapeSql(String value)
	{
		// For example, it's becomes it''s, and a null value stays null.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Returns the batch_id of the last row read, with rows sorted by report_id, sect_id and
	 * list_id; it returns 0 when no row matches or when an exception is caught and printed.
	 */
	private int getBatchId(String Filename)
	{
		int batch_id = 0;
		tagResults trRunTables = null;
		try
		{		
			trRunTables = new tagResults(Config.Derby_Prop_Location,Config.Derby_DB_Name,"select run_id,table_name,batch_id,report_id,sect_id,list_id from run_tables where run_id='"+escapeSql(Filename)+"'"+" order by report_id,sect_id,list_id",0);
			while(trRunTables.next()){
				batch_id = trRunTables.getInt("batch_id");
			}
		}
		catch(Exception e)
		{	 System.out.println("Exception :" + e);	
		 e.printStackTrace();
		} 
		finally
		{
			// The result set is closed on every path, and a failure while closing is only printed
			// and leaves the returned value unchanged.
			if (trRunTables != null) {
				try { trRunTables.close(); } catch (Exception e) { e.printStackTrace(); }
			}
		}
		return batch_id;


	}

	/**
	 * Gathers the run's table names and batch id, resolves the user's role filter and roles,
	 * checks read access, then builds one query string per section list into the local Query
	 * array; any exception is printed and ends the method early.
	 */
	private void readData(String Filename, HttpServletRequest req, HttpServletResponse resp){
		int i,j;
		
		try
		{
		// Get run info
			System.out.println("getting run_tables");
			ArrayList alTableNames = new ArrayList();
			int batch_id=0;
			String[] Query=new String [128];
	
			tagResults trRunTables = new tagResults(Config.Derby_Prop_Location,Config.Derby_DB_Name,"select run_id,table_name,batch_id,report_id,sect_id,list_id from run_tables where run_id='"+escapeSql(Filename)+"'"+" order by report_id,sect_id,list_id",0);
			while(trRunTables.next()){
				alTableNames.add(trRunTables.Field("table_name"));
				batch_id= trRunTables.getInt("batch_id");
			}
			trRunTables.close();

			int QueryNum=0;
			HttpSession session = req.getSession();
			User user = (User) session.getAttribute("User");
			// Expects a User in the session, as LoginAction stores it, whose user id parses as an
			// integer; otherwise the exception is caught below.
			int userId = Integer.parseInt(user.getUserId());
			ReportFieldInfo rfi = new ReportFieldInfo(userId); 
			rfi.setBatchId(batch_id);
			ArrayList decodedWhere = new ArrayList();
			ReportManagerDAO reportManager = new ReportManagerDAO();
			UserManagerDAO userManager = new UserManagerDAO();
			String UserViewFilter = userManager.getRolesFilter(user, rfi);
			System.out.println("user Filters=" + UserViewFilter);
			Map roles = userManager.getRoles(user);
			Set roleSet = roles.keySet();
			roleSet.toArray();
			ArrayList alRoles = new ArrayList();
			reportManager.checkSecureRead(""+reportId,user);
			NewReportProperties rlp = new NewReportProperties();
			// the info lists hold flattened records of fixed size, hence the strides
			ArrayList arSectionInfo = rlp.getSectionInfo(iReportId);
			// Each section record starts with its section id and each list record starts with its
			// list id; only those first entries are read here.
			for (i = 0 ; i < arSectionInfo.size(); i+=21){
				int iSec_Id = (Integer)arSectionInfo.get(i);
				ArrayList arListInfo = rlp.getListInfo(iReportId,iSec_Id);
				for (j = 0 ; j < arListInfo.size(); j += 26){
					int List_id = (Integer) arListInfo.get(j);
					StringBuffer SelFields = new StringBuffer("SELECT ");
					StringBuffer SelTables = new StringBuffer(" FROM ");
					// Table names come from the batch and the ids, so batch 7, report 3, section 2
					// and list 5 give G7_3 LEFT OUTER JOIN  T7_3_2_5.
					SelTables.append("G" + batch_id + "_" + iReportId);
					SelTables.append(" LEFT OUTER JOIN ");
					SelTables.append(" T" +batch_id + "_" + iReportId +"_" +iSec_Id  +"_" +List_id);
					SelTables.append(" ");
					StringBuffer OuterJoin = new StringBuffer(" ON ");
					StringBuffer OuterWhere = new StringBuffer("");
					ArrayList arMultiSectionInfo = rlp.getMultiSectionFieldInfo(iReportId,iSec_Id,List_id);
					int sf,count=0;
					// Each field record spans NUM_MS_FIELD_INFO entries; every field adds
					// F_section_list_returnValueId to the select list, and a field whose return
					// data type is R also adds its FIELD_NAME plus an equality in the ON clause,
					// joined by AND after the first.
					for (sf = 0; sf < arMultiSectionInfo.size() ; sf+=NewReportProperties.NUM_MS_FIELD_INFO){
						if (sf != 0)
							SelFields.append(",");
						String SrcFld = "F_"  + iSec_Id + "_" + List_id + "_"+ ((String) arMultiSectionInfo.get(sf+NewReportProperties.RETURN_VALUE_ID));
						SelFields.append(SrcFld);
						if (((String) arMultiSectionInfo.get(sf+NewReportProperties.RETURN_VALUE_DATA_TYPE)).equals("R")){
							String MsField = (String) arMultiSectionInfo.get(sf+NewReportProperties.FIELD_NAME);
							SelFields.append(",");
							SelFields.append(MsField);
							if (count != 0)
								OuterJoin.append(" AND ");
							OuterJoin.append(MsField); OuterJoin.append("=");
							OuterJoin.append(SrcFld); 
							count++;
	
						}
	
					}
	
					System.out.println("SelFields=" +SelFields.toString());
					System.out.println("SelTables=" + SelTables.toString());
					System.out.println("OuterJoin=" + OuterJoin.toString());


					// Continuing the example, one R field with id 9 named NAME gives SELECT
					// F_2_5_9,NAME FROM G7_3 LEFT OUTER JOIN  T7_3_2_5 ON NAME=F_2_5_9.
					Query [QueryNum] = SelFields.toString() + SelTables.toString() + OuterJoin.toString();

					QueryNum++;
				}	
			}


			

		}
		catch (Exception e) {
			System.out.println("Exception :" + e);	
			e.printStackTrace();
		}

		return;
	}




}
