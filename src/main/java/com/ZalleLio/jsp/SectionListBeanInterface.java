/*
 * Serializable holder for one ArrayList; the setter stores the given reference and the getter
 * returns that same list.
 */
package com.ZalleLio.jsp;

import java.io.Serializable;
import java.util.ArrayList;

public class SectionListBeanInterface implements Serializable
{
    private ArrayList Sectionlist=new ArrayList();
    
    public void  setSectionlist(ArrayList Sectionlist)
        {
            this.Sectionlist=Sectionlist;
        }
    public ArrayList getSectionlist()
    {
            return Sectionlist;
    }
     
}
