/*
 * Shared base for files and folders. It keeps the roles and users granted on an entry in
 * string-keyed Hashtables, plus a sharable flag. Each map has add, bulk add, lookup, remove and
 * clear methods. getRoles and getUsers hand back the live map, so a caller's edits change this
 * object.
 */
package com.evnelio.adminmanager;

import com.evnelio.designer.CommonObject;

import java.util.Hashtable;
import java.util.Map;

public class FileFolderCommon extends CommonObject{
	/**
	 * Hashtable rejects null keys and values, so addRole with either one null throws
	 * NullPointerException; a repeated key replaces the earlier Role.
	 */
	private Map roles = new Hashtable();
	private Map users = new Hashtable();
	private boolean sharable = false;
	private boolean deleteOption = false;

	public FileFolderCommon(){
	}

	public void setSharable( boolean value ){
		sharable = value;
	}

	public boolean isSharable(){
		return sharable;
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
	/**
	 * The map is raw, so a non-Role put in through addRoles or getRoles makes this cast throw
	 * ClassCastException.
	 */
	public Object getRole( String key ){
		return ( Role )roles.get(key);
	}
	public void removeRole( String key ){
		roles.remove( key );
	}

	public void removeRoles(){
		roles.clear();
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
	public void removeUser( String key ){
		users.remove( key );
	}

	public void removeUsers(){
		users.clear();
	}
}
