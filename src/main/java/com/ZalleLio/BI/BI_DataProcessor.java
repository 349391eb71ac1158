/*
 * Handles a report request by gathering everything a report page needs and forwarding to a JSP
 * opener. getData first reads per-column formatting metadata, total and break settings, the date
 * format and the layout from the report-tool database, then opens a connection to the model's own
 * data source and runs the supplied query. It turns each cell into display text and derives column
 * widths from the longest values. It publishes the column info, flat cell list, layout map and
 * break positions as session attributes and picks a JSP name for the request. Instance fields hold
 * the per-request state, so getData is synchronized and each call rebuilds that state before use.
 */
package com.ZalleLio.BI;

import com.ZalleLio.cConnection;
import com.ZalleLio.util.KautLogger;
import com.brivelio.BI_ChartDataProcessor;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Servlet whose per-request state (layout map, cell list, connections, statements and the loop
 * counter i) lives in instance fields, so requests are serialized through the synchronized
 * getData.
 */
public class  BI_DataProcessor extends HttpServlet
{

	int mModelId, mBuildId, mBatchId, mPrefId, mUserId;
	int noCols = 0, i = 0;

	/**
	 * con reaches the report-tool metadata tables; conUser reaches the model's own data source
	 * chosen from RT_DATABASEINFO_M and is the one the report query runs against.
	 */
	Connection con = null, conUser = null;
	Statement stmt = null;
	ResultSet rs = null, rs1 = null;
	Statement stmt1 = null;
	String sColInfo[][];
	/**
	 * Holds 1-based column positions taken from colNames, one per Break_On_Cols token, or null
	 * when the report has no break columns.
	 */
	int Break_On_Cols_Pos[];

	/**
	 * String-keyed report settings: builder options, fonts, colours, header and footer text,
	 * company fields and the derived SLNo_Size.
	 */
	Hashtable repLayout;
	/**
	 * arrData is row-major and flat: each result row adds exactly noCols strings, so cell (r, c)
	 * sits at index r * noCols + c.
	 */
	ArrayList arrData, arrParam;
	String dateFormat = "", sDispCols = "", sQuery1 = "";
	KautLogger logger = new KautLogger(this);

	/**
	 * GET and POST take the same path.
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		getData(request, response);
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		getData(request, response);
	}

	/**
	 * Runs the whole request in one pass: metadata, layout, user data, widths, company details,
	 * JSP choice, session publishing, chart, forward. Only SQLException is handled here; other
	 * runtime exceptions such as a failed parseInt reach the container.
	 */
	public synchronized void getData(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{

		// Fresh containers each call, because the fields would otherwise keep the previous
		// request's layout and rows.
		repLayout = new Hashtable();

		arrData = new ArrayList();

		response.setContentType("text/html");
		response.getWriter();
		HttpSession session = request.getSession(true);

		// The display-column list and the query come in as request attributes, so whatever
		// forwards here must set them; the remaining values are request parameters.
		sDispCols = (String) request.getAttribute("sDisplayCol");

		String sQuery = (String) request.getAttribute("fQuery");

		String sModelId = request.getParameter("model_id");
		String sBuilderId = request.getParameter("builder_id");
		request.getParameter("batch_id");
		String sPrefId = request.getParameter("pref_id");
		String sUserId = request.getParameter("user_id1");
		String sNoCols = request.getParameter("number_cols");
		arrParam = (ArrayList) request.getAttribute("arParam");

		// These parses throw NumberFormatException when a parameter is missing or not numeric,
		// before any connection is opened.
		int mModelId = Integer.parseInt(sModelId);
		int mBuildId = Integer.parseInt(sBuilderId);
		int mPrefId = Integer.parseInt(sPrefId);
		int mUserId = Integer.parseInt(sUserId);
		int noCols = Integer.parseInt(sNoCols);

		// One row per output column with 23 slots: 0 heading, 1 type code, 2 to 9 numeric or
		// string formatting, 10 null replacement, 11 to 13 total flags, 14 size then width, 15
		// alignment, 16 currency symbol position, 17 to 22 highlight settings.
		String sColInfo[][] = new String[noCols][23];

		try {

			// Opens con; every metadata query below depends on it.
			makeConnection();
			
			sQuery = sQuery.trim();
			
			// sDispCols is colon-separated, and each token is matched to one metadata row in the
			// loop below.
			StringTokenizer stCol = new StringTokenizer(sDispCols, ":");
			Hashtable colNames = new Hashtable();

			try {

				// stmt1 is reused for every metadata query, so each earlier ResultSet is closed or
				// replaced before the next query.
				stmt1 = con.createStatement();
				i = 0;
				
				
				// Rows of sColInfo are filled in the order of matched tokens; a token with no
				// metadata row fills nothing, and the next match takes that slot.
				while (stCol.hasMoreElements()) {

					String sVal = stCol.nextToken().trim();
					// Keeps everything before the last dot, so a token "A.B.C" becomes "A.B" and
					// is compared with Alias_name + '.' + Column_Name.
					sVal = sVal.substring(0, sVal.lastIndexOf("."));

					// escape single quotes for the SQL literal
					if (sVal.indexOf("'") != -1) {
						// Doubles any quote so the value stays inside the SQL string literal built
						// on the next line.
						sVal = sVal.replaceAll("'", "''");
					}
					
					
					// Looks up the column's display settings for this user, model and preference;
					// only the first returned row is used.
					rs1 = stmt1.executeQuery("Select distinct(Display_Name),Column_name,Alias_Name,RT_data_type,Float_Prefix,Float_Suffix,Float_Decimal,Float_Precision,Negative_Values_Red,Negative_Values_Display,Number_Format,String_Format,Null_Values,Currency,Col_Align,ColDisplay_Size,Curr_Symbol_Pos,HL_Syntax,HL_Value1,HL_Value2,HL_Row_Col,HL_BgColor,HL_ForeColor FROM  rt_data_model_col_users_m where Alias_name+'.'+Column_Name='" + sVal + "' and User_Id= " + mUserId + " and Model_Id= " + mModelId + " And User_pref_id= " + mPrefId + " ");

					if (rs1.next()) {
						sColInfo[i][0] = rs1.getString("Display_Name");

						// Falls back to the raw column name when no display name is set, whether
						// it is SQL NULL or the text "null".
						if (sColInfo[i][0] == null || sColInfo[i][0].equals("null"))
							sColInfo[i][0] = rs1.getString("Column_name");

						sColInfo[i][1] = rs1.getString("RT_Data_Type");

						// Type "N" reads numeric formatting, with defaults of "0" decimals, "1"
						// precision and empty prefix and suffix; the other flags default to "-1",
						// meaning not set.
						if (sColInfo[i][1].equals("N")) {
							sColInfo[i][2] = rs1.getString("Float_Decimal");
							if (sColInfo[i][2] == null || sColInfo[i][2].equals("null") || sColInfo[i][2].trim().equals(""))
								sColInfo[i][2] = "0";

							sColInfo[i][3] = rs1.getString("Float_Precision");
							if (sColInfo[i][3] == null || sColInfo[i][3].equals("null") || sColInfo[i][3].trim().equals(""))
								sColInfo[i][3] = "1";
							sColInfo[i][4] = rs1.getString("Float_Prefix");

							if (sColInfo[i][4] == null || sColInfo[i][4].equals("null") || sColInfo[i][4].trim().equals(""))
								sColInfo[i][4] = "";

							sColInfo[i][5] = rs1.getString("Float_Suffix");
							if (sColInfo[i][5] == null || sColInfo[i][5].equals("null") || sColInfo[i][5].trim().equals(""))
								sColInfo[i][5] = "";

							sColInfo[i][6] = rs1.getString("Negative_Values_Red");
							if (sColInfo[i][6] == null || sColInfo[i][6].equals("null") || sColInfo[i][6].trim().equals(""))
								sColInfo[i][6] = "-1";

							sColInfo[i][7] = rs1.getString("Negative_Values_Display");
							if (sColInfo[i][7] == null || sColInfo[i][7].equals("null") || sColInfo[i][7].trim().equals(""))
								sColInfo[i][7] = "-1";

							sColInfo[i][8] = rs1.getString("Currency");
							if (sColInfo[i][8] == null || sColInfo[i][8].equals("null") || sColInfo[i][8].trim().equals(""))
								sColInfo[i][8] = "-1";

							sColInfo[i][9] = rs1.getString("Number_Format");
							if (sColInfo[i][9] == null || sColInfo[i][9].equals("null") || sColInfo[i][9].trim().equals(""))
								sColInfo[i][9] = "-1";

						}

						else {
							// Non-numeric columns mark every numeric slot "-1" and keep only the
							// string format in slot 9.
							sColInfo[i][2] = "-1";
							sColInfo[i][3] = "-1";
							sColInfo[i][4] = "-1";
							sColInfo[i][5] = "-1";
							sColInfo[i][6] = "-1";
							sColInfo[i][7] = "-1";
							sColInfo[i][8] = "-1";
							sColInfo[i][9] = rs1.getString("String_Format");
							if (sColInfo[i][9] == null || sColInfo[i][9].equals("null") || sColInfo[i][9].trim().equals(""))
								sColInfo[i][9] = "-1";

						}

						// "-1" in slot 10 means no replacement text was configured; the row loop
						// then picks "0" or "&nbsp" itself.
						sColInfo[i][10] = rs1.getString("Null_Values");
						if (sColInfo[i][10] == null || sColInfo[i][10].equals("null") || sColInfo[i][10].trim().equals(""))
							sColInfo[i][10] = "-1";

						

						// The default "0 " has a trailing space; the width pass tests for exactly
						// that text, so a stored size such as "0" is parsed as a number instead.
						sColInfo[i][14] = rs1.getString("ColDisplay_Size");
						if (sColInfo[i][14] == null || sColInfo[i][14].equals("null") || sColInfo[i][14].trim().equals(""))
							sColInfo[i][14] = "0 ";

						sColInfo[i][15] = rs1.getString("Col_Align");
						if (sColInfo[i][15] == null || sColInfo[i][15].equals("null") || sColInfo[i][15].trim().equals(""))
							sColInfo[i][15] = "-1";

						sColInfo[i][16] = rs1.getString("Curr_Symbol_Pos");
						if (sColInfo[i][16] == null || sColInfo[i][16].equals("null") || sColInfo[i][16].trim().equals(""))
							sColInfo[i][16] = "0";

						// added for default value
						sColInfo[i][11] = "-1";
						// Slots 11 to 13 start unset and are turned to "1" below for page, gross
						// and sub totals.
						sColInfo[i][12] = "-1";
						sColInfo[i][13] = "-1";

						// Highlight values are read only when a syntax is present; otherwise slot
						// 17 becomes "No" and slots 18 to 22 stay null.
						sColInfo[i][17] = rs1.getString("HL_Syntax");

						if (sColInfo[i][17] != null && (!sColInfo[i][17].equalsIgnoreCase("null")) && (!sColInfo[i][17].trim().equals(""))) {

							sColInfo[i][18] = rs1.getString("HL_Value1");
							if (sColInfo[i][18] == null || sColInfo[i][18].equalsIgnoreCase("null") || sColInfo[i][18].trim().equals(""))
								sColInfo[i][18] = "0";

							sColInfo[i][19] = rs1.getString("HL_Value2");
							if (sColInfo[i][19] == null || sColInfo[i][19].equalsIgnoreCase("null") || sColInfo[i][19].trim().equals(""))
								sColInfo[i][19] = "0";

							sColInfo[i][20] = rs1.getString("HL_Row_Col");
							if (sColInfo[i][20] == null || sColInfo[i][20].equalsIgnoreCase("null") || sColInfo[i][20].trim().equals(""))
								sColInfo[i][20] = "C";

							sColInfo[i][21] = rs1.getString("HL_BgColor");
							if (sColInfo[i][21] == null || sColInfo[i][21].equalsIgnoreCase("null") || sColInfo[i][21].trim().equals(""))
								sColInfo[i][21] = "Yellow";

							sColInfo[i][22] = rs1.getString("HL_ForeColor");
							if (sColInfo[i][22] == null || sColInfo[i][22].equalsIgnoreCase("null") || sColInfo[i][22].trim().equals(""))
								sColInfo[i][22] = "Red";

						} else {

							sColInfo[i][17] = "No";
						}

						// The counter is bumped before the put, so colNames maps "Alias.Column" to
						// a 1-based position; the total loops subtract 1 and Break_On_Cols_Pos
						// keeps it 1-based.
						i++;
						colNames.put(rs1.getString("Alias_Name") + "." + rs1.getString("Column_Name"), new Integer(i));
					}

				}
				rs1.close();
				
				

				// Only the first parameter row is read; with none, "dd-MM-yyyy" is used for
				// formatting dates below.
				rs1 = stmt1.executeQuery("Select DatesFormat from RT_Bank_Parameters_M");
				if (rs1.next())
					dateFormat = rs1.getString("DatesFormat").trim();
				else
					dateFormat = "dd-MM-yyyy";

			


				rs1.close();


				// Report-level options for this user, model and preference; with no row, the
				// totals, breaks and report name stay unset.
				rs1 = stmt1.executeQuery("Select PageTotal_Cols,SubTotal_Cols,GrossTotal_Cols,SubSubTotal,Report_Name,Break_On_Cols,Serial_No_Required,Row_Per_Page,Report_Format From RT_Report_Builder_M where User_Id= " + mUserId + " and Model_Id= " + mModelId + " And User_pref_id= " + mPrefId + " ");
				

				if (rs1.next()) {
					// Page Total Cols

					String sCols = rs1.getString("PageTotal_Cols");

					if (sCols != null)
						sCols = sCols.trim();

					// Each colon-separated token must be a key in colNames; a name not among the
					// matched display columns gives a null pos and the unboxing throws.
					if (sCols != null && (!sCols.equals("null")) && (!sCols.trim().equals(""))) {
						StringTokenizer stCols = new StringTokenizer(sCols, ":");

						while (stCols.hasMoreElements()) {
							String s = stCols.nextToken().trim();
							Integer pos = (Integer) colNames.get(s);
							i = pos.intValue();
							// Flags the column for a page total in slot 11.
							sColInfo[i - 1][11] = "1";

						}
					}

					// Gross Total Cols
					sCols = rs1.getString("GrossTotal_Cols");

					if (sCols != null)
						sCols = sCols.trim();

					if (sCols != null && (!sCols.equals("null")) && (!sCols.equals(""))) {
						StringTokenizer stCols = new StringTokenizer(sCols, ":");

						while (stCols.hasMoreElements()) {
							String s = stCols.nextToken().trim();
							Integer pos = (Integer) colNames.get(s);
							i = pos.intValue();
							// Slot 12 flags gross totals.
							sColInfo[i - 1][12] = "1";

						}
					}

					// Sub Total Cols

					sCols = rs1.getString("SubTotal_Cols");

					if (sCols != null)
						sCols = sCols.trim();

					if (sCols != null && (!sCols.equals("null")) && (!sCols.equals(""))) {
						StringTokenizer stCols = new StringTokenizer(sCols, ":");

						while (stCols.hasMoreElements()) {
							String s = stCols.nextToken().trim();
							Integer pos = (Integer) colNames.get(s);
							logger.info("  pos" + pos + "  " + s);

							i = pos.intValue();
							// Slot 13 flags sub totals.
							sColInfo[i - 1][13] = "1";

						}
					}

					// Break On Cols
					Break_On_Cols_Pos = null;

					sCols = rs1.getString("Break_On_Cols");

					if (sCols != null)
						sCols = sCols.trim();

					if (sCols != null && (!sCols.equals("null")) && (!sCols.equals(""))) {
						StringTokenizer stCols = new StringTokenizer(sCols, ":");

						int j = 0;

						// The array is sized by token count and filled in list order, so
						// Break_On_Cols_Pos[0] is the first break column.
						Break_On_Cols_Pos = new int[stCols.countTokens()];

						while (stCols.hasMoreElements()) {
							String s = stCols.nextToken().trim();
							Integer pos = (Integer) colNames.get(s);

							Break_On_Cols_Pos[j] = (int) pos;
							j++;

						}
					}


					// These values come straight from the builder row and may be null; later code
					// compares Report_Format, Serial_No_Required and SubSubTotal directly.
					repLayout.put("Report_Name", rs1.getString("Report_Name"));
					repLayout.put("Report_Format", rs1.getString("Report_Format"));
					repLayout.put("Row_Per_Page", rs1.getString("Row_Per_Page"));
					repLayout.put("Serial_No_Required", rs1.getString("Serial_No_Required"));
					repLayout.put("SubSubTotal", rs1.getString("SubSubTotal"));

				}

			} catch (SQLException e1) {
				logger.error("Exception occured in getData", e1);
				throw e1;

			}

			// report layout

			try {

				// Loads the layout saved for this builder; with no such row the else branch loads
				// the Builder_id 0 row as the default.
				rs1 = stmt1.executeQuery("Select Builder_Id,Print_CoName,Co_Align,Co_Font,Co_FontSize, Co_FontStyle,Print_Branch,Branch_Align,Branch_Font,Branch_FontSize, Branch_FontStyle,Print_Add,Add_Align,Add_Font,Add_FontSize, Add_FontStyle,ColHead_Font, ColHead_FontSize,ColHead_FontStyle,Content_Font, Content_FontSize,Content_FontStyle,Break_On_Col_Display,Company_name,Company_Name_Font_Color,Company_Address_Font_Color,Branch_Name_Font_Color,Column_Heading_Font_Color,Content_Font_Color,Company_Name_Bg_Color,Company_Address_Bg_Color,Branch_Name_Bg_Color,Column_Heading_Bg_Color,Content_Bg_Color,logo_width,logo_height,logo_align,sign_width,sign_height,sign_align,grid_req,Header_text,Header_font,Header_fontStyle,Header_fontSize,Footer_text,Footer_font,Footer_fontStyle,Footer_fontSize,company_logo,company_sign,ChartLocation from Rt_Report_Builder_Layout where Builder_id = " + mBuildId + " ");

				if (rs1.next()) {
					// Every layout value is trimmed, so a NULL column here ends the request with a
					// NullPointerException rather than a missing map entry.
					repLayout.put("Print_CoName", rs1.getString("Print_CoName").trim());
					repLayout.put("Co_Align", rs1.getString("Co_Align").trim());
					repLayout.put("Co_Font", rs1.getString("Co_Font").trim());
					repLayout.put("Co_FontSize", rs1.getString("Co_FontSize").trim());
					repLayout.put("Co_FontStyle", rs1.getString("Co_FontStyle").trim());

					repLayout.put("Branch_Align", rs1.getString("Branch_Align").trim());
					repLayout.put("Print_Branch", rs1.getString("Print_Branch").trim());
					repLayout.put("Branch_Font", rs1.getString("Branch_Font").trim());
					repLayout.put("Branch_FontSize", rs1.getString("Branch_FontSize").trim());
					repLayout.put("Branch_FontStyle", rs1.getString("Branch_FontStyle").trim());

					repLayout.put("Print_Add", rs1.getString("Print_Add").trim());
					repLayout.put("Add_Align", rs1.getString("Add_Align").trim());
					repLayout.put("Add_Font", rs1.getString("Add_Font").trim());
					repLayout.put("Add_FontSize", rs1.getString("Add_FontSize").trim());
					repLayout.put("Add_FontStyle", rs1.getString("Add_FontStyle").trim());

					repLayout.put("ColHead_Font", rs1.getString("ColHead_Font").trim());
					repLayout.put("ColHead_FontSize", rs1.getString("ColHead_FontSize").trim());
					repLayout.put("ColHead_FontStyle", rs1.getString("ColHead_FontStyle").trim());

					repLayout.put("Content_Font", rs1.getString("Content_Font").trim());
					repLayout.put("Content_FontSize", rs1.getString("Content_FontSize").trim());
					repLayout.put("Content_FontStyle", rs1.getString("Content_FontStyle").trim());

					repLayout.put("Break_On_Col_Display", rs1.getString("Break_On_Col_Display").trim());

					repLayout.put("company_id", rs1.getString("Company_name").trim());

					repLayout.put("company_logo", rs1.getString("Company_logo").trim());
					repLayout.put("company_sign", rs1.getString("Company_Sign").trim());

					repLayout.put("logo_width", rs1.getString("logo_width").trim());
					repLayout.put("logo_height", rs1.getString("logo_height").trim());
					repLayout.put("logo_align", rs1.getString("logo_align").trim());

					repLayout.put("sign_width", rs1.getString("sign_width").trim());
					repLayout.put("sign_height", rs1.getString("sign_height").trim());
					repLayout.put("sign_align", rs1.getString("sign_align").trim());
					repLayout.put("grid_req", rs1.getString("grid_req").trim());

					repLayout.put("Header_text", rs1.getString("Header_Text").trim());
					repLayout.put("Header_font", rs1.getString("Header_font").trim());
					repLayout.put("Header_fontStyle", rs1.getString("Header_fontStyle").trim());
					repLayout.put("Header_fontSize", rs1.getString("Header_fontSize").trim());

					repLayout.put("Footer_text", rs1.getString("Footer_text").trim());
					repLayout.put("Footer_font", rs1.getString("Footer_font").trim());
					repLayout.put("Footer_fontStyle", rs1.getString("Footer_fontStyle").trim());
					repLayout.put("Footer_fontSize", rs1.getString("Footer_fontSize").trim());

					repLayout.put("Company_Name_Font_Color", rs1.getString("Company_Name_Font_Color").trim());
					repLayout.put("Company_Address_Font_Color", rs1.getString("Company_Address_Font_Color").trim());
					repLayout.put("Branch_Name_Font_Color", rs1.getString("Branch_Name_Font_Color").trim());
					repLayout.put("Column_Heading_Font_Color", rs1.getString("Column_Heading_Font_Color").trim());
					repLayout.put("Content_Font_Color", rs1.getString("Content_Font_Color").trim());

					repLayout.put("Company_Name_Bg_Color", rs1.getString("Company_Name_Bg_Color").trim());
					repLayout.put("Company_Address_Bg_Color", rs1.getString("Company_Address_Bg_Color").trim());
					repLayout.put("Branch_Name_Bg_Color", rs1.getString("Branch_Name_Bg_Color").trim());
					repLayout.put("Column_Heading_Bg_Color", rs1.getString("Column_Heading_Bg_Color").trim());
					repLayout.put("Content_Bg_Color", rs1.getString("Content_Bg_Color").trim());
					repLayout.put("ChartLocation", rs1.getString("ChartLocation").trim());
				} else {
					rs1.close();

					// Same column list as above, but for the shared default layout stored under
					// Builder_id 0.
					rs1 = stmt1.executeQuery("Select Builder_Id,Print_CoName,Co_Align,Co_Font,Co_FontSize, Co_FontStyle,Print_Branch,Branch_Align,Branch_Font,Branch_FontSize, Branch_FontStyle,Print_Add,Add_Align,Add_Font,Add_FontSize, Add_FontStyle,ColHead_Font, ColHead_FontSize,ColHead_FontStyle,Content_Font, Content_FontSize,Content_FontStyle,Break_On_Col_Display,Company_name,Company_Name_Font_Color,Company_Address_Font_Color,Branch_Name_Font_Color,Column_Heading_Font_Color,Content_Font_Color,Company_Name_Bg_Color,Company_Address_Bg_Color,Branch_Name_Bg_Color,Column_Heading_Bg_Color,Content_Bg_Color,logo_width,logo_height,logo_align,sign_width,sign_height,sign_align,grid_req,Header_text,Header_font,Header_fontStyle,Header_fontSize,Footer_text,Footer_font,Footer_fontStyle,Footer_fontSize,company_logo,company_sign,ChartLocation from Rt_Report_Builder_Layout  where Builder_id = 0 "); // Default Report Layout

					if (rs1.next()) {
						repLayout.put("Print_CoName", rs1.getString("Print_CoName").trim());
						repLayout.put("Co_Align", rs1.getString("Co_Align").trim());
						repLayout.put("Co_Font", rs1.getString("Co_Font").trim());
						repLayout.put("Co_FontSize", rs1.getString("Co_FontSize").trim());
						repLayout.put("Co_FontStyle", rs1.getString("Co_FontStyle").trim());

						repLayout.put("Branch_Align", rs1.getString("Branch_Align").trim());
						repLayout.put("Print_Branch", rs1.getString("Print_Branch").trim());
						repLayout.put("Branch_Font", rs1.getString("Branch_Font").trim());
						repLayout.put("Branch_FontSize", rs1.getString("Branch_FontSize").trim());
						repLayout.put("Branch_FontStyle", rs1.getString("Branch_FontStyle").trim());

						repLayout.put("Print_Add", rs1.getString("Print_Add").trim());
						repLayout.put("Add_Align", rs1.getString("Add_Align").trim());
						repLayout.put("Add_Font", rs1.getString("Add_Font").trim());
						repLayout.put("Add_FontSize", rs1.getString("Add_FontSize").trim());
						repLayout.put("Add_FontStyle", rs1.getString("Add_FontStyle").trim());

						repLayout.put("ColHead_Font", rs1.getString("ColHead_Font").trim());
						repLayout.put("ColHead_FontSize", rs1.getString("ColHead_FontSize").trim());
						repLayout.put("ColHead_FontStyle", rs1.getString("ColHead_FontStyle").trim());

						repLayout.put("Content_Font", rs1.getString("Content_Font").trim());
						repLayout.put("Content_FontSize", rs1.getString("Content_FontSize").trim());
						repLayout.put("Content_FontStyle", rs1.getString("Content_FontStyle").trim());

						repLayout.put("Break_On_Col_Display", rs1.getString("Break_On_Col_Display").trim());

						repLayout.put("company_id", rs1.getString("Company_name").trim());

						repLayout.put("Company_Name_Font_Color", rs1.getString("Company_Name_Font_Color").trim());
						repLayout.put("Company_Address_Font_Color", rs1.getString("Company_Address_Font_Color").trim());
						repLayout.put("Branch_Name_Font_Color", rs1.getString("Branch_Name_Font_Color").trim());
						repLayout.put("Column_Heading_Font_Color", rs1.getString("Column_Heading_Font_Color").trim());
						repLayout.put("Content_Font_Color", rs1.getString("Content_Font_Color").trim());

						repLayout.put("Company_Name_Bg_Color", rs1.getString("Company_Name_Bg_Color").trim());
						repLayout.put("Company_Address_Bg_Color", rs1.getString("Company_Address_Bg_Color").trim());
						repLayout.put("Branch_Name_Bg_Color", rs1.getString("Branch_Name_Bg_Color").trim());
						repLayout.put("Column_Heading_Bg_Color", rs1.getString("Column_Heading_Bg_Color").trim());
						repLayout.put("Content_Bg_Color", rs1.getString("Content_Bg_Color").trim());

						// For Header and Footer
						repLayout.put("Header_text", rs1.getString("Header_Text").trim());
						repLayout.put("Header_font", rs1.getString("Header_font").trim());
						repLayout.put("Header_fontStyle", rs1.getString("Header_fontStyle").trim());
						repLayout.put("Header_fontSize", rs1.getString("Header_fontSize").trim());

						repLayout.put("Footer_text", rs1.getString("Footer_text").trim());
						repLayout.put("Footer_font", rs1.getString("Footer_font").trim());
						repLayout.put("Footer_fontStyle", rs1.getString("Footer_fontStyle").trim());
						repLayout.put("Footer_fontSize", rs1.getString("Footer_fontSize").trim());

						repLayout.put("logo_width", rs1.getString("Footer_fontSize").trim());
						repLayout.put("company_logo", rs1.getString("Company_logo").trim());
						repLayout.put("company_sign", rs1.getString("Company_Sign").trim());

						repLayout.put("logo_width", rs1.getString("logo_width").trim());
						repLayout.put("logo_height", rs1.getString("logo_height").trim());
						repLayout.put("logo_align", rs1.getString("logo_align").trim());

						repLayout.put("sign_width", rs1.getString("sign_width").trim());
						repLayout.put("sign_height", rs1.getString("sign_height").trim());
						repLayout.put("sign_align", rs1.getString("sign_align").trim());
						repLayout.put("grid_req", rs1.getString("grid_req").trim());

						repLayout.put("ChartLocation", rs1.getString("ChartLocation").trim());

					}
					rs1.close();

				}
			} catch (SQLException e1) {
				logger.error("Exception Occured in getData below", e1);
				throw e1;

			}

			// colInfo: display names
			// colInfo:RT_Data_TYPE
			// colInfo:Float_Decimal
			// colInfo:Float_Precision
			// colInfo:Float_Prefix
			// colInfo:Float_Suffix

			int[] colSize = new int[noCols];
			// Starts null so that an unmatched database type or a missing info row is caught by
			// the check before the query runs.
			conUser = null;

			try {

				// Finds the connection details of the data source linked to the model through
				// RT_Data_Model_M.
				rs1 = stmt1.executeQuery("Select UserDataBase,UserId,DataBasePassword,Server_Name,DataBase_Type,Dsn_Name,PortNo From RT_DATABASEINFO_M Where DataBaseID=(Select Data_Base_ID from RT_Data_Model_M Where Model_ID = " + sModelId + ")");
				logger.info("testttttttttttttttttttttttttt444444444444444444444444");

				if (rs1.next()) {

					// The type text, ignoring case, picks the cConnection factory: Oracle and
					// MySQL take database, server and account, SQLSERVER the same without a port,
					// Access a DSN name.
					if (rs1.getString("DataBase_Type").equalsIgnoreCase("Oracle")) {

						conUser = (new cConnection()).getOracleConnection(rs1.getString("UserDataBase"), rs1.getString("Server_Name"), rs1.getString("UserId"), rs1.getString("DataBasePassword"), rs1.getString("PortNo"));

					} else if (rs1.getString("DataBase_Type").equalsIgnoreCase("SQLSERVER")) {

						conUser = (new cConnection()).getSqlConnection(rs1.getString("UserDataBase"), rs1.getString("Server_Name"), rs1.getString("UserId"), rs1.getString("DataBasePassword"));

					} else if (rs1.getString("DataBase_Type").equalsIgnoreCase("Access")) {

						conUser = (new cConnection()).getJdbcOdbcConnection(rs1.getString("Dsn_Name"), rs1.getString("UserId"), rs1.getString("DataBasePassword"));

					} else if (rs1.getString("DataBase_Type").equalsIgnoreCase("MySQL")) {

						conUser = (new cConnection()).getMySQLConnection(rs1.getString("UserDataBase"), rs1.getString("Server_Name"), rs1.getString("UserId"), rs1.getString("DataBasePassword"));

					}

				}
			} catch (SQLException ue) {

				logger.error("Exception occured getdata " + ue.getMessage());
				throw ue;

			}

			// Metadata reads are done here; the company query further down opens a new statement
			// on con.
			stmt1.close();
		
			// Throwing here sends control to the outer catch, which closes both connections and
			// answers with status 500.
			if (conUser == null)
				throw new SQLException("No user database connection for model " + sModelId);
			stmt = conUser.createStatement();
			
			// Runs the caller's query as given; its columns must line up one-to-one, by position,
			// with the sColInfo rows.
			rs = stmt.executeQuery(sQuery);

			// Walks each result row reading columns 1 to noCols, column i + 1 matching sColInfo
			// row i.
			while (rs.next()) {
				i = 0;
				while (i < noCols) {
					String str = rs.getString(i + 1);
					if (str == null || str.equals("null") || str.trim().equals("")) {
						// Empty cells: with no configured replacement, numbers become "0" and
						// anything else "&nbsp"; with one, numbers still become "0" while "T" and
						// "D" take the configured text.
						if (sColInfo[i][10].equals("-1")) {
							if (sColInfo[i][1].equals("N")) {
								str = "0";
							} else {
								str = "&nbsp";
							}

						} else {
							if (sColInfo[i][1].equals("N"))
								str = "0";
							if (sColInfo[i][1].equals("T"))
								str = sColInfo[i][10];
							if (sColInfo[i][1].equals("D"))
								str = sColInfo[i][10];
						}

					}
					// Widths are measured before date formatting and rounding, so colSize holds
					// the longest raw or substituted text per column.
					if (str.length() > colSize[i])
						colSize[i] = str.length();

					// For Date

					if (sColInfo != null)
						if (sColInfo[i][1].equals("D") && (!str.equals("&nbsp"))) {
							// Drops everything from the first space, such as a time part, before
							// parsing.
							if (str.indexOf(" ") != -1)
								str = str.trim().substring(0, str.indexOf(" "));

							// Turns dashes into slashes so the Date(String) constructor can parse
							// the value; it is then re-printed with dateFormat.
							str = str.replace('-', '/');
							Date dd = new Date(str);
							SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
							str = sdf.format(dd).toString();

						}

					if (sColInfo != null)
						if (sColInfo[i][1].equals("N"))
							if (!sColInfo[i][2].equals("-1")) {

								// Slot 2 is always set for "N" columns, "0" by default, and a
								// value of 0 is raised to 1 before rounding.
								int len = Integer.parseInt(sColInfo[i][2]);
								if (len == 0)
									len = 1; // at least 1

								// Rounding goes through NumberFormatter with the precision slot
								// and the decimal count just computed.
								str = NumberFormatter.precisionRounding(str, sColInfo[i][3], len);
							}

					// Appends in column order, keeping the flat row-major layout that the JSPs
					// index into.
					arrData.add(str);
					i++;
				} // while (i<noCols)

			} // while (rs.next())

			rs.close();
			
			stmt.close();

			// Check maximum length and put it in colsize
			i = 0;

			// Turns slot 14 into a character count per column: measured when no size is stored,
			// otherwise the stored size.
			while (i < noCols) {
				if (sColInfo[i][14].equals("0 ")) {

					// for Float ,length checking
					if (sColInfo[i][1].equals("N")) // for numeric datatype
					{

						// A numeric format with a dot past index 1 replaces the measured width
						// with the format's length; prefix, suffix and currency text then add
						// their lengths.
						if (sColInfo[i][9].indexOf(".") > 1)
							colSize[i] = sColInfo[i][9].length();

						colSize[i] = colSize[i] + (sColInfo[i][4].equals("-1") ? 0 : sColInfo[i][4].length()); // prefix length

						colSize[i] = colSize[i] + (sColInfo[i][5].equals("-1") ? 0 : sColInfo[i][5].length()); // suffix length
						colSize[i] = colSize[i] + (sColInfo[i][8].equals("-1") ? 0 : sColInfo[i][8].length()); // currency length
					}

					else if (sColInfo[i][1].equals("D")) {
						// Dates are as wide as the format pattern, so "dd-MM-yyyy" gives 10
						// whatever the raw text was.
						colSize[i] = dateFormat.length();
					}

					// No column is narrower than its heading.
					if (colSize[i] < sColInfo[i][0].length())
						colSize[i] = sColInfo[i][0].length();

					 

				} else // mean 14 have some value more than 0
				{

					// A stored size is used as is and skips the measuring above.
					colSize[i] = Integer.parseInt(sColInfo[i][14]);

				}

				i++;

			}

			// setting the relative width base on the length
			int totLength = 0, snoLength = 0, len = 0, totLen = 0;;


			// "Col" mode counts break columns among the displayed ones, so their widths share the
			// page; any other value gives break columns a full row of their own.
			if (((String)repLayout.get("Break_On_Col_Display")).equals("Col") ) {
				// Property is to make display col, i.e. the breaking columns should come as displaying columns also

				i = 0;
				while (i < noCols) {
					totLength += colSize[i]; // calculate total
					i++;
				}

				// Serial No adjustments
				//  ===================================

				logger.info("=============================================================");
				logger.info(repLayout);
				logger.info("=============================================================");
				logger.info("===================11111======="+repLayout.get("Serial_No_Required") );
				
				// The serial column counts as 5 characters, and its percent share is 500 /
				// totLength: sizes 10, 20 and 15 give 45 + 5 = 50 and a 10% share.
				if (((String)repLayout.get("Serial_No_Required")).equals("1"))  {
					totLength += 5;

					snoLength = 500 / totLength; // serial number width in percent

				}//if

				logger.info( "===================22222======="+repLayout.get("Serial_No_Required") );
				
				 

				// =================================

				// update relative width for each column
				if (repLayout.get("Report_Format").equals("HTML") || repLayout.get("Report_Format").equals("EXCEL") )
				{
					// HTML and EXCEL get whole percents from integer division, and the last column
					// takes the rest so the total stays 100: sizes 10, 20, 15 with a serial column
					// give 20%, 40% and 100 - (60 + 10) = 30%.
					for (i = 0; i < (noCols - 1); i++) {
						len = (colSize[i] * 100) / totLength;
						totLen += (len);
						sColInfo[i][14] = String.valueOf(len) + "%";
					}

					// last column takes the remainder
					totLen = 100 - (totLen + snoLength); // minus from the total 100
					sColInfo[i][14] = String.valueOf(totLen) + "%";
				} else {
					// Other formats keep absolute character counts with no percent sign.
					for (i = 0; i < noCols; i++)
						sColInfo[i][14] = String.valueOf(colSize[i]);
				}

			}
			
			
			else // only non display break col  should come before column
			{
				// Break columns are taken to be the first iBreakCols rows of sColInfo and are left
				// out of the width total.
				int iBreakCols = (Break_On_Cols_Pos != null ? Break_On_Cols_Pos.length : 0);
				// Only non-break columns add to totLength, so the percents below divide the page
				// among them alone.
				for (i = iBreakCols; i < noCols; i++) {
					totLength += colSize[i]; // calculate total
				}
				// Serial No adjustments
				//  ===================================
				
				if (((String)repLayout.get("Serial_No_Required")).equals("1" ))  {
					totLength += 5;

					snoLength = 500 / totLength; // serial number width in percent
				}//if

				// =================================


				// update relative width for each column
				if (repLayout.get("Report_Format").equals("HTML") || repLayout.get("Report_Format").equals("EXCEL") )
				{

					for (i = iBreakCols; i < (noCols - 1); i++) {
						len = (colSize[i] * 100) / totLength;
						totLen += (len);
						sColInfo[i][14] = String.valueOf(len) + "%";
					}

					// last column takes the remainder
					totLen = 100 - (totLen + snoLength); // minus from the total 100
					sColInfo[i][14] = String.valueOf(totLen) + "%";

					// Break columns span the whole table, as "100%" for HTML and EXCEL and "100"
					// otherwise.
					for (i = 0; i < iBreakCols; i++)
						// for the break on cols
						sColInfo[i][14] = "100%";

				} else {
					for (i = iBreakCols; i < noCols; i++)
						sColInfo[i][14] = String.valueOf(colSize[i]);

					for (i = 0; i < iBreakCols; i++)
						// for the break on cols
						sColInfo[i][14] = "100";
				}
			}

			// Stays "0%" when no serial column is needed, because snoLength keeps its starting
			// value.
			repLayout.put("SLNo_Size", String.valueOf(snoLength) + "%");

			// company, branch and address: defaults when no company is selected, otherwise from the company master
			if (((String) repLayout.get("company_id")).trim().equals("") || ((String) repLayout.get("company_id")).trim().equals("select")) {

				// A blank or "select" company id fills fixed placeholder name, branch and address
				// text, each part only when its print flag is "1".
				if (((String) repLayout.get("Print_CoName")).equals("1"))
					repLayout.put("CompanyName", "Example Holdings");
				if (((String) repLayout.get("Print_Branch")).equals("1"))
					repLayout.put("BranchName", "Example Branch");

				if (((String) repLayout.get("Print_Add")).equals("1")) {
					if ((((String) repLayout.get("Print_CoName")).equals("1") || (((String) repLayout.get("Print_Branch")).equals("1")))) {
						repLayout.put("Add1", "1 Sample Street");
						repLayout.put("Add2", "");
						repLayout.put("City", "Sampletown");
						repLayout.put("Pin", "");
					}
				}

			} else {

				try
				{
					// A non-numeric company id fails in parseInt and lands in the catch below.
					sQuery1 = "select COMPANYNAME,Address1,Address2,city,Pin from RT_COMPANY_MASTER where COMPANYID=" + Integer.parseInt(((String) repLayout.get("company_id")).trim());
					

					// The earlier stmt1 was closed, so a new statement is opened on con for this
					// lookup.
					stmt1 = con.createStatement();

					rs1 = stmt1.executeQuery(sQuery1);
					if (rs1.next()) {
						if (((String) repLayout.get("Print_CoName")).equals("1"))
							repLayout.put("CompanyName", rs1.getString("COMPANYNAME").trim());

						if (((String) repLayout.get("Print_Branch")).equals("1"))
							repLayout.put("BranchName", "Example Branch");

						if (((String) repLayout.get("Print_Add")).equals("1")) {
							if ((((String) repLayout.get("Print_CoName")).equals("1") || (((String) repLayout.get("Print_Branch")).equals("1")))) {

								repLayout.put("Add1", rs1.getString("Address1").trim());
								repLayout.put("Add2", rs1.getString("Address2").trim());
								repLayout.put("City", rs1.getString("city").trim());
								repLayout.put("Pin", rs1.getString("Pin").trim());
							}
						}

					}

				} catch (Exception e) {
					// Company lookup failures are logged and swallowed, so the report is still
					// built, just without company fields.
					logger.error("Error:", e);
				}

			}
			
			
			String repType = "";

			// An empty result always leads to the no-data page, whatever the format.
			if (((arrData != null) && (arrData.size() != 0))) {

				if (repLayout.get("Report_Format").equals("HTML") || repLayout.get("Report_Format").equals("EXCEL") )
				{
					if (Break_On_Cols_Pos != null && Break_On_Cols_Pos.length > 0) {

						if (((String)repLayout.get("Break_On_Col_Display")).equalsIgnoreCase("Col") ) {
							// With break columns, the JSP is chosen by mode and count: one break
							// column, or SubSubTotal "0", gives the one-column page, and 2 to 5
							// pick their own; more than 5, or a format other than HTML or EXCEL,
							// leaves repType empty.
							if (Break_On_Cols_Pos.length == 1 || (repLayout.get("SubSubTotal").equals("0"))) // if 1 row col
								repType = "/bi_one_col_controlbreak.jsp";
							else if (Break_On_Cols_Pos.length == 2)
								repType = "/bi_two_col_controlbreak.jsp";
							else if (Break_On_Cols_Pos.length == 3)
								repType = "/bi_three_col_controlbreak.jsp";
							else if (Break_On_Cols_Pos.length == 4)
								repType = "/bi_four_col_controlbreak.jsp";
							else if (Break_On_Cols_Pos.length == 5)
								repType = "/bi_five_col_controlbreak.jsp";
						} else {
							if (Break_On_Cols_Pos.length == 1 || (repLayout.get("SubSubTotal").equals("0"))) // if 1 row col
								repType = "/bi_one_row_controlbreak.jsp";
							else if (Break_On_Cols_Pos.length == 2)
								repType = "/bi_two_row_controlbreak.jsp";
							else if (Break_On_Cols_Pos.length == 3)
								repType = "/bi_three_row_controlbreak.jsp";
							else if (Break_On_Cols_Pos.length == 4)
								repType = "/bi_four_row_controlbreak.jsp";
							else if (Break_On_Cols_Pos.length == 5)
								repType = "/bi_five_row_controlbreak.jsp";
						}

					}

					else
						repType = "/bi_simplereportTest.jsp";
				}
			} else {
				// Chosen only when the query returned no rows.
				repType = "/bi_nodata.html";
			}

			// Removes the previous run's entries before storing this request's values under the
			// same keys.
			session.removeAttribute("Break_On_Cols_Pos");
			session.removeAttribute("repLayout");
			session.removeAttribute("arrData");
			session.removeAttribute("sColInfo");
			session.removeAttribute("arrParam");

			session.setAttribute("Break_On_Cols_Pos", Break_On_Cols_Pos);
			session.setAttribute("repLayout", repLayout);
			session.setAttribute("arrData", arrData);
			session.setAttribute("sColInfo", sColInfo);
			session.setAttribute("arrParam", arrParam);
			// repType goes on the request, not the session, so only the forward below carries it.
			request.setAttribute("repType", repType);

			// Close ReportTool & UDB Db connection
			releaseConnection();
			// Chart Generation
			logger.info("in BI_DataProcessor , Chart Generation : mBuildId >>"+mBuildId);
		    // The chart is built after both connections are released and is keyed by model,
		    // builder and the session id.
		    BI_ChartDataProcessor objBI_ChartDataProcessor=new BI_ChartDataProcessor();
		    String sessionId = session.getId();
		    objBI_ChartDataProcessor.makeChart(mModelId,mBuildId,sessionId);
		    logger.info("in BI_DataProcessor , Chart generated ");
			// Every successful path ends at the opener JSP with model and preference ids in the
			// query string, whatever repType was chosen.
			RequestDispatcher dispatcher = getServletContext().getRequestDispatcher("/bi_reportOpener.jsp?modelId="+sModelId+"&prefId="+sPrefId);
			dispatcher.forward(request, response);

		} catch (SQLException e) {
			
			logger.error("Exception occured->", e);
			// Cleanup on a database failure: statements first, then both connections through
			// closeQuietly, which tolerates nulls.
			try {
				if (stmt != null)
					stmt.close();
				if (stmt1 != null)
					stmt1.close();
			} catch (SQLException ce) {
				logger.error("Exception occured in releaseconnection", ce);
			}
			closeQuietly(conUser);
			closeQuietly(con);
			// A 500 is sent only if nothing has been committed yet; otherwise the error is just
			// logged.
			if (!response.isCommitted())
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}

	}

	
	 /*
     * Make ReportTool connection
     */
	public void makeConnection() {

		// Sets con to the report-tool database; getData calls this before any metadata query.
		con = (new cConnection()).getReportToolConnection();

		
	}

	
	 /*
     * Close ReportTool & UDB Db connection   
     */
	public void releaseConnection() {

		try {
			
			// Closes the user data source first, then the report-tool connection; any SQLException
			// is logged, not thrown.
			conUser.close();
			con.close();

		} catch (SQLException e1) {

			logger.error("Exception occured in releaseconnection", e1);

		}

	}

	private void closeQuietly(Connection c) {
		// Null connections are skipped, so this works whichever connection was never opened.
		if (c == null)
			return;
		try {
			c.close();
		} catch (SQLException ce) {
			logger.error("Exception occured in releaseconnection", ce);
		}
	}

}
