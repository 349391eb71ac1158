/*
 * Data access for users in RT_USERS_M. It lists users with optional prefix searches and a checked
 * sort column, fetches one user, updates one, adds a user whose ID comes from RT_SEQUENCE_M, and
 * deletes users in bulk. Each public method takes a connection from cConnection, works through
 * prepared statements, and releases the connection in finally. Results come back as flat Vectors
 * with a fixed number of values per row. con, rs, sQuery, Flag and vtUserDetails are instance
 * fields, so calls on one instance overwrite one another's state.
 */
package com.ZalleLio;

import com.ZalleLio.util.DateHelper;
import com.ZalleLio.util.KautLogger;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

public class UserDAO {
           private int LoginId;
           private String FirstNameEng;
           private String LastNameEng;
           private String RoleCode ;
           private String RegDate ;
           String dupTemp = null;
           String dupMst = null;
           String Sort = null,vectValue = null;
           int Flag = 0;
           int RptPar1;
           String Name0,Name1,Role,Reg;
		   int vectInt=0;

	cConnection userCon = new cConnection();
	Connection con=null;
	CallableStatement call = null;
    Statement stat = null;
	ResultSet rs = null;
	String sQuery = "",sLoginQuery="";
	String sErrorMessage = "Valid";
	int iFlag=0,i_Id=0,AU_RE=0;
	Object[] Id1;
	Vector vtUserDetails = new Vector();
	Common comm = new Common();
	Locale currentLocale=Locale.getDefault();
	/**
	 * The bundle is looked up at construction. If no "report" bundle exists for the default
	 * locale, a MissingResourceException is thrown and the object cannot be created.
	 */
	ResourceBundle messages = ResourceBundle.getBundle("report",currentLocale);
	DateClass1 dObj = new DateClass1();
	KautLogger logger = new KautLogger(this);
	
	private void makeConnection() {
	  
		con=userCon.getReportToolConnection();
	  
	}
	
	private void releaseConnection(){
		userCon.releaseConnection(con);
	}
	
	/**
	 * Ignores null and close errors so that the finally blocks always go on to release the
	 * connection.
	 */
	private static void closeQuietly(Statement s){
		if(s==null) return;
		try{
			s.close();
		}catch(SQLException e){
		}
	}
	
	/**
	 * Accepts only "column" or "column asc|desc". The column is matched case-insensitively against
	 * the list and returned in the list's spelling, and anything else falls back to LoginId. For
	 * example, "firstnameeng DESC" gives "FirstNameEng DESC". "RegDate; x" splits to ["RegDate;",
	 * "x"], finds no match, and gives LoginId.
	 */
	private static String orderBy(String sort, String[] columns){
		String[] parts = sort.trim().split("\\s+");
		if(parts.length<=2){
			for(int i=0;i<columns.length;i++){
				if(columns[i].equalsIgnoreCase(parts[0])){
					if(parts.length==1) return columns[i];
					if(parts[1].equalsIgnoreCase("asc") || parts[1].equalsIgnoreCase("desc")) return columns[i]+" "+parts[1];
				}
			}
		}
		return "LoginId";
	}
	
	/**
	 * Sort must not be null, since it is trimmed first. A Sort of "null" or blank becomes LoginId,
	 * but the raw value is what is stored in this.Sort. Language "01" joins rt_role_m to show the
	 * role name; other languages show the raw RoleCode.
	 */
	public Vector loadUser(String sLangauge,String searchId,String searchName,String Sort) throws SQLException {

		this.Sort=Sort;
		if(Sort.trim().equals("null") || Sort.trim().equals("")){
			Sort="LoginId";

		}
		try{
			// A connection failure is rethrown as SQLException, so callers handle a single
			// exception type.
			makeConnection();
			
		}catch(Exception e){
				
			logger.error("Exception Thrown :loadUser:",e);
			throw new SQLException(e.toString(), e);
			
			}	
		// search values bound as parameters, in placeholder order
		ArrayList params = new ArrayList();
			
		if(sLangauge.trim().equals("01")){
			sQuery="select LoginId,FirstNameEng,LastNameEng,RoleName_0 ,RegDate,UserId from RT_USERS_M um, rt_role_m rm where rm.roleCode=um.roleCode";
			if(searchId!=null && !searchId.trim().equals("null") && !searchId.trim().equals("")) {
					Flag=1;
				   sQuery+=" and LoginId like ? ";
				   // The trailing % makes this a prefix match, so a searchId of "A" is bound as
				   // "A%".
				   params.add(searchId+"%");
				}
			if(searchName!=null && !searchName.trim().equals("null") && !searchName.trim().equals("")){
					if(Flag==1){
						Flag=2;
						sQuery+=" and FirstNameEng like ? ";
					} 		
					else{
						sQuery+=" and FirstNameEng like ? ";
					} 
					params.add(searchName+"%");
				}

			sQuery+=" order by "+orderBy(Sort,new String[]{"LoginId","FirstNameEng","LastNameEng","RoleName_0","RegDate","UserId"});
			
		} else {
			sQuery="select LoginId,FirstNameEng,LastNameEng,RoleCode,RegDate,UserId from RT_USERS_M where 1=1";
			if(searchId!=null && !searchId.trim().equals("null") && !searchId.trim().equals("")) {
				Flag=1;
				sQuery+=" and LoginId like ? ";
				params.add(searchId+"%");
			}
			if(searchName!=null && !searchName.trim().equals("null") && !searchName.trim().equals("")){
		  			if(Flag==1){
						Flag=2;
						sQuery+=" and FirstNameEng like ? ";
					} 		
					else{
						sQuery+=" and FirstNameEng like ? ";
					} 
					params.add(searchName+"%");
				}
			// In this branch UserId is selected but is not in the sort list, so sorting by it
			// falls back to LoginId.
			sQuery+=" order by "+orderBy(Sort,new String[]{"LoginId","FirstNameEng","LastNameEng","RoleCode","RegDate"});
		
	}

		PreparedStatement prepStmt = null;
		vtUserDetails = new Vector();
		try{
		prepStmt = con.prepareStatement(sQuery,ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
		for(int i=0;i<params.size();i++){
			prepStmt.setString(i+1,(String)params.get(i));
		}
		rs = prepStmt.executeQuery();
		while(rs.next()){	
			// Six values are stored per row: login ID, first name, last name, role, date, and
			// UserId.
			vtUserDetails.addElement(rs.getString(1));	
			vtUserDetails.addElement(rs.getString(2));
			vtUserDetails.addElement(rs.getString(3));
			vtUserDetails.addElement(rs.getString(4));
			// RegDate is read as a string only to test it for null or empty. The value itself is
			// then fetched as a Date and formatted with the pattern dd/MMM/yyyy.
			String sDate=rs.getString(5);
			if(sDate!=null && !sDate.equals("")){
				vtUserDetails.addElement(DateHelper.format((Date)rs.getObject(5),"dd/MMM/yyyy"));
			} else {
				vtUserDetails.addElement("No Date");
			}
			vtUserDetails.addElement(rs.getString(6));
		}
		}finally{
		// The statement is closed and the connection released even when the query throws.
		// SQLExceptions still reach the caller.
		if(prepStmt!=null) prepStmt.close();
		releaseConnection();
		}
		return vtUserDetails;	   	
	}
	
	/**
	 * sLogin is parsed as the numeric UserId. Input that is not a number raises
	 * NumberFormatException, which is logged, and an empty vector is returned. Each row adds eight
	 * values, in SELECT order.
	 */
	public Vector getIndUserDetails(String sLogin){
		PreparedStatement prepStmt = null;
		try{
				vtUserDetails = new Vector();
				makeConnection();
				sQuery="select LoginId, FirstNameEng,LastNameEng,FirstNameBil,LastNameBil,RoleCode,BranchId,UserId from RT_USERS_M where UserId=?";
				prepStmt = con.prepareStatement(sQuery);
				prepStmt.setInt(1,Integer.parseInt(sLogin.trim()));

				rs = prepStmt.executeQuery();

				while(rs.next()){		
					vtUserDetails.addElement(rs.getString(1));	
					vtUserDetails.addElement(rs.getString(2));
					vtUserDetails.addElement(rs.getString(3));
					vtUserDetails.addElement(rs.getString(4));	
					vtUserDetails.addElement(rs.getString(5));
					vtUserDetails.addElement(rs.getString(6));	
					vtUserDetails.addElement(rs.getString(7));
					vtUserDetails.addElement(rs.getString(8));
				}
			}catch(Exception e) {
					logger.error("Exception in getIndUserDetails:",e);
					
			}
			finally{
				closeQuietly(prepStmt);
				releaseConnection();
			}
		   	return vtUserDetails;
	   	

	}
	
	/**
	 * Rewrites the row identified by the numeric stxtUserId and sets RegDate to the current system
	 * date. Errors are only logged, so the caller cannot tell whether the update failed.
	 */
	public void UserUpdate(String LoginId,String sBranch,String sFirstName0,String sLastName0,String sFirstName1,String sLastName1,String sRole,String stxtUserId){
				PreparedStatement prepStmt = null;
				try{
						String makerDate = DateHelper.systemDate();
						makeConnection();
						sQuery="update rt_users_m set LoginId=?,FirstNameEng=?,LastNameEng=?,FirstNameBil=?,LastNameBil=?,RoleCode=?,BranchId=?,RegDate=? where UserId=?";
						prepStmt = con.prepareStatement(sQuery);
						prepStmt.setString(1, LoginId);
						prepStmt.setString(2, sFirstName0);
						prepStmt.setString(3, sLastName0);
						prepStmt.setString(4, sFirstName1);
						prepStmt.setString(5, sLastName1);
						prepStmt.setString(6, sRole);
						prepStmt.setString(7, sBranch);
						prepStmt.setString(8, makerDate);
						prepStmt.setInt(9, Integer.parseInt(stxtUserId.trim()));
						prepStmt.execute();
						}catch(Exception e){
								logger.error("Exception in UserUpdate:",e);
							
						}
						finally{
							closeQuietly(prepStmt);
							releaseConnection();
						}
	}
	
	/**
	 * Within one transaction, reads the UserId counter, inserts the user with that ID, then stores
	 * the counter plus one. For example, Seq_ID 42 gives a new user 42 and leaves the counter at
	 * 43. The password comes from the NEW_USER_PASSWORD property, and LoginAllowed is "1". On any
	 * error the transaction is rolled back, auto-commit is restored, and the error is rethrown as
	 * SQLException.
	 */
	public void addNewMaker(String LoginId,String sFirstName0,String sLastNameEng,String sFirstName1,String sLastNameBil,String sRole,String sBranch)  throws SQLException{
		int seq;
		PreparedStatement prepStmt = null;
		String colName = "";
		try {
			
			makeConnection();
			con.setAutoCommit(false);

			sQuery = "select max(Seq_ID) from RT_SEQUENCE_M where Seq_Type='UserId'";
			stat = con.createStatement();
			rs = stat.executeQuery(sQuery);	
			rs.next();
			// max() always returns one row. When no UserId row exists it is SQL NULL, and getInt
			// reads that as 0.
			seq=rs.getInt(1);
			stat.close();
			
			String makerDate = DateHelper.systemDate();
			String insertStatement = "insert into RT_USERS_M(UserId,LoginId,FirstNameEng,LastNameEng,FirstNameBil,LastNameBil,RoleCode,BranchId,Password,LoginAllowed,RegDate) values (?,?, ? , ? , ? , ? , ? ,? ,? ,?,?)";
			prepStmt = con.prepareStatement(insertStatement);
			prepStmt.setInt(1, seq);
			prepStmt.setString(2, LoginId);
			prepStmt.setString(3, sFirstName0);
			prepStmt.setString(4, sLastNameEng);
			prepStmt.setString(5, sFirstName1);
			prepStmt.setString(6, sLastNameBil);
			prepStmt.setString(7, sRole);	
			prepStmt.setString(8, sBranch);		
			prepStmt.setString(9, Config.getInstance().getPropValue("NEW_USER_PASSWORD"));	
			// Parameters 11 and 10 are set out of order, but their positions match the column
			// list: LoginAllowed is 10 and RegDate is 11.
			prepStmt.setString(11,makerDate);	
			prepStmt.setString(10, "1");	
			prepStmt.executeUpdate();
			seq = seq + 1;
			colName = "Id";
			String sQuery = "update rt_sequence_m set Seq_ID="+seq+" where Seq_Type='UserId'";
			stat = con.createStatement();
			stat.execute(sQuery);	
			con.commit();
			con.setAutoCommit(true);
			prepStmt.close();
		}
		catch(Exception e){
			logger.error("Exception in addNewMaker:",e);
			if(con!=null){
				try{
					con.rollback();
					con.setAutoCommit(true);
				}catch(SQLException re){
					logger.error("Exception in addNewMaker rollback:",re);
				}
			}
			throw new SQLException(e.getMessage(), e);

		}
		finally{
			releaseConnection();
		}
	}

	/**
	 * Each element must be an Integer UserId; any other type throws ClassCastException. All
	 * deletes are committed together after the loop. On failure the error is logged and nothing is
	 * thrown.
	 */
	public void UserReportsDelete(ArrayList cntId){
		Object[] cnt_Id1 = cntId.toArray();
		PreparedStatement prepStmt = null;
		String LoginId = null,sFirstName0 = null,sLastNameEng = null;
		String sFirstName1 = null,sLastNameBil = null,sRole = null;
		String sBranch = null;
		try{
			makeConnection();
			con.setAutoCommit(false);
			for(int i=0;i<cnt_Id1.length;i++){
				
				int cntPar = ((Integer)cnt_Id1[i]).intValue();/*UserId*/
				
					String deleteStatement = "delete from  RT_USERS_M  where UserId = ?";
					prepStmt = con.prepareStatement(deleteStatement);
					prepStmt.setInt(1,cntPar);			
					prepStmt.executeUpdate();
					prepStmt.close();

			}
			con.commit();
			con.setAutoCommit(true);
		}
		catch(Exception e){
	
			logger.error("The exception raised due to :UserReportsDelete:",e);
			closeQuietly(prepStmt);

		}
		finally{
			releaseConnection();	
		}
		
	}
	
	/**
	 * The driver lists users whose LoginId starts with "A" in language "01" with the default sort.
	 * It prints the first five of each row's six values.
	 */
	public static void main(String[] args) {
			UserDAO obj = new UserDAO();
			try{
				Vector vt = new Vector();
				vt = obj.loadUser("01","A","","");
				for(int iCtr=0;iCtr<vt.size();iCtr=iCtr+6){
					System.out.println((String)vt.elementAt(iCtr));
					System.out.println((String)vt.elementAt(iCtr+1));
					System.out.println((String)vt.elementAt(iCtr+2));
					System.out.println((String)vt.elementAt(iCtr+3));
					System.out.println((String)vt.elementAt(iCtr+4));
				}
			   
			}catch(Exception e){
				System.out.println("Exception thrown"+e);
			}
	}	   			
} // end of class.
