/*
 * Report record holding an id, maker, date and parameter settings, the users and roles it is
 * shared with, three option maps (available, selected, deleted) and the eight Privileges flags.
 * Every map is a string-keyed TreeMap, so iteration yields keys in sorted order, and the getters
 * return the live maps. The Struts-style reset clears the selection string and privileges but
 * keeps the ids and map contents.
 */
package com.evnelio.adminmanager;

import com.evnelio.designer.CommonObject;

import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

public class Report extends CommonObject implements Privileges{
    private String reportId;
    private String maker;
    private boolean parameterized = false;
    private String allParameters = null;
    /**
     * date starts as a bare Object rather than null, so getDate returns a non-null value until
     * setDate assigns something else.
     */
    private Object date = new Object();
    /**
     * TreeMap with natural ordering: keys must be mutually comparable and a null key throws
     * NullPointerException. Iteration runs in ascending key order, e.g. keys "b" and "a" come out
     * as "a", "b".
     */
    private Map sections = new TreeMap();
    private Map users = new TreeMap();
    private Map roles = new TreeMap();
    private Map availableOptions = new TreeMap();
    private Map selectedOptions = new TreeMap();
    private Map deletedOptions = new TreeMap();
    /**
     * Three independent selection strings; reset clears only selectUserRole.
     */
    private String selectUserRole = null;
    private String selectedUserRole = null;
    private String selectedUserRoleOption = null;

    private boolean view  = false;
    private boolean read  = false;
    private boolean secureRead = false;
    private boolean delete =false;
    private boolean modify = false;
    private boolean generate = false;
    private boolean grant = false;
    private boolean all = false;

    public Report() {
         // default constructor
    }

    public void setReportId( String repId ) {
        reportId = repId;
    }

    public String getReportId() {
        // Prints to standard output on every read, so each call by a page or framework adds a
        // line.
        System.out.println( "ReportID: " + reportId );
        return reportId;
    }

    public void setMaker( String mkr ) {
        maker = mkr;
    }

    public String getMaker() {
        System.out.println( "Maker: " + maker );
        return maker;
    }

    public void setDate( Object date ) {
        this.date = date;
    }

    public Object getDate() {
        return date;
    }

    /**
     * The property is exposed as parameterised, spelled differently from the field, and is read
     * with get rather than is.
     */
    public void setParameterised( boolean param ) {
        parameterized = param;
    }

    public boolean getParameterised() {
        return parameterized;
    }

    public void setAllParameters( String aParam ) {
        allParameters = aParam;
    }

    public String getAllParameters() {
        return allParameters;
    }

    /**
     * No add method exists for sections, so entries can only go in through this returned map;
     * removeSection and removeSectios edit that same map.
     */
    public Map getSections() {
        return sections;
    }

    public void removeSection( String key ) {
        sections.remove( key );
    }

    public void removeSectios() {
        sections.clear();
    }

    public void addUser( String key, User uObj ) {
        users.put( key, uObj );
    }

    public void addUsers( Map users ) {
        this.users.putAll( users );
    }

    public Map getUsers() {
        return users;
    }

    public Object getUser( String key ) {
        // The map is raw, so a non-User put in through addUsers or getUsers makes this cast throw
        // ClassCastException; a missing key returns null.
        return ( User )users.get( key );
    }

    public void removeUser( String key ) {
        users.remove( key );
    }

    public void removeUsers() {
        users.clear();
    }

    public void addRole( String key, Role rObj ) {
        roles.put( key, rObj );
    }

    public void addRoles( Map roles ) {
        this.roles.putAll( roles );
    }

    public Map getRoles() {
        return roles;
    }

    public Object getRole( String key ) {
        return ( Role )roles.get( key );
    }

    public void removeRole( String key ) {
        roles.remove( key );
    }

    public void removeRoles() {
        roles.clear();
    }

    /**
     * Typed to Role here, but addAvailableOptions accepts a map of any values, and
     * getAvailableOption returns them without a cast.
     */
    public void addAvailableOption( String key, Role rObj ) {
        availableOptions.put( key, rObj );
    }

    public void addAvailableOptions( Map roles ) {
        availableOptions.putAll( roles );
    }

    public Map getAvailableOptions() {
        return availableOptions;
    }

    public Object getAvailableOption( String key ) {
        return availableOptions.get( key );
    }

    public void removeAvailableOption( String key ) {
        availableOptions.remove( key );
    }

    public void removeAvailableOptions() {
        availableOptions.clear();
    }

    /**
     * Selected and deleted options take any Object; nothing in this class moves an entry from one
     * option map to another.
     */
    public void addSelectedOption( String key, Object rObj ) {
        selectedOptions.put( key, rObj );
    }

    public void addSelectedOptions( Map roles ) {
        selectedOptions.putAll( roles );
    }

    public Map getSelectedOptions() {
        return selectedOptions;
    }

    public Object getSelectedOption( String key ) {
        return selectedOptions.get( key );
    }

    public void removeSelectedOption( String key ) {
        selectedOptions.remove( key );
    }

    public void removeSelectedOptions() {
        selectedOptions.clear();
    }

    public void addDeletedOption( String key, Object rObj ) {
        deletedOptions.put( key, rObj );
    }

    public void addDeletedOptions( Map options ) {
        deletedOptions.putAll( options );
    }

    public Map getDeletedOptions() {
        return deletedOptions;
    }

    public Object getDeletedOption( String key ) {
        return deletedOptions.get( key );
    }

    public void removeDeletedOption( String key ) {
        deletedOptions.remove( key );
    }

    public void removeDeletedOptions() {
        deletedOptions.clear();
    }

    public void setSelectUserRole( String sUserRole ) {
        selectUserRole = sUserRole;
    }

    public String getSelectUserRole() {
        return selectUserRole;
    }

    public void setSelectedUserRole( String sUserRole ) {
        selectedUserRole = sUserRole;
    }

    public String getSelectedUserRole() {
        return selectedUserRole;
    }

    public void setSelectedUserRoleOption( String sUserRoleOption ) {
        selectedUserRoleOption = sUserRoleOption;
    }

    public String getSelectedUserRoleOption() {
        return selectedUserRoleOption;
    }

    // Privalidges

    public void setView( boolean vw ) {
        // Each privilege flag is independent: setting one does not change the others.
        view = vw;
    }

    public boolean getView() {
        return view;
    }

    public void setRead( boolean rd ) {
        read = rd;
    }

    public boolean getRead() {
        return read;
    }

    public void setSecureRead( boolean sRead ) {
        secureRead = sRead;
    }

    public boolean getSecureRead() {
        return secureRead;
    }

    public void setModify( boolean mod ) {
        modify = mod;
    }

    public boolean getModify() {
        return modify;
    }

    public void setDelete( boolean del ) {
        delete = del;
    }

    public boolean getDelete() {
        return delete;
    }

    public void setGenerate( boolean gen ) {
        generate = gen;
    }

    public boolean getGenerate() {
        return generate;
    }

    // can share the report with the specific roles and users

    public void setGrant( boolean grant ) {
        this.grant = grant;
    }

    public boolean getGrant() {
        return grant;
    }

    public void setAll( boolean all ) {
        // all is only its own flag; setting it true does not set view, read or any other
        // privilege.
        this.all = all;
    }

    public boolean getAll() {
        return all;
    }

    public void reset( ActionMapping mapping, HttpServletRequest request ) {
        // If reset runs before request values are copied in, as Struts does for a form, privileges
        // whose checkboxes are left unticked end up false, since browsers send nothing for them.
        // selectedUserRole, selectedUserRoleOption, the ids and all maps keep their values.
        selectUserRole = null;
        view  = false;
        read  = false;
        secureRead = false;
        modify = false;
        delete =false;
        generate = false;
        grant = false;
        all = false;
    }
}
