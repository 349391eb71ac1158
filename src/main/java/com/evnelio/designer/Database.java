/*
 * Struts form bean for a database connection entry, filled from request fields and checked by
 * validate before use. The constructor builds the fixed list of database types offered for
 * selection, with Select as a placeholder first entry. Its own description field overrides the
 * parent's description accessors, and reset clears most connection fields between requests.
 */
package com.evnelio.designer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public class Database extends CommonObject
        implements Serializable {
        private String databaseId = null;
        private String displayName = null;
        /**
         * Separate from CommonObject.description; the overriding accessors below use only this
         * field, so the parent's public field stays untouched.
         */
        private String description = null;
        private String databaseName = null;
        private String userName = null;
        private String password = null;
        private String confirmPassword = null;
        private String databaseType = null;
        private String serverName = null;
        private String dsnName = null;
        /**
         * Built once per form instance; the Select entry has to stay because validate treats a
         * type equal to Select as no choice made.
         */
        private List databaseTypes = null;
       
        private String choice;
        public Database ()
        {
                databaseTypes = new ArrayList();
                databaseTypes.add("Select");
                databaseTypes.add("MSACCESS");
                databaseTypes.add("SQLSERVER");
                databaseTypes.add("ORACLE");
                databaseTypes.add("MYSQL");
                databaseTypes.add("DB2");
                databaseTypes.add("EXCEL");
                databaseTypes.add("ODBC");
        }
		
        public void setDatabaseId (String sId)
        {
                databaseId = sId;
        }
        public String getDatabaseId ()
        {
                return databaseId;
        }
		
        public void setDisplayName(String dName)
        {
                displayName = dName;
        }
        public String getDisplayName()
        {
                return displayName;
        }
		
        public void setDescription (String description)
        {
                this.description = description;
        }
        public String getDescription ()
        {
                return description;
        }
		
        public void setDatabaseName(String dName)
        {
                databaseName = dName;
        }
        public String getDatabaseName()
        {
                return databaseName;
        }
		
        public void setUserName(String uName)
        {
                userName = uName;
        }
        public String getUserName()
        {
                return userName;
        }
		
        public void setPassword(String pwd)
        {
                password = pwd;
        }
        public String getPassword()
        {
                return password;
        }
		
        public void setConfirmPassword(String cPwd)
        {
                confirmPassword = cPwd;
        }
        public String getConfirmPassword()
        {
                return confirmPassword;
        }
		
        public void setDatabaseType(String dbType)
        {
                databaseType = dbType;
        }
        public String getDatabaseType()
        {
                return databaseType;
        }
		
        public void setServerName(String sName)
        {
                serverName = sName;
        }
        public String getServerName()
        {
                return serverName;
        }
		
        public void setDSNName(String dName)
        {
                dsnName = dName;
        }
        public String getDSNName()
        {
                return dsnName;
        }
		
        public List getDatabaseTypes()
        {
                return databaseTypes;
        }
        
        public void setChoice(String choice){
             this.choice=choice;
        }
        
        public String getChoice(){
            return choice;
        }
        
        /**
         * Clears the connection fields before Struts repopulates the form; description,
         * databaseName and choice are not cleared here and keep their values.
         */
        public void reset (ActionMapping mapping, HttpServletRequest request)
        {
                this.databaseId = null;
                this.displayName = null;
                this.userName = null;
                this.password = null;
                this.confirmPassword = null;
                this.serverName = null;
                this.databaseType = null;
                this.dsnName = null;
        }
		
        public ActionErrors validate (ActionMapping mapping, HttpServletRequest request)
        {
                // The Struts ActionForm default returns null, so a new ActionErrors is created
                // when the parent reports nothing.
                ActionErrors errors = super.validate (mapping, request);
                if (errors == null)
                {
                        errors = new ActionErrors();
                }
                // An else-if chain, so at most one of the display name, user name and password
                // mismatch errors is added, checked in that order. Each getter is called with
                // equals, so these fields must be non-null when validate runs.
                if (this.getDisplayName().equals(""))
                {
                        errors.add ("errors.database.displayname",
                        new ActionMessage ("errors.database.displayname"));
                }
                else if (this.getUserName().equals(""))
                {
                        errors.add ("errors.database.username",
                        new ActionMessage ("errors.database.username"));
                }
                else if (!this.getPassword().equals (this.getConfirmPassword()))
                {
                        errors.add ("errors.database.passwordnotequaltoconfirmpassword",
                        new ActionMessage ("errors.database.passwordnotequaltoconfirmpassword"));
                }
                // The server-side checks only run when choice is exactly Database; again only the
                // first failing check of name, type and server adds an error, so a form with an
                // empty name and a Select type reports just the name error.
                if          ("Database".equals(this.getChoice()))
                {
                    
                    if(this.getDatabaseName().equals(""))
                    {
                        
                        errors.add("errors.database.databasename",new ActionMessage("errors.database.databasename"));
                    }
                    else if(this.getDatabaseType().equals("Select"))
                    {
                        errors.add("errors.database.databasetype",new ActionMessage("errors.database.databasetype"));
                    }
                    else if(this.getServerName().equals(""))
                    {
                        errors.add("errors.database.servername",new ActionMessage("errors.database.servername"));
                    }
                    
                }
                return errors;
        }
}
