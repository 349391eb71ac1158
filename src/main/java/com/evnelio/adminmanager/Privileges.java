/*
 * Boolean get/set pairs for eight permissions: view, read, secure read, modify, delete, generate,
 * grant and all. Report and RoleUserCommon implement it, each keeping the flags in its own fields,
 * which default to false.
 */
package com.evnelio.adminmanager;

public interface Privileges{
	public void setView( boolean value );
	public boolean getView();

	public void setRead( boolean value );
	public boolean getRead();

	public void setSecureRead( boolean value );
	public boolean getSecureRead();

	public void setModify( boolean value );
	public boolean getModify();

	public void setDelete( boolean value );
	public boolean getDelete();

	public void setGenerate( boolean value );
	public boolean getGenerate();

	public void setGrant( boolean value );
	public boolean getGrant();

	public void setAll( boolean value );
	public boolean getAll();

}
