/*
 * Shared base for Role and User. It keeps the owner's files, folders and reports in string-keyed
 * Hashtables, along with a home folder, a privilegeId, a display colour and the eight Privileges
 * flags. Map getters return the live Hashtables, and typed lookups cast the stored value, so a
 * value of another type put in through a bulk add makes the lookup throw ClassCastException.
 */
package com.evnelio.adminmanager;

import com.evnelio.designer.CommonObject;

import java.util.Hashtable;
import java.util.Map;

public class RoleUserCommon extends CommonObject  implements Privileges{

    // folders and files of the role or user
    private Map files = new Hashtable();
    private Map folders = new Hashtable();
    /**
     * Each instance starts with its own empty Folder, so getHomeFolder returns a non-null value
     * until setHomeFolder(null) is called.
     */
    private Folder homeFolder = new Folder();
    /**
     * Hashtable: a null key or value throws NullPointerException, and a repeated key replaces the
     * earlier entry.
     */
    private Map reports = new Hashtable();

    public RoleUserCommon() {
    }

    public void addFile(String key, File fObj) {
        files.put( key, fObj );
    }
    public void addFiles( Map files ) {
        this.files.putAll( files );
    }
    public Map getFiles() {
        return files;
    }
    public Object getFile( String key ) {
        return ( File )files.get(key);
    }
    public void removeFile( String key ) {
        files.remove( key );
    }

    public void removeFiles() {
        files.clear();
    }

    public void addFolder(String key, Folder fObj) {
        folders.put( key, fObj );
    }
    public void addFolders( Map folders ) {
        this.folders.putAll( folders );
    }
    public Map getFolders() {
        return folders;
    }
    public Object getFolder( String key ) {
        return ( Folder )folders.get( key );
    }
    public void removeFolder( String key ) {
        folders.remove( key );
    }
    public void removeFolders() {
        folders.clear();
    }
    public void setHomeFolder( Folder folder ) {
        // Replaces only the home folder; the folders map is not updated, so the home folder need
        // not appear in getFolders.
        homeFolder = folder;
    }
    public Folder getHomeFolder() {
        return homeFolder;
    }

    // privilages for the role or users

    private String privilegeId = null;

    /**
     * Privilege flags all start false and are set one at a time; setAll changes only all.
     */
    private boolean view  = false;
    private boolean read  = false;
    private boolean secureRead = false;
    private boolean delete =false;
    private boolean modify = false;
    private boolean generate = false;
    private boolean grant = false;
    private boolean all = false;

    /**
     * Adds the report to this owner only; the Report's own users and roles maps stay unchanged.
     */
    public void addReport(String key, Report report) {
        reports.put( key, report );
    }
    public void addReports( Map reports ) {
        this.reports.putAll( reports );
    }
    public Map getReports() {
        return reports;
    }
    /**
     * Unlike the other lookups, this returns Report rather than Object; it returns null for a
     * missing key.
     */
    public Report getReport( String key ) {
        return ( Report )reports.get( key );
    }

    // color code for the role
    private String displayColor = null;

    // Privalidges

    public void setPrivilegeId( String pId ){
        // privilegeId is kept apart from the eight flags and changes none of them.
        privilegeId = pId;
    }

    public String getPrivilegeId(){
        return privilegeId;
    }

    public void setView( boolean vw ){
        view = vw;
    }

    public boolean getView(){
        return view;
    }

    public void setRead( boolean rd ){
        read = rd;
    }

    public boolean getRead(){
        return read;
    }

    public void setSecureRead( boolean sRead ){
        secureRead = sRead;
    }

    public boolean getSecureRead(){
        return secureRead;
    }

    public void setModify( boolean mod ){
        modify = mod;
    }

    public boolean getModify(){
        return modify;
    }

    public void setDelete( boolean del ){
        delete = del;
    }

    public boolean getDelete(){
        return delete;
    }

    public void setGenerate(boolean gen) {
        generate = gen;
    }

    public boolean getGenerate() {
        return generate;
    }

    public void setGrant( boolean grant ){
        this.grant = grant;
    }

    public boolean getGrant(){
        return grant;
    }

    public void setAll( boolean all ){
        this.all = all;
    }

    public boolean getAll(){
        return all;
    }

    public void setDisplayColor( String color ) {
        // Stored as given, with no format check.
        displayColor = color;
    }

    public String getDisplayColor() {
        return displayColor;
    }
}
