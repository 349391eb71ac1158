/*
 * File entry that inherits role and user maps from FileFolderCommon and adds a file type string.
 */
package com.evnelio.adminmanager;

public class File extends FileFolderCommon{
    private Job immediateJob = null;
    private Job backgroundJob = null;
    private String fileType;

    public void setFileType( String fType ) {
        fileType = fType;
    }

    public String getFileType() {
        return fileType;
    }
}
