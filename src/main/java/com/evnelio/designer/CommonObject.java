/*
 * Struts form bean base holding a report name, role name, description, tab and button names, and
 * saved and update flags for designer forms. The getters for name, repName and roleName print the
 * value to standard output before returning it.
 */
package com.evnelio.designer;

import java.io.Serializable;

import org.apache.struts.action.ActionForm;

    public class CommonObject
        extends ActionForm
        implements Serializable {
 
    public String name;
    public String roleName;
    public String description;    
    private String tabName;
    private String buttonName;
    /**
     * Both flags start false and change only through their setters.
     */
    private boolean saved=false;
    private boolean update=false;
    
    public void setName(String newName) {
        name = newName;
    }
    public void setRoleName(String newRoleName) {
         roleName = newRoleName;
    }
    public String getName() {
            System.out.println("Report Name"+name);
            return name;
    }
    public String getRoleName(){
        System.out.println("Role Name"+roleName);
        return roleName;
        }
      /**
       * Works as an alias of setName: repName and name write and read the same field, so a form
       * may bind either property.
       */
      public void setRepName(String newRepName) {
             name = newRepName;
            } 
      
      public String getRepName() {
             System.out.println("Report Name"+name);
             return name;
             }
    
    
    public void setDescription(String desc) {
                description = desc;
            } 
            
            public String getDescription() {
	    		        return description;
    }
    
    public void setTabName(String tName)
    {
                tabName = tName;
            }
            
            public String getTabName() 
            {
          return tabName;
        }
        
      public void setButtonName(String bName)
        {
                    buttonName = bName;
                }
                
                public String getButtonName() 
                {
              return buttonName;
     }
     
     public void setSaved( boolean saved)
     {
     	this.saved=saved;
     }
    
    public boolean getSaved()
    {
    	return saved;
    }
    
    public void setUpdate( boolean update)
    {
    	this.update=update;
    }
    
    public boolean getUpdate()
    {
    	return update;
    }
    
}
