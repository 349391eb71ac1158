/*
 * Role in a hierarchy. It links to one parent Role and a sorted map of child Roles, and holds
 * assigned users plus a separate map of deleted users. It also carries selection strings and
 * parent-save flags. File, folder, report and privilege data come from RoleUserCommon. validate
 * adds an error when the role name is an empty string.
 */
package com.evnelio.adminmanager;

import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public class Role extends RoleUserCommon{
	private String roleId = null;
	/**
	 * Stored as Object but set only through setParent(Role), so getParent's cast back to Role
	 * succeeds.
	 */
	private Object parent = null;
	private Map childs = new TreeMap();
	private Map users = new TreeMap();
	private Map deletedUsers = new TreeMap();
    /**
     * setRoles stores the caller's map itself, so later changes on either side are seen by both.
     */
    private Map roles = new TreeMap();
    private String selectParent;
    private String selectedParent;
    private String selectUser;
    private String selectedUser;

    private String removedParent;
    /**
     * Plain flag; setParent and setRemovedParent do not touch it.
     */
    private boolean parentSaved = false;

	private String roleCode;
	public Role(){
	}

    public void setRoleId( String rId ){
        roleId = rId;
    }

    public String getRoleId(){
        return roleId;
    }

    public void setRoleCode( String roleCode ){
        this.roleCode = roleCode;
    }

    public String getRoleCode(){
        return roleCode;
    }

    public void setRoles( Map roles ){
        this.roles = roles;
    }
    public Map getRoles(){
        return roles;
    }

	/**
	 * Sets only this role's parent. The parent's childs map is not updated, so keeping both
	 * directions in step takes a separate addChild call.
	 */
	public void setParent( Role pr ){
		this.parent = pr;
	}

	public Object getParent(){
		return (Role)parent;
	}

	/**
	 * Likewise, this does not set the child's parent.
	 */
	public void addChild(String key, Role rObj){
		childs.put( key, rObj );
	}
	public void addChilds( Map childs ){
		this.childs.putAll( childs );
	}
	public Map getChilds(){
		return childs;
	}
	public Object getChild( String key ){
		return ( Role )childs.get(key);
	}
	public void removeChild( String key ){
		childs.remove( key );
	}

	public void removeChilds(){
		childs.clear();
	}

	public void addUser(String key, User uObj){
		users.put( key, uObj );
	}
	public void addUsers( Map users ){
		this.users.putAll( users );
	}
	public Map getUsers(){
		return users;
	}
	public Object getUser( String key ){
		return ( User )users.get(key);
	}
	/**
	 * Removal does not record the user in deletedUsers; that map is filled only through
	 * addDeletedUser and addDeletedUsers.
	 */
	public void removeUser( String key ){
        users.remove( key );
    }

	public void removeUsers(){
		users.clear();
	}

	public void addDeletedUser(String key, User uObj){
		deletedUsers.put( key, uObj );
	}
	public void addDeletedUsers( Map users ){
		deletedUsers.putAll( users );
    }
	public Map getDeletedUsers(){
		return deletedUsers;
	}
	public Object getDeletedUser( String key ){
		return ( User )deletedUsers.get(key);
	}
	public void removeDeletedUser( String key ){
		deletedUsers.remove( key );
    }
	public void removeDeletedUsers(){
		deletedUsers.clear();
    }


    public void setSelectParent( String cParent ) {
        this.selectParent = cParent;
    }

    public String getSelectParent() {
        return selectParent;
    }

    public void setSelectedParent( String cParent ) {
        this.selectedParent = cParent;
    }

    public String getSelectedParent() {
        return selectedParent;
    }

    public void setRemovedParent( String rParent ) {
        this.removedParent = rParent;
    }

    public String getRemovedParent() {
        return removedParent;
    }

    public void setParentSaved( boolean pSaved ) {
        this.parentSaved = pSaved;
    }

    public boolean getParentSaved() {
        return parentSaved;
    }

    public void setSelectUser( String sUser ) {
        this.selectUser = sUser;
    }
    public String getSelectUser() {
        return selectUser;
    }

    public void setSelectedUser( String sUser ) {
        this.selectedUser = sUser;
    }

    public String getSelectedUser() {
        return selectedUser;
    }

	public void reset( ActionMapping mapping, HttpServletRequest request ){
		;
	}

	@Override
	public ActionErrors validate( ActionMapping mapping,
								  HttpServletRequest request ){
		  // Replaces a null result from the superclass with an empty ActionErrors, so the add
		  // below works and callers always get a non-null object.
		  ActionErrors errors = super.validate( mapping, request );
        if (errors == null) {
            errors = new ActionErrors();
        }

		  // Only an exactly empty name is flagged; a name of " " passes. The same key names both
		  // the property and the message.
		  if( getName().equals( "" ) ){
			  errors.add("errors.rolename",
						 new ActionMessage("errors.rolename") );
		  }
		  return errors;
	}
}
