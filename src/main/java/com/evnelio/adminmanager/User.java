/*
 * User account record: identifiers, login name, password and confirmation, email and a
 * NotificationGroup. It also holds role maps for assigned, selected and deleted roles, plus
 * selection strings. File, folder, report and privilege data come from RoleUserCommon. validate
 * adds at most one error of its own, checking the name before the password.
 */
package com.evnelio.adminmanager;

import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public class User extends RoleUserCommon{
	private String userId;
	/**
	 * Exposed as the userName property through setUserName and getUserName.
	 */
	private String loginId;
	private String password;
	private String confirmPassword;
	private String email;
	private NotificationGroup group;
	/**
	 * setUsers replaces this map with the caller's map, which both sides then share.
	 */
	private Map users = new TreeMap();

	private Map roles = new TreeMap();
    /**
     * setSelectedRoles swaps in the caller's map, and after that addSelectedRole and
     * removeSelectedRole write into that map; addSelectedRoles merges into the current map
     * instead.
     */
    private Map selectedRoles = new TreeMap();
    private Map deletedRoles = new TreeMap();

    private String selectRole = null;
    private String selectedRole = null;


	public void setUserId( String uId ){
		userId = uId;
	}

	public String getUserId(){
		return userId;
	}

	public void setUserName( String lId ){
		loginId = lId;
	}

	public String getUserName(){
		return loginId;
	}

	public void addRole(String key, Role rObj){
		roles.put( key, rObj );
	}
	public void addRoles( Map roles ){
		this.roles.putAll( roles );
	}
	public Map getRoles(){
		return roles;
	}
	public Object getRole( String key ){
		return ( Role )roles.get(key);
	}
	public void removeRole( String key ){
		roles.remove( key );
	}

	public void removeRoles(){
		roles.clear();
	}

	public void setPassword( String pwd ){
		password = pwd;
	}

	public String getPassword(){
		return password;
	}

	public void setConfirmPassword( String pwd ){
		confirmPassword = pwd;
	}

	public String getConfirmPassword(){
		return confirmPassword;
	}

	public void setEmail( String email ){
		this.email = email;
	}

	public String getEmail(){
		return email;
	}

	public void setNotificationGroup( NotificationGroup nObject ) {
		group = nObject;
	}

    public NotificationGroup getNotificationGroup() {
        return group;
    }

	public void setUsers( Map users ){
		this.users = users;
	}

	public Map getUsers(){
		return users;
	}

    public void addSelectedRole(String key, Role rObj){
		selectedRoles.put( key, rObj );
	}
	public void addSelectedRoles( Map roles ){
		this.selectedRoles.putAll( roles );
	}

    public void setSelectedRoles( Map m ) {
        selectedRoles = m;
    }

	public Map getSelectedRoles(){
		return selectedRoles;
	}
	public Object getSelectedRole( String key ){
		return ( Role )selectedRoles.get(key);
	}
	public void removeSelectedRole( String key ){
		selectedRoles.remove( key );
	}

	public void removeSelectedRoles(){
		selectedRoles.clear();
	}

	/**
	 * Deleted roles are filled only through these methods; removeRole does not move entries here.
	 */
	public void addDeletedRole(String key, Role rObj){
		deletedRoles.put( key, rObj );
	}
	public void addDeletedRoles( Map roles ){
		this.deletedRoles.putAll( roles );
	}
	public Map getDeletedRoles(){
		return deletedRoles;
	}
	public Object getDeletedRole( String key ){
		return ( Role )deletedRoles.get(key);
	}
	public void removeDeletedRole( String key ){
		deletedRoles.remove( key );
	}
	public void removeDeletedRoles(){
		deletedRoles.clear();
	}

    public void setSelectRole( String sRole ) {
        selectRole = sRole;
    }
    public String getSelectRole() {
        return selectRole;
    }

	public void setSelectedRole( String sRole ){
		selectedRole = sRole;
	}

	public String getSelectedRole(){
        // Prints to standard output on every read.
        System.out.println( "USer.java--->getSelectedRole>"+selectedRole );
		return selectedRole;
	}

	@Override
	public ActionErrors validate( ActionMapping mapping,
								  HttpServletRequest request ){
		// A null result from the superclass becomes an empty ActionErrors, so errors can be added
		// and a non-null value returned.
		ActionErrors errors = super.validate( mapping, request );
        if( errors == null ) {
            errors = new ActionErrors();
        }

		  // The check reads the inherited getName, not getUserName, which returns loginId. Because
		  // of the else-if, an empty name skips the password check: name "" with a null password
		  // yields only errors.username.
		  if( getName().equals( "" ) ){
			  errors.add("errors.username",
						 new ActionMessage("errors.username") );
		  } else if( getPassword() == null || getPassword().equals( "" ) ){
			  // Reached only when the name is non-empty; null and "" passwords both fail, while a
			  // password of spaces passes.
			  errors.add("errors.password",
						 new ActionMessage("errors.password"));
		  }
		  return errors;
	}
}
