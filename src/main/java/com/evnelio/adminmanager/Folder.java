/*
 * Folder node in a tree: subfolders and files sit in string-keyed Hashtables alongside the roles
 * and users inherited from FileFolderCommon. Subfolders are themselves Folders, so the tree is
 * walked level by level through getSubFolders. getFiles and getSubFolders return the live maps, so
 * edits made through them change this folder.
 */
package com.evnelio.adminmanager;

import java.util.Hashtable;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

public class Folder extends FileFolderCommon{
    private String folderId = null;
    /**
     * Hashtable: a null key or value throws NullPointerException, and adding under an existing key
     * replaces the earlier entry.
     */
    private Map subfolders = new Hashtable();
    private Map files = new Hashtable();
    private String archieveFiles;
    
    public Folder() {
    }

    public void setFolderId( String fId ) {
        folderId = fId;
    }

    public String getFolderId() {
        return folderId;
    }

    public void addFile(String key, File fObj){
        files.put( key, fObj );
    }
    public void addFiles( Map files ){
        this.files.putAll( files );
    }
    public Map getFiles(){
        return files;
    }
    public Object getFile( String key ){
        return ( File )files.get(key);
    }
    public void removeFile( String key ){
        files.remove( key );
    }
    public void removeFiles(){
        files.clear();
    }

    public void addSubFolder(String key, Folder sfObj){
        subfolders.put( key, sfObj );
    }
    public void addSubFolders( Map subfolders ){
        this.subfolders.putAll( subfolders );
    }
    public Map getSubFolders(){
        return subfolders;
    }
    /**
     * Returns null for an unknown key; the cast throws ClassCastException if a non-Folder was put
     * in through addSubFolders.
     */
    public Object getSubFolder( String key ){
        return ( Folder )subfolders.get(key);
    }
    public void removeSubFolder( String key ){
        subfolders.remove( key );
    }
    public void removeSubFolders(){
        subfolders.clear();
    }

    public void setArchieveFiles(String ar){
        archieveFiles=ar;
    }

    public String getArchieveFiles(){
        return archieveFiles;
    }

    public void reset( ActionMapping mapping, HttpServletRequest request ){
        ;
    }

}
