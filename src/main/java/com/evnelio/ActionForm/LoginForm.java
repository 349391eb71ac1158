/*
 * Struts form bean for user login and user profile data, with one string property per field.
 * validate calls the Validator rules first and then adds one error for a blank login id. Only if
 * the login id is present does it add an error for a blank password; the profile fields are not
 * checked here.
 */
package com.evnelio.ActionForm;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.validator.ValidatorForm;

public class LoginForm extends ValidatorForm
{
	/**
	 * userId and loginId are separate fields, and only loginId and password are checked in
	 * validate.
	 */
	private String	userId 			= null;
	private String	loginId 		= null;
	private String  password 		= null;
	/**
	 * Each name is kept in two forms, with Eng and Bil suffixes, and each form has its own
	 * accessor pair.
	 */
	private String	firstNameEng	= null;
	private String  lastNameEng 	= null;
	private String	firstNameBil 	= null;
	private String  lastNameBil 	= null;
	private String  roleCode 		= null;
	private String  loginAllowed 	= null;
	private String  branchId 		= null;
	private String  regDate 		= null;
	private String  address 		= null;
	private String  city 			= null;
	private String  state 			= null;
	private String  country 		= null;
	private String  postalCode		= null;
	private String  email 			= null;
	private String  phone 			= null;

	
	public void setUserId(String uId)
	{
		userId = uId;
	}
	
	public String getUserId()
	{
		return userId ;
	}
	
	public void setLoginId(String sLoginId)
	{
		loginId = sLoginId;
	}
	
	public String getLoginId()
	{
		return loginId ;
	}	
	
	public void setPassword(String pwd)
	{
		password = pwd;
	}
	
	public String getPassword()
	{
		return password ;
	}	
	
	public void setFirstNameEng(String fName)
	{
		firstNameEng = fName;
	}
	
	public String getFirstNameEng()
	{
		return firstNameEng ;
	}
	
	public void setLastNameEng(String lName)
	{
		lastNameEng = lName;
	}
	
	public String getLastNameEng()
	{
		return lastNameEng ;
	}
		
	public void setFirstNameBil(String fName)
	{
		firstNameBil = fName;
	}
	
	public String getFirstNameBil()
	{
		return firstNameBil ;
	}
	
	public void setLastNameBil(String lName)
	{
		lastNameBil = lName;
	}
	
	public String getLastNameBil()
	{
		return lastNameBil ;
	}
	
	public void setRoleCode(String rCode)
	{
		roleCode = rCode;
	}
	
	public String getRoleCode()
	{
		return roleCode ;
	}

	public void setLoginAllowed(String logAllowed)
	{
		loginAllowed = logAllowed;
	}
	
	public String getLoginAllowed()
	{
		return loginAllowed ;
	}
	
	public void setBranchId(String bId)
	{
		branchId = bId;
	}
	
	public String getBranchId()
	{
		return branchId ;
	}
		
	public void setRegData(String rDate)
	{
		regDate = rDate;
	}
	
	public String getRegDate()
	{
		return regDate ;
	}
	
	public void setAddress(String add)
	{
		address = add;
	}
	
	public String getAddress()
	{
		return address ;
	}		
	
	public void setCity(String city)
	{
		this.city = city;
	}
	
	public String getCity()
	{
		return city ;
	}
	
	public void setState(String state)
	{
		this.state = state;
	}
	
	public String getState()
	{
		return state ;
	}
	
	public void setCountry(String country)
	{
		this.country = country;
	}
	
	public String getCountry()
	{
		return country ;
	}
	
	public void setPostalCode(String pCode)
	{
		postalCode = pCode;
	}
	
	public String getPostalCode()
	{
		return postalCode ;
	}
	
	public void setEmail(String email)
	{
		this.email = email;
	}
	
	public String getEmail()
	{
		return email ;
	}
	
	public void setPhone(String phone)
	{
		this.phone = phone;
	}
	
	public String getPhone()
	{
		return phone ;
	}	
	

	public ActionErrors validate(ActionMapping mapping,
								 HttpServletRequest request)
	{
		System.out.println(loginId) ;
		
		// The Validator's result is kept, and the checks below add to it. A null result is
		// replaced by an empty ActionErrors, so the method never returns null.
		ActionErrors errors = super.validate(mapping, request) ;
		
		if (errors == null)
		{
			errors = new ActionErrors();
		}
		
		// Empty string and null are both treated as missing. A single space is not, since no
		// trimming is done.
		if (getLoginId() == null || getLoginId().equals("")) 
	    {
			errors.add("errors.loginId", new ActionMessage("errors.loginId"));
	    }	
		else if (getPassword() == null || getPassword().equals("")) 
	    {
			// Reached only when the login id is filled, so an empty login id and an empty password
			// together yield the login id error alone.
			errors.add("errors.password", new ActionMessage("errors.password"));
	    }
		
		return errors;
	}
	
}
