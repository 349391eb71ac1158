/*
 * Creates a properties file for a new Derby archive by copying the template
 * Config.BlankArchiveProp from Config.ArchivePath and pointing its url at the embedded database
 * with the given name.
 */
package com.ZalleLio;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class lcmArchiveTimer {

    public void createNewArchive( String Name ) {
        
        String Path = Config.ArchivePath;
        
        Properties props = new Properties();
        // If the template is missing or unreadable, the error is printed and nothing is written.
        try( FileInputStream in = new FileInputStream( Path + "/" + Config.BlankArchiveProp ) ) {
            props.load( in );
        }
        catch( FileNotFoundException ex ) {
            System.out.println( "Error-" + ex );
            ex.printStackTrace();
            return;
        }
        catch( IOException ex ) {
            System.out.println( "Error-" + ex );
            ex.printStackTrace();
            return;
        }
        
        props.setProperty( "url", "jdbc:derby:" + Name + ";user=me;password=mine" );    
        
        // Name arch1 writes arch1.prop next to the template, with url jdbc:derby:arch1 plus fixed
        // credentials. Write failures are only printed.
        try( FileOutputStream out = new FileOutputStream( Path + "/" + Name + ".prop" ) ) {
            props.store( out, "# archive file" );
        }
        catch( FileNotFoundException ex ) {
            ex.printStackTrace();
        }
        catch( IOException ex ) {
            ex.printStackTrace();
        }
    }    
}
