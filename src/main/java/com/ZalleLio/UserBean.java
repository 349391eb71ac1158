/*
 * Reads and updates one user's profile row in rt_users_m through string fields and getters and
 * setters. The constructor takes a connection from cConnection, and select and update share that
 * connection. select loads the row for the current login ID into the fields, turning SQL NULLs and
 * a missing row into empty strings. isValid checks the required fields, trims them, and only when
 * all are present calls update to write the fields back, returning messages for display.
 */
package com.ZalleLio;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class UserBean {
	/**
	 * When no connection is available the constructor returns at once, leaving cnn null. A failure
	 * to create stmt is ignored.
	 */
	public UserBean(){
		cConnection eCnn=new cConnection();
		cnn=eCnn.getReportToolConnection();				
		if(cnn == null) {return; }
			try {
				stmt = cnn.createStatement();
			} catch(SQLException sqle) { }
			
	}

	public void select() {
	  try { 	 
		 // Closing the earlier result set keeps repeated select calls from leaving cursors open.
		 if (rstUser != null){
		 	rstUser.close();
		 }
		 // The login ID is bound as a parameter, so setUserID must be called before select.
		 PreparedStatement pstmtUser = cnn.prepareStatement("SELECT * FROM rt_users_m where useriD = ?");
		 pstmtUser.setString(1, loginID);
		 rstUser = pstmtUser.executeQuery();
		 // Only the first matching row is used. Each read is followed by wasNull so that the
		 // getters return "" instead of null. loginID is replaced by the stored value.
		 if(rstUser.next()) {
		 	loginID = rstUser.getString("userID");
		 	if (rstUser.wasNull()) { loginID = ""; }
		 	firstName = rstUser.getString("FirstNameEng");
		 	if (rstUser.wasNull()) { firstName = ""; }
		 	lastName = rstUser.getString("LastNameEng");
		 	if (rstUser.wasNull()) { lastName = ""; }
		 	address = rstUser.getString("address");
		 	if (rstUser.wasNull()) { address = ""; }
		 	city = rstUser.getString("city");
		 	if (rstUser.wasNull()) { city = ""; }
		 	state = rstUser.getString("state");
		 	if (rstUser.wasNull()) { state = ""; }
		 	code = rstUser.getString("postalCode");
		 	if (rstUser.wasNull()) { code = ""; }
		 	country = rstUser.getString("country");
		 	if (rstUser.wasNull()) { country = ""; }
		 	phone = rstUser.getString("phone");
		 	if (rstUser.wasNull()) { phone = ""; }
		 	email = rstUser.getString("Email");
		 	if (rstUser.wasNull()) { email = ""; }
		 	
		 } else {			
			// When no row matches, every field is cleared, loginID included.
			loginID = ""; firstName = ""; lastName = ""; phone = ""; email = ""; address = "";
		 	city = ""; state = ""; code = ""; country = "";
		 }	 	  		  	
		 cnn.close(); // the profile's last use: a save (isValid) runs before it
    	 } catch (SQLException sqle) {}	 
	} //select.

	/**
	 * Builds an UPDATE with ten placeholders, bound in the same order as the SET list with userID
	 * last. It returns the affected row count, which is 0 when no row matches, or -1 on
	 * SQLException. isValid turns -1 into an error message.
	 */
	private int update() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("UPDATE rt_users_m SET ");
		buffer.append("FirstNameEng = ?, ");
		buffer.append("LastNameEng = ?, ");
		buffer.append("address = ?, ");
		buffer.append("city = ?, ");
		buffer.append("state = ?, ");
		buffer.append("country = ?, ");
		buffer.append("postalCode = ?, ");
		buffer.append("phone = ?, ");
		buffer.append("email = ? ");		
		buffer.append("WHERE userID = ?");
		try {		
		PreparedStatement pstmtUpdate = cnn.prepareStatement(buffer.toString());
		pstmtUpdate.setString(1, firstName);
		pstmtUpdate.setString(2, lastName);
		pstmtUpdate.setString(3, address);
		pstmtUpdate.setString(4, city);
		pstmtUpdate.setString(5, state);
		pstmtUpdate.setString(6, country);
		// The code field is stored in the postalCode column.
		pstmtUpdate.setString(7, code);
		pstmtUpdate.setString(8, phone);
		pstmtUpdate.setString(9, email);
		pstmtUpdate.setString(10, loginID);
		return pstmtUpdate.executeUpdate();
		} catch(SQLException sqle) { return (-1); }
	 
	} /* Update.*/
	
	/* Validates the required fields and updates the profile when all are present;
	 * returns the result message or the list of errors. */
	public String[] isValid() {
		// Each passing check trims its field, so update writes the trimmed values. Postal code,
		// phone and email are not checked or trimmed.
		ArrayList buffer = new ArrayList();
		// "Administrator" in any letter case is rejected with the same message as an empty first
		// name.
		if ( firstName != null && firstName.trim().length() != 0 && ( !firstName.equalsIgnoreCase("Administrator"))){
	 		
	 		firstName = firstName.trim();
	 	} else { buffer.add("First Name is required" + " or First Name can't be Administrator"); } 
	 	
		if (lastName != null && lastName.trim().length() != 0) {
	 		
	 		lastName = lastName.trim();
		} else { buffer.add("Last Name is required."); } 
	  
		if (address != null && address.trim().length() != 0) {
	 		
	 		address = address.trim();
	 	} else { buffer.add("Address is required."); }
	 	
	 	if (city != null && city.trim().length() != 0) {
	 		
	 		city = city.trim();
	 	} else { buffer.add("City is required."); }

		if (state != null && state.trim().length() != 0) {
	 		
	 		state = state.trim();
	 	} else { buffer.add("State is required."); }
	 	
	 	if (country != null && country.trim().length() != 0) {
	 		
	 		country = country.trim();
	 	} else { buffer.add("Country is required."); }

	 	buffer.trimToSize();
	 	ArrayList tmpList = new ArrayList();
	 	// For example, when all six fields are present and one row is updated, the result is ["You
	 	// have updated [1] profile."]. When city and country are blank, it is ["Following are the
	 	// errors:", "City is required.", "Country is required."].
	 	if (buffer.size() == 0 ) {
	 		int updated = update();
	 		if (updated < 0) {
	 			tmpList.add("Following are the errors:");
	 			tmpList.add("The profile could not be updated.");
	 		} else {
	 			tmpList.add("You have updated [" + updated + "] profile."); } }
	 	else if(buffer.size() > 0) {
	 		tmpList.add("Following are the errors:") ;
	 		tmpList.addAll(buffer);	 			
	 		
	 	}
	 	
	 tmpList.trimToSize();	
	 return (String[]) tmpList.toArray(new String[0]);	
	} // isValid.
	
	public String getUserID() { return (loginID); } //getUserID
	
	public void setUserID(String id) { loginID = id; } //setUserID.
	
	public String getFirstName() { return (firstName); }
	
	public void setFirstName(String first) { firstName = first; }
	
	public String getLastName() { return (lastName); }			
	
	public void setLastName(String last) { lastName = last; }
	
	public String getPhone() { return (phone); }
	
	public void setPhone(String phone) { this.phone=phone; }
	
	public String getEmail() { return (email); }
	
	public void setEmail(String email) { this.email=email; }
	
	public String getAddress() { return (address); }
	
	public void setAddress(String address) { this.address = address; }
	
	public String getCity() { return (city); }
	
	public void setCity(String city) { this.city = city;}
	
	public String getState() { return (state); }

	public void setState(String state) {this.state = state; }

	public String getPostalCode() { return (code); }

	public void setPostalCode(String code) { this.code = code; }

	public String getCountry() { return (country); }

	public void setCountry(String country) { this.country = country; }

	/**
	 * Every field starts as "", so the getters return empty strings before select has run.
	 */
	private String loginID  = "", firstName = "", lastName  = "" , address="", city = "" , state = "" , code = "", country = "" ;
	private String phone = "", email  = "";
	private Connection cnn;
	private Statement stmt;
	private ResultSet rstUser;

	/**
	 * Driver method
	 */	

	public static void main(String[] arg) {
		 // The driver loads the profile with userID "1" and prints its ID and address.
		 UserBean bean = new UserBean();
		 
		 bean.setUserID("1");
		 bean.select();
		 
		 System.out.println("Address: " + bean.getUserID());
		 System.out.println("Address: " + bean.getAddress());
	} /* End of main.*/
} /* End of Class.*/
