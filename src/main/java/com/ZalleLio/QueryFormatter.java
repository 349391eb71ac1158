/*
 * Builds SQL text from separate clause strings and test-runs queries and stored procedures against
 * a target database. The connection details for that database come from a RT_DATABASEINFO_M row or
 * from a semicolon-separated string. getDatabaseConnection or getSPParams fill the connection
 * fields and open conQuery, which checkNQ, setResultSet, checkSP and executeSP then use. For
 * stored procedures, getSPParams turns procedure metadata into
 * "COLUMN_TYPE:n;PARAM_INDEX:n;TYPE_NAME:x" strings, and checkSP and executeSP parse these to bind
 * and register each parameter before executing. Results pass through the shared fields rs, call,
 * conQuery and arOutColumns, so calls on one instance overwrite each other's state.
 */
package com.ZalleLio;

import java.lang.reflect.Method;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;

public class QueryFormatter {
	/**
	 * Helper that hands out and takes back connections: the repository connection for con, the
	 * target connection for conQuery, and the release of both.
	 */
	cConnection userCon = new cConnection();
	/**
	 * Repository connection used only while getDatabaseConnection reads RT_DATABASEINFO_M; it is
	 * set back to null on release.
	 */
	Connection con = null;
	/**
	 * Target-database connection opened by makeConnectionForQuery and used by every query and
	 * stored-procedure method; getDatabaseConnection leaves it open.
	 */
	Connection conQuery = null;
	/**
	 * Shared statement and result set: checkSP closes both, while executeSP hands rs back to its
	 * caller still open.
	 */
	CallableStatement call = null;
	ResultSet rs = null;
	/**
	 * Connection settings, filled either from a RT_DATABASEINFO_M row or from the split
	 * databaseInfo string; DataBaseType decides the Oracle-specific parameter handling.
	 */
	String DataBaseType = "";
	String serverName = "";
	String dBName = "";
	String userName = "";
	String Password = "";
	String Dsn = "";
	String PortNo = "";
	/**
	 * Flat list of pairs, an upper-cased column label followed by a type code "N", "T", "D" or
	 * "NUMERIC"; null means checkSP never reached the column metadata.
	 */
	ArrayList arOutColumns = null;
	/**
	 * Parameter descriptors from the last successful getSPParams call; a failed call returns
	 * whatever this held before, possibly null.
	 */
	Vector vtParamList = null;

	/**
	 * Must be paired with releaseConnection, which returns con to userCon.
	 */
	private void makeConnection() {
		con = userCon.getReportToolConnection();
	}

	/**
	 * Nulling con makes a second call do nothing, which matters because checkNQ releases after
	 * getDatabaseConnection has already released.
	 */
	private void releaseConnection() {
		if (con != null) {
			userCon.releaseConnection(con);
			con = null;
		}
	}

	/**
	 * Upper-cases every character except those between single quotes, so keywords and #NAME@
	 * placeholders match the upper-case names compared later while literal values keep their case.
	 * Each quote flips the state and is copied as is: "a 'b''c' d" becomes "A 'b''c' D", since the
	 * doubled quote closes and reopens the literal. An unmatched quote leaves the rest of the text
	 * unchanged. The output length always equals the input length.
	 */
	private String upperCaseOutsideLiterals(String sText) {
		StringBuffer sb = new StringBuffer(sText.length());
		boolean inLiteral = false;
		for (int i = 0; i < sText.length(); i++) {
			char c = sText.charAt(i);
			if (c == '\'') {
				inLiteral = !inLiteral;
			}
			sb.append(inLiteral ? c : Character.toUpperCase(c));
		}
		return sb.toString();
	}

	/**
	 * dBName is passed ahead of serverName to getConnection, the reverse of this method's own
	 * parameter order. The new connection replaces conQuery without closing the old one.
	 */
	private void makeConnectionForQuery(String DataBaseType, String serverName,
			String dBName, String userName, String Password, String Dsn,
			String PortNo) {
		cConnection conP = new cConnection();
		conQuery = conP.getConnection(DataBaseType, dBName, serverName,
				userName, Password, Dsn, PortNo);
	}

	/**
	 * Looks up DbFlag as DATABASEID in RT_DATABASEINFO_M, copies the row into the connection
	 * fields, opens conQuery from them and returns it. The lookup is bound as a parameter rather
	 * than concatenated. On SQLException it returns null. Only SQLException is caught, so other
	 * exceptions leave through the finally block.
	 */
	public Connection getDatabaseConnection(String DbFlag) {
		String sDBQuery = "SELECT USERDATABASE, USERID, DATABASEPASSWORD, Server_Name, Database_type, DSN_Name,PortNo FROM  "
				+ " RT_DATABASEINFO_M where DATABASEID =? ";
		System.out.println("Query-->sDBQuery-->" + sDBQuery);
		PreparedStatement pStat = null;
		try {
			makeConnection();
			pStat = con.prepareStatement(sDBQuery);
			pStat.setString(1, DbFlag);
			ResultSet rs = pStat.executeQuery();
			// If several rows match, the last one wins. If none match, the fields keep their
			// earlier values, which start as empty strings.
			while (rs.next()) {
				dBName = rs.getString(1);
				userName = rs.getString(2);
				Password = rs.getString(3);
				serverName = rs.getString(4);
				DataBaseType = rs.getString(5);
				Dsn = rs.getString(6);
				PortNo = rs.getString(7);
			}
			// Runs even when no row matched, so the connection attempt then uses whatever the
			// fields already hold.
			makeConnectionForQuery(DataBaseType, serverName, dBName, userName,
					Password, Dsn, PortNo);
		} catch (SQLException e) {
			System.out
					.println("com.ZalleLio.QueryFormatter.getDatabaseConnection():"
							+ "Exception thrown while collecting database information from Data unitMaster ="
							+ e);
			// Clears conQuery so callers see null after a failed lookup, not an older connection.
			conQuery = null;
		} finally {
			if (pStat != null) {
				try {
					pStat.close();
				} catch (SQLException e) {
				}
			}
			// Only the repository connection is released here; conQuery stays open for the caller.
			releaseConnection();
		}
		return conQuery;
	}

	/**
	 * Opens nothing itself and returns whatever conQuery holds from an earlier
	 * getDatabaseConnection or getSPParams call.
	 */
	public Connection getDatabaseConnectionForRR(String DBFlag) {
		String sDBQuery = "SELECT DATABASENAME,TBLQUERY,FIELDQRY,DBDRIVER,DBURL FROM DBDEF";

		return conQuery;
	}

	/**
	 * Upper-cases each clause outside literals, substitutes placeholders in WHERE and HAVING, and
	 * joins the clauses with single spaces. Each clause must carry its own keyword, such as WHERE
	 * or ORDER BY. Where_query and Having_query are dereferenced directly and must not be null. A
	 * null GROUP, HAVING or ORDER clause becomes an empty segment.
	 */
	public String getAppendedQuery(String Select_query, String From_query,
			String Where_query, String Group_query, String Order_query,
			String Having_query) {
		// Each recognised placeholder name maps to one of these fixed values: ids are inserted as
		// bare numbers, dates inside single quotes.
		String branchId = "1";
		String unitId = "1";
		String repId = "1";
		String userId = "1";
		int batchID = 1;
		String genDataAsOn = "01-Jan-2006";
		String executionDate = "01-Jan-2006";
		String batchDate = "01-Jan-2006";
		boolean Sccuess = true;
		String sQuery = "";
		String sSccessQuery = "";

		if (Select_query != null) {
			Select_query = upperCaseOutsideLiterals(Select_query);
		}

		if (From_query != null) {
			From_query = upperCaseOutsideLiterals(From_query);
		}

		if (Where_query != null) {
			Where_query = upperCaseOutsideLiterals(Where_query);
		}

		if (Group_query != null) {
			Group_query = upperCaseOutsideLiterals(Group_query);
		}

		if (Order_query != null) {
			Order_query = upperCaseOutsideLiterals(Order_query);
		}
		if (Having_query != null) {
			Having_query = upperCaseOutsideLiterals(Having_query);
		}
		// Position of the first # before any substitution. The loop stops as soon as the first @
		// is missing or does not lie after this position, leaving any later placeholders
		// untouched.
		int indexOfAsh = Where_query.indexOf("#");

		// Replace each #NAME@ placeholder with a sample value
		String aa;
		while (Where_query.indexOf("#") != -1) {

			String var = null;
			int para = 11;
			int indexOfAtRate = Where_query.indexOf("@");

			if (indexOfAtRate == -1 || indexOfAtRate <= indexOfAsh) {
				sSccessQuery = "";
				break;
			}

			// For "A = #BRANCHID@ AND B = 2", var is "BRANCHID", aa is " AND B = 2" and the prefix
			// is "A = ". The rebuilt text is "A = 1 AND B = 2", and the loop then looks for the
			// next #.
			var = Where_query.substring(Where_query.indexOf("#") + 1,
					Where_query.indexOf("@"));
			aa = Where_query.substring(Where_query.indexOf("@") + 1);

			Where_query = Where_query.substring(0, Where_query.indexOf("#"));

			// Names are trimmed and compared exactly, which works because the clause was
			// upper-cased. BATCHID alone ignores case. A name matching no branch is dropped, and
			// only the text around it survives.
			if (var.trim().equals("BRANCHID")) {

				Where_query = Where_query + branchId;

			}

			else if (var.trim().equals("UNITID")) {
				Where_query = Where_query + unitId;
			}

			else if (var.trim().equals("REPID")) {
				Where_query = Where_query + repId;

			}

			else if (var.trim().equals("GENDATAASON")) {

				Where_query = Where_query + "'" + genDataAsOn + "'";
			} else if (var.trim().equalsIgnoreCase("BATCHID")) {
				Where_query = Where_query + batchID;
			}

			else if (var.trim().equals("EXECUTIONDATE")) {
				Where_query = Where_query + "'" + executionDate + "'";
			}

			else if (var.trim().equals("USERID")) {
				Where_query = Where_query + userId;

			}

			Where_query = Where_query + aa;
		}

		// Same substitution as for WHERE, with the start position recomputed on the HAVING text.
		indexOfAsh = Having_query.indexOf("#");

		String aa1;
		while (Having_query.indexOf("#") != -1) {

			String var = null;
			int para = 11;
			int indexOfAtRate = Having_query.indexOf("@");

			if (indexOfAtRate == -1 || indexOfAtRate <= indexOfAsh) {
				sSccessQuery = "";
				break;
			}

			var = Having_query.substring(Having_query.indexOf("#") + 1,
					Having_query.indexOf("@"));
			aa1 = Having_query.substring(Having_query.indexOf("@") + 1);

			Having_query = Having_query
					.substring(0, Having_query.indexOf("#"));

			if (var.trim().equals("BRANCHID")) {
				Having_query = Having_query + branchId;

			} else if (var.trim().equals("UNITID")) {
				Having_query = Having_query + unitId;
			}

			else if (var.trim().equals("REPID")) {
				Having_query = Having_query + repId;

			}

			else if (var.trim().equals("GENDATAASON")) {
				Having_query = Having_query + "'" + genDataAsOn + "'";
			}

			else if (var.trim().equalsIgnoreCase("BATCHID")) {
				Having_query = Having_query + batchID;
			}

			else if (var.trim().equals("EXECUTIONDATE")) {
				Having_query = Having_query + "'" + executionDate + "'";
			}

			else if (var.trim().equals("USERID")) {
				Having_query = Having_query + userId;
			}

			Having_query = Having_query + aa1;
		}

		// With Select "SELECT A", From "FROM T", Where "WHERE 1<>1" and the rest null, the result
		// is "SELECT A FROM T WHERE 1<>1" followed by three spaces from the empty segments.
		sQuery = sQuery = Select_query + " " + From_query + " " + Where_query
				+ " " + (Group_query == null ? "" : Group_query) + " "
				+ (Having_query == null ? "" : Having_query) + " "
				+ (Order_query == null ? "" : Order_query);
		System.out.println("sQuery=== " + sQuery);
		return sQuery;
	}

	// Adds a condition that is never true, so the query is only validated
	public String appendWhereQuery(String Where_query) {
		// The literal text "null", in any case, is treated like a null reference. "WHERE X=1"
		// becomes "WHERE X=1 AND 1<>1 ", and an empty clause becomes "WHERE 1<>1", so any query
		// built from the result returns no rows.
		if(Where_query==null || Where_query.trim().equalsIgnoreCase("null")) {
			Where_query = "";
		}
		
		if(Where_query.trim().equals(""))
		 {
			 return "WHERE 1<>1";
		 }
		
		 return Where_query+" AND 1<>1 "; 
	}

	/**
	 * Returns an empty string when there is no HAVING clause, so none is added. Otherwise it
	 * appends " AND 1<>1 ". The result is never null, as getAppendedQuery requires.
	 */
	public String appendHavingQuery(String Having_query) {
		if (Having_query == null
				|| Having_query.trim().equalsIgnoreCase("null")) {
			Having_query = "";
		}
		if (!Having_query.trim().equals("")) {
			return Having_query + " AND 1<>1 ";
		}
		
		return "";
	}

	/**
	 * Runs the same placeholder substitution as getAppendedQuery on one WHERE clause. It returns
	 * the partly substituted text as soon as no usable @ follows. Any exception is printed and
	 * swallowed, so a null argument comes back as null.
	 */
	public String getFormattedWhereQuery(String Where_query) {
	    
		try{
			 String branchId = "1";
			 String unitId = "1";
			 String repId = "1";
			 String userId = "1";
			 int batchID = 1;
			 String genDataAsOn = "01-Jan-2006";
			 String executionDate = "01-Jan-2006";
			 String batchDate = "01-Jan-2006";
			 boolean Sccuess = true;
			 // Taken before upper-casing, which is harmless because upper-casing keeps every
			 // position the same.
			 int indexOfAsh = Where_query.indexOf("#");
			 String aa;
			Where_query = upperCaseOutsideLiterals(Where_query);
			
		   while (Where_query.indexOf("#") != -1)
		    {
			  String var = null;  
			  int para = 11;
			  int indexOfAtRate = Where_query.indexOf("@");
			
			if(indexOfAtRate == -1 || indexOfAtRate <=indexOfAsh){
				return Where_query;  
			}
		      var = Where_query.substring((Where_query.indexOf("#")+1), Where_query.indexOf("@"));
			  aa  = Where_query.substring((Where_query.indexOf("@")+1));
			  Where_query = Where_query.substring(0,Where_query.indexOf("#"));
		   
		      if(var.trim().equals("BRANCHID"))
		      {
		    	Where_query=Where_query+branchId;  
		      
		      }
		   
		      else if(var.trim().equals("UNITID"))
		      { 
		    	Where_query=Where_query+unitId; 
		      }
		   
		      else if(var.trim().equals("REPID"))
		      { 
		    	Where_query=Where_query+repId;  
		      
		      } 
		   
		      else if(var.trim().equals("GENDATAASON"))
		      { 
		    	Where_query=Where_query+"'"+genDataAsOn + "'"; 
		      }
		   
		      else if(var.trim().equalsIgnoreCase("BATCHID"))
		      { 
		    	Where_query=Where_query+batchID;  
		      }
		   
		      else if(var.trim().equals("EXECUTIONDATE"))
		      { 
		         Where_query=Where_query+"'"+executionDate+"'";
		       }
		   
		      else if(var.trim().equals("USERID"))
		      {
		    	Where_query=Where_query+userId;
		   
		      }

		      Where_query=Where_query+aa;
		 } 
			
		   
		}catch(Exception e)
		{
			System.out.println("Exception thrown by getAppended Where Query "+e);
		}
		return Where_query;
	}
	
	/**
	 * Validates an ordinary query by running it with a never-true condition added to WHERE and
	 * HAVING. It returns true only if the database accepts it without an exception. A failed
	 * connection lookup leaves conQuery null, which surfaces as an exception here and yields
	 * false.
	 */
	public boolean checkNQ(String Select_query, String From_query,
			String Where_query, String Group_query, String Order_query,
			String Having_query, String DbFlag) {
		try {
			// These run first because getAppendedQuery needs non-null WHERE and HAVING clauses;
			// placeholders are still substituted afterwards.
			Where_query = appendWhereQuery(Where_query);

			Having_query = appendHavingQuery(Having_query);

			String sQuery = getAppendedQuery(Select_query, From_query,
					Where_query, Group_query, Order_query, Having_query);

			this.getDatabaseConnection(DbFlag);
			System.out.println("checkNQ():sQuery === " + sQuery);
			Statement stat = this.conQuery.createStatement();
			stat.executeQuery(sQuery);
			return true;

		} catch (Exception e) {
			System.out.println("Exception Thrown by checkNQ " + e);
		} finally {
			// Both connections are handed back whether the check passed or failed.
			this.releaseConnection();
			userCon.releaseConnection(conQuery);
		}
		return false;

	}

	/**
	 * Runs the assembled query without the never-true guard and returns it through the shared rs
	 * field. If this run fails, the caller gets whatever rs held before. Only the repository
	 * connection is released, so conQuery stays open and the returned ResultSet can still be read.
	 * Where_query and Having_query must not be null.
	 */
	public ResultSet setResultSet(String Select_query, String From_query,
			String Where_query, String Group_query, String Order_query,
			String Having_query, String DbFlag) {
		try {
			String sQuery = getAppendedQuery(Select_query, From_query,
					Where_query, Group_query, Order_query, Having_query);
			this.getDatabaseConnection(DbFlag);
			System.out.println("setResultSet():sQuery === " + sQuery);
			Statement stat = this.conQuery.createStatement();
			rs = stat.executeQuery(sQuery);

		} catch (Exception e) {
			System.out.println("setResultSet():Exception:  " + e);
		} finally {
			this.releaseConnection();
		}
		return rs;
	}

	/**
	 * Checks a query-builder class by loading UserClasses.<sQuery> and calling its public
	 * getResultSet(Hashtable) with fixed parameter values. The class needs an accessible
	 * no-argument constructor. Any exception, from loading, invoking or the loop, makes it return
	 * false.
	 */
	public boolean checkQB(String sQuery, ArrayList arListWiseParameters) {
		int flag = 0;
		try {
			Hashtable htParaVal = new Hashtable();
			String paraName = "";
			String paraValue = "";
			String Para_Type = "";
			System.out.println(arListWiseParameters);
			// The parameter list is flat, with 14 entries per parameter: entry 1 is the type and
			// entry 3 the name. With 28 entries it reads indexes 1, 3, 15 and 17; a size that is
			// not a multiple of 14 throws and gives false.
			for (int i = 0; i < arListWiseParameters.size(); i = i + 14) {
				Para_Type = (String) arListWiseParameters.get(i + 1);

				paraName = ((String) arListWiseParameters.get(i + 3))
						.toUpperCase();
				// A type other than TEXT, DATE or NUMERIC reuses the previous parameter's value,
				// or an empty string for the first.
				if (Para_Type.trim().equals("TEXT")) {
					paraValue = "02";
				} else if (Para_Type.trim().equals("DATE")) {
					paraValue = "01-Jan-2006";
				} else if (Para_Type.trim().equals("NUMERIC")) {
					paraValue = "1";
				}

				htParaVal.put(paraName, paraValue);
			}

			// Fixed placeholder keys, stored with their # and @ delimiters; these overwrite any
			// list parameter with the same key.
			htParaVal.put("#BATCHDATE@", "01-Apr-2006");
			htParaVal.put("#GENDATAASON@", "01-Apr-2006");
			htParaVal.put("#EXECUTIONDATE@", "01-Apr-2006");
			htParaVal.put("#BRANCHID@", "1");
			htParaVal.put("#BATCHID@", "1");
			htParaVal.put("#REPID@", "1");
			htParaVal.put("#USERID@", "1");
			Class t = Class.forName("UserClasses." + sQuery);
			Object tempObj = t.newInstance();
			Class[] arCl = { Hashtable.class };
			Object[] objAr = { htParaVal };
			Method m1 = t.getMethod("getResultSet", arCl);
			Object obj = m1.invoke(tempObj, objAr);
			ResultSet rsQuery = (ResultSet) obj;
		} catch (Exception e) {
			System.out.println("Exception Thrown by checkQB " + e);
			flag = 1;
		}
		// Reduces to flag == 1, so the result is false exactly when an exception was caught above.
		if (flag == 1 && flag != 0) {
			return false;
		} else
			return true;
	}

	/**
	 * Dispatches on QueryType: "QB" goes to checkQB, "SP" to checkSP, and any other value gives
	 * false. For "SP", arOutColumns is cleared first so that a list left by an earlier call cannot
	 * count as success. The empty databaseInfo makes getSPParams look the database up by DbFlag,
	 * and the empty value vector leaves checkSP to bind its own fixed values.
	 */
	public boolean callCheckQuery(String sQuery, String DbFlag,
			String QueryType, ArrayList arParameters) {
		boolean checkQuery = false;
		if (QueryType.trim().equals("QB")) {
			checkQuery = checkQB(sQuery, arParameters);
		} else if (QueryType.trim().equals("SP")) {
			String databaseInfo = "";
			Vector vtParamValues = new Vector();
			arOutColumns = null;
			checkSP(DbFlag, databaseInfo, sQuery, vtParamValues);

			checkQuery = arOutColumns != null;
		} else {
			System.out.println("Query Type Is Incorrect");
		}
		return checkQuery;
	}

	/**
	 * Test-executes a stored procedure with fixed or supplied inputs and records the column labels
	 * and type codes of its result in arOutColumns. On Oracle it binds each parameter from its
	 * descriptor and reads back any REF CURSOR output. Elsewhere it binds vtParamValues by
	 * position and expects a result set directly. Errors are printed, and the last arOutColumns
	 * value is returned.
	 */
	public ArrayList checkSP(String DbFlag, String databaseInfo, String sQuery,
			Vector vtParamValues) {
		String sSPQuery = "";
		Vector vtParams = new Vector();
		Vector vtOUTParams = new Vector();
		
		call = null;
		vtParams = getSPParams(DbFlag, databaseInfo, sQuery);
		try {
			String sCatalog = null;
			String sSPName = sQuery;
			if (sQuery.contains(".")) {
				sCatalog = sQuery.substring(0, sQuery.indexOf("."));
				sSPName = sQuery.substring(sQuery.indexOf(".") + 1);
			}
			// One ? per descriptor: "PKG.PROC" with three parameters becomes "{ call
			// PKG.PROC(?,?,?) }".
			sSPQuery = sQuery.concat("(?");
			for (int j = 1; j < vtParams.size(); j++) {
				sSPQuery = sSPQuery.concat(",?");
			}
			sSPQuery = sSPQuery.concat(")");
			sSPQuery = "{ call " + sSPQuery + " }";

			System.out.println("sSPQuery :: " + sSPQuery);
			// With no descriptors nothing is prepared or run, so arOutColumns keeps its value
			// (null when reached through callCheckQuery).
			if (vtParams.size() != 0) {
				call = conQuery.prepareCall(sSPQuery);
				if (DataBaseType.trim().equalsIgnoreCase("ORACLE")) {
					for (int iInput = 0; iInput < vtParams.size(); iInput++) {
						String sElement = (String) vtParams.elementAt(iInput);
						StringTokenizer token = new StringTokenizer(sElement,
								";");
						int PARAM_INDEX = 0;
						int iCOLUMN_TYPE = 0;
						String sCombination = "";
						// The first token is always the column type, because getSPParams writes
						// COLUMN_TYPE, then PARAM_INDEX, then TYPE_NAME.
						sCombination = (String) token.nextElement();
						String sKey = "";
						String sValue = "";
						sValue = sCombination.substring(sCombination
								.indexOf(":") + 1, sCombination.length());
						iCOLUMN_TYPE = Integer.parseInt(sValue);
						// Each pass takes one more token. The PARAM_INDEX token sets the index
						// before the TYPE_NAME token binds the value. Type 0 just discards its
						// tokens.
						while (token.hasMoreElements()) {
							if (iCOLUMN_TYPE == 0) {
								token.nextElement();
							} else if (iCOLUMN_TYPE == 1)
							{
								sCombination = (String) token.nextElement();
								sKey = sCombination.substring(0, sCombination
										.indexOf(":"));
								if (sKey.trim().equalsIgnoreCase("PARAM_INDEX")) {
									sValue = sCombination.substring(
											sCombination.indexOf(":") + 1,
											sCombination.length());
									PARAM_INDEX = Integer.parseInt(sValue);
								} else if (sKey.trim().equalsIgnoreCase("TYPE_NAME")) {
									String sDataType = sCombination
											.substring(sCombination
													.indexOf(":") + 1,
													sCombination.length());
									if (sDataType.trim().equalsIgnoreCase("VARCHAR2")) {
										// VARCHAR2 inputs use the caller's value at PARAM_INDEX -
										// 1 when the vector is long enough, and a fixed string
										// otherwise.
										call.setString(PARAM_INDEX, PARAM_INDEX <= vtParamValues.size() ? (String) vtParamValues.get(PARAM_INDEX - 1) : "80000004");
										
									} else if (sDataType.trim().equalsIgnoreCase("NUMBER")) {
										// Other input types get fixed values whatever the caller
										// supplied.
										call.setString(PARAM_INDEX,  "0");
									
									} else if (sDataType.trim().equalsIgnoreCase("DATE")) {
										call.setString(PARAM_INDEX, "01-JAN-2006");
									
									} else if (sDataType.trim().equalsIgnoreCase("VARRAY")) {
										
										try {
											String[] stringArray = {"Anna", "bruno"};
											ArrayDescriptor descriptor = ArrayDescriptor.createDescriptor("NUM_ARRAY", conQuery);
											ARRAY assignArr = new ARRAY(descriptor, conQuery, stringArray);
										} catch (SQLException e) {
										}
										
										
										call.setString(PARAM_INDEX, "80000004");
										
								     }
									else if (sDataType.trim().equalsIgnoreCase("PL/SQL TABLE")) {
										call.setString(PARAM_INDEX, "80000001,80000004");
										
									} else if (sDataType.trim().equalsIgnoreCase("PL/SQL RECORD")) {
										call.setString(PARAM_INDEX, "80000001,80000004");
										
									} else if (sDataType.trim().equalsIgnoreCase("BINARY_INTEGER")) {
										call.setString(PARAM_INDEX, "0");
									} else if (sDataType.trim().equalsIgnoreCase("REF CURSOR")) {
										// A REF CURSOR input is bound as a typed null using the
										// driver's cursor type.
										call.setNull(PARAM_INDEX,
												OracleTypes.CURSOR);
									}
								}
							}
							else if (iCOLUMN_TYPE == 2) {
								sCombination = (String) token.nextElement();
								sKey = sCombination.substring(0, sCombination
										.indexOf(":"));
								if (sKey.trim().equalsIgnoreCase("PARAM_INDEX")) {
									sValue = sCombination.substring(
											sCombination.indexOf(":") + 1,
											sCombination.length());
									PARAM_INDEX = Integer.parseInt(sValue);
								} else if (sKey.trim().equalsIgnoreCase("TYPE_NAME")) {
									String sDataType = sCombination
											.substring(sCombination
													.indexOf(":") + 1,
													sCombination.length());
									// IN/OUT parameters need both a bound value and a registered
									// output type before execute.
									if (sDataType.trim().equalsIgnoreCase("VARCHAR2")) {
										call.setString(PARAM_INDEX,"80000004");
										    call.registerOutParameter(
												PARAM_INDEX, Types.VARCHAR);
										
									} else if (sDataType.trim().equalsIgnoreCase("NUMBER")) {
										call.setFloat(PARAM_INDEX, 0);
										call.registerOutParameter(PARAM_INDEX,
												Types.FLOAT);
									} else if (sDataType.trim().equalsIgnoreCase("DATE")) {
										call.setString(PARAM_INDEX, "01-JAN-2006");
										call.registerOutParameter(PARAM_INDEX,
												Types.DATE);
									} else if (sDataType.trim().equalsIgnoreCase("VARRAY")) {
										call.setString(PARAM_INDEX, "80000004");
										call.registerOutParameter(PARAM_INDEX,
												Types.FLOAT);
									} else if (sDataType.trim().equalsIgnoreCase("PL/SQL TABLE")) {
										call.setString(PARAM_INDEX,"80000001,80000004");
										call.registerOutParameter(PARAM_INDEX,
												Types.FLOAT);
									} else if (sDataType.trim().equalsIgnoreCase("PL/SQL RECORD")) {
										call.setString(PARAM_INDEX,"80000001,80000004");
										call.registerOutParameter(PARAM_INDEX,
												Types.FLOAT);
									} else if (sDataType.trim().equalsIgnoreCase("BINARY_INTEGER")) {
										call.setInt(PARAM_INDEX, 0);
										call.registerOutParameter(PARAM_INDEX,
												Types.FLOAT);
									} else if (sDataType.trim().equalsIgnoreCase("REF CURSOR")) {
										call.setNull(PARAM_INDEX,
												OracleTypes.CURSOR);
										call.registerOutParameter(
												PARAM_INDEX,
												OracleTypes.CURSOR);
									}

									// sValue still holds the PARAM_INDEX text read from the
									// previous token, so this records entries such as "2:REF
									// CURSOR" for reading after execution.
									String sOUTParam = "";
									sOUTParam = sValue.trim() + ":"
											+ sDataType.trim();
									vtOUTParams.addElement(sOUTParam);
								}
							}
							else if (iCOLUMN_TYPE == 3) {
								
							} else if (iCOLUMN_TYPE == 4) {
								sCombination = (String) token.nextElement();
								sKey = sCombination.substring(0, sCombination
										.indexOf(":"));
								if (sKey.trim().equalsIgnoreCase("PARAM_INDEX")) {
									sValue = sCombination.substring(
											sCombination.indexOf(":") + 1,
											sCombination.length());
									PARAM_INDEX = Integer.parseInt(sValue);
								} else if (sKey.trim().equalsIgnoreCase("TYPE_NAME")) {
									String sDataType = sCombination
											.substring(sCombination
													.indexOf(":") + 1,
													sCombination.length());
									// Pure OUT parameters are only registered; no value is bound.
									if (sDataType.trim().equalsIgnoreCase("VARCHAR2")) {
										call.registerOutParameter(PARAM_INDEX,
												Types.VARCHAR);
									} else if (sDataType.trim().equalsIgnoreCase("NUMBER")) {
										call.registerOutParameter(PARAM_INDEX,
												Types.FLOAT);
									} else if (sDataType.trim().equalsIgnoreCase("CURSOR")) {
										call.registerOutParameter(PARAM_INDEX,
												OracleTypes.CURSOR);
									} else if (sDataType.trim().equalsIgnoreCase("REF CURSOR")) {
										call.registerOutParameter(PARAM_INDEX,
												OracleTypes.CURSOR);
									} else if (sDataType.trim().equalsIgnoreCase("DATE")) {

										call.registerOutParameter(PARAM_INDEX,
												Types.DATE);
									} else if (sDataType.trim().equalsIgnoreCase("PL/SQL RECORD")) {

										call.registerOutParameter(PARAM_INDEX,
												OracleTypes.CURSOR);
									}

									String sOUTParam = "";
									sOUTParam = sValue.trim() + ":"
											+ sDataType.trim();
									vtOUTParams.addElement(sOUTParam);
								}
							}
							else if (iCOLUMN_TYPE == 5) {
								sCombination = (String) token.nextElement();
								sKey = sCombination.substring(0, sCombination
										.indexOf(":"));
								if (sKey.trim().equalsIgnoreCase("PARAM_INDEX")) {
									sValue = sCombination.substring(
											sCombination.indexOf(":") + 1,
											sCombination.length());
									PARAM_INDEX = Integer.parseInt(sValue);
								} else if (sKey.trim().equalsIgnoreCase("TYPE_NAME")) {
									String sDataType = sCombination
											.substring(sCombination
													.indexOf(":") + 1,
													sCombination.length());
									if (sDataType.trim().equalsIgnoreCase("REF CURSOR")) {
										call.registerOutParameter(PARAM_INDEX,
												OracleTypes.CURSOR);
										String sOUTParam = "";
										sOUTParam = sValue.trim() + ":"
												+ sDataType.trim();
										vtOUTParams.addElement(sOUTParam);
									}
								}
							}

						}
					}

					// Runs only after every parameter has been bound or registered.
					call.execute();
					
					// Each recorded output is split back into index and type; only REF CURSOR
					// outputs are read, and the last one replaces rs.
					for (int i = 0; i < vtOUTParams.size(); i++) {
						int iPARAM_INDEX = 0;
						String sPARAM_INDEX = "";
						String sDATA_TYPE = "";
						String sElement = (String) vtOUTParams.elementAt(i);
						StringTokenizer token = new StringTokenizer(sElement,
								":");
						sPARAM_INDEX = (String) token.nextElement();
						iPARAM_INDEX = Integer.parseInt(sPARAM_INDEX);

						sDATA_TYPE = (String) token.nextElement();
						if (sDATA_TYPE.trim().equalsIgnoreCase("REF CURSOR")) {
							rs = (ResultSet) call.getObject(iPARAM_INDEX);
						}

					}
					ResultSetMetaData rsMetaData = null;
					int numberOfColumns = 0;
					rsMetaData = rs.getMetaData();
					numberOfColumns = rsMetaData.getColumnCount();
					ArrayList arColumnName = new ArrayList();
					// Type codes: numeric kinds give "N", VARCHAR and CHAR give "T", date and time
					// kinds give "D", and anything else keeps "NUMERIC". A DECIMAL column labelled
					// "amt" adds "AMT" and then "N".
					for (int nj = 1; nj <= numberOfColumns; nj++) {
						String columnName = rsMetaData.getColumnLabel(nj);
						int colType = rsMetaData.getColumnType(nj);
						String type = "NUMERIC";
						if (colType == Types.NUMERIC || colType == Types.FLOAT
								|| colType == Types.INTEGER
								|| colType == Types.DECIMAL
								|| colType == Types.REAL) {
							type = "N";
						} else if (colType == Types.VARCHAR
								|| colType == Types.CHAR) {
							type = "T";
						} else if (colType == Types.DATE
								|| colType == Types.TIME
								|| colType == Types.TIMESTAMP) {
							type = "D";
						}
						arColumnName.add(columnName.trim().toUpperCase());
						arColumnName.add(type);
					}
					arOutColumns = arColumnName;
					System.out.println("arOutColumns: "+arOutColumns);
				} else {
					// Outside Oracle, values are bound in order as strings to positions 1..n; with
					// an empty vector nothing is bound.
					for (int i = 0; i < vtParamValues.size(); i++) {
						call.setString(i + 1, vtParamValues.elementAt(i)
								.toString());
					}
					rs = call.executeQuery();
					ResultSetMetaData rsMetaData = null;
					int numberOfColumns = 0;
					rsMetaData = rs.getMetaData();
					numberOfColumns = rsMetaData.getColumnCount();
					ArrayList arColumnName = new ArrayList();
					for (int nj = 1; nj <= numberOfColumns; nj++) {
						String columnName = rsMetaData.getColumnLabel(nj);
						int colType = rsMetaData.getColumnType(nj);
						String type = "NUMERIC";
						if (colType == Types.NUMERIC || colType == Types.FLOAT
								|| colType == Types.INTEGER
								|| colType == Types.DECIMAL
								|| colType == Types.REAL) {
							type = "N";
						} else if (colType == Types.VARCHAR
								|| colType == Types.CHAR) {
							type = "T";
						} else if (colType == Types.DATE
								|| colType == Types.TIME
								|| colType == Types.TIMESTAMP) {
							type = "D";
						}
						arColumnName.add(columnName.trim().toUpperCase());
						arColumnName.add(type);
					}
					arOutColumns = arColumnName;

				}
			} else {

				System.out.println("******Nothing for output******");
			}
		} catch (Exception e) {
			System.out.println("com.ZalleLio.QueryFormatter.checkSP(): " + e);
		} finally {
			// rs and call are closed and conQuery is released here, so checkSP leaves nothing
			// open. A failure while closing is ignored.
			try {
				if (rs != null) {
					rs.close();
				}
				if (call != null) {
					call.close();
				}
			} catch (SQLException e) {
			}
			userCon.releaseConnection(conQuery);
		}
		System.out.println("com.ZalleLio.QueryFormatter.checkSP():arOutColumns:: "+arOutColumns);
		return arOutColumns;
	}

	/**
	 * Loads the parameter descriptors of a stored procedure from JDBC procedure-column metadata.
	 * It connects either from databaseInfo or, if that is empty, by looking up DbFlag; with both
	 * empty it uses the existing conQuery. Each descriptor is
	 * "COLUMN_TYPE:t;PARAM_INDEX:i;TYPE_NAME:n". The metadata result set is kept in the shared rs
	 * field.
	 */
	public Vector getSPParams(String DbFlag, String databaseInfo, String sQuery) {
		System.out.println("getSPParams:spNAME::  " + sQuery);
		String sSPQuery = "";

		try {
			
			if(databaseInfo.length()!=0)
			{
				// The seven fields follow the RT_DATABASEINFO_M column order: database, user,
				// password, server, type, DSN, port. split drops trailing empty fields, so
				// "A;B;C;D;E;;" yields five entries and the read of index 5 throws, which ends the
				// call with the previous list.
				String[] arDbInfo = databaseInfo.split(";");
				 DataBaseType = arDbInfo[4];
				 serverName = arDbInfo[3];
				 dBName = arDbInfo[0];
				 userName = arDbInfo[1];
				 Password = arDbInfo[2];
				 Dsn = arDbInfo[5];
				 PortNo = arDbInfo[6];
				
				
				this.makeConnectionForQuery(DataBaseType, serverName, dBName, userName,
						Password, Dsn, PortNo);
			}
			else  if(DbFlag.length()!=0)
			{
			getDatabaseConnection(DbFlag);
			}
			DatabaseMetaData dbMetaData = conQuery.getMetaData();
			String sCatalog = null;
			String sSPName = sQuery;
			// A qualified name is split at the first dot. On Oracle the part before it is passed
			// as the catalog argument and the rest as the procedure name.
			if (sQuery.contains(".")) {
				sCatalog = sQuery.substring(0, sQuery.indexOf("."));
				sSPName = sQuery.substring(sQuery.indexOf(".") + 1);
				
				System.out.println("Checking Stored Procedure:sSPName::  "+ sSPName);
			}

			System.out.println("schema::"+"userName :: "+userName);
			// On Oracle the schema is the upper-cased login user and the names are upper-cased.
			// Otherwise it uses dBName as catalog, "dbo" as schema and the unsplit name.
			if (DataBaseType.trim().equalsIgnoreCase("ORACLE")) {
				if(sCatalog == null)
				{
					System.out.println("Checking Stored Procedure:sCatalog::  "+ sCatalog);
					this.rs = dbMetaData.getProcedureColumns(null, userName.toUpperCase(),sSPName.toUpperCase(), "%");
				}
				else
				{
					System.out.println("Checking Stored Procedure:sCatalog::  "+ sCatalog);
					this.rs = dbMetaData.getProcedureColumns(sCatalog.toUpperCase(), userName.toUpperCase(),sSPName.toUpperCase(), "%");
				}
				
			} else {
				System.out.println("dBName:  " + dBName);
				this.rs = dbMetaData.getProcedureColumns(dBName, "dbo", sQuery,
						"%");
			}
			Vector vtParamList = new Vector();
			String sParams = "";
			int PARAM_INDEX = 1;
			while (rs.next()) {
				// getRow gives the 1-based position of this metadata row, counting rows that the
				// filter below leaves out.
				PARAM_INDEX = rs.getRow();
				// Columns 5 and 7 of getProcedureColumns are COLUMN_TYPE and TYPE_NAME. A first IN
				// VARCHAR2 row gives "COLUMN_TYPE:1;PARAM_INDEX:1;TYPE_NAME:VARCHAR2".
				sParams = "COLUMN_TYPE:" + rs.getString(5) + ";PARAM_INDEX:"
						+ PARAM_INDEX + ";TYPE_NAME:" + rs.getString(7);
				System.out.println("PARAM_INDEX:: " + PARAM_INDEX);
				System.out.println("4:COLUMN_NAME:String:: " + rs.getString(4));
				System.out.println("5-COLUMN_TYPE:Short::" 
								+ "0-unknown:1-IN:2-IN/OUT:4-OUT:5-Return:3-RESULTSET:: "
								+ rs.getShort(5));
				System.out.println("7:TYPE_NAME:String:SQL type name:" 
						+ "NUMBER::VARCHAR2::PL/SQL BOOLEAN::DATE::BINARY_INTEGER::"
						+ "OBJECT;;UNDEFINED::CHAR::PL/SQL RECORD::VARRAY::REF CURSOR>> "+ rs.getString(7));
				System.out.println("sParams:: " + sParams);
				// Result-set columns and return values are not call parameters
				if (rs.getShort(5) != 3 && rs.getShort(5) != 5) {
					vtParamList.addElement(sParams);
				}
			}
			// The field is replaced only after the whole metadata loop succeeds.
			this.vtParamList = vtParamList;
			System.out.println("this.vtParamList: "+this.vtParamList);
		} catch (Exception e) {
			System.out.println("com.ZalleLio.QueryFormatter.getSPParams(): "+e);
		
		}
		
		return this.vtParamList;
	}

	/**
	 * Executes a stored procedure with caller-supplied values and returns its result set. On
	 * Oracle every IN and IN/OUT value comes from vtParamValues at PARAM_INDEX - 1, so the vector
	 * must cover each such index or the call ends with null. The returned rs, the statement and
	 * conQuery are left open for reading. Any exception gives null.
	 */
	public ResultSet executeSP(String DbFlag, String databaseInfo, String sQuery,
			Vector vtParamValues) {
		String sSPQuery = "";
		Vector vtParams = new Vector();
		Vector vtOUTParams = new Vector();
		vtParams = this.getSPParams(DbFlag, databaseInfo, sQuery);
		System.out.println("vtParamValues::  "+vtParamValues);
		try {
			// Builds the same call text as checkSP, one ? per descriptor.
			sSPQuery = sQuery.concat("(?");
			for (int j = 1; j < vtParams.size(); j++) {
				sSPQuery = sSPQuery.concat(",?");
			}
			sSPQuery = sSPQuery.concat(")");
			sSPQuery = "{ call " + sSPQuery + " }";

			System.out.println("sSPQuery :: " + sSPQuery);
			if (vtParams.size() != 0) {

				call = conQuery.prepareCall(sSPQuery);

				if (DataBaseType.trim().equalsIgnoreCase("ORACLE")) {
					for (int iInput = 0; iInput < vtParams.size(); iInput++) {
						String sElement = (String) vtParams.elementAt(iInput);
						StringTokenizer token = new StringTokenizer(sElement,
								";");
						int PARAM_INDEX = 0;
						int iCOLUMN_TYPE = 0;
						String sCombination = "";
						sCombination = (String) token.nextElement();
						String sKey = "";
						String sValue = "";
						sValue = sCombination.substring(sCombination
								.indexOf(":") + 1, sCombination.length());
						iCOLUMN_TYPE = Integer.parseInt(sValue);
						while (token.hasMoreElements()) {
							if (iCOLUMN_TYPE == 0) {
								

							}

							else if (iCOLUMN_TYPE == 1)
							{
								sCombination = (String) token.nextElement();

								sKey = sCombination.substring(0, sCombination
										.indexOf(":"));
								if (sKey.trim().equalsIgnoreCase("PARAM_INDEX")) {
									sValue = sCombination.substring(
											sCombination.indexOf(":") + 1,
											sCombination.length());
									PARAM_INDEX = Integer.parseInt(sValue);

								} else if (sKey.trim().equalsIgnoreCase("TYPE_NAME")) {
									String sDataType = sCombination
											.substring(sCombination
													.indexOf(":") + 1,
													sCombination.length());
									// Every input type except REF CURSOR is bound as a string,
									// leaving the conversion to the driver.
									if (sDataType.trim().equalsIgnoreCase("VARCHAR2")) {
										String sVal = (String) vtParamValues
												.elementAt(PARAM_INDEX - 1);
										call.setString(PARAM_INDEX, sVal);
									} else if (sDataType.trim().equalsIgnoreCase("NUMBER")) {
										String sVal = (String) vtParamValues
												.elementAt(PARAM_INDEX - 1);
										
										call.setString(PARAM_INDEX, sVal);
									} else if (sDataType.trim().equalsIgnoreCase("DATE")) {
										String sVal = (String) vtParamValues
												.elementAt(PARAM_INDEX - 1);
										call.setString(PARAM_INDEX, sVal);
									} else if (sDataType.trim().equalsIgnoreCase("VARRAY")) {
										String sVal = (String) vtParamValues
												.elementAt(PARAM_INDEX - 1);
										call.setString(PARAM_INDEX, sVal);
									} else if (sDataType.trim().equalsIgnoreCase("PL/SQL TABLE")) {
										String sVal = (String) vtParamValues
												.elementAt(PARAM_INDEX - 1);
										call.setString(PARAM_INDEX, sVal);
									} else if (sDataType.trim().equalsIgnoreCase("PL/SQL RECORD")) {
										String sVal = (String) vtParamValues
												.elementAt(PARAM_INDEX - 1);
										call.setString(PARAM_INDEX, sVal);
									} else if (sDataType.trim().equalsIgnoreCase("BINARY_INTEGER")) {
										String sVal = (String) vtParamValues
												.elementAt(PARAM_INDEX - 1);
										call.setString(PARAM_INDEX, sVal);
									} else if (sDataType.trim().equalsIgnoreCase("REF CURSOR")) {
										call.setNull(PARAM_INDEX,
												OracleTypes.CURSOR);
									}
								}
							}

							else if (iCOLUMN_TYPE == 2) {
								sCombination = (String) token.nextElement();
								sKey = sCombination.substring(0, sCombination
										.indexOf(":"));
								if (sKey.trim().equalsIgnoreCase("PARAM_INDEX")) {
									sValue = sCombination.substring(
											sCombination.indexOf(":") + 1,
											sCombination.length());
									PARAM_INDEX = Integer.parseInt(sValue);
								} else if (sKey.trim().equalsIgnoreCase("TYPE_NAME")) {
									String sDataType = sCombination
											.substring(sCombination
													.indexOf(":") + 1,
													sCombination.length());
									if (sDataType.trim().equalsIgnoreCase("VARCHAR2")) {
										String sVal = (String) vtParamValues
												.elementAt(PARAM_INDEX - 1);
										call.setString(PARAM_INDEX, sVal);
										call.registerOutParameter(
												PARAM_INDEX, Types.VARCHAR);
									} else if (sDataType.trim().equalsIgnoreCase("NUMBER")) {
										String sVal = (String) vtParamValues.elementAt(PARAM_INDEX - 1);
										call.setString(PARAM_INDEX, sVal);
										call.registerOutParameter(
												PARAM_INDEX, Types.FLOAT);
									} else if (sDataType.trim().equalsIgnoreCase("DATE")) {
										String sVal = (String) vtParamValues
												.elementAt(PARAM_INDEX - 1);
										call.setString(PARAM_INDEX, sVal);
										call.registerOutParameter(
												PARAM_INDEX, Types.DATE);
									} else if (sDataType.trim().equalsIgnoreCase("VARRAY")) {
										String sVal = (String) vtParamValues
												.elementAt(PARAM_INDEX - 1);
										call.setString(PARAM_INDEX, sVal);
										call
												.registerOutParameter(
														PARAM_INDEX,
														Types.FLOAT);
									} else if (sDataType.trim().equalsIgnoreCase("PL/SQL TABLE")) {
										String sVal = (String) vtParamValues
												.elementAt(PARAM_INDEX - 1);
										call.setString(PARAM_INDEX, sVal);
										call
												.registerOutParameter(
														PARAM_INDEX,
														Types.FLOAT);
									} else if (sDataType.trim().equalsIgnoreCase("PL/SQL RECORD")) {
										String sVal = (String) vtParamValues
												.elementAt(PARAM_INDEX - 1);
										call.setString(PARAM_INDEX, sVal);
										call
												.registerOutParameter(
														PARAM_INDEX,
														Types.FLOAT);
									} else if (sDataType.trim().equalsIgnoreCase("BINARY_INTEGER")) {
										String sVal = (String) vtParamValues
												.elementAt(PARAM_INDEX - 1);
										call.setString(PARAM_INDEX, sVal);
										call
												.registerOutParameter(
														PARAM_INDEX,
														Types.FLOAT);
									} else if (sDataType.trim().equalsIgnoreCase("REF CURSOR")) {
										call.setNull(PARAM_INDEX,
												OracleTypes.CURSOR);
										call.registerOutParameter(
												PARAM_INDEX,
												OracleTypes.CURSOR);
									}

									// Records "index:type" for every IN/OUT parameter so REF
									// CURSOR outputs can be found after execution.
									String sOUTParam = "";
									sOUTParam = sValue.trim() + ":"
											+ sDataType.trim();
									vtOUTParams.addElement(sOUTParam);
								}
							}

							else if (iCOLUMN_TYPE == 3) {
								
							} else if (iCOLUMN_TYPE == 4) {
								sCombination = (String) token.nextElement();
								sKey = sCombination.substring(0, sCombination
										.indexOf(":"));
								if (sKey.trim().equalsIgnoreCase("PARAM_INDEX")) {
									sValue = sCombination.substring(
											sCombination.indexOf(":") + 1,
											sCombination.length());
									PARAM_INDEX = Integer.parseInt(sValue);
								} else if (sKey.trim().equalsIgnoreCase("TYPE_NAME")) {
									String sDataType = sCombination
											.substring(sCombination
													.indexOf(":") + 1,
													sCombination.length());
									if (sDataType.trim().equalsIgnoreCase("VARCHAR2")) {
										call.registerOutParameter(PARAM_INDEX,
												Types.VARCHAR);
									} else if (sDataType.trim().equalsIgnoreCase("NUMBER")) {
										call.registerOutParameter(PARAM_INDEX,
												Types.FLOAT);
									} else if (sDataType.trim().equalsIgnoreCase("CURSOR")) {
										call.registerOutParameter(PARAM_INDEX,
												OracleTypes.CURSOR);
									} else if (sDataType.trim().equalsIgnoreCase("REF CURSOR")) {
										call.registerOutParameter(PARAM_INDEX,
												OracleTypes.CURSOR);
									} else if (sDataType.trim().equalsIgnoreCase("DATE")) {
										call.registerOutParameter(PARAM_INDEX,
												Types.DATE);
									} else if (sDataType.trim().equalsIgnoreCase("PL/SQL RECORD")) {
										call.registerOutParameter(PARAM_INDEX,
												OracleTypes.CURSOR);
									}

									String sOUTParam = "";
									sOUTParam = sValue.trim() + ":"
											+ sDataType.trim();
									vtOUTParams.addElement(sOUTParam);
								}

							}

						}
					}
					// Runs only after every descriptor has been bound or registered.
					call.execute();
					
					System.out.println("vtOUTParams.size()::  "+vtOUTParams);
					for (int i = 0; i < vtOUTParams.size(); i++) {
						int iPARAM_INDEX = 0;
						String sPARAM_INDEX = "";
						String sDATA_TYPE = "";
						String sElement = (String) vtOUTParams.elementAt(i);
						StringTokenizer token = new StringTokenizer(sElement,
								":");
						sPARAM_INDEX = (String) token.nextElement();
						iPARAM_INDEX = Integer.parseInt(sPARAM_INDEX);

						sDATA_TYPE = (String) token.nextElement();
						// Only REF CURSOR outputs are fetched; with several, the last one becomes
						// the returned rs.
						if (sDATA_TYPE.trim().equalsIgnoreCase("REF CURSOR")) {
							rs = (ResultSet) call.getObject(iPARAM_INDEX);
							System.out.println("returning resultset rs");
						}

					}
				}

				else {
					// Outside Oracle, values are bound in order to positions 1..n as strings, and
					// the procedure must return a result set directly.
					for (int i = 0; i < vtParamValues.size(); i++) {
						call.setString(i + 1, vtParamValues.elementAt(i)
								.toString());
					}
					rs = call.executeQuery();
				}

			} else {

				System.out.println("******Nothing for output******");
			}
		} catch (Exception e) {
			System.out.println("com.ZalleLio.QueryFormatter.executeSP(): "+e);
			// A failure returns null rather than a stale result set from an earlier call.
			rs = null;
			
		}
		return rs;
	}

/**
 * Looks up one fixed DATABASEID, opens its connection and discards the result.
 */
public static void main(String[] args) {
		
		QueryFormatter qf = new QueryFormatter();
		qf.getDatabaseConnection("20");
		
		
	}


}
